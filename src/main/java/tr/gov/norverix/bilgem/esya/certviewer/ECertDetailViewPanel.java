/*
 * Shows every field of one certificate in a filterable table. Selecting a row puts that field's
 * title and detailed value into the lower half, the combo box narrows the table to one field type,
 * and the bottom button exports the encoded certificate. The constructor must build the components
 * first, then register the selection listener, then load the certificate. loadCert writes the
 * table model and certData, which the selection listener and the export action later read.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import tr.gov.norverix.bilgem.esya.certviewer.actions.ECertExportToFileAction;
import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertField;
import tr.gov.norverix.bilgem.esya.certviewer.viwerasn.ECertViewerCertificate;

/**
 * 
 * Secilen Sertifikaya ait detay bilgileri, alanlar listesi, tip secici
 * combobox, alan detay bilgisi ve alt bilgi paneli
 * 
 *
 */
public class ECertDetailViewPanel extends JPanel {

	/**
	 * Set by loadCert to the model the table shows, and the selection listener looks rows up in
	 * it, so the two must stay the same object.
	 */
	ECertFieldTableModel certFieldTableModel;

	/**
	 * initComponents must run first, because both the listener registration and loadCert use the
	 * table and button created there.
	 */
	public ECertDetailViewPanel(X509Certificate x509Certificate) {
		initComponents();
		// tablo secim dinleyicisi ekle
		eCertFieldTable.getSelectionModel().addListSelectionListener(new ECertTableSelectionListener());
		loadCert(x509Certificate);

	}

	/**
	 * Encoded certificate bytes passed to the export action; if encoding fails they keep their
	 * earlier value, which is null on the first load.
	 */
	byte[] certData;

	/**
	 * Sertifikayi tabloya yukler.
	 *
	 */
	void loadCert(X509Certificate x509Certificate) {
		ECertViewerCertificate cert = new ECertViewerCertificate(x509Certificate);
		List<ECertField> fieldList = cert.getFieldList();
		certFieldTableModel = new ECertFieldTableModel(fieldList);
		eCertFieldTable.setModel(certFieldTableModel);
		// An encoding failure is only printed, and the export action is still created with
		// whatever certData holds.
		try {
			certData = x509Certificate.getEncoded();
		} catch (CertificateEncodingException e) {			
			e.printStackTrace();
		}
		// The action captures the bytes present at this moment, so loading another certificate
		// installs a new action.
		btnExportToFile.setAction(new ECertExportToFileAction(certData));

	}

	/**
	 * Tab caption; a missing key shows as "?ECertDetailViewPanel.tabName?".
	 */
	static String getTitle() {
		return Bundle.getString("ECertDetailViewPanel.tabName");
	}

	/**
	 * Sertifikaya ait combo box degerinin secimi esnasinda olusan olay
	 *
	 * @param e
	 */
	private void eCertFieldTypeCombo1ActionPerformed(ActionEvent e) {
		// Items that are not field types are ignored, which leaves the current filter unchanged.
		Object selectedItem = eCertFieldTypeCombo1.getSelectedItem();
		if (selectedItem instanceof ECertField.ECertFieldType) {
			ECertField.ECertFieldType selectedTypeItem = (ECertField.ECertFieldType) selectedItem;
			eCertFieldTable.setFilterFieldType(selectedTypeItem);
		}
	}

	/**
	 * Converts the view row to a model row because the table can be filtered by type. Without the
	 * conversion, a filtered view would show the detail of the wrong field.
	 */
	class ECertTableSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = eCertFieldTable.getSelectedRow();
			// getSelectedRow gives -1 when nothing is selected, for example after the selection is
			// cleared.
			if (index < 0) {
				return;
			}
			index = eCertFieldTable.convertRowIndexToModel(index);
			if (index < 0)
				return;
			ECertField rowElement = certFieldTableModel.getRowElement(index);
			txtExtensionDetail.setText(rowElement.getDetailedValue());
			// The three leading spaces indent the title inside the bold header label.
			lblFieldName.setText("   " + rowElement.getTitle());
		}

	}

	/*
	 * Design view bolumu yerlesim ile ilgili kodlar
	 * 
	 * 
	 */
	private void initComponents() {

		// These designer texts use ResourceBundle.getString directly, so a missing key throws
		// MissingResourceException instead of giving Bundle's "?key?" marker.
		final ResourceBundle bundle = Bundle.getBundle();

		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		panel1 = new JPanel();
		lblCertFieldShow = new JLabel();
		eCertFieldTypeCombo1 = new ECertFieldTypeCombo();
		panel2 = new JPanel();
		panel4 = new JPanel();
		scrollPane1 = new JScrollPane();
		eCertFieldTable = new ECertFieldTable();
		panel6 = new JPanel();
		lblFieldName = new JLabel();
		panel3 = new JPanel();
		scrollPane2 = new JScrollPane();
		txtExtensionDetail = new JTextPane();
		panel5 = new JPanel();
		btnExportToFile = new JButton();

		//======== this ========
		setLayout(new BorderLayout());

		//======== panel1 ========
		{
			// Top strip: the caption and the field-type combo, flowing from the left.
			panel1.setLayout(new FlowLayout(FlowLayout.LEFT));

			//---- lblCertFieldShow ----
			lblCertFieldShow.setText(bundle.getString("ECertDetailViewPanel.lblCertFieldShow.text"));
			panel1.add(lblCertFieldShow);

			//---- eCertFieldTypeCombo1 ----
			eCertFieldTypeCombo1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					eCertFieldTypeCombo1ActionPerformed(e);
				}
			});
			panel1.add(eCertFieldTypeCombo1);
		}
		add(panel1, BorderLayout.PAGE_START);

		//======== panel2 ========
		{
			// Two rows with the column count derived from the children, so the table and the
			// detail area each get half the height.
			panel2.setLayout(new GridLayout(2, 0));

			//======== panel4 ========
			{
				panel4.setBorder(new EmptyBorder(5, 5, 5, 5));
				panel4.setLayout(new GridLayout());

				//======== scrollPane1 ========
				{

					//---- eCertFieldTable ----
					eCertFieldTable.setShowVerticalLines(false);
					eCertFieldTable.setShowHorizontalLines(false);
					// Single selection guarantees the listener reads exactly one row.
					eCertFieldTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					scrollPane1.setViewportView(eCertFieldTable);
				}
				panel4.add(scrollPane1);
			}
			panel2.add(panel4);

			//======== panel6 ========
			{
				panel6.setLayout(new BorderLayout());

				//---- lblFieldName ----
				lblFieldName.setText(bundle.getString("ECertDetailViewPanel.lblFieldName.text"));
				// OR-ing in BOLD keeps any existing style bits, such as italic, while adding bold.
				lblFieldName.setFont(lblFieldName.getFont().deriveFont(lblFieldName.getFont().getStyle() | Font.BOLD));
				panel6.add(lblFieldName, BorderLayout.PAGE_START);

				//======== panel3 ========
				{
					panel3.setBorder(new EmptyBorder(5, 5, 5, 5));
					panel3.setLayout(new GridLayout());

					//======== scrollPane2 ========
					{

						//---- txtExtensionDetail ----
						txtExtensionDetail.setEditable(false);
						scrollPane2.setViewportView(txtExtensionDetail);
					}
					panel3.add(scrollPane2);
				}
				panel6.add(panel3, BorderLayout.CENTER);
			}
			panel2.add(panel6);
		}
		add(panel2, BorderLayout.CENTER);

		//======== panel5 ========
		{
			panel5.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panel5.setBorder(new EmptyBorder(5, 5, 5, 5));
			// Bottom strip holding the export button.
			panel5.setLayout(new BoxLayout(panel5, BoxLayout.X_AXIS));

			//---- btnExportToFile ----
			btnExportToFile.setText(bundle.getString("ECertDetailViewPanel.btnExportToFile.text"));
			panel5.add(btnExportToFile);
		}
		add(panel5, BorderLayout.PAGE_END);
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	private void initComponentsI18n() {

	}
	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel panel1;
	private JLabel lblCertFieldShow;
	private ECertFieldTypeCombo eCertFieldTypeCombo1;
	private JPanel panel2;
	private JPanel panel4;
	private JScrollPane scrollPane1;
	/**
	 * Its selection model drives the detail area, and setFilterFieldType changes which rows it
	 * shows.
	 */
	private ECertFieldTable eCertFieldTable;
	private JPanel panel6;
	private JLabel lblFieldName;
	private JPanel panel3;
	private JScrollPane scrollPane2;
	private JTextPane txtExtensionDetail;
	private JPanel panel5;
	private JButton btnExportToFile;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
