/*
 * Draws the reader tree's nodes. The default renderer sets the text and colours first, then this
 * picks an icon by node kind and shows a busy label on the root while its readers are listed.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Kart okuyucular agacinin cizicisi: kok (okuyucular aranirken mesgul), okuyucu ve sertifika dugumleri.
 */
public class ReaderCertListTreeRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
	                                              boolean leaf, int row, boolean hasFocus) {
		// Runs first so the label, selection colours and default icon exist before the lines below
		// override them.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		String image;
		if (value instanceof EReaderListNode) {
			image = "readers.png";
			if (((EReaderListNode) value).isBusy()) {
				// Replaces the root's own label only while the busy mark is set.
				setText(CertSelectorBundle.getString("EReaderListNode.Busy"));
			}
		} else if (userObject instanceof ReaderInfo) {
			image = "reader.png";
		} else if (userObject instanceof CertInfo) {
			image = "certificate.png";
		} else {
			// Any other node keeps the text and default icon the superclass gave it.
			return this;
		}
		setIcon(EImageManager.getInstance().getImageIcon(image, null));
		return this;
	}
}
