/*
 * Drives the certificate selector panel in a real window against a SoftHSM2 token reached through
 * the GEMPLUS card type. A one-time setup resolves the reader's slot, opens a session and adds a
 * session-only CA certificate, so the token shows one qualified certificate and one that is not.
 * Each test builds the panel on the event thread, then polls the tree through await until the
 * background worker has filled in the reader and its certificates, and works it with synthetic
 * mouse and key events. certNodes records the reader it found, so the per-test teardown can close
 * the session the worker left open; the shared session is closed once all tests are done.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.bilgem.esya.certviewer.ECertViewerDialog;
import tr.gov.norverix.bilgem.esya.certviewer.TestCertificates;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftHsmToken;

/**
 * The selector panel under a display, its workers reading the SoftHSM2 token behind the stand-in
 * reader: the token's qualified certificate and, for the tests' session, a non-qualified one.
 */
class CertSelectorTest {

    static final String READER = "Virtual Card Reader 0";
    /**
     * DER of the token's own certificate, read from the SoftHSM directory; it is used to tell that
     * certificate apart from the session's CA certificate.
     */
    static byte[] tokenCert;
    static long slot;
    static P11SmartCard session;
    JFrame frame;
    /**
     * Set by certNodes as a side effect. JUnit makes a fresh instance per test, so it stays null
     * in tests that never read certificates and teardown then skips the close.
     */
    ReaderInfo reader;

    @BeforeAll
    static void token() throws Exception {
        // Skips the whole class when there is no display, since every test opens Swing windows.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        tokenCert = Files.readAllBytes(new File(SoftHsmToken.dir(), "cert.der").toPath());
        // Set before the first SmartOp call, so the slot lookup and the session below use the
        // SoftHSM library and this ATR for the GEMPLUS card type.
        System.setProperty("smartcard.gemplus.lib", SoftHsmToken.LIB);
        System.setProperty("smartcard.gemplus.atr", "3b00");
        slot = SmartOp.getSlotAndCardType(READER).getObject1();
        session = new P11SmartCard(CardType.GEMPLUS);
        session.openSession(slot);
        byte[] ca = TestCertificates.CA.getEncoded(); // no key usage, no QC statements
        // The template has no CKA_TOKEN, which PKCS#11 defaults to false, so this is a session
        // object that disappears when the session closes. It supplies the non-qualified
        // certificate that the tests count.
        session.getSmartCard().getPKCS11().C_CreateObject(session.getSessionID(), new CK_ATTRIBUTE[] {
                new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE), new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509),
                new CK_ATTRIBUTE(CKA_SUBJECT, TestCertificates.CA.getSubjectX500Principal().getEncoded()),
                new CK_ATTRIBUTE(CKA_VALUE, ca)});
    }

    @AfterAll
    static void closeSession() throws Exception {
        if (session != null) // the session certificate goes with it
            session.closeSession();
    }

    @AfterEach
    void close() throws Exception {
        // Disposal runs on the event thread as Swing requires; frame is always set here because
        // every test calls open first.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        if (reader != null) // the worker leaves the card's session open
            reader.getBasicSmartCard().getBaseSmartCard().closeSession();
    }

    /**
     * Panel and frame are built on the event thread; the AtomicReference carries the panel out of
     * the lambda, and invokeAndWait makes sure the frame is visible before the panel is returned.
     */
    ECertTreePinPanel open(boolean onlyQualified) throws Exception {
        AtomicReference<ECertTreePinPanel> panel = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            panel.set(new ECertTreePinPanel(onlyQualified));
            frame = new JFrame();
            frame.setContentPane(panel.get());
            frame.setSize(400, 500);
            frame.setVisible(true);
        });
        return panel.get();
    }

    /** Runs the probe on the event thread until it gives a value (10 s at most). */
    static <T> T await(Supplier<T> probe) throws Exception {
        // A null result means not ready yet. Each try runs the probe on the event thread, so it
        // reads current Swing state, then sleeps 100 ms; 100 tries give the 10 s limit.
        AtomicReference<T> value = new AtomicReference<>();
        for (int i = 0; i < 100 && value.get() == null; i++, Thread.sleep(100))
            SwingUtilities.invokeAndWait(() -> value.set(probe.get()));
        assertNotNull(value.get(), "timed out");
        return value.get();
    }

    /**
     * Depth-first search in component order that returns the first instance of the type, or null
     * if there is none; a container that matches is returned without searching inside it.
     */
    static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Maps a visible row index to its tree node; rows count only nodes whose parents are expanded.
     */
    static DefaultMutableTreeNode row(ReaderCertTree tree, int row) {
        return (DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent();
    }

    /** The certificate rows under the one reader row, once its certificates are read. */
    List<DefaultMutableTreeNode> certNodes(ReaderCertTree tree) throws Exception {
        return await(() -> {
            // Row 0 is the root and row 1 the single reader; rows from 2 on are taken as that
            // reader's certificates, so this assumes one reader whose node is expanded.
            reader = tree.getRowCount() > 1 ? (ReaderInfo) row(tree, 1).getUserObject() : null;
            // Returns null while the reader row is missing or its certificates are still loading,
            // which keeps await polling.
            if (reader == null || !reader.isLoaded())
                return null;
            List<DefaultMutableTreeNode> certs = new ArrayList<>();
            for (int i = 2; i < tree.getRowCount(); i++)
                certs.add(row(tree, i));
            return certs;
        });
    }

    static byte[] der(DefaultMutableTreeNode certNode) throws Exception {
        // The node's user object is a CertInfo; its encoding is compared byte for byte with
        // tokenCert.
        return ((CertInfo) certNode.getUserObject()).geteCertViewerCert().getX509Cert().getEncoded();
    }

    /**
     * Posts press, release and click 5 pixels inside the row's bounds with invokeLater, so the
     * method returns before they are handled. count is 1 to select and 2 for a double click.
     */
    static void click(ReaderCertTree tree, DefaultMutableTreeNode node, int count) {
        SwingUtilities.invokeLater(() -> {
            Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, count, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    void selectedCertificateAndTypedPinGiveReaderSlotTypeCertificateAndPin() throws Exception {
        ECertTreePinPanel panel = open(false);
        ReaderCertTree tree = find(panel, ReaderCertTree.class);
        List<DefaultMutableTreeNode> certs = certNodes(tree);
        assertEquals(2, certs.size());
        // The tests do not rely on the order of the two certificates in the tree; the token's
        // certificate is picked out by its DER.
        DefaultMutableTreeNode signer = Arrays.equals(der(certs.get(0)), tokenCert) ? certs.get(0) : certs.get(1);
        // Only the token certificate is labelled qualified; the session CA has no QC statements.
        assertEquals("Test Signer (Nitelikli)", signer.toString());
        click(tree, signer, 1);
        JPasswordField pin = find(panel, JPasswordField.class);
        // KEY_TYPED events with VK_UNDEFINED are what a text field turns into characters. They run
        // on the event thread after the click posted above, so "1234" ends up in the PIN field.
        SwingUtilities.invokeAndWait(() -> {
            for (char c : "1234".toCharArray())
                pin.dispatchEvent(new KeyEvent(pin, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        });
        // Polls until the panel reports a selection, which also waits for the posted click to be
        // handled.
        Pair<ReaderInfo, CertInfo> selection = await(panel::getSelectionInfo);
        assertEquals(READER, selection.first().getmReaderName());
        assertEquals(slot, selection.first().getmSlotNo());
        assertEquals(CardType.GEMPLUS, selection.first().getmCardType());
        assertEquals(READER, selection.first().getBasicSmartCard().getTerminal());
        assertArrayEquals(tokenCert, selection.second().geteCertViewerCert().getX509Cert().getEncoded());
        assertEquals("1234", panel.getPin());
    }

    @Test
    void onlyQualifiedCertificatesLeavesOutTheOthers() throws Exception {
        // With onlyQualified set, the session CA is filtered out and only the token certificate
        // remains.
        List<DefaultMutableTreeNode> certs = certNodes(find(open(true), ReaderCertTree.class));
        assertEquals(1, certs.size());
        assertArrayEquals(tokenCert, der(certs.get(0)));
    }

    @Test
    void noReaderShowsNone() throws Exception {
        // Set for this test only; the finally block clears it so later tests in the class see the
        // reader again.
        System.setProperty("stub.card.reader.attached", "false");
        try {
            ReaderCertTree tree = find(open(false), ReaderCertTree.class);
            // Waits until the root's busy flag drops, that is, until the worker's scan has
            // finished.
            await(() -> ((EReaderListNode) tree.getModel().getRoot()).isBusy() ? null : tree);
            Thread.sleep(300); // the worker's done() follows its background part
            // getRowCount never returns null, so this await reads the count once on the event
            // thread.
            assertEquals(1, await(tree::getRowCount)); // the root alone
        } finally {
            System.clearProperty("stub.card.reader.attached");
        }
    }

    @Test
    void doubleClickOnACertificateOpensTheViewer() throws Exception {
        ReaderCertTree tree = find(open(true), ReaderCertTree.class);
        // The qualified-only panel has a single certificate row, so index 0 is the token's
        // certificate.
        click(tree, certNodes(tree).get(0), 2);
        // The viewer opens as a separate window, so the probe scans every window for a showing
        // ECertViewerDialog.
        Window dialog = await(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof ECertViewerDialog && w.isShowing())
                    return w;
            return null;
        });
        // Disposed on the event thread; the assertion then confirms it is no longer showing.
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertFalse(dialog.isShowing());
    }
}
