/*
 * Builds the applet's window and runs its signing flow. init puts a row of buttons above a split
 * pane that holds the signature-properties panel and the document tree. The buttons that act on
 * one document start disabled until belgeButonlari enables them. Signing goes from the Sign button
 * through the certificate selector and a card login to the tree's imzala, with time-stamp settings
 * from the applet parameters, and ends in a message dialog. main takes the place of a browser host
 * so the applet can run as a desktop program.
 */
package applet;

import applet.AppletBundle.E_KEYS;
import applet.belgeler.DosyaTree;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import tr.gov.norverix.bilgem.esya.certselector.CertInfo;
import tr.gov.norverix.bilgem.esya.certselector.ECertTreePinPanel;
import tr.gov.norverix.bilgem.esya.certselector.ReaderInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;

/**
 * The signing applet: the documents in a tree (right), the signature properties of the selected
 * one (left), and buttons for what the tree offers. Documents are signed with a card certificate
 * picked in the certificate selector, with a signature time-stamp from the server that the
 * parameters zamanDamgasiAdres, zamanDamgasiKullanici and zamanDamgasiSifre name.
 */
@SuppressWarnings("removal")
public class SignApplet extends JApplet {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned in init; the button listeners read this field when clicked, not when built, so they
     * reach the tree even though it is created after them.
     */
    private DosyaTree dosyaTree;
    private final JPanel jPanelImzaOzellikleri = new JPanel(new BorderLayout());
    /**
     * Holds only the buttons built with aBelgeButonu true, the four that show or save the selected
     * document; belgeButonlari toggles exactly these.
     */
    private final List<JButton> belgeButonlari = new ArrayList<JButton>();

    @Override
    public void init() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(button(E_KEYS.dosya_ekle, false, e -> dosyaEkle()));
        buttons.add(button(E_KEYS.imzala, false, e -> imzala()));
        buttons.add(button(E_KEYS.imza_goster, true, e -> dosyaTree.imzaGoster()));
        buttons.add(button(E_KEYS.icerik_goster, true, e -> dosyaTree.icerikGoster()));
        buttons.add(button(E_KEYS.imzali_dosya_al, true, e -> dosyaTree.imzaliDosyaAl()));
        buttons.add(button(E_KEYS.imzasiz_dosya_al, true, e -> dosyaTree.imzasizDosyaAl()));
        buttons.add(button(E_KEYS.temizle, false, e -> dosyaTree.temizle()));
        getContentPane().add(buttons, BorderLayout.PAGE_START);
        // The tree is created inside the split pane's constructor call and is handed this applet.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jPanelImzaOzellikleri,
                new JScrollPane(dosyaTree = new DosyaTree(this)));
        // Extra width on resize is shared equally between the two sides.
        split.setResizeWeight(0.5);
        getContentPane().add(split, BorderLayout.CENTER);
        // No document is selected at start, so the document buttons begin disabled.
        belgeButonlari(false);
    }

    private JButton button(E_KEYS aText, boolean aBelgeButonu, ActionListener aAction) {
        JButton button = new JButton(AppletBundle.getMsg(aText));
        button.addActionListener(aAction);
        if (aBelgeButonu) {
            belgeButonlari.add(button);
        }
        return button;
    }

    /** Enables or disables the buttons that act on the selected document. */
    public void belgeButonlari(boolean aEnabled) {
        for (JButton button : belgeButonlari) {
            button.setEnabled(aEnabled);
        }
    }

    public JPanel getjPanelImzaOzellikleri() {
        return jPanelImzaOzellikleri;
    }

    /** Adds the chosen files to the tree; each is signed beside its own file. */
    private void dosyaEkle() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // Cancel or closing the dialog adds nothing.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        for (File file : chooser.getSelectedFiles()) {
            try {
                // Each file is read whole into memory; the tree gets its folder, name, extension
                // (empty for a name without one) and bytes.
                dosyaTree.addDosya(file.getParent(), file.getName(), FilenameUtils.getExtension(file.getName()),
                        FileUtils.readFileToByteArray(file));
            } catch (IOException e) {
                // A failed read is reported, and the loop goes on with the remaining files.
                hata(AppletBundle.getMsg(E_KEYS.dosya_hatasi, e.getMessage()));
            }
        }
    }

    /**
     * Signs every document that the holder of the certificate picked in the selector has not
     * signed yet; the selector's session on the card is closed after.
     */
    private void imzala() {
        ECertTreePinPanel selector = new ECertTreePinPanel(true);
        boolean ok = JOptionPane.showConfirmDialog(this, selector, AppletBundle.getMsg(E_KEYS.sertifika_sec),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        // Read whether or not OK was pressed, so that the card session below is closed in both
        // cases.
        Pair<ReaderInfo, CertInfo> selection = selector.getSelectionInfo();
        try {
            if (selection.first() == null || selection.second() == null) {
                // A missing reader or certificate is reported only after OK; after Cancel the
                // method just returns.
                if (ok) {
                    hata(AppletBundle.getMsg(E_KEYS.sertifika_secilmedi));
                }
                return;
            }
            // The cast expects a PKCS#11 card; any exception here or during signing, a failed cast
            // included, ends in the catch below as an error dialog.
            P11SmartCard card = (P11SmartCard) selection.first().getBasicSmartCard().getBaseSmartCard();
            try {
                if (ok) {
                    JOptionPane.showMessageDialog(this, imzala(card, selection.second(), selector.getPin()));
                }
            } finally {
                // Runs after signing and after Cancel alike; an exception from closing also goes
                // to the catch below.
                card.closeSession();
            }
        } catch (Exception e) {
            hata(e.getMessage());
        }
    }

    /**
     * Signs with the card after login with the PIN (logged out after, so that the next signing asks
     * for it again); the holder is known by the T.C. identity number in the certificate's subject.
     */
    private String imzala(P11SmartCard aCard, CertInfo aCertInfo, String aPin) throws Exception {
        // A wrong PIN throws here, before the try, so logout is skipped only when login itself
        // failed.
        aCard.login(aPin);
        try {
            byte[] der = aCertInfo.geteCertViewerCert().getX509Cert().getEncoded();
            ECertificate certificate = new ECertificate(der);
            // The card's signer is found by the certificate's DER bytes and signs with RSA over
            // SHA-256.
            BaseSigner signer = aCard.getSigner(der, SignatureAlg.RSA_SHA256);
            // The subject's serialNumber attribute is the holder's identity; the tree uses it to
            // skip documents this holder has already signed.
            String tcKimlikNo = certificate.getSubject().getSerialNumberAttribute();
            if (!dosyaTree.imzalanacakBelgeVarMi(tcKimlikNo)) {
                return AppletBundle.getMsg(E_KEYS.imzalanacak_belge_yok);
            }
            // The time-stamp server's address, user and password are applet parameters; under
            // main, a parameter not given arrives as null.
            String failed = dosyaTree.imzala(tcKimlikNo, certificate, signer, new TSSettings(getParameter("zamanDamgasiAdres"),
                    getParameter("zamanDamgasiKullanici"), getParameter("zamanDamgasiSifre"), DigestAlg.SHA256));
            // A null result means every document was signed; otherwise the returned text is filled
            // into the imzalanamayanlar message.
            return failed == null ? AppletBundle.getMsg(E_KEYS.imzalandi) : AppletBundle.getMsg(E_KEYS.imzalanamayanlar, failed);
        } finally {
            // Logout runs even when signing throws, so the PIN is asked for again at the next
            // signing.
            aCard.logout();
        }
    }

    private void hata(String aMessage) {
        // The title is the class's simple name followed by the bundle's hata_unlem text.
        JOptionPane.showMessageDialog(this, aMessage, getClass().getSimpleName() + AppletBundle.getMsg(E_KEYS.hata_unlem),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Does the applet host's part: the parameters (arguments ad=deger) through an AppletStub,
     * init, start, and the applet in a frame.
     */
    public static void main(String[] args) {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String arg : args) {
            // Each argument is split at its first '=', so a value may itself contain '='; for
            // example zamanDamgasiSifre=a=b gives the key zamanDamgasiSifre and the value a=b. A
            // repeated name keeps its last value.
            parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        // The applet is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            SignApplet applet = new SignApplet();
            // The stub answers getParameter from the parsed arguments; document base, code base
            // and applet context are null here.
            applet.setStub(new AppletStub() {
                public boolean isActive() {
                    return true;
                }

                public URL getDocumentBase() {
                    return null;
                }

                public URL getCodeBase() {
                    return null;
                }

                public String getParameter(String aName) {
                    return parameters.get(aName);
                }

                public AppletContext getAppletContext() {
                    return null;
                }

                public void appletResize(int aWidth, int aHeight) {
                }
            });
            // A browser would call init and start itself; here they run before the applet is
            // placed in the frame.
            applet.init();
            applet.start();
            JFrame frame = new JFrame(applet.getClass().getSimpleName());
            // Closing the frame ends the program.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            frame.setSize(1000, 500);
            frame.setVisible(true);
        });
    }
}
