/*
 * Builds, once at class load, a self-signed EC test CA and a user certificate it signs, both valid
 * from a day before load for 365 days. The CA carries only a critical basic constraints extension
 * without path length. The user certificate carries key usage, key identifiers, basic constraints,
 * policies, CRL distribution points, authority information access, QC statements and extended key
 * usage, which the viewer tests read back one by one. Keys are generated fresh, so signatures and
 * key identifiers differ per run, while names, serials and the other extension contents stay
 * fixed.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.Iso4217CurrencyCode;
import org.bouncycastle.asn1.x509.qualified.MonetaryValue;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** A CA without path length and a user certificate carrying every extension the viewer reads. */
public final class TestCertificates {

    /**
     * Self-signed: subject and issuer are both caName, and it is signed with its own key.
     */
    public static final X509Certificate CA;
    /**
     * Issued under caName with serial 0x1234 and signed with the CA's private key.
     */
    public static final X509Certificate USER;

    static {
        try {
            // The generator is used without initialize, so both key pairs use the provider's
            // default EC parameters.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            KeyPair caKeys = generator.generateKeyPair();
            KeyPair userKeys = generator.generateKeyPair();
            JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
            X500Name caName = new X500Name("C=TR,O=Example,CN=Test CA");
            // 86 400 000 ms is one day. The end is 365 days later, 31 536 000 000 ms, which is
            // beyond int range, so the L suffix makes the product a long.
            Date from = new Date(System.currentTimeMillis() - 86_400_000L);
            Date to = new Date(from.getTime() + 365 * 86_400_000L);
            // BasicConstraints(true) marks a CA without a pathLenConstraint, which the viewer
            // tests expect to show as "Yok".
            CA = sign(new JcaX509v3CertificateBuilder(caName, BigInteger.ONE, from, to, caName, caKeys.getPublic())
                    .addExtension(Extension.basicConstraints, true, new BasicConstraints(true)), caKeys);
            // Key usage is the only critical extension. The policy has a CPS URI and a user notice
            // with explicit text only; the second CRL distribution point names only a CRL issuer.
            // The QC statements are compliance with no info, a statement under its own OID with
            // UTF-8 text, and a limit of 5 × 10^3 = 5000 TRY.
            USER = sign(new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(0x1234), from, to,
                    new X500Name("C=TR,SURNAME=Kullanici,CN=Test User"), userKeys.getPublic())
                    // digitalSignature and nonRepudiation in a 16-bit BIT STRING: longer than 9 bits
                    .addExtension(Extension.keyUsage, true, new byte[] {3, 3, 0, (byte) 0xC0, 0})
                    .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(userKeys.getPublic()))
                    .addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(caKeys.getPublic()))
                    .addExtension(Extension.basicConstraints, false, new BasicConstraints(false))
                    .addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(
                            new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1.1"),
                            new DERSequence(new ASN1Encodable[] {new PolicyQualifierInfo("http://example.test/cps"),
                                    new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, new UserNotice(null, "Nitelikli sertifika"))}))))
                    .addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                            new DistributionPoint(new DistributionPointName(new GeneralNames(uri("http://example.test/ca.crl"))), null, null),
                            new DistributionPoint(null, null, new GeneralNames(new GeneralName(caName)))}))
                    .addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription[] {
                            new AccessDescription(AccessDescription.id_ad_ocsp, uri("http://example.test/ocsp")),
                            new AccessDescription(AccessDescription.id_ad_caIssuers, uri("http://example.test/ca.cer"))}))
                    .addExtension(Extension.qCStatements, false, new DERSequence(new ASN1Encodable[] {
                            new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance),
                            new QCStatement(new ASN1ObjectIdentifier("2.16.792.1.61.0.1.5070.1.1"), new DERUTF8String("TK beyanı")),
                            new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_LimiteValue,
                                    new MonetaryValue(new Iso4217CurrencyCode("TRY"), 5, 3))}))
                    .addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_emailProtection)),
                    caKeys);
        } catch (Exception e) {
            // Any failure aborts class initialisation; the first use throws
            // ExceptionInInitializerError and later uses throw NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Holds constants only, so no instances are made.
     */
    private TestCertificates() {
    }

    /**
     * Wraps a string as a URI-typed general name, used for the CRL and access locations.
     */
    private static GeneralName uri(String uri) {
        return new GeneralName(GeneralName.uniformResourceIdentifier, uri);
    }

    /**
     * Signs with SHA256withECDSA using the issuer's private key; passing caKeys for both
     * certificates makes USER verifiable with the CA's public key.
     */
    private static X509Certificate sign(X509v3CertificateBuilder builder, KeyPair issuerKeys) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.getPrivate())));
    }
}
