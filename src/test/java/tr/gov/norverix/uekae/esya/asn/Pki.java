/*
 * Builds a small PKI in memory once, when the class is first used: an EC P-256 key pair, a
 * self-signed certificate for serial 1001 limited to time stamping, and a CRL revoking serial 66.
 * The static methods build signers, OCSP certificate IDs and responses, and time-stamp requests
 * and generators on top of these shared fields, so the test classes get consistent BouncyCastle
 * objects. Any failure during set-up shows up as `ExceptionInInitializerError` at the first use of
 * the class.
 */
package tr.gov.norverix.uekae.esya.asn;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.util.Store;
import org.bouncycastle.cert.jcajce.JcaCertStore;

/** A small PKI made with BouncyCastle at test time: one EC key and certificate, a CRL, OCSP and TSA answers. */
final class Pki {

    /**
     * These are assigned once in the static block below and shared by every test.
     */
    static final KeyPair KEYS;
    static final X509CertificateHolder CERT;
    static final X509CRLHolder CRL;
    static final DigestCalculatorProvider DIGESTS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KEYS = generator.generateKeyPair();
            DIGESTS = new JcaDigestCalculatorProviderBuilder().build();
            X500Name name = new X500Name("CN=Test CA,O=Norverix,C=TR");
            Date now = new Date();
            // Issuer and subject are the same name, so the certificate is self-signed; 86,400,000
            // ms gives one day of validity.
            CERT = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(1001), now,
                    new Date(now.getTime() + 86_400_000L), name, KEYS.getPublic())
                    .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                    .build(signer());
            X509v2CRLBuilder crl = new X509v2CRLBuilder(name, now);
            // 3,600,000 ms puts the next update one hour after issue.
            crl.setNextUpdate(new Date(now.getTime() + 3_600_000L));
            // Serial 66 is revoked for key compromise, matching the revoked OCSP answer below.
            crl.addCRLEntry(BigInteger.valueOf(66), now, CRLReason.keyCompromise);
            crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(5)));
            CRL = crl.build(signer());
        } catch (Exception e) {
            // A static initialiser cannot throw checked exceptions, so any failure is wrapped.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Pki() {
    }

    /**
     * Returns a new signer on each call, because a `ContentSigner` accumulates the bytes it signs
     * and can't be shared between two builds.
     */
    static ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(KEYS.getPrivate());
    }

    /**
     * Parses possibly BER input and writes it again as DER, so byte-for-byte comparisons against
     * the generated DER encoder are meaningful.
     */
    static byte[] der(byte[] ber) throws Exception {
        return ASN1Primitive.fromByteArray(ber).getEncoded("DER");
    }

    static CertificateID certId(long serial) throws Exception {
        // Hashes `CERT`'s name and key with SHA-1 as the issuer for any serial, so 1001 and 66
        // share one issuer.
        return new CertificateID(DIGESTS.get(CertificateID.HASH_SHA1), CERT, BigInteger.valueOf(serial));
    }

    /** A good answer for serial 1001 and a revoked one for 66; the responder by key or by name. */
    static BasicOCSPResp ocsp(boolean byKey) throws Exception {
        // Identified by key, the responder ID is the SHA-1 hash of `CERT`'s public key; otherwise
        // it is `CERT`'s subject name.
        BasicOCSPRespBuilder builder = byKey
                ? new BasicOCSPRespBuilder(CERT.getSubjectPublicKeyInfo(), DIGESTS.get(CertificateID.HASH_SHA1))
                : new BasicOCSPRespBuilder(new RespID(CERT.getSubject()));
        builder.addResponse(certId(1001), CertificateStatus.GOOD);
        builder.addResponse(certId(66), new RevokedStatus(new Date(), CRLReason.keyCompromise),
                new Date(), new Date(System.currentTimeMillis() + 3_600_000L));
        return builder.build(signer(), new X509CertificateHolder[] {CERT}, new Date());
    }

    /**
     * The imprint is taken as a SHA-256 digest, so callers pass 32 bytes; the request asks for the
     * certificate and carries nonce 7.
     */
    static TimeStampRequest tsRequest(byte[] sha256) {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        generator.setCertReq(true);
        return generator.generate(TSPAlgorithms.SHA256, sha256, BigInteger.valueOf(7));
    }

    static TimeStampResponseGenerator tsa() throws Exception {
        // Token signer from `CERT` and the fixture key; SHA-1 computes the signing-certificate
        // reference, and the last argument sets the TSA policy OID.
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSignerInfoGeneratorBuilder(DIGESTS).build(signer(), CERT),
                DIGESTS.get(CertificateID.HASH_SHA1), new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.3.1"));
        Store<X509CertificateHolder> certs = new JcaCertStore(java.util.List.of(CERT));
        tokens.addCertificates(certs);
        // Adds an accuracy of one second and names the TSA by `CERT`'s subject, which the TSTInfo
        // test reads back.
        tokens.setAccuracySeconds(1);
        tokens.setTSA(new GeneralName(CERT.getSubject()));
        // Accepts any digest in `TSPAlgorithms.ALLOWED`, which covers the SHA-256 request from
        // `tsRequest`.
        return new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
    }
}
