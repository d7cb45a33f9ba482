/*
 * Starts the applet through its main method once for the class, with a local time-stamp server on
 * a free port, then finds the applet and its document tree among the open frames and drives them
 * as a user would. The temporary folder, the server, the applet and its tree are static and shared
 * by every test, and the clear button runs before each test so each one begins with an empty tree.
 * Buttons are clicked with invokeLater so the modal dialogs they open don't block the test thread.
 * That thread waits for each dialog with await and closes it through answer, choose or sign.
 */
package applet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import applet.AppletBundle.E_KEYS;
import applet.belgeler.Belge;
import applet.belgeler.BelgeNode;
import applet.belgeler.DosyaTree;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types.CheckerResult_Status;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardTest;

/**
 * The applet as its launcher builds it, under a display: documents from the file chooser, signed on
 * the SoftHSM2 token with time-stamps from the TSA stand-in, shown and saved. The dialogs (file
 * chooser, PIN, messages) are answered from the test thread.
 */
class SignAppletTest {

    /**
     * Written as the unsigned document, so the content found inside its signed file can be
     * compared byte for byte.
     */
    static final byte[] PLAIN = "Düz belge".getBytes(StandardCharsets.UTF_8);
    /**
     * Encapsulated by signedByAnother; the content shown for the signed document must equal it.
     */
    static final byte[] CONTENT = "İmzalı belgenin içeriği".getBytes(StandardCharsets.UTF_8);
    /**
     * Being static, one folder is made for the whole class, so files written by one test are still
     * there in the next.
     */
    @TempDir
    static Path dir;
    /**
     * Stays null when the display assumption stops launch before the server starts, which stop
     * relies on.
     */
    static HttpServer tsa;
    /**
     * Found once in launch; every helper that looks up buttons searches inside it.
     */
    static SignApplet applet;
    static DosyaTree tree;

    @BeforeAll
    static void launch() throws Exception {
        // With no display the assumption aborts launch, and every test in the class is then
        // skipped.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        // Runs before the applet is started, so the token is ready before any signing test.
        SmartCardTest.makeToken();
        // Port 0 lets the system pick a free port; the port it picked is read back from the
        // server's address on the next line.
        tsa = TimeStampServer.start(0);
        // The single argument passes the time-stamp server's address to the applet as a key=value
        // setting.
        SignApplet.main(new String[] {"zamanDamgasiAdres=http://127.0.0.1:" + tsa.getAddress().getPort() + "/"});
        // The frames are searched again every 100 ms until one holds a SignApplet, failing after
        // 30 s if main has not shown one by then.
        applet = await(() -> Stream.of(Frame.getFrames()).map(f -> find(f, SignApplet.class, a -> true))
                .filter(a -> a != null).findFirst().orElse(null));
        // The first DosyaTree inside the applet, in depth-first order, is the document tree all
        // helpers read.
        tree = find(applet, DosyaTree.class, t -> true);
    }

    @AfterAll
    static void stop() {
        // tsa is null only when launch stopped before starting the server, as on a headless
        // machine, so nothing is stopped or disposed then.
        if (tsa != null) {
            // A delay of 0 closes the server without waiting for exchanges in progress.
            tsa.stop(0);
            // Disposing the applet's window releases the frame that launch opened.
            SwingUtilities.getWindowAncestor(applet).dispose();
        }
    }

    @BeforeEach
    void clear() throws Exception {
        // invokeAndWait makes the clear finish before the test body starts; the first test ends by
        // showing that clear empties both the tree and the properties panel.
        SwingUtilities.invokeAndWait(button(E_KEYS.temizle)::doClick);
    }

    @Test
    void documentsAreShownSignedOnceByThisIdentityAndSaved() throws Exception {
        File plain = Files.write(dir.resolve("belge.txt"), PLAIN).toFile();
        // The .imz name makes this a signed file; signing it again below appends a second .imz.
        File signed = Files.write(dir.resolve("imzali.txt.imz"), signedByAnother(CONTENT)).toFile();
        // waiting on the event thread for a document's check, events are still handled
        AtomicBoolean handled = new AtomicBoolean(), handledWhileWaiting = new AtomicBoolean();
        // Read here because the Belge below is built from the bytes, not from the file.
        byte[] signedBytes = Files.readAllBytes(signed.toPath());
        // invokeLater queues its task behind the one running now, so handled can be true before
        // getSdvr returns only if getSdvr lets the event thread handle queued events while it
        // waits.
        SwingUtilities.invokeAndWait(() -> {
            Belge belge = new Belge(dir.toString(), signed.getName(), "imz", signedBytes);
            SwingUtilities.invokeLater(() -> handled.set(true));
            assertNotNull(belge.getSdvr(new JPanel()));
            handledWhileWaiting.set(handled.get());
        });
        assertTrue(handledWhileWaiting.get());
        // click only queues the press, so the test thread is free to fill in the chooser that the
        // button opens.
        click(E_KEYS.dosya_ekle);
        // Both files are approved at once; the plain file becomes document 0 and the signed one
        // document 1, in the order given.
        choose(plain, signed);
        JPanel properties = applet.getjPanelImzaOzellikleri();
        select(doc(0));
        // An unsigned document fills the properties panel with a single label whose text is the
        // belge_imzasiz message.
        assertEquals(AppletBundle.getMsg(E_KEYS.belge_imzasiz), ((JLabel) properties.getComponent(0)).getText());
        select(doc(1));
        // For a signed document the panel holds a tree whose root states the overall result and
        // has one child per signer.
        DefaultMutableTreeNode signers = (DefaultMutableTreeNode) find(properties, JTree.class, t -> true).getModel().getRoot();
        assertEquals(AppletBundle.getMsg(E_KEYS.ALL_VALID), signers.toString());
        assertEquals(1, signers.getChildCount());
        // A signer's text ends with its status after a colon and a space, here SUCCESS.
        assertTrue(signers.getChildAt(0).toString().endsWith(": " + AppletBundle.getMsg(E_KEYS.SUCCESS)));
        click(E_KEYS.icerik_goster);
        // answer closes the content dialog and returns its pane, whose text area still holds the
        // decoded content.
        assertEquals(new String(CONTENT, StandardCharsets.UTF_8), find(answer(), JTextArea.class, t -> true).getText());

        // Signing adds, under each document, a node for its new signed file, named after the
        // document with .imz appended.
        assertEquals(AppletBundle.getMsg(E_KEYS.imzalandi), sign(SmartCardTest.PIN).getMessage());
        assertEquals("belge.txt.imz", doc(0, 0).toString());
        assertEquals("imzali.txt.imz.imz", doc(1, 0).toString());
        byte[] signedPlain = Files.readAllBytes(dir.resolve("belge.txt.imz"));
        // The signed file encapsulates the content, so the bytes inside equal PLAIN.
        assertArrayEquals(PLAIN, new BaseSignedData(signedPlain).getSignedData().getEncapsulatedContentInfo().getContent());
        // failing gives one list per signer; the plain document now has one signer and the signed
        // one two (the other holder and the token), none with a failed check.
        assertEquals(List.of(List.of()), failing(doc(0, 0)));
        assertEquals(List.of(List.of(), List.of()), failing(doc(1, 0)));
        assertTrue(Files.exists(dir.resolve("imzali.txt.imz.imz")));
        // A second signing reports that there is nothing to sign, and no further nodes are added
        // under the signed ones.
        assertEquals(AppletBundle.getMsg(E_KEYS.imzalanacak_belge_yok), sign(SmartCardTest.PIN).getMessage());
        assertEquals(0, doc(0, 0).getChildCount() + doc(1, 0).getChildCount());

        select(doc(1));
        // On a signed document, imzali_dosya_al offers the document's own file in the chooser,
        // which choose returns before the copy is saved elsewhere.
        click(E_KEYS.imzali_dosya_al);
        assertEquals(signed, choose(dir.resolve("kopya.imz").toFile()));
        assertArrayEquals(Files.readAllBytes(signed.toPath()), Files.readAllBytes(dir.resolve("kopya.imz")));
        // The new signed node is selected the same way, and its signers show as all valid.
        select(doc(0, 0));
        signers = (DefaultMutableTreeNode) find(properties, JTree.class, t -> true).getModel().getRoot();
        assertEquals(AppletBundle.getMsg(E_KEYS.ALL_VALID), signers.toString());
        click(E_KEYS.imzali_dosya_al);
        // Here the offered file is the one written by the signing, belge.txt.imz.
        assertEquals(dir.resolve("belge.txt.imz").toFile(), choose(dir.resolve("imzali-kopya.imz").toFile()));
        assertArrayEquals(signedPlain, Files.readAllBytes(dir.resolve("imzali-kopya.imz")));
        // imzasiz_dosya_al offers the document's name without .imz and saves the encapsulated
        // content.
        click(E_KEYS.imzasiz_dosya_al);
        assertEquals("belge.txt", choose(dir.resolve("icerik.txt").toFile()).getName());
        assertArrayEquals(PLAIN, Files.readAllBytes(dir.resolve("icerik.txt")));
        SwingUtilities.invokeAndWait(button(E_KEYS.temizle)::doClick);
        // Clearing empties both the tree and the properties panel.
        assertEquals(0, doc().getChildCount() + properties.getComponentCount());
    }

    @Test
    void withNoDocumentSelectedTheDocumentButtonsSaySoAndDoNothing() throws Exception {
        // addDosya puts a document in the tree directly, without the chooser, and is run on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> tree.addDosya(dir.toString(), "belge.txt", "txt", PLAIN));
        select(doc(0));
        List<JButton> buttons = List.of(button(E_KEYS.imza_goster), button(E_KEYS.icerik_goster),
                button(E_KEYS.imzali_dosya_al), button(E_KEYS.imzasiz_dosya_al));
        // All four document buttons are enabled while a document is selected.
        assertTrue(buttons.stream().allMatch(JButton::isEnabled));
        SwingUtilities.invokeAndWait(button(E_KEYS.temizle)::doClick);
        // Clearing drops the selection and disables them.
        assertTrue(buttons.stream().noneMatch(JButton::isEnabled));
        // The actions are called directly, since disabled buttons can't be clicked, and each must
        // still show the same message.
        for (Runnable action : List.<Runnable>of(tree::imzaGoster, tree::icerikGoster, tree::imzaliDosyaAl, tree::imzasizDosyaAl)) {
            // Queued because the message is modal; answer on the test thread closes it before the
            // next action is queued.
            SwingUtilities.invokeLater(action);
            assertEquals("Sağ ağaçtan belge seçiniz.", answer().getMessage());
        }
    }

    @Test
    void aDocumentWhoseSignedFileCantBeWrittenIsReportedNotSignedAndAWrongPinThenSignsNothing() throws Exception {
        // The document's folder path names a regular file, so no signed file can be created under
        // it.
        String notAFolder = Files.write(dir.resolve("klasor-degil"), PLAIN).toString();
        SwingUtilities.invokeAndWait(() -> tree.addDosya(notAFolder, "belge.txt", "txt", PLAIN));
        // The failed write is reported with the imzalanamayanlar message naming the document.
        assertEquals(AppletBundle.getMsg(E_KEYS.imzalanamayanlar, "belge.txt"), sign(SmartCardTest.PIN).getMessage());
        // The document stayed unsigned, so signing is tried again; the PIN with a digit appended
        // is refused and the PKCS#11 error code shows in the message.
        assertTrue(sign(SmartCardTest.PIN + "9").getMessage().toString().contains("CKR_PIN_INCORRECT"));
        // Neither attempt added a signed node under the document.
        assertEquals(0, doc(0).getChildCount());
    }

    /** A CAdES-BES over the content, inside, by a holder with another T.C. identity number. */
    static byte[] signedByAnother(byte[] aContent) throws Exception {
        // RSA at the provider's default size; the key signs both the certificate and the content.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Self-signed: the same name is given as subject and issuer below.
        X500Name name = new X500Name("CN=Baska Imzaci,SERIALNUMBER=98765432109,C=TR");
        long now = System.currentTimeMillis();
        // Validity runs from an hour before now to a day after, so the certificate is in force
        // when the applet checks it during the test.
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now - 3_600_000L),
                new Date(now + 86_400_000L), name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
        // The signing-certificate-v2 attribute binds the signature to this certificate by the
        // SHA-256 hash of its encoding; an ESSCertIDv2 with no algorithm given means SHA-256.
        Attribute certId = new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(new SigningCertificateV2(
                new ESSCertIDv2(MessageDigest.getInstance("SHA-256").digest(cert.getEncoded())))));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The default signed attribute generator adds content type, message digest and signing
        // time to the table it is given, so certId joins them.
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(certId)))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), cert));
        generator.addCertificate(cert);
        // true encapsulates the content in the signed data, and the result is returned in DER.
        return generator.generate(new CMSProcessableByteArray(aContent), true).toASN1Structure().getEncoded("DER");
    }

    /** Per signer of the document, the checkers that did not succeed. */
    static List<List<Class<?>>> failing(DefaultMutableTreeNode aDocument) {
        // The document is validated through its getSdvr, here given a new empty panel.
        SignedDataValidationResult result = ((BelgeNode) aDocument).getBelge().getSdvr(new JPanel());
        List<List<Class<?>>> failing = new ArrayList<>();
        // Each signer's checker tree is walked into its own list, so the outer list has one entry
        // per signer in result order.
        result.getSignerResults().forEach(signer -> failing.add(failing(signer, new ArrayList<>())));
        return failing;
    }

    /**
     * Walks the checker tree depth first, adding the class of every result that is not SUCCESS,
     * the given one included; a signer whose checks all pass gives an empty list.
     */
    static List<Class<?>> failing(CheckerResult aResult, List<Class<?>> aFailing) {
        if (aResult.getResultStatus() != CheckerResult_Status.SUCCESS) {
            aFailing.add(aResult.getCheckerClass());
        }
        aResult.getCheckerResults().forEach(r -> failing(r, aFailing));
        return aFailing;
    }

    /** Signs with the token's certificate and the PIN; the message dialog that follows, closed. */
    static JOptionPane sign(String aPin) throws Exception {
        // The click only queues, since the PIN dialog it opens is modal.
        click(E_KEYS.imzala);
        JOptionPane pin = find(dialog(), JOptionPane.class, p -> true);
        JTree certificates = find(pin, JTree.class, t -> true);
        // The certificate tree fills in after the dialog shows, so its rows are polled until the
        // third one exists.
        await(() -> certificates.getRowCount() > 2 ? certificates : null); // the root, the reader, its certificate
        SwingUtilities.invokeAndWait(() -> {
            // Row 2 is the token's certificate; the PIN goes into the dialog's password field.
            certificates.setSelectionRow(2);
            find(pin, JPasswordField.class, f -> true).setText(aPin);
            // Setting the pane's value closes its dialog as if OK were pressed, and the signing
            // goes on.
            pin.setValue(JOptionPane.OK_OPTION);
        });
        // The outcome appears in a message dialog after signing, which answer closes.
        return answer();
    }

    /** The message dialog on screen, closed. */
    static JOptionPane answer() throws Exception {
        // Waits for the first showing dialog and takes its option pane.
        JOptionPane pane = find(dialog(), JOptionPane.class, p -> true);
        // Setting the value closes the dialog; the pane's message stays readable afterwards.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        return pane;
    }

    /** Chooses the files in the file chooser on screen, and waits for the action to end; the file it offered. */
    static File choose(File... aFiles) throws Exception {
        JFileChooser chooser = find(dialog(), JFileChooser.class, c -> true);
        AtomicReference<File> offered = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // The file the chooser offered is read before the selection is replaced.
            offered.set(chooser.getSelectedFile());
            chooser.setSelectedFiles(aFiles);
            // Approving closes the chooser, and the action that opened it carries on on the event
            // thread.
            chooser.approveSelection();
        });
        // The empty task runs only once the event thread is free again, so by the time it returns
        // the action has finished its work.
        SwingUtilities.invokeAndWait(() -> { }); // after the rest of the action that opened the chooser
        return offered.get();
    }

    static JDialog dialog() throws Exception {
        // The first showing JDialog in getWindows order, waited for for up to 30 s.
        return await(() -> (JDialog) Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                .findFirst().orElse(null));
    }

    static JButton button(E_KEYS aText) {
        // Matched by the button's text from the bundle; the first match in depth-first order wins.
        return find(applet, JButton.class, b -> b.getText().equals(AppletBundle.getMsg(aText)));
    }

    static void click(E_KEYS aText) {
        // invokeLater, not invokeAndWait: a modal dialog opened by the click would otherwise keep
        // this thread blocked until someone closed it.
        SwingUtilities.invokeLater(button(aText)::doClick);
    }

    /**
     * Follows child indexes from the tree's root: no index gives the root, doc(1) the second
     * document, doc(1, 0) the first node under it.
     */
    static DefaultMutableTreeNode doc(int... aPath) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i : aPath) {
            node = (DefaultMutableTreeNode) node.getChildAt(i);
        }
        return node;
    }

    static void select(DefaultMutableTreeNode aNode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The node must be showing in the tree to have bounds; the events land 5 pixels inside
            // its row.
            Rectangle r = tree.getPathBounds(new TreePath(aNode.getPath()));
            // Press, release and click are sent in that order, so the tree's own mouse handling
            // selects the node as a user's click would.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Runs the probe on the event thread until it gives a value (30 s at most). */
    static <T> T await(Supplier<T> aProbe) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        // 300 tries 100 ms apart give the 30 s; the sleep also follows the try that succeeds.
        for (int i = 0; i < 300 && value.get() == null; i++, Thread.sleep(100)) {
            // Each probe runs on the event thread, so it may read Swing state.
            SwingUtilities.invokeAndWait(() -> value.set(aProbe.get()));
        }
        // A probe that never gave a value fails the test with "timed out".
        assertNotNull(value.get(), "timed out");
        return value.get();
    }

    static <T> T find(Container aContainer, Class<T> aType, Predicate<T> aMatch) {
        // Searches only the children, depth first in component order, and returns the first that
        // has the type and passes the test; a match is not searched into, while a child of the
        // type that fails the test is.
        for (Component c : aContainer.getComponents()) {
            T found = aType.isInstance(c) && aMatch.test(aType.cast(c)) ? aType.cast(c)
                    : c instanceof Container ? find((Container) c, aType, aMatch) : null;
            if (found != null) {
                return found;
            }
        }
        // null when nothing below the container matches.
        return null;
    }
}
