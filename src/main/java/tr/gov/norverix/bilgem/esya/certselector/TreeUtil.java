package tr.gov.norverix.bilgem.esya.certselector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Agac yardimcilari.
 */
public final class TreeUtil {

	private TreeUtil() {
	}

	/**
	 * Reloads the tree's model (nodes are added to it without model events), then expands or
	 * collapses every row.
	 */
	public static void expandTree(JTree tree, boolean expand) {
		((DefaultTreeModel) tree.getModel()).reload();
		if (expand) {
			// The row count grows as rows open, so this forward loop also reaches the children
			// that have just become visible.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		} else {
			// Collapsing runs from the bottom up, so that closing a row never shifts the indices
			// of rows not yet visited.
			for (int i = tree.getRowCount() - 1; i >= 0; i--) {
				tree.collapseRow(i);
			}
		}
	}
}
