/*
 * Checks that the detail panel's export action writes the user certificate to a given file as
 * exactly its DER encoding, by calling writeToFile directly with a path in a JUnit temporary
 * directory.
 */
package tr.gov.norverix.bilgem.esya.certviewer.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.bilgem.esya.certviewer.ECertDetailViewPanel;
import tr.gov.norverix.bilgem.esya.certviewer.TestCertificates;

class ECertExportToFileActionTest {

    @Test
    void detailPanelButtonWritesTheCertificateDer(@TempDir Path dir) throws Exception {
        ECertDetailViewPanel panel = new ECertDetailViewPanel(TestCertificates.USER);
        // the button bar is the panel's third part, the export button its only child
        JButton button = (JButton) ((java.awt.Container) panel.getComponent(2)).getComponent(0);
        // The button is found by position, so checking its text confirms it is the export button.
        assertEquals("Dosyaya Kaydet...", button.getText());
        Path file = dir.resolve("user.cer");
        ((ECertExportToFileAction) button.getAction()).writeToFile(file.toFile());
        // The file must match getEncoded byte for byte; JUnit deletes the temporary directory
        // after the test.
        assertArrayEquals(TestCertificates.USER.getEncoded(), Files.readAllBytes(file));
    }
}
