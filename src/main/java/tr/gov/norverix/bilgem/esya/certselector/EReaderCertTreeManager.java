package tr.gov.norverix.bilgem.esya.certselector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultTreeModel;

/**
 * Kart okuyucular ve sertifikalari agacini doldurur.
 */
public class EReaderCertTreeManager {

	private final ReaderCertTree mTree;
	private boolean mShowOnlyQualifiedCerts;

	/**
	 * The tree is used as given, and its model is replaced on every load. The flag is read only
	 * when a load starts.
	 */
	public EReaderCertTreeManager(ReaderCertTree tree, boolean showOnlyQualifiedCerts) {
		mTree = tree;
		mShowOnlyQualifiedCerts = showOnlyQualifiedCerts;
	}

	/**
	 * This affects only the next loadTree; a tree that is already listed keeps its certificates.
	 */
	public void setShowOnlyQualifiedCerts(boolean showOnlyQualifiedCerts) {
		mShowOnlyQualifiedCerts = showOnlyQualifiedCerts;
	}

	/**
	 * Puts a new root into the tree and lists the readers and their certificates in the background.
	 */
	public void loadTree() {
		// The busy mark is set before the model is installed, so the first paint already shows the
		// busy text.
		EReaderListNode root = new EReaderListNode();
		root.setBusy(true); // until the worker has listed the readers
		mTree.setModel(new DefaultTreeModel(root));
		ReaderListWorker worker = new ReaderListWorker(mTree, root);
		worker.setmShowOnlyQualified(mShowOnlyQualifiedCerts);
		// the root's busy mark changes on the worker's thread: repaint on its state changes
		worker.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				mTree.repaint();
			}
		});
		worker.execute();
	}
}
