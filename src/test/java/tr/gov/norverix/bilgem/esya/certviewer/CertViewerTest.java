/*
 * Tests the certificate viewer on TestCertificates: the general panel's label texts, the detail
 * table and its field-type filter, the detailed text for each extension of the user certificate,
 * and the dialog opened from PEM bytes. The expected strings are the viewer's Turkish titles and
 * texts, so any change to that wording or layout shows up here. Panels are built and queried
 * directly on the test thread; only the dialog test needs a display and polls the window list.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.bilgem.esya.certviewer.TestCertificates.CA;
import static tr.gov.norverix.bilgem.esya.certviewer.TestCertificates.USER;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField;
import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField.ECertFieldType;
import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;
import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.QCStatementExtension;

/** The certificate viewer's panels, extension texts and dialog on certificates made at test time. */
class CertViewerTest {

    /**
     * Collects every instance of the type anywhere below the container, depth-first in component
     * order. A container that matches is also searched, so nested matches are included too.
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

    static Map<String, ECertField> fields(java.security.cert.X509Certificate cert) {
        Map<String, ECertField> fields = new LinkedHashMap<>();
        for (ECertField field : new ECertViewerCertificate(cert).getFieldList())
            fields.put(field.getTitle(), field);
        return fields;
    }

    @Test
    void generalPanelShowsNamesKeyUsagesAndValidity() throws Exception {
        List<String> texts = new ArrayList<>();
        for (JLabel label : find(new ECertGeneralViewPanel(USER), JLabel.class))
            texts.add(label.getText());
        // Uses the JVM's default locale and date-time style, which the panel's validity labels are
        // expected to match.
        DateFormat format = DateFormat.getDateTimeInstance();
        assertTrue(texts.contains("Test User Kullanici"), texts.toString());
        assertTrue(texts.contains("Test CA"));
        // The key usage arrives as a two-byte bit string; the expected list still names both
        // usages, and the label text carries doubled html tags.
        assertTrue(texts.contains("<html><html><ul><li>Sayısal İmza</li><li>İnkâr Edilemezlik</li></ul></html></html>"),
                "a 16-bit key usage keeps its bits");
        assertTrue(texts.contains(format.format(USER.getNotBefore())));
        assertTrue(texts.contains(format.format(USER.getNotAfter())));
        assertEquals("Genel", ECertGeneralViewPanel.getTitle());
    }

    @Test
    void detailPanelListsEveryExtensionFiltersByTypeAndShowsTheSelectedDetail() {
        ECertDetailViewPanel panel = new ECertDetailViewPanel(USER);
        ECertFieldTable table = find(panel, ECertFieldTable.class).get(0);
        // USER carries nine extensions, of which only key usage is critical.
        int extensions = USER.getCriticalExtensionOIDs().size() + USER.getNonCriticalExtensionOIDs().size();
        assertEquals(9, extensions);
        // The unfiltered table has 8 basic fields plus one row per extension: 8 + 9 = 17.
        assertEquals(8 + extensions, table.getRowCount());
        ECertFieldTypeCombo combo = find(panel, ECertFieldTypeCombo.class).get(0);
        combo.setSelectedItem(ECertFieldType.CRITICAL_EXTENSION);
        assertEquals(1, table.getRowCount());
        assertEquals("Anahtar Kullanımı", ((ECertField) table.getValueAt(0, 0)).getTitle());
        combo.setSelectedItem(ECertFieldType.EXTENSION);
        // 9 - 1 = 8 non-critical extensions remain under this filter.
        assertEquals(extensions - 1, table.getRowCount());
        combo.setSelectedItem(ECertFieldType.BASIC_V1);
        assertEquals(8, table.getRowCount());
        combo.setSelectedItem(ECertFieldType.ALL);
        assertEquals(8 + extensions, table.getRowCount());

        // Row 1 is the serial number: 0x1234 is shown as space-prefixed hex bytes, " 12 34".
        table.setRowSelectionInterval(1, 1);
        assertEquals(" 12 34", find(panel, JTextPane.class).get(0).getText());
        assertEquals("Ayrıntılar", ECertDetailViewPanel.getTitle());
    }

    @Test
    void extensionDetailTexts() throws Exception {
        Map<String, ECertField> user = fields(USER);
        assertEquals("Sayısal İmza\nİnkâr Edilemezlik", user.get("Anahtar Kullanımı").getDetailedValue());
        String ski = user.get("Sahip Anahtar Tanımlayıcısı").getDetailedValue();
        // 20 bytes, each shown as a space and two lowercase hex digits, followed by a newline.
        assertTrue(ski.matches("( [0-9a-f]{2}){20}\n"), ski);
        assertTrue(user.get("Yetkili Anahtar Tanımlayıcısı").getDetailedValue().matches("KeyID = ( [0-9a-f]{2}){20}\n"));
        assertEquals("Sertifika Makamı=Yok\nYol Uzunluğu Kısıtı=Yok\n", user.get("Temel Kısıtlamalar").getDetailedValue());
        assertEquals("Sertifika Makamı=Var\nYol Uzunluğu Kısıtı=Yok\n", fields(CA).get("Temel Kısıtlamalar").getDetailedValue(),
                "a CA without pathLen");
        String policies = user.get("Sertifika İlkesi").getDetailedValue();
        assertTrue(policies.contains("İlke Tanımlayıcısı=2.16.792.1.2.1.1.5.7.1.1\n"), policies);
        assertTrue(policies.contains("Sertifika Uygulama Esasları(1.3.6.1.5.5.7.2.1)"));
        assertTrue(policies.contains("http://example.test/cps"));
        // The user notice has no notice reference, so only its explicit text is expected.
        assertTrue(policies.contains("         Nitelikli sertifika\n"), "a user notice shows its explicit text");
        String crlDp = user.get("SİL Dağıtım Noktaları").getDetailedValue();
        assertEquals("1) http://example.test/ca.crl\n2)[CN=Test CA, O=Example, C=TR]\n", crlDp, "the second point has only a CRL issuer");
        assertEquals("[1]\n  Erişim Yöntemi=Çevrimiçi Sertifika Durum Protokolü(1.3.6.1.5.5.7.48.1)\n     URL= http://example.test/ocsp\n"
                + "[2]\n  Erişim Yöntemi=Sertifika Makamı Yayıncısı(1.3.6.1.5.5.7.48.2)\n     URL= http://example.test/ca.cer\n",
                user.get("Yetkili Bilgi Erişimi").getDetailedValue());
        // QC compliance carries no statement info, so nothing follows its tab. The limit value of
        // 5 × 10^3 reads as 5000 TRY.
        assertEquals("ETSI Uyumluluğu\n\t\nTK Uyumluluğu:\n\tTK beyanı\nParasal Sınır:\n\t5000 TRY",
                user.get("Nitelikli Sertifika Beyanları").getDetailedValue());
        // Extended key usage has no title in the viewer, so it is keyed by its OID and its value
        // is shown as raw hex.
        ECertField eku = user.get("2.5.29.37");
        assertEquals(ECertFieldType.EXTENSION, eku.getFieldType());
        assertTrue(eku.getValue().matches("( [0-9a-f]{2})+"));
        assertEquals(ECertFieldType.CRITICAL_EXTENSION, user.get("Anahtar Kullanımı").getFieldType());

        // A QC statements value whose single element is a SET instead of a SEQUENCE must be
        // rejected with IOException.
        byte[] statementNotASequence = new DERSequence(new DERSet(new ASN1ObjectIdentifier("0.4.0.1862.1.1"))).getEncoded();
        assertThrows(IOException.class, () -> new QCStatementExtension(false, statementNotASequence));
    }

    @Test
    void dialogOpensOnAPemCertificate() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        // The MIME encoder breaks lines at 76 characters, so the PEM has the usual multi-line
        // body.
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(USER.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        // Posted with invokeLater because a modal dialog blocks the thread that shows it; the test
        // thread then polls the window list for up to about 10 s.
        SwingUtilities.invokeLater(() -> ECertViewerDialog.showCertificate(pem.getBytes()));
        ECertViewerDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof ECertViewerDialog && w.isShowing())
                    dialog = (ECertViewerDialog) w;
        // A null dialog after polling fails here rather than causing a NullPointerException
        // further down.
        assertTrue(dialog != null && dialog.isModal());
        JTabbedPane tabs = find(dialog, JTabbedPane.class).get(0);
        assertEquals("Genel", tabs.getTitleAt(0));
        assertEquals("Ayrıntılar", tabs.getTitleAt(1));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
