/*
 * Checks that generated ASN.1 classes decode structures built by the JDK and BouncyCastle, and
 * that they re-encode them to the very same bytes. A single RSA key pair, its SHA256withRSA signer
 * and a self-signed CA certificate are created once in fixtures. Every test except the PKIBody tag
 * test uses them. The roundTrip helper decodes and asserts byte-identical re-encoding, and nested
 * open-type values are decoded again from the raw bytes they hold. The tests cover PKCS#10
 * requests, PKCS#8, PKCS#1 and EC private keys, PKCS#12 bags, CMP request and response messages,
 * PKIBody tag limits, and v2 and v1 attribute certificates.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.RoleSyntax;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.cert.crmf.jcajce.JcaCertificateRequestMessageBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttCertVersionV1;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfo;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfoV1;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateInfoV1_subject;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.attrcert.ClassList;
import tr.gov.norverix.uekae.esya.asn.attrcert.Clearance;
import tr.gov.norverix.uekae.esya.asn.attrcert.V2Form;
import tr.gov.norverix.uekae.esya.asn.cmp.PKIMessage;
import tr.gov.norverix.uekae.esya.asn.cmp.ProtectedPart;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;
import tr.gov.norverix.uekae.esya.asn.pkcs12.CertBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.ECPrivateKey;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.EncryptedPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/** PKCS#10/#8/#1/#12, CMP/CRMF and attribute certificates made by the JDK and BouncyCastle. */
class PkcsCmpAsnTest {

    /**
     * Used as both subject and issuer of the self-signed CA certificate, as a CMP sender or
     * recipient, and as the attribute certificate issuer.
     */
    private static final X500Name CA = new X500Name("CN=Test CA,O=Norverix,C=TR");
    /**
     * Set once by fixtures and shared by the tests, which only read these fields.
     */
    private static KeyPair rsa;
    private static ContentSigner signer;
    private static X509CertificateHolder caCert;

    @BeforeAll
    static void fixtures() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        signer = new JcaContentSignerBuilder("SHA256withRSA").build(rsa.getPrivate());
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the certificate is valid from a day ago to 365 days ahead.
        // Subject and issuer are both CA and it is signed with the same key, so it is self-signed;
        // the critical basic constraints mark it as a CA.
        caCert = new JcaX509v3CertificateBuilder(CA, BigInteger.ONE, new Date(now - 86400000L),
                new Date(now + 86400000L * 365), CA, rsa.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true)).build(signer);
    }

    /** Decodes der into the empty value, checks that it re-encodes to the same bytes, returns it. */
    private static <T extends Asn1Type> T roundTrip(T empty, byte[] der) throws Exception {
        // Re-encoding catches DER details the decoder could lose, such as dropped DEFAULT values,
        // reordered SET elements or a changed length form.
        T value = decode(empty, der);
        assertArrayEquals(der, encode(value));
        return value;
    }

    @Test
    void pkcs10RequestAndPrivateKeysReencodeIdentically() throws Exception {
        // The critical key usage extension carries the digitalSignature and nonRepudiation bits
        // and is wrapped in a PKCS#9 extensionRequest attribute of the request.
        Extensions requested = new Extensions(new Extension(Extension.keyUsage, true,
                new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation).getEncoded()));
        // The subject's non-ASCII characters exercise decoding of the name's string values.
        byte[] csr = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Çağrı Yılmaz,C=TR"), rsa.getPublic())
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, requested).build(signer).getEncoded();
        CertificationRequest request = roundTrip(new CertificationRequest(), csr);
        // The only attribute is the extensionRequest added above.
        assertEquals(1, request.certificationRequestInfo.attributes.elements.length);

        // The JDK returns the RSA private key as PKCS#8 PrivateKeyInfo; its privateKey OCTET
        // STRING holds a PKCS#1 RSAPrivateKey, which is decoded in turn.
        PrivateKeyInfo pkcs8 = roundTrip(new PrivateKeyInfo(), rsa.getPrivate().getEncoded());
        RSAPrivateKey pkcs1 = roundTrip(new RSAPrivateKey(), pkcs8.privateKey.value);
        // Compares the decoded private exponent with the JDK key's own value, so the INTEGER is
        // read as well as re-encoded.
        assertEquals(((RSAPrivateCrtKey) rsa.getPrivate()).getPrivateExponent(), pkcs1.privateExponent.value);

        // The EC key uses the BouncyCastle provider on secp256r1; its PKCS#8 privateKey wraps an
        // ECPrivateKey structure.
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        PrivateKeyInfo ecInfo = roundTrip(new PrivateKeyInfo(), ec.generateKeyPair().getPrivate().getEncoded());
        ECPrivateKey ecKey = roundTrip(new ECPrivateKey(), ecInfo.privateKey.value);
        assertNotNull(ecKey.publicKey, "BouncyCastle writes the optional [1] public key");
    }

    @Test
    void pkcs12SafeBagsReencodeIdentically() throws Exception {
        // The key bag is shrouded with password-based AES-256-CBC and carries two bag attributes:
        // a BMPString friendlyName and a three-byte localKeyId.
        PKCS12SafeBag keyBag = new JcaPKCS12SafeBagBuilder(rsa.getPrivate(),
                new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
                        .setProvider(new BouncyCastleProvider()).build("parola".toCharArray()))
                .addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERBMPString("anahtar"))
                .addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId, new DEROctetString(new byte[] {1, 2, 3}))
                .build();
        SafeBag shrouded = roundTrip(new SafeBag(), keyBag.toASN1Structure().getEncoded());
        assertEquals(2, shrouded.bagAttributes.elements.length);
        // bagValue keeps the encoding of the encrypted key, which is decoded as
        // EncryptedPrivateKeyInfo; nothing is decrypted.
        roundTrip(new EncryptedPrivateKeyInfo(), shrouded.bagValue.value);

        // A certificate bag built from the CA certificate.
        SafeBag certBag = roundTrip(new SafeBag(),
                new PKCS12SafeBagBuilder(caCert).build().toASN1Structure().getEncoded());
        CertBag bag = roundTrip(new CertBag(), certBag.bagValue.value);
        // certValue is kept as its undecoded encoding, so the expected bytes are the OCTET STRING
        // tag and length followed by the certificate, not the certificate alone.
        assertArrayEquals(new DEROctetString(caCert.getEncoded()).getEncoded(), bag.certValue.value);
    }

    @Test
    void cmpCertificateRequestReencodesAndItsProtectionVerifies() throws Exception {
        // CRMF request with certReqId 7, the shared public key, a subject and a critical keyUsage
        // extension; its proof of possession is signed with the shared signer.
        JcaCertificateRequestMessageBuilder crmf = new JcaCertificateRequestMessageBuilder(BigInteger.valueOf(7));
        crmf.setPublicKey(rsa.getPublic());
        crmf.setSubject(new X500Name("CN=Kullanıcı,C=TR"));
        crmf.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
        crmf.setProofOfPossessionSigningKeySigner(signer);
        // The message goes from the user to the CA with a three-byte transaction ID and a 16-byte
        // sender nonce, and carries an initialization request body. The CA certificate goes into
        // extraCerts, and the protection is signed with the shared key.
        byte[] der = new ProtectedPKIMessageBuilder(new GeneralName(new X500Name("CN=Kullanıcı,C=TR")), new GeneralName(CA))
                .setMessageTime(new Date()).setTransactionID(new byte[] {9, 8, 7}).setSenderNonce(new byte[16])
                .setBody(new PKIBody(PKIBody.TYPE_INIT_REQ, new CertReqMessages(crmf.build().toASN1Structure())))
                .addCMPCertificate(caCert).build(signer).toASN1Structure().getEncoded();

        PKIMessage message = roundTrip(new PKIMessage(), der);
        // An ir body must decode to the _IR choice of the generated PKIBody.
        assertEquals(tr.gov.norverix.uekae.esya.asn.cmp.PKIBody._IR, message.body.getChoiceID());
        tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages requests =
                (tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages) message.body.getElement();
        // The request ID 7 given to the builder is read back from the first request.
        assertEquals(7, requests.elements[0].certReq.certReqId.value);
        // a request verified by the RA carries its proof as a primitive [0] NULL
        JcaCertificateRequestMessageBuilder verified = new JcaCertificateRequestMessageBuilder(BigInteger.valueOf(8));
        verified.setPublicKey(rsa.getPublic()).setProofOfPossessionRaVerified();
        // Decodes a two-message sequence whose first entry is the RA-verified request, so the NULL
        // proof must be consumed fully before the second message with ID 7 is read.
        requests = decode(new tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages(), new CertReqMessages(
                new CertReqMsg[] {verified.build().toASN1Structure(), crmf.build().toASN1Structure()}).getEncoded());
        assertEquals(tr.gov.norverix.uekae.esya.asn.crmf.ProofOfPossession._RAVERIFIED, requests.elements[0].pop.getChoiceID());
        assertEquals(7, requests.elements[1].certReq.certReqId.value);

        // The signature is checked over the DER of a ProtectedPart rebuilt from the decoded header
        // and body. It verifies only if their re-encoding matches the bytes the builder signed.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(rsa.getPublic());
        verifier.update(encode(new ProtectedPart(message.header, message.body)));
        // The protection BIT STRING's bytes are the raw RSA signature.
        assertTrue(verifier.verify(message.protection.value));
    }

    @Test
    void cmpCertificationResponseReencodesIdentically() throws Exception {
        // Wraps the CA certificate as the X.509 alternative of CMPCertificate; it serves as both
        // the issued certificate and the caPubs entry.
        CMPCertificate issued = new CMPCertificate(caCert.toASN1Structure());
        // One granted response with ID 1 carrying the certificate, and one rejection with ID 2
        // carrying free text and the badPOP failure bit.
        CertResponse granted = new CertResponse(new ASN1Integer(1), new PKIStatusInfo(PKIStatus.granted),
                new CertifiedKeyPair(new CertOrEncCert(issued)), null);
        CertResponse rejected = new CertResponse(new ASN1Integer(2), new PKIStatusInfo(PKIStatus.rejection,
                new PKIFreeText("POP hatalı"), new PKIFailureInfo(PKIFailureInfo.badPOP)), null, null);
        CertRepMessage reply = new CertRepMessage(new CMPCertificate[] {issued}, new CertResponse[] {granted, rejected});
        // No message time, transaction ID or nonce is set here, so those optional header fields
        // are absent from the encoding.
        byte[] der = new ProtectedPKIMessageBuilder(new GeneralName(CA), new GeneralName(new X500Name("CN=Kullanıcı")))
                .setBody(new PKIBody(PKIBody.TYPE_CERT_REP, reply)).build(signer).toASN1Structure().getEncoded();

        PKIMessage message = roundTrip(new PKIMessage(), der);
        assertEquals(tr.gov.norverix.uekae.esya.asn.cmp.PKIBody._CP, message.body.getChoiceID());
        tr.gov.norverix.uekae.esya.asn.cmp.CertRepMessage read =
                (tr.gov.norverix.uekae.esya.asn.cmp.CertRepMessage) message.body.getElement();
        // Both copies of the certificate must re-encode to exactly the CA certificate's DER.
        assertArrayEquals(caCert.getEncoded(), encode(read.caPubs.elements[0]));
        assertArrayEquals(caCert.getEncoded(), encode(read.response.elements[0].certifiedKeyPair.certOrEncCert.getElement()));
        // failInfo prints one '0' or '1' per bit. DER drops trailing zero bits, so the string ends
        // at the set badPOP bit: if badPOP is bit 9, as in RFC 4210, it has ten characters and the
        // last one is '1'.
        String failInfo = read.response.elements[1].status.failInfo.toString();
        assertEquals(tr.gov.norverix.uekae.esya.asn.cmp.PKIFailureInfo.badPOP + 1, failInfo.length());
        assertEquals('1', failInfo.charAt(tr.gov.norverix.uekae.esya.asn.cmp.PKIFailureInfo.badPOP));
    }

    @Test
    void pkiBodyTakesTheRfc4210TagsOnly() throws Exception {
        // 0xB3 is a context-specific constructed tag [19], the pkiconf alternative, holding a
        // two-byte NULL (05 00).
        byte[] pkiconf = {(byte) 0xB3, 2, 5, 0};
        assertEquals(tr.gov.norverix.uekae.esya.asn.cmp.PKIBody._PKICONF,
                roundTrip(new tr.gov.norverix.uekae.esya.asn.cmp.PKIBody(), pkiconf).getChoiceID());
        // RFC 4210 PKIBody alternatives run from [0] to [26], so a [27] tag has no matching
        // choice.
        assertThrows(Asn1Exception.class, () -> decode(new tr.gov.norverix.uekae.esya.asn.cmp.PKIBody(),
                new byte[] {(byte) 0xBB, 2, 5, 0}), "[27] is no PKIBody alternative");
        // The length 4 covers a NULL and a second NULL; only the first belongs to pkiconf, so the
        // trailing bytes must raise an error.
        assertThrows(Asn1Exception.class, () -> decode(new tr.gov.norverix.uekae.esya.asn.cmp.PKIBody(),
                new byte[] {(byte) 0xB3, 4, 5, 0, 5, 0}), "content left over inside the tag");
    }

    @Test
    void attributeCertificateReencodesIdentically() throws Exception {
        // Clearance is built by hand: a policy OID, a classList BIT STRING and a set of one
        // security category with an implicit [0] type OID and an explicit [1] UTF8String value.
        // The byte 0x08 with 3 unused bits leaves the five bits 00001, so only bit 4 is set.
        ASN1Encodable clearance = new DERSequence(new ASN1Encodable[] {
                new ASN1ObjectIdentifier("2.16.792.1.2.1.1"), new DERBitString(new byte[] {0x08}, 3),
                new DERSet(new DERSequence(new ASN1Encodable[] {
                        new DERTaggedObject(false, 0, new ASN1ObjectIdentifier("2.16.792.1.2.1.2")),
                        new DERTaggedObject(true, 1, new DERUTF8String("gizli"))}))});
        long now = System.currentTimeMillis();
        byte[] der = new X509v2AttributeCertificateBuilder(new AttributeCertificateHolder(caCert),
                new AttributeCertificateIssuer(CA), BigInteger.TEN, new Date(now), new Date(now + 86400000L))
                .addAttribute(new ASN1ObjectIdentifier("2.5.4.72"), new RoleSyntax("yönetici"))
                .addAttribute(new ASN1ObjectIdentifier("2.5.4.55"), clearance)
                .build(signer).getEncoded();

        AttributeCertificate ac = roundTrip(new AttributeCertificate(), der);
        AttributeCertificateInfo info = ac.acinfo;
        // AttributeCertificateIssuer built from a name produces the v2Form alternative.
        assertEquals(AttCertIssuer._V2FORM, info.issuer.getChoiceID());
        // Index 1 is the clearance, because the attributes are kept in the order they were added.
        Attribute clearanceAttribute = info.attributes.elements[1];
        // The attribute value is held as raw encoding and decoded separately as Clearance.
        Clearance read = roundTrip(new Clearance(), clearanceAttribute.values.elements[0].value);
        // Bit 4 is secret in RFC 5755's ClassList, matching the single set bit traced from the
        // 0x08 byte above.
        assertEquals("00001", read.classList.toString(), "secret");
        assertEquals('1', read.classList.toString().charAt(ClassList.secret));
        assertEquals(1, read.securityCategories.elements.length);

        // the same content as a version 1 certificate: the DEFAULT v1 version is left out and read back
        AttributeCertificateInfoV1 v1 = new AttributeCertificateInfoV1(new AttCertVersionV1(AttCertVersionV1.v1),
                new AttributeCertificateInfoV1_subject(AttributeCertificateInfoV1_subject._BASECERTIFICATEID,
                        info.holder.baseCertificateID),
                ((V2Form) info.issuer.getElement()).issuerName, info.signature, info.serialNumber,
                info.attrCertValidityPeriod, info.attributes, null, null);
        // The outer signature algorithm and value are reused from the v2 certificate, since only
        // the encoding is under test.
        byte[] v1Der = encode(new AttributeCertificateV1(v1, ac.signatureAlgorithm, ac.signatureValue));
        AttributeCertificateV1 v1Read = roundTrip(new AttributeCertificateV1(), v1Der);
        // Equality includes the version, which must come back as v1 even though DER leaves the
        // DEFAULT value out.
        assertEquals(v1, v1Read.acInfo);
        assertEquals(AttCertVersionV1.v1, v1Read.acInfo.version.value);
        byte[] infoDer = encode(v1Read.acInfo);
        // The info is longer than 127 bytes, so its length uses the long form, whose low seven
        // bits count the length bytes that follow. For 0x82 the first field starts at index 4 and
        // must be the subject's [0] tag, not an INTEGER.
        assertEquals((byte) 0xA0, infoDer[2 + (infoDer[1] & 0x7F)], "the subject [0] comes first: no version INTEGER");
    }
}
