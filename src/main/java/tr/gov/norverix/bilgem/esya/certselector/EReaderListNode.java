package tr.gov.norverix.bilgem.esya.certselector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Kart okuyucular agacinin kok dugumu; okuyucular aranirken mesgul olarak isaretlenir.
 */
public class EReaderListNode extends DefaultMutableTreeNode {

	// set from the reader list worker's thread, read by the renderer on the event thread
	private volatile boolean mBusy;

	/**
	 * The root's label comes from the bundle; while the node is busy, the renderer shows a
	 * different text.
	 */
	public EReaderListNode() {
		super(CertSelectorBundle.getString("EReaderListNode.Readers"));
	}

	public boolean isBusy() {
		return mBusy;
	}

	public void setBusy(boolean busy) {
		mBusy = busy;
	}
}
