package applet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * Shows a document's validation result as a tree.
 */
public final class SignersInJTree {

    private SignersInJTree() {
    }

    /**
     * Puts in the panel, in place of what it held, a tree of the result: the document's status,
     * under it each signer with its status, under each signer its checkers' results and messages.
     * The signers are read from the result (the signed data and detached content are not needed).
     */
    public static void showJTree(byte[] aSignedData, SignedDataValidationResult aResult, ISignable aDetached, JPanel aPanel) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(
                AppletBundle.getMsg(AppletBundle.E_KEYS.valueOf(aResult.getSDStatus().name())));
        for (CheckerResult signer : aResult.getSignerResults()) {
            root.add(node(signer));
        }
        // The old tree is removed first; revalidate and repaint make Swing lay out and show the
        // new one.
        aPanel.removeAll();
        aPanel.add(new JScrollPane(new JTree(root)));
        aPanel.revalidate();
        aPanel.repaint();
    }

    private static DefaultMutableTreeNode node(CheckerResult aResult) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(aResult.getCheckerName() + ": "
                + AppletBundle.getMsg(AppletBundle.E_KEYS.valueOf(aResult.getResultStatus().name())));
        // At every depth a checker's messages come before its nested checkers.
        for (ValidationMessage message : aResult.getMessages()) {
            node.add(new DefaultMutableTreeNode(message));
        }
        for (CheckerResult result : aResult.getCheckerResults()) {
            node.add(node(result));
        }
        return node;
    }
}
