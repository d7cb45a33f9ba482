/*
 * Signs small version 2 CRLs in memory with BouncyCastle and checks what the viewer makes of them.
 * It covers the header fields from ECrlUtil.loadCrl, read from a file or from bytes and flattened
 * into a map by fields. It also covers the sorted, filterable revoked list of
 * ECrlRevokedCertsPanel, and the modal ECrlViewerDialog on a real display. The helper find reaches
 * tables, fields and buttons without knowing the layout.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CRL viewer on CRLs made at test time. Dates are at noon UTC so the day is the same in any zone. */
class CrlViewerTest {

    static final Date THIS_UPDATE = Date.from(Instant.parse("2024-03-10T12:00:00Z"));
    static final Date NEXT_UPDATE = Date.from(Instant.parse("2024-03-17T12:00:00Z"));
    /**
     * Made once per class load; it signs every CRL and also feeds the authority key identifier, so
     * both always come from one key.
     */
    static final KeyPair KEYS = keys();

    static KeyPair keys() {
        try {
            return KeyPairGenerator.getInstance("EC").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null nextUpdate leaves the optional field out. Entries go in out of date order, so the
     * viewer's newest-first sort has work to do.
     */
    static byte[] crl(Date nextUpdate) throws Exception {
        X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name("C=TR,O=Example,CN=Test CA"), THIS_UPDATE);
        if (nextUpdate != null)
            builder.setNextUpdate(nextUpdate);
        builder.addCRLEntry(BigInteger.valueOf(0x0f), Date.from(Instant.parse("2024-03-05T12:00:00Z")), CRLReason.keyCompromise);
        builder.addCRLEntry(BigInteger.valueOf(0x1234), Date.from(Instant.parse("2024-03-09T12:00:00Z")), CRLReason.superseded);
        builder.addCRLEntry(BigInteger.valueOf(255), Date.from(Instant.parse("2024-03-07T12:00:00Z")), 0); // 0: no reason code
        builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7)));
        builder.addExtension(Extension.authorityKeyIdentifier, false,
                new JcaX509ExtensionUtils().createAuthorityKeyIdentifier(KEYS.getPublic()));
        return builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(KEYS.getPrivate())).getEncoded();
    }

    /**
     * Pre-order walk: a component comes before anything nested in it, and every Swing component is
     * a Container, so get(0) is the first match in that order.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * LinkedHashMap keeps the viewer's order; a repeated name keeps only its last value.
     */
    static Map<String, String> fields(EViewerCRL crl) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (ECrlField field : crl.getCrlFields())
            fields.put(field.getName(), field.getValue());
        return fields;
    }

    @Test
    void crlLoadsFromFileAndBytesWithItsHeaderFields(@TempDir Path dir) throws Exception {
        byte[] der = crl(NEXT_UPDATE);
        Path file = Files.write(dir.resolve("test.crl"), der);
        // Loading from the written file and from the same bytes must give identical field maps.
        Map<String, String> fields = fields(ECrlUtil.loadCrl(file.toString()));
        assertEquals(fields, fields(ECrlUtil.loadCrl(der)));
        assertEquals("v2", fields.get("Sürüm"));
        // Built as C, O, CN, the issuer shows in reverse order: CN, O, C.
        assertEquals("CN=Test CA, O=Example, C=TR", fields.get("Yayıncı"));
        assertEquals(EDateUtil.date2String(THIS_UPDATE), fields.get("Yayın Tarihi"));
        assertTrue(fields.get("Yayın Tarihi").startsWith("10.03.2024 "));
        assertTrue(fields.get("Sonraki Yayın Tarihi").startsWith("17.03.2024 "));
        // Numbers show as space-led lowercase hex bytes, so CRL number 7 gives " 07".
        assertEquals(" 07", fields.get("SİL Numarası"));
        // Twenty bytes, the SHA-1 digest size that JcaX509ExtensionUtils builds the key identifier
        // from.
        assertTrue(fields.get("Yetkili Anahtar Tanımlayıcısı").matches("( [0-9a-f]{2}){20}"));
    }

    @Test
    void crlWithoutNextUpdateShowsNoDate() throws Exception {
        assertEquals("", fields(ECrlUtil.loadCrl(crl(null))).get("Sonraki Yayın Tarihi"));
    }

    @Test
    void revokedCertificatesNewestFirstAndFilteredByPrefix() throws Exception {
        ECrlRevokedCertsPanel panel = new ECrlRevokedCertsPanel(ECrlUtil.loadCrl(crl(NEXT_UPDATE)));
        JTable table = find(panel, ERevokedCertsTable.class).get(0);
        assertEquals(3, table.getRowCount());
        // Newest revocation comes first. Serial 255 shows as 00 ff, its two's-complement bytes
        // with a zero sign byte, while 0x0f stays one byte. The entry added with reason 0 shows
        // the no-information text.
        String[][] expected = {{" 12 34", "09.03.2024", "Yenisiyle değiştirildi"}, {" 00 ff", "07.03.2024", "Bilgi yok"},
                {" 0f", "05.03.2024", "Anahtar tehlikede"}};
        for (int row = 0; row < 3; row++) {
            assertEquals(expected[row][0], table.getValueAt(row, 0));
            // Only the day is checked; the time after it follows the local zone.
            assertTrue(table.getValueAt(row, 1).toString().startsWith(expected[row][1] + " "));
            assertEquals(expected[row][2], table.getValueAt(row, 2));
        }
        // Typing 00 and pressing the first button keeps only the rows whose serial begins with
        // those digits, here only 255.
        find(panel, JTextField.class).get(0).setText("00");
        find(panel, JButton.class).get(0).doClick();
        assertEquals(1, table.getRowCount());
        assertEquals(" 00 ff", table.getValueAt(0, 0));
    }

    @Test
    void dialogOpensOnACrlFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        Path file = Files.write(dir.resolve("test.crl"), crl(NEXT_UPDATE));
        // invokeLater keeps the test thread free, because showing a modal dialog does not return
        // until the dialog closes.
        SwingUtilities.invokeLater(() -> ECrlViewerDialog.showCrl(file.toString()));
        ECrlViewerDialog dialog = null;
        // Up to 100 passes with a 100 ms sleep after each give the dialog about ten seconds to
        // appear before the assertion fails.
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof ECrlViewerDialog && w.isShowing())
                    dialog = (ECrlViewerDialog) w;
        assertTrue(dialog != null && dialog.isModal());
        JTable header = find(dialog, JTable.class).get(0);
        assertEquals("Yayıncı", header.getValueAt(1, 0));
        assertEquals("CN=Test CA, O=Example, C=TR", header.getValueAt(1, 1));
        assertEquals(3, find(dialog, ERevokedCertsTable.class).get(0).getRowCount());
        // Disposing on the event thread closes the modal dialog and ends the pending show call.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
