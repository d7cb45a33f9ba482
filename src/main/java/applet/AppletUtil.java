package applet;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * The applet's signing (CAdES-EST with the content inside) and what it hands the user: a
 * document's content on screen, the signed file or the content saved where the user chooses.
 */
public final class AppletUtil {

    private AppletUtil() {
    }

    /** A new signed document: the content inside, one signer with a signature time-stamp. */
    public static byte[] sign(byte[] aContent, ECertificate aCertificate, BaseSigner aSigner, TSSettings aTSSettings)
            throws CMSSignatureException {
        BaseSignedData signedData = new BaseSignedData();
        signedData.addContent(aContent);
        // TYPE_EST asks the time-stamp server in aTSSettings for the signature time-stamp during
        // addSigner.
        signedData.addSigner(ESignatureType.TYPE_EST, aCertificate, aSigner, aTSSettings);
        return signedData.getEncoded();
    }

    /** The signed document with one more top-level signer (time-stamped) beside the first one. */
    public static byte[] secondSign(byte[] aSignedData, ECertificate aCertificate, BaseSigner aSigner, Signer aFirstSigner,
            TSSettings aTSSettings) throws CMSSignatureException {
        BaseSignedData signedData = new BaseSignedData(aSignedData);
        signedData.addSigner(ESignatureType.TYPE_EST, aCertificate, aSigner, aTSSettings);
        return signedData.getEncoded();
    }

    /** Shows the content (of a signed document, the content inside) as text. */
    public static void icerikGoster(byte[] aBelge) {
        // The bytes are read as UTF-8; content in another encoding shows garbled.
        JTextArea text = new JTextArea(new String(icerik(aBelge), StandardCharsets.UTF_8), 20, 60);
        text.setEditable(false);
        JOptionPane.showMessageDialog(null, new JScrollPane(text), AppletBundle.getMsg(AppletBundle.E_KEYS.belge_icerigi),
                JOptionPane.PLAIN_MESSAGE);
    }

    /** Saves a copy of the signed file klasor/belgeIsmi where the user chooses. */
    public static void imzaliDosyaAl(String aKlasor, String aBelgeIsmi) {
        try {
            // Reads the file on disk again, not bytes held in memory, so what is saved is what was
            // last written there.
            kaydet(FileUtils.readFileToByteArray(new File(aKlasor, aBelgeIsmi)), aKlasor, aBelgeIsmi);
        } catch (IOException e) {
            hata(e);
        }
    }

    /** Saves the content (of a signed document, the content inside) where the user chooses, named isim. */
    public static void imzasizDosyaAl(byte[] aBelge, String aKlasor, String aIsim) {
        try {
            kaydet(icerik(aBelge), aKlasor, aIsim);
        } catch (IOException e) {
            hata(e);
        }
    }

    private static byte[] icerik(byte[] aBelge) {
        try {
            // Anything that does not parse as signed data ends in the catch and is shown or saved
            // as it is.
            return new BaseSignedData(aBelge).getSignedData().getEncapsulatedContentInfo().getContent();
        } catch (CMSSignatureException e) {
            return aBelge; // not signed: the document is its content
        }
    }

    private static void kaydet(byte[] aData, String aKlasor, String aIsim) throws IOException {
        // Opens in the document's own folder with its name preselected; Cancel saves nothing and
        // shows no error.
        JFileChooser chooser = new JFileChooser(aKlasor);
        chooser.setSelectedFile(new File(aKlasor, aIsim));
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // An existing file of that name is overwritten without asking; FileUtils also creates
            // missing parent folders.
            FileUtils.writeByteArrayToFile(chooser.getSelectedFile(), aData);
        }
    }

    private static void hata(IOException aException) {
        JOptionPane.showMessageDialog(null, AppletBundle.getMsg(AppletBundle.E_KEYS.dosya_hatasi, aException.getMessage()),
                AppletUtil.class.getSimpleName() + AppletBundle.getMsg(AppletBundle.E_KEYS.hata_unlem), JOptionPane.ERROR_MESSAGE);
    }
}
