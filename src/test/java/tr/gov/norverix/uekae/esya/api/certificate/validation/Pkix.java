/*
 * Builds a small PKI in memory for the tests. It holds a CA name, two RSA key pairs, and a CA and
 * a user certificate, all fixed once at class load relative to NOW. Factory methods make more
 * certificates, CRLs, OCSP responses, validation systems and finders, and read the last check
 * status. Every certificate, CRL and response names CA as issuer or responder; the key pair chosen
 * decides whether the signature verifies. The static fields depend on each other in declaration
 * order: CA and the keys must be set before certificate() reads them.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;

/** A CA, its certificates, CRLs and OCSP responses, made with BouncyCastle at test time. */
final class Pkix {

    /**
     * Kept in whole seconds, so times written into certificates, CRLs and responses can be
     * compared with values derived from NOW.
     */
    static final Instant NOW = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    static final X500Name CA = new X500Name("CN=Test SM,O=Norverix,C=TR");
    /**
     * Generated once for each test run (RSA, 2048 bits); OTHER_KEYS serves as a second CA key, a
     * user key and the store signer's key.
     */
    static final KeyPair CA_KEYS = rsa();
    static final KeyPair OTHER_KEYS = rsa();
    /**
     * Self-signed with CA_KEYS, serial 1, valid from a day before NOW to a day after, and allowed
     * to sign certificates and CRLs.
     */
    static final X509CertificateHolder CA_CERT = certificate(CA, 1, NOW.minusSeconds(86_400), NOW.plusSeconds(86_400),
            CA_KEYS, keyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
    /**
     * Serial 42 is the serial the OCSP tests ask about. The subject key is OTHER_KEYS, but CA_KEYS
     * signs the certificate.
     */
    static final X509CertificateHolder USER_CERT = certificate(new X500Name("CN=Kullanici,O=Norverix,C=TR"), 42,
            NOW.minusSeconds(86_400), NOW.plusSeconds(86_400), OTHER_KEYS);

    private Pkix() {
    }

    /**
     * Checked exceptions are wrapped so the method can run inside static field initializers.
     */
    private static KeyPair rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(org.bouncycastle.asn1.ASN1Object aObject) {
        try {
            return aObject.getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The extension value is an encoded DER NULL, whatever the OID.
     */
    static Extension extension(String aOid, boolean aCritical) {
        return new Extension(new ASN1ObjectIdentifier(aOid), aCritical, bytes(DERNull.INSTANCE));
    }

    /**
     * Key usage is marked critical.
     */
    static Extension keyUsage(int aBits) {
        return new Extension(Extension.keyUsage, true, bytes(new KeyUsage(aBits)));
    }

    /**
     * Critical basic constraints with cA set to false.
     */
    static Extension basicConstraints() {
        return new Extension(Extension.basicConstraints, true, bytes(new BasicConstraints(false)));
    }

    static ContentSigner signer(KeyPair aKeys) throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(aKeys.getPrivate());
    }

    /** Issued by CA (self-signed when the subject is CA), with the subject key given. */
    static X509CertificateHolder certificate(X500Name aSubject, long aSerial, Instant aFrom, Instant aTo, KeyPair aKeys,
            Extension... aExtensions) {
        // The issuer is CA in every case; serial, validity and subject key come from the
        // arguments.
        try {
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA, BigInteger.valueOf(aSerial),
                    Date.from(aFrom), Date.from(aTo), aSubject, aKeys.getPublic());
            for (Extension extension : aExtensions) {
                builder.addExtension(extension);
            }
            // A certificate named CA signs itself with its own keys, so one named CA on OTHER_KEYS
            // doesn't verify a CRL signed with CA_KEYS; any other subject is signed by CA_KEYS.
            return builder.build(signer(aSubject.equals(CA) ? aKeys : CA_KEYS));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static ECertificate e(X509CertificateHolder aCertificate) throws Exception {
        return new ECertificate(aCertificate.getEncoded());
    }

    /** A CRL of CA signed with the keys given; a delta CRL when aDelta. */
    static ECRL crl(KeyPair aSigner, boolean aDelta) throws Exception {
        // Issuer CA, thisUpdate NOW, one entry revoking serial 7 a minute ago for key compromise,
        // and CRL number 11.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(CA, Date.from(NOW))
                .addCRLEntry(BigInteger.valueOf(7), Date.from(NOW.minusSeconds(60)), CRLReason.keyCompromise)
                .addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(11)));
        if (aDelta) {
            // Critical delta indicator pointing at base CRL 10, the only difference between a
            // delta CRL and a base CRL here.
            builder.addExtension(Extension.deltaCRLIndicator, true, new CRLNumber(BigInteger.TEN));
        }
        // Signed by aSigner whatever the issuer name says, so a CRL can claim CA and carry another
        // key's signature.
        return new ECRL(builder.build(signer(aSigner)).getEncoded());
    }

    /** CA's response about the serial, produced at the time given. */
    static EOCSPResponse ocsp(long aSerial, CertificateStatus aStatus, Instant aProducedAt) throws Exception {
        // SHA-1 hashes of CA_CERT's name and key plus the serial, so the response concerns the
        // certificate CA issued with that serial.
        CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
                CA_CERT, BigInteger.valueOf(aSerial));
        // The responder is identified by the name CA, and the response holds a single entry.
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(CA)).addResponse(id, aStatus);
        // A successful response with no certificates attached (null) and the given producedAt
        // time.
        return new EOCSPResponse(new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                builder.build(signer(CA_KEYS), null, Date.from(aProducedAt))).getEncoded());
    }

    static EOCSPResponse ocspFailure(int aStatus) throws Exception {
        // A response with only the status given and no body.
        return new EOCSPResponse(new OCSPRespBuilder().build(aStatus, null).getEncoded());
    }

    static Calendar calendar(Instant aInstant) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Date.from(aInstant));
        return calendar;
    }

    /** The base validation time and the last revocation time set. */
    static ValidationSystem system(Instant aBase, Instant aLastRevocation) {
        ValidationSystem system = new ValidationSystem();
        // A null base leaves the base validation time unset, while the last revocation time is set
        // in every case.
        system.setBaseValidationTime(aBase == null ? null : calendar(aBase));
        system.setLastRevocationTime(calendar(aLastRevocation));
        return system;
    }

    /** A finder that lists the certificates given. */
    static CertificateFinder finder(ECertificate... aCertificates) {
        return new CertificateFinder() {
            @Override
            protected List<ECertificate> _findCertificate() {
                // Both overloads return the same list and ignore the certificate asked about, so
                // every lookup sees every certificate in the given order.
                return List.of(aCertificates);
            }

            @Override
            protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
                return List.of(aCertificates);
            }
        };
    }

    static CheckStatus last(List<? extends CheckResult> aDetails) {
        // The last recorded result; an empty list throws IndexOutOfBoundsException.
        return aDetails.get(aDetails.size() - 1).getCheckStatus();
    }
}
