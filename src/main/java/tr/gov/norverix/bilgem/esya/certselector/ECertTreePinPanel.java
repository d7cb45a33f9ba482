/*
 * Stacks a reader/certificate tree panel above a PIN pad. The constructor builds both children,
 * passes the qualified-only flag down to the tree panel, then loads the tree. Callers read the
 * chosen tree node back as a (reader, certificate) pair and read or clear the PIN through the pad.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

public class ECertTreePinPanel extends JPanel {

	/**
	 * This is a copy of the flag. The tree panel keeps its own copy and passes it to its manager.
	 */
	boolean showOnlyQualifiedCerts = true;

	public ECertTreePinPanel(boolean showOnlyQualifiedCerts) {
		initComponents();
		// initComponents must run first because it creates eReaderCertTreePanel1. The flag is then
		// set before initGUI, so the first load already filters.
		this.showOnlyQualifiedCerts = showOnlyQualifiedCerts;
		eReaderCertTreePanel1
				.setShowOnlyQualifiedCerts(showOnlyQualifiedCerts);
		initGUI();
	}

	public ECertTreePinPanel() {
		this(false);
	}

	/**
	 * This only updates the flags. The inner panel's refresh button or loadTree re-applies them
	 * when the tree is reloaded.
	 */
	public void setShowOnlyQualifiedCerts(boolean showOnlyQualifiedCerts) {
		this.showOnlyQualifiedCerts = showOnlyQualifiedCerts;
		eReaderCertTreePanel1
				.setShowOnlyQualifiedCerts(showOnlyQualifiedCerts);
	}

	private void initGUI() {

		eReaderCertTreePanel1.loadTree();

	}

	/**
	 * Either side of the pair may be null. With no selection the result is (null, null). A
	 * selected certificate under a reader gives both values. A selected reader node gives a null
	 * certificate.
	 */
	public Pair<ReaderInfo, CertInfo> getSelectionInfo() {
		CertInfo selectedCertInfo = null;
		ReaderInfo selectedCertReaderInfo = null;
		try {
			ReaderCertTree readerCertListTree = eReaderCertTreePanel1
					.getReaderCertListTree();

			// A selected node or parent that is not a DefaultMutableTreeNode throws
			// ClassCastException, which is caught below. The values found before the throw are
			// returned.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) readerCertListTree
					.getLastSelectedPathComponent();
			if (selectedNode != null) {
				// Secili dugume bak, secili olan certinfo dugumu mu?
				Object selectedNodeUserObject = selectedNode.getUserObject();
				if (selectedNodeUserObject instanceof CertInfo) {
					selectedCertInfo = (CertInfo) selectedNode.getUserObject();
				}

				// Secili dugumun ebeveyni reader dugumumu?
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
						.getParent();
				if (parentNode != null) {
					Object userObject = parentNode.getUserObject();
					if (userObject instanceof ReaderInfo) {
						selectedCertReaderInfo = (ReaderInfo) userObject;
					}
				}
			}
		} catch (ClassCastException e) {

		}

		return new Pair<ReaderInfo, CertInfo>(selectedCertReaderInfo,
				selectedCertInfo);

	}

	public String getPin() {
		return ePinPad1.getPin();
	}

	public void clearFields() {
		ePinPad1.clearFields();
	}

	private void btnRefreshActionPerformed(ActionEvent e) {
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents
		eReaderCertTreePanel1 = new EReaderCertTreePanel();
		ePinPad1 = new EPinPad();

		// ======== this ========
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 17, 0, 12, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 17, 135, 125, 12,
				0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0,
				0.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0,
				0.0, 0.0, 1.0E-4 };
		// Only column 1 has weight, so extra width goes to the tree and pad. Extra height falls to
		// the empty last row. Rows 1 and 2 have minimum heights of 135 and 125.
		add(eReaderCertTreePanel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));
		add(ePinPad1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private EReaderCertTreePanel eReaderCertTreePanel1;
	private EPinPad ePinPad1;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
