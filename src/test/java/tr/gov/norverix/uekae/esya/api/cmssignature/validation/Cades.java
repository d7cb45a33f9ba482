/*
 * Builds, once when the class loads, a small PKI with BouncyCastle: a self-issued CA, an EC signer
 * certificate, an RSA time-stamping certificate, a CRL and a GOOD OCSP answer. Helpers then sign
 * CAdES-BES documents over it, replace a signer's unsigned attributes, and issue time-stamp
 * tokens, so tests build documents without a card or network. The key fields are initialized
 * before the static block, which relies on them, and DIGESTS is set before certificate, ocsp and
 * bes use it. Keys and dates are new on each run, so tests compare only values computed in the
 * same run.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * CAdES documents made with BouncyCastle at test time: a CA, an EC signer, an RSA time-stamp
 * authority, a CRL (GeneralizedTime thisUpdate), an OCSP answer and an attribute certificate.
 */
final class Cades {

    /**
     * This name is the issuer of every certificate and the CRL, and it identifies the OCSP
     * responder.
     */
    static final X500Name CA_NAME = new X500Name("CN=Test Kok,O=Norverix,C=TR");
    /**
     * Keys are generated with provider defaults, so encodings and hashes differ between runs.
     */
    static final KeyPair CA_KEYS = keys("EC");
    static final KeyPair SIGNER_KEYS = keys("EC");
    static final KeyPair TSA_KEYS = keys("RSA");
    static final X509CertificateHolder CA;
    static final X509CertificateHolder SIGNER;
    static final X509CertificateHolder TSA;
    static final X509CRLHolder CRL;
    static final BasicOCSPResp OCSP;
    static final DigestCalculatorProvider DIGESTS;

    static {
        // Any failure becomes ExceptionInInitializerError, so the class fails to load and every
        // test touching it fails.
        try {
            DIGESTS = new JcaDigestCalculatorProviderBuilder().build();
            // The CA certificate has CA_NAME as both subject and issuer and is signed by its own
            // key; serials are 1, 2 and 3.
            CA = certificate(1, CA_NAME, CA_KEYS, null);
            SIGNER = certificate(2, new X500Name("CN=Imzaci,SERIALNUMBER=12345678901,C=TR"), SIGNER_KEYS, null);
            // Only the TSA certificate gets a critical extended key usage, limited to
            // time-stamping.
            TSA = certificate(3, new X500Name("CN=Zaman Damgasi,C=TR"), TSA_KEYS, KeyPurposeId.id_kp_timeStamping);
            Date now = new Date();
            // thisUpdate is encoded as GeneralizedTime rather than UTCTime.
            X509v2CRLBuilder crl = new X509v2CRLBuilder(CA_NAME, new Time(new ASN1GeneralizedTime(now)));
            // The single entry revokes serial 66, which none of the certificates here uses, so the
            // CRL revokes none of them.
            crl.addCRLEntry(BigInteger.valueOf(66), now, CRLReason.keyCompromise);
            CRL = crl.build(signer(CA_KEYS.getPrivate()));
            OCSP = ocsp(CertificateStatus.GOOD);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Cades() {
    }

    /** The CA's answer on the signer certificate. */
    static BasicOCSPResp ocsp(CertificateStatus aStatus) throws Exception {
        // The responder is identified by the CA's name rather than by a key hash.
        BasicOCSPRespBuilder ocsp = new BasicOCSPRespBuilder(new RespID(CA_NAME));
        // The certificate ID hashes the CA's name and key with SHA-1 and names serial 2, so the
        // answer is about SIGNER.
        ocsp.addResponse(new CertificateID(DIGESTS.get(CertificateID.HASH_SHA1), CA, BigInteger.valueOf(2)), aStatus);
        // No certificates are attached to the answer, and producedAt is the time of the call.
        return ocsp.build(signer(CA_KEYS.getPrivate()), null, new Date());
    }

    /**
     * Failures throw ExceptionInInitializerError because this runs from static field initializers.
     */
    private static KeyPair keys(String aAlgorithm) {
        try {
            return KeyPairGenerator.getInstance(aAlgorithm).generateKeyPair();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static ContentSigner signer(PrivateKey aKey) throws Exception {
        // The algorithm is chosen from the key: "RSA" gives SHA256withRSA, and any other key, here
        // EC, gives SHA256withECDSA.
        return new JcaContentSignerBuilder(aKey.getAlgorithm().equals("RSA") ? "SHA256withRSA" : "SHA256withECDSA").build(aKey);
    }

    private static X509CertificateHolder certificate(long aSerial, X500Name aSubject, KeyPair aKeys, KeyPurposeId aPurpose) throws Exception {
        // Validity runs from one hour before creation (3_600_000 ms) to one day after it
        // (86_400_000 ms).
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.valueOf(aSerial),
                new Date(now - 3_600_000L), new Date(now + 86_400_000L), aSubject, aKeys.getPublic());
        if (aPurpose != null) {
            builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(aPurpose));
        }
        // Every certificate, including the CA's own, is signed with the CA private key.
        return builder.build(signer(CA_KEYS.getPrivate()));
    }

    static byte[] sha256(byte[] aData) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(aData);
    }

    static Attribute attribute(ASN1ObjectIdentifier aType, ASN1Encodable aValue) {
        // The value is wrapped as the attribute's only element in a DER set.
        return new Attribute(aType, new DERSet(aValue));
    }

    /** A CAdES-BES over the content, with the content inside, the signing certificate v2 and the extra signed attributes. */
    static CMSSignedData bes(byte[] aContent, Attribute... aSigned) throws Exception {
        // The default revocation data carries the GOOD answer built at load time.
        return bes(OCSP, aContent, aSigned);
    }

    /** The same with the given OCSP answer among the revocation data. */
    static CMSSignedData bes(BasicOCSPResp aOcsp, byte[] aContent, Attribute... aSigned) throws Exception {
        ASN1EncodableVector signed = new ASN1EncodableVector();
        // The signing-certificate-v2 attribute comes first and identifies SIGNER by the SHA-256 of
        // its encoding; the caller's extra signed attributes follow.
        signed.add(attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new SigningCertificateV2(new ESSCertIDv2(sha256(SIGNER.getEncoded())))));
        signed.addAll(aSigned);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The given table is passed to the default generator, which also adds the content-type and
        // message-digest attributes.
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(DIGESTS)
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signed)))
                .build(signer(SIGNER_KEYS.getPrivate()), SIGNER));
        // All three certificates are embedded so validators can find the CA and the TSA
        // certificate inside the document.
        generator.addCertificates(new JcaCertStore(List.of(SIGNER, CA, TSA)));
        // An attribute certificate for SIGNER with serial 10, signed by the CA, whose start and
        // end dates are both the moment of creation.
        generator.addAttributeCertificate(new X509v2AttributeCertificateBuilder(new AttributeCertificateHolder(SIGNER),
                new AttributeCertificateIssuer(CA_NAME), BigInteger.TEN, new Date(), new Date()).build(signer(CA_KEYS.getPrivate())));
        generator.addCRL(CRL);
        // The basic answer is wrapped in a full OCSP response with status 0 (successful) and
        // stored as other revocation info of the OCSP-response type.
        generator.addOtherRevocationInfo(CMSObjectIdentifiers.id_ri_ocsp_response, new OCSPRespBuilder().build(0, aOcsp).toASN1Structure());
        // true encapsulates the content inside the document.
        return generator.generate(new CMSProcessableByteArray(aContent), true);
    }

    static byte[] signature(CMSSignedData aData) {
        // Only the first signer is read; every document built here has exactly one.
        return aData.getSignerInfos().getSigners().iterator().next().getSignature();
    }

    /** The document with the unsigned attributes added to its signer, in DER. */
    static byte[] withUnsigned(CMSSignedData aData, Attribute... aUnsigned) throws Exception {
        // Only the first signer is changed, and replaceSigners then installs a store holding just
        // that signer.
        SignerInformation signer = aData.getSignerInfos().getSigners().iterator().next();
        // The new table replaces, rather than extends, any unsigned attributes the signer had. The
        // anonymous vector subclass fills itself with the given attributes.
        signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(new ASN1EncodableVector() {{ addAll(aUnsigned); }}));
        return CMSSignedData.replaceSigners(aData, new SignerInformationStore(signer)).toASN1Structure().getEncoded("DER");
    }

    /** An RFC 3161 token of the TSA over the SHA-256 of the data, with or without the TSA certificate. */
    static TimeStampToken timeStamp(byte[] aData, boolean aCertReq) throws Exception {
        // The token is signed with the TSA's RSA key under the TSA certificate; the SHA-1
        // calculator is used for the signing-certificate reference inside the token; the policy
        // OID is a fixed value.
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSignerInfoGeneratorBuilder(DIGESTS).build(signer(TSA_KEYS.getPrivate()), TSA),
                DIGESTS.get(CertificateID.HASH_SHA1), new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.3.1"));
        // The TSA certificate is embedded in the token only when the request sets certReq, so
        // false yields a token without it.
        tokens.addCertificates(new JcaCertStore(List.of(TSA)));
        TimeStampRequestGenerator request = new TimeStampRequestGenerator();
        request.setCertReq(aCertReq);
        // The message imprint is the SHA-256 of aData computed here, so callers pass the raw
        // stamped bytes; the serial is 1 and the time is now.
        return new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
                .generate(request.generate(TSPAlgorithms.SHA256, sha256(aData)), BigInteger.ONE, new Date()).getTimeStampToken();
    }
}
