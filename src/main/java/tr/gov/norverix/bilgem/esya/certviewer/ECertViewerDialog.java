package tr.gov.norverix.bilgem.esya.certviewer;

import java.security.cert.X509Certificate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Sertifika goruntuleme penceresi: Genel ve Ayrintilar sekmeleri.
 */
public class ECertViewerDialog extends JDialog {

	private ECertViewerDialog(X509Certificate x509Certificate) throws Exception {
		setTitle(Bundle.getString("ECertViewerDialog.title"));
		// Because the dialog is modal, setVisible blocks until the dialog is closed.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTabbedPane tabbedPane = new JTabbedPane();
		// Both panels are built before the dialog is shown, so a failure in either one reaches the
		// caller's catch.
		tabbedPane.addTab(ECertGeneralViewPanel.getTitle(), new ECertGeneralViewPanel(x509Certificate));
		tabbedPane.addTab(ECertDetailViewPanel.getTitle(), new ECertDetailViewPanel(x509Certificate));
		getContentPane().add(tabbedPane);
		setSize(520, 580);
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the certificate (DER or PEM) in a modal dialog and returns when it is closed; a
	 * certificate that cannot be read or shown gives an error message instead.
	 */
	public static void showCertificate(byte[] certData) {
		try {
			// Any exception from loading or building the panels is caught below; nothing
			// propagates to the caller.
			new ECertViewerDialog(ECertUtil.loadX509Certificate(certData)).setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Bundle.getString("ECertViewerDialog.error") + e.getMessage());
		}
	}
}
