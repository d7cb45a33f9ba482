/*
 * Writes XML certificate stores into a temporary directory and reads them through
 * CertificateFinderFromXml and TrustedCertificateFinderFromXml, both set up through
 * ValidationParameters. The first test covers issuer lookup, a second store given as a stream, and
 * a store that can't be read. The second test builds trusted-root entries with signatures in the
 * library's ASN.1 layout and expects only the properly signed ones of an accepted level. The
 * system properties set in each test are cleared at its end so they don't reach other tests.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromXml;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted.TrustedCertificateFinderFromXml;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.xml.XMLStore;

/** Issuer certificates and trusted roots read from XML stores. */
class XmlStoreTest {

    /**
     * The XML finders' parameter keys (the store's URL, stream and path) are hidden strings, blanked
     * in this copy: each reads every setting under the key "".
     */
    private static final String HIDDEN_KEY = "";

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards.
     */
    @TempDir
    Path dir;

    private static String base64(byte[] aBytes) {
        return Base64.getEncoder().encodeToString(aBytes);
    }

    private static String certificate(X509CertificateHolder aCertificate) throws Exception {
        // A store entry is the base64 text of the certificate's DER encoding.
        return "<certificate>" + base64(aCertificate.getEncoded()) + "</certificate>";
    }

    /** A root entry of the level written, signed (by aSigner, when given) as a root of the level signed, kind 1. */
    private static String root(X509CertificateHolder aRoot, String aLevel, int aSignedLevel, PrivateKey aSigner) throws Exception {
        // Implicit [0] certificate bytes, [1] serial, then explicit [2] issuer and [3] subject,
        // implicit [4] signed level and [5] kind 1, all inside an implicit [0] wrapper.
        DERTaggedObject entry = new DERTaggedObject(false, 0, new DERSequence(new ASN1Encodable[] {
                new DERTaggedObject(false, 0, new DEROctetString(aRoot.getEncoded())),
                new DERTaggedObject(false, 1, new ASN1Integer(aRoot.getSerialNumber())),
                new DERTaggedObject(true, 2, aRoot.getIssuer()), new DERTaggedObject(true, 3, aRoot.getSubject()),
                new DERTaggedObject(false, 4, new ASN1Enumerated(aSignedLevel)), new DERTaggedObject(false, 5, new ASN1Enumerated(1))}));
        String signature = "";
        // Without a signer, no signature attribute is written.
        if (aSigner != null) {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(aSigner);
            // The signature covers the DER encoding of the whole tagged entry.
            signer.update(entry.getEncoded());
            // [0] holds the SHA-256 of OTHER_KEYS' public key whoever signs, so an entry signed
            // with CA_KEYS names the right key but carries a signature that doesn't verify under
            // it.
            DERSequence raw = new DERSequence(new ASN1Encodable[] {
                    new DERTaggedObject(false, 0, new DEROctetString(CertStoreTest.sha256(Pkix.OTHER_KEYS.getPublic().getEncoded()))),
                    new DERTaggedObject(false, 1, new DEROctetString(signer.sign()))});
            // The attribute holds explicit [0] with the signed entry and implicit [1] with the key
            // hash and signature.
            signature = " signature=\"" + base64(new DERSequence(new ASN1Encodable[] {
                    new DERTaggedObject(true, 0, entry), new DERTaggedObject(false, 1, raw)}).getEncoded()) + "\"";
        }
        // The level attribute is written apart from the signed level, so an entry can claim one
        // level while the signature covers another.
        return "<trustedCertificate level=\"" + aLevel + "\" kind=\"1\"" + signature + ">" + base64(aRoot.getEncoded()) + "</trustedCertificate>";
    }

    private String file(String aName, String... aEntries) throws Exception {
        // Returns the file's URI string, the form the finders read as a store location.
        return Files.writeString(dir.resolve(aName), "<certStore>" + String.join("\n", aEntries) + "</certStore>").toUri().toString();
    }

    @Test
    void issuersComeFromTheStoreItsParametersName() throws Exception {
        // Issued by CA on OTHER_KEYS, so it can't be USER_CERT's issuer.
        X509CertificateHolder other = Pkix.certificate(new X500Name("CN=Baska SM,O=Norverix,C=TR"), 3, NOW, NOW.plusSeconds(60), Pkix.OTHER_KEYS);
        CertificateFinderFromXml finder = new CertificateFinderFromXml();
        finder.setParameters(new ValidationParameters(Map.of(HIDDEN_KEY,
                file("store.xml", certificate(Pkix.CA_CERT), certificate(Pkix.USER_CERT), certificate(other)))));
        // Of the three certificates in the store, only CA_CERT is returned as USER_CERT's issuer.
        assertEquals(List.of(Pkix.e(Pkix.CA_CERT)), finder.findCertificate(Pkix.e(Pkix.USER_CERT)));

        // another store, given as a stream, is read rather than the first one's cached certificates
        CertificateFinderFromXml second = new CertificateFinderFromXml();
        // The same finder class configured with a stream; its result must list only this store's
        // certificate.
        second.setParameters(new ValidationParameters(Map.of(HIDDEN_KEY, new ByteArrayInputStream(
                ("<certStore>" + certificate(other) + "</certStore>").getBytes(StandardCharsets.UTF_8)))));
        assertEquals(List.of(Pkix.e(other)), second.findCertificate());

        // a store that can't be read gives none
        System.setProperty(XMLStore.PATH_SETTING, dir.resolve("missing.xml").toString());
        // The finder already read a store and is now pointed at a file that doesn't exist; the
        // path property points there too.
        second.setParameters(new ValidationParameters(Map.of(HIDDEN_KEY, dir.resolve("missing.xml").toUri().toString())));
        // An unreadable store gives an empty list rather than an exception.
        assertEquals(List.of(), second.findCertificate());
        System.clearProperty(XMLStore.PATH_SETTING);
    }

    @Test
    void trustedRootsAreTheSignedOnesOfTheAcceptedLevels() throws Exception {
        X509CertificateHolder signer = Pkix.certificate(new X500Name("CN=Depo Imzacisi,O=Norverix,C=TR"), 5, NOW, NOW.plusSeconds(60),
                Pkix.OTHER_KEYS);
        // The signer's certificate is written to a file whose path goes into the system property;
        // its key, OTHER_KEYS, is the one entry signatures must verify under.
        System.setProperty(CertStoreUtil.SIGNER_SETTING, Files.write(dir.resolve("signer.cer"), signer.getEncoded()).toString());
        X509CertificateHolder cross = Pkix.certificate(new X500Name("CN=Capraz SM,O=Norverix,C=TR"), 9, NOW, NOW.plusSeconds(60),
                Pkix.OTHER_KEYS);
        // The private key behind the signer certificate, used to sign the entries expected to
        // pass.
        PrivateKey key = Pkix.OTHER_KEYS.getPrivate();
        TrustedCertificateFinderFromXml finder = new TrustedCertificateFinderFromXml();
        // Five entries, of which only the first is signed by the signer, at an accepted level and
        // with a matching signed level.
        finder.setParameters(new ValidationParameters(Map.of(HIDDEN_KEY, file("roots.xml",
                root(Pkix.CA_CERT, "KANUNI", 1, key),
                root(cross, "KURUMSAL", 2, key), // not an accepted level
                root(Pkix.CA_CERT, "KANUNI", 1, Pkix.CA_KEYS.getPrivate()), // not the signer's signature
                root(Pkix.CA_CERT, "KANUNI", 2, key), // signed as another level
                root(Pkix.CA_CERT, "KANUNI", 1, null))))); // no signature
        // Exactly one root is returned, CA_CERT, which appears in four entries but is correctly
        // signed in only one.
        assertEquals(List.of(Pkix.e(Pkix.CA_CERT)), finder.findTrustedCertificate());
        // Cleared so the signer setting doesn't affect other tests.
        System.clearProperty(CertStoreUtil.SIGNER_SETTING);
    }
}
