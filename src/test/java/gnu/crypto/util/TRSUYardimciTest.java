/*
 * Checks the random-generator helper from two sides: the lines its main method prints, and how
 * generate turns an input into produced output plus an unused rest. It also checks that state
 * carries over from one call to the next.
 */
package gnu.crypto.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/** The random-generator helper: its command-line run and the split of its input. */
class TRSUYardimciTest {

    @Test
    void mainPrintsItsDumps() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so the console comes back
        // even if main throws.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            TRSUYardimci.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String[] lines = out.toString("UTF-8").split("\n");
        // the labels are hidden strings (empty): each line is a length and that many hex bytes
        int[] lengths = {32, 16, 16, 16, 1088, 5};
        assertEquals(lengths.length, lines.length);
        for (int i = 0; i < lines.length; i++) {
            // The whole line must match. For the last entry the pattern is "5( [0-9a-f]{2}){5}",
            // which accepts "5" followed by five space-separated lowercase hex pairs.
            assertTrue(lines[i].matches(lengths[i] + "( [0-9a-f]{2}){" + lengths[i] + "}"), lines[i]);
        }
    }

    @Test
    void generateTurnsWholeBlocksIntoOutputAndReturnsTheRest() throws Exception {
        byte[] input = new byte[100];
        // The non-zero last byte makes the returned rest differ from an all-zero array of the same
        // length.
        input[99] = 7;
        TRSUYardimci.RandomSonuc first = TRSUYardimci.getInstance().generate(input);
        TRSUYardimci.RandomSonuc second = TRSUYardimci.getInstance().generate(input);
        // 100 input bytes give 96 bytes of output, and the final 4 come back unused as mKalan. A
        // 31-byte input is refused with CryptoException.
        assertEquals(96, first.getmSonuc().length);
        assertArrayEquals(Arrays.copyOfRange(input, 96, 100), first.getmKalan());
        // Both calls get identical input, so different output shows the generator's state persists
        // between getInstance() calls.
        assertFalse(Arrays.equals(first.getmSonuc(), second.getmSonuc()), "the state moves on");
        assertThrows(CryptoException.class, () -> TRSUYardimci.getInstance().generate(new byte[31]));
    }
}
