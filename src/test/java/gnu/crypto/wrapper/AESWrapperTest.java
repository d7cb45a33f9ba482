/*
 * Checks AESWrapper's wrap and unwrap against fixed vectors for 128-, 192- and 256-bit
 * key-encryption keys. It also checks that unwrap rejects a wrapped key with one bit changed.
 */
package gnu.crypto.wrapper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** AES key wrap against the test vectors of RFC 3394, section 4. */
class AESWrapperTest {

    static byte[] hex(String aHex) {
        // The leading "01" keeps leading zero bytes. For example, "000F" becomes 0x01000F,
        // toByteArray gives {01, 00, 0F}, and dropping the first byte leaves {00, 0F}.
        byte[] bytes = new BigInteger("01" + aHex, 16).toByteArray();
        return Arrays.copyOfRange(bytes, 1, bytes.length);
    }

    static void assertWraps(String aKek, String aKey, String aWrapped) throws Exception {
        byte[] kek = hex(aKek), key = hex(aKey), wrapped = hex(aWrapped);
        AESWrapper wrapper = new AESWrapper();
        assertArrayEquals(wrapped, wrapper.wrap(key, 0, key.length, kek));
        assertArrayEquals(key, wrapper.unwrap(wrapped, 0, wrapped.length, kek));
        // Flips the lowest bit of the third byte from the end. Unwrap's integrity check must then
        // fail with some exception.
        wrapped[wrapped.length - 3] ^= 1;
        assertThrows(Exception.class, () -> wrapper.unwrap(wrapped, 0, wrapped.length, kek));
    }

    @Test
    void wrapsAndUnwrapsTheRfcVectorsAndRejectsATamperedKey() throws Exception {
        // Each wrapped value is 8 bytes longer than its key: 16 becomes 24, 24 becomes 32, and 32
        // becomes 40 bytes.
        assertWraps("000102030405060708090A0B0C0D0E0F", "00112233445566778899AABBCCDDEEFF",
                "1FA68B0A8112B447AEF34BD8FB5A7B829D3E862371D2CFE5");
        assertWraps("000102030405060708090A0B0C0D0E0F1011121314151617", "00112233445566778899AABBCCDDEEFF0001020304050607",
                "031D33264E15D33268F24EC260743EDCE1C6C7DDEE725A936BA814915C6762D2");
        assertWraps("000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F",
                "00112233445566778899AABBCCDDEEFF000102030405060708090A0B0C0D0E0F",
                "28C9F404C4B810F4CBCCB35CFB87F8263F5786E2D80ED326CBC7F0E71A99F43BFB988B9B7A02DD21");
    }
}
