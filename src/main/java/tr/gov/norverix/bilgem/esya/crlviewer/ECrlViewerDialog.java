package tr.gov.norverix.bilgem.esya.crlviewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * SIL goruntuleme penceresi: baslik alanlari ve iptal edilen sertifikalar.
 */
public class ECrlViewerDialog extends JDialog {

	private ECrlViewerDialog(EViewerCRL viewerCRL) {
		setTitle(Bundle.getString("ECrlViewerDialog.title"));
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		List<ECrlField> crlFields = viewerCRL.getCrlFields();
		// Each header field becomes one name-value row.
		Object[][] rows = new Object[crlFields.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Object[] { crlFields.get(i).getName(), crlFields.get(i).getValue() };
		}
		JTable fieldTable = new JTable(rows, new Object[] { Bundle.getString("ECrlViewerDialog.fieldName"),
				Bundle.getString("ECrlViewerDialog.fieldValue") });
		// Without a default editor for Object, no cell of this table can be edited.
		fieldTable.setDefaultEditor(Object.class, null);
		// The height fits every header row without scrolling, for example 8 rows of 16 px give 128
		// px; an empty list gives zero height.
		fieldTable.setPreferredScrollableViewportSize(new Dimension(560, fieldTable.getRowHeight() * rows.length));
		getContentPane().add(new JScrollPane(fieldTable), BorderLayout.NORTH);
		getContentPane().add(new ECrlRevokedCertsPanel(viewerCRL), BorderLayout.CENTER);
		setSize(600, 560);
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the DER CRL file in a modal dialog and returns when it is closed; a file that cannot
	 * be read gives an error message instead.
	 */
	public static void showCrl(String crlFilePath) {
		// A null result is the only failure signal from loading, and the path is shown in the
		// message.
		EViewerCRL viewerCRL = ECrlUtil.loadCrl(crlFilePath);
		if (viewerCRL == null) {
			JOptionPane.showMessageDialog(null, Bundle.getString("ECrlViewerDialog.loadError") + crlFilePath);
			return;
		}
		new ECrlViewerDialog(viewerCRL).setVisible(true);
	}
}
