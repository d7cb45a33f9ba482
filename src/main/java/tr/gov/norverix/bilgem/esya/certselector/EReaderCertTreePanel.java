/*
 * Shows a ReaderCertTree and a refresh button inside a scroll pane. initGUI binds an
 * EReaderCertTreeManager to the tree with the qualified-only flag and installs the cell renderer.
 * loadTree and the refresh button both hand the actual loading to that manager.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class EReaderCertTreePanel extends JPanel {

	/**
	 * ECertTreePinPanel reads the tree's selection through this getter.
	 */
	public ReaderCertTree getReaderCertListTree() {
		return readerCertListTree;
	}

	/**
	 * Created in initGUI, so it is non-null once either constructor returns. Calling the setter or
	 * loadTree earlier would dereference null.
	 */
	EReaderCertTreeManager readerCertTreeManager;

	public void setShowOnlyQualifiedCerts(boolean showOnlyQualifiedCerts) {
		this.showOnlyQualifiedCerts = showOnlyQualifiedCerts;
		readerCertTreeManager
				.setShowOnlyQualifiedCerts(showOnlyQualifiedCerts);
	}

	/**
	 * This initializer runs before either constructor body, so the no-argument constructor's
	 * reassignment to false does not change the value.
	 */
	boolean showOnlyQualifiedCerts = false;

	/**
	 * ECertTreePinPanel uses this constructor and then calls the setter before loading.
	 */
	public EReaderCertTreePanel() {
		initComponents();
		showOnlyQualifiedCerts = false;
		initGUI();

	}

	public EReaderCertTreePanel(boolean showOnlyQualifiedCerts) {
		initComponents();
		this.showOnlyQualifiedCerts = showOnlyQualifiedCerts;
		// the tree manager is created with this flag in initGUI
		initGUI();

	}

	/**
	 * Must follow initComponents, because readerCertListTree is created there and handed to the
	 * manager.
	 */
	void initGUI() {
		readerCertTreeManager = new EReaderCertTreeManager(readerCertListTree,
				showOnlyQualifiedCerts);

		readerCertListTree.setCellRenderer(new ReaderCertListTreeRenderer());

	}

	/**
	 * The flag is pushed again before each load, so the manager always uses the panel's current
	 * value, even if only this panel's field changed.
	 */
	public void loadTree() {
		readerCertTreeManager
				.setShowOnlyQualifiedCerts(showOnlyQualifiedCerts);
		readerCertTreeManager.loadTree();
	}

	/**
	 * Wired to btnRefresh in initComponents. It reloads with the current flag.
	 */
	private void btnRefreshActionPerformed(ActionEvent e) {
		loadTree();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents
		scrollPane1 = new JScrollPane();
		xPnlCertTree = new JPanel();
		readerCertListTree = new ReaderCertTree();
		panelCertTree = new JPanel();
		btnRefresh = new JButton();

		// ======== this ========
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };
		
		// ======== scrollPane1 ========
		{
			scrollPane1.setBorder(null);

			// ======== xPnlCertTree ========
			{
				// Column 0 carries the weight, so the tree takes spare width while the button
				// column keeps its preferred size.
				xPnlCertTree.setLayout(new GridBagLayout());
				((GridBagLayout) xPnlCertTree.getLayout()).columnWidths = new int[] { 0,
						0, 0 };
				((GridBagLayout) xPnlCertTree.getLayout()).rowHeights = new int[] { 0, 0 };
				((GridBagLayout) xPnlCertTree.getLayout()).columnWeights = new double[] {
						1.0, 0.0, 1.0E-4 };
				((GridBagLayout) xPnlCertTree.getLayout()).rowWeights = new double[] {
						1.0, 1.0E-4 };
				xPnlCertTree.add(readerCertListTree, new GridBagConstraints(0, 0, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
						0));

				// ======== panelCertTree ========
				{
					// Matching the tree's background lets the button column blend into the tree
					// area.
					panelCertTree.setBackground(UIManager.getColor("Tree.background"));
					panelCertTree.setLayout(new BorderLayout());

					// ---- btnRefresh ----
					btnRefresh.setIcon(new ImageIcon(getClass().getResource(
							"/tr/gov/norverix/bilgem/esya/certselector/images/MIM_Refresh_16.png")));
					btnRefresh.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							btnRefreshActionPerformed(e);
						}
					});
					// PAGE_END pins the refresh button to the bottom of its column.
					panelCertTree.add(btnRefresh, BorderLayout.PAGE_END);
				}
				xPnlCertTree.add(panelCertTree, new GridBagConstraints(1, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
						0));
			}
			// The tree and button panel scroll together because the panel holding both is the
			// viewport view.
			scrollPane1.setViewportView(xPnlCertTree);
		}
		// The outer layout gives row 0 and column 0 weight 1.0, so the scroll pane fills this
		// panel.
		add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JScrollPane scrollPane1;
	private JPanel xPnlCertTree;
	private ReaderCertTree readerCertListTree;
	private JPanel panelCertTree;
	private JButton btnRefresh;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
