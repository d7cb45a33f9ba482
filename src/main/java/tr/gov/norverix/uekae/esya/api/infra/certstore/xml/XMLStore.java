package tr.gov.norverix.uekae.esya.api.infra.certstore.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;

/**
 * A read-only store kept in one XML document, the values Base64 DER:
 * <pre>
 * &lt;certStore&gt;
 *   &lt;certificate&gt;MII...&lt;/certificate&gt;
 *   &lt;trustedCertificate level="KANUNI" kind="1" signature="MII... (DepoASNImza)"&gt;MII...&lt;/trustedCertificate&gt;
 * &lt;/certStore&gt;
 * </pre>
 * level is a GuvenlikSeviyesi, kind a KokSertifikaTipi value (1 root, 2 cross, 3 sub-root).
 */
public class XMLStore {

    /** The setting (system property) that names the default XML store's file. */
    public static final String PATH_SETTING = "certstore.xml.path";
    /** The default XML store's file when the setting is not given. */
    public static final String DEFAULT_PATH = new File(System.getProperty("user.home"), ".esya/certstore.xml").getPath();

    private final Document mDocument;

    /** The store in the default file. */
    public XMLStore() throws ESYAException {
        this(System.getProperty(PATH_SETTING, DEFAULT_PATH));
    }

    public XMLStore(String aPath) throws ESYAException {
        this(open(aPath));
    }

    /** The store read from the stream, which is closed. */
    public XMLStore(InputStream aStream) throws ESYAException {
        // The stream is closed whether or not parsing succeeds. Any parse failure becomes an
        // ESYAException.
        try (InputStream in = aStream) {
            mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new ESYAException("Can't read the XML certificate store", e);
        }
    }

    private static InputStream open(String aPath) throws ESYAException {
        try {
            // A missing or unreadable file throws FileNotFoundException, which is an IOException.
            return new FileInputStream(aPath);
        } catch (IOException e) {
            throw new ESYAException("Can't open the XML certificate store " + aPath, e);
        }
    }

    /**
     * Every certificate element at any depth, in document order.
     */
    public List<ECertificate> getCertificates() throws ESYAException {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        NodeList elements = mDocument.getElementsByTagName("certificate");
        for (int i = 0; i < elements.getLength(); i++) {
            certificates.add(new ECertificate(base64(elements.item(i).getTextContent())));
        }
        return certificates;
    }

    /**
     * Trusted certificates in document order. The signature attribute is optional and gives null
     * when absent.
     */
    public List<DepoKokSertifika> getTrustedCertificates() throws ESYAException {
        List<DepoKokSertifika> roots = new ArrayList<DepoKokSertifika>();
        NodeList elements = mDocument.getElementsByTagName("trustedCertificate");
        for (int i = 0; i < elements.getLength(); i++) {
            Element root = (Element) elements.item(i);
            try {
                roots.add(new DepoKokSertifika(base64(root.getTextContent()), GuvenlikSeviyesi.valueOf(root.getAttribute("level")),
                        Integer.parseInt(root.getAttribute("kind")),
                        root.hasAttribute("signature") ? base64(root.getAttribute("signature")) : null));
            } catch (IllegalArgumentException e) {
                throw new ESYAException("Bad trustedCertificate entry " + i + " in the XML certificate store", e);
            }
        }
        return roots;
    }

    private static byte[] base64(String aText) {
        // The MIME decoder skips line breaks, so Base64 wrapped over several lines in the XML
        // still decodes.
        return Base64.getMimeDecoder().decode(aText.trim());
    }
}
