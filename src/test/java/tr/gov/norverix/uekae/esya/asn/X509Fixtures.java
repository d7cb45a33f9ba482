/*
 * Builds the DER inputs for X509AsnTest with BouncyCastle each time the tests run: a self-signed
 * CA certificate, an end certificate with a wide set of extensions, a CRL and explicit
 * elliptic-curve domain parameters. One EC key pair, created once when the class loads, serves as
 * the certified public key and, through signer, as the signing key for every certificate and the
 * CRL. CA, SUBJECT and KEY_ID are visible so the tests can compare decoded values against them.
 * Dates are given as ISO-8601 instants through date, and the chosen years decide whether
 * BouncyCastle writes UTCTime or GeneralizedTime.
 */
package tr.gov.norverix.uekae.esya.asn;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.time.Instant;
import java.util.Date;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.GeneralSubtree;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.NameConstraints;
import org.bouncycastle.asn1.x509.NoticeReference;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.bouncycastle.asn1.x509.SubjectDirectoryAttributes;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x509.X509AttributeIdentifiers;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.Iso4217CurrencyCode;
import org.bouncycastle.asn1.x509.qualified.MonetaryValue;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.asn1.x509.qualified.RFC3739QCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.SemanticsInformation;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** DER inputs made with BouncyCastle at test time. */
public final class X509Fixtures {

    /**
     * Issuer of every fixture and subject of the CA certificate, made of three single-valued RDNs
     * in the order added.
     */
    public static final X500Name CA = new X500NameBuilder().addRDN(BCStyle.C, "TR").addRDN(BCStyle.O, "Norverix A.Ş.")
            .addRDN(BCStyle.CN, "Test Kök SM").build();
    /** Sequence order: C, O, OU, CN+SERIALNUMBER (DER sorts it SERIALNUMBER first), E. */
    public static final X500Name SUBJECT = new X500NameBuilder().addRDN(BCStyle.C, "TR").addRDN(BCStyle.O, "Norverix A.Ş.")
            .addRDN(BCStyle.OU, "Test").addMultiValuedRDN(new ASN1ObjectIdentifier[] {BCStyle.CN, BCStyle.SERIALNUMBER},
                    new String[] {"Çağrı Yılmaz", "12345678901"})
            .addRDN(BCStyle.E, "cagri@example.tr").build();
    /**
     * Used both as the subject key identifier and as the key id inside the authority key
     * identifier, so the test checks both against the same bytes.
     */
    static final byte[] KEY_ID = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Created once per class load. ECDSA signatures still differ between runs, so the tests
     * compare only with their own re-encodings, never with stored bytes.
     */
    private static final KeyPair KEYS = keys();

    private static KeyPair keys() {
        try {
            // Checked exceptions are wrapped in IllegalStateException so that keys can initialise
            // a static field. The value 256 asks the default provider for a 256-bit EC key.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Date date(String instant) {
        // Instant.parse needs a full ISO-8601 instant ending in Z, such as 2024-05-06T07:08:09Z,
        // and throws DateTimeParseException otherwise.
        return Date.from(Instant.parse(instant));
    }

    private static GeneralName uri(String uri) {
        // Wraps a string as a URI-typed GeneralName for distribution points, access descriptions
        // and the registration authority.
        return new GeneralName(GeneralName.uniformResourceIdentifier, uri);
    }

    /** A self-signed CA certificate: basic constraints without a path length. */
    public static byte[] caCertificate() throws Exception {
        // Serial number 1 and the CA name match the authority key identifier in certificate, so
        // that certificate names this one as its issuer. A notAfter in 2050 is the first year
        // BouncyCastle writes as GeneralizedTime.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA, BigInteger.ONE,
                date("2020-01-01T00:00:00Z"), date("2050-01-01T00:00:00Z"), CA, KEYS.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        // Issuer and subject are both CA, and the same key pair supplies the public key and the
        // signature, so the certificate is self-signed.
        return builder.build(signer(KEYS.getPrivate())).getEncoded();
    }

    /** A certificate with the extensions that the code reads. */
    public static byte[] certificate() throws Exception {
        // Six subject directory attributes, each a SET of one value. The test decodes the first
        // value of date of birth, place of birth, gender and citizenship.
        Vector<Attribute> attributes = new Vector<>();
        attributes.add(new Attribute(BCStyle.DATE_OF_BIRTH, new DERSet(new DERGeneralizedTime("19800101120000Z"))));
        attributes.add(new Attribute(BCStyle.PLACE_OF_BIRTH, new DERSet(new DERUTF8String("Ankara"))));
        attributes.add(new Attribute(BCStyle.GENDER, new DERSet(new DERPrintableString("M"))));
        attributes.add(new Attribute(BCStyle.COUNTRY_OF_CITIZENSHIP, new DERSet(new DERPrintableString("TR"))));
        attributes.add(new Attribute(BCStyle.COUNTRY_OF_RESIDENCE, new DERSet(new DERPrintableString("DE"))));
        // The role attribute holds a SEQUENCE with an explicit [1] tag around a registeredID
        // GeneralName.
        attributes.add(new Attribute(X509AttributeIdentifiers.id_at_role, new DERSet(
                new DERSequence(new DERTaggedObject(true, 1, new GeneralName(GeneralName.registeredID, "1.2.792.3.4"))))));
        // Notice numbers 1 and 2, of which the test reads the second.
        ASN1EncodableVector noticeNumbers = new ASN1EncodableVector();
        noticeNumbers.add(new ASN1Integer(1));
        noticeNumbers.add(new ASN1Integer(2));
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA, BigInteger.valueOf(1234567),
                date("2021-03-04T05:06:07Z"), date("2051-03-04T05:06:07Z"), SUBJECT, KEYS.getPublic())
                .addExtension(Extension.keyUsage, true,
                        new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyCertSign))
                .addExtension(Extension.extendedKeyUsage, false,
                        new ExtendedKeyUsage(new KeyPurposeId[] {KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_clientAuth}))
                .addExtension(Extension.subjectKeyIdentifier, false, new DEROctetString(KEY_ID))
                .addExtension(Extension.authorityKeyIdentifier, false,
                        new AuthorityKeyIdentifier(KEY_ID, new GeneralNames(new GeneralName(CA)), BigInteger.ONE))
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(1))
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                        new GeneralName(GeneralName.rfc822Name, "cagri@example.tr"),
                        new GeneralName(GeneralName.dNSName, "www.example.tr"),
                        new GeneralName(GeneralName.registeredID, "1.2.3.4"),
                        new GeneralName(GeneralName.otherName, new OtherName(new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3"),
                                new DERUTF8String("cagri@EXAMPLE")))}))
                .addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                        new DistributionPoint(new DistributionPointName(new GeneralNames(new GeneralName[] {
                                uri("http://sil.example.tr/kok.crl"), uri("ldap://ldap.example.tr/cn=Kok,o=Norverix?certificateRevocationList")})),
                                null, null),
                        new DistributionPoint(new DistributionPointName(DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER,
                                new RDN(BCStyle.CN, new DERUTF8String("SIL1"))),
                                new ReasonFlags(ReasonFlags.keyCompromise | ReasonFlags.cACompromise),
                                new GeneralNames(new GeneralName(CA)))}))
                .addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription[] {
                        new AccessDescription(AccessDescription.id_ad_ocsp, uri("http://ocsp.example.tr")),
                        new AccessDescription(AccessDescription.id_ad_caIssuers, uri("ldap://ldap.example.tr/cn=Kok?cACertificate")),
                        new AccessDescription(AccessDescription.id_ad_caIssuers, uri("http://depo.example.tr/kok.crt"))}))
                .addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(
                        new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1.1"), new DERSequence(new ASN1Encodable[] {
                                new PolicyQualifierInfo("http://depo.example.tr/cps"),
                                new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, new UserNotice(
                                        new NoticeReference("Norverix", noticeNumbers), "Nitelikli sertifika"))}))))
                .addExtension(Extension.subjectDirectoryAttributes, false, new SubjectDirectoryAttributes(attributes))
                .addExtension(Extension.qCStatements, false, new DERSequence(new ASN1Encodable[] {
                        new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance),
                        new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_LimiteValue,
                                new MonetaryValue(new Iso4217CurrencyCode("TRY"), 1000, 3)),
                        new QCStatement(RFC3739QCObjectIdentifiers.id_qcs_pkixQCSyntax_v2, new SemanticsInformation(
                                new ASN1ObjectIdentifier("0.4.0.194121.1.1"),
                                new GeneralName[] {uri("http://ra.example.tr")}))}))
                .addExtension(Extension.nameConstraints, true, new NameConstraints(
                        new GeneralSubtree[] {new GeneralSubtree(new GeneralName(GeneralName.dNSName, "example.tr")),
                                new GeneralSubtree(new GeneralName(CA))},
                        new GeneralSubtree[] {new GeneralSubtree(new GeneralName(GeneralName.iPAddress, "10.0.0.0/8")),
                                new GeneralSubtree(new GeneralName(GeneralName.rfc822Name, "spam.tr"))}));
        // Each extension added above has an entry in X509AsnTest's EXTENSIONS map, and that test
        // fails if one is added here without a matching entry.
        return builder.build(signer(KEYS.getPrivate())).getEncoded();
    }

    /** thisUpdate in UTCTime, nextUpdate and one entry in GeneralizedTime; one entry without a reason. */
    public static byte[] crl() throws Exception {
        // thisUpdate in 2024 and nextUpdate in 2055 put both Time choices in the CRL header.
        // Serials 5, 6 and 7 get revocation dates in 2024, 2051 and 1999, so only the 2051 entry
        // uses GeneralizedTime. Reason 0 for serial 7 leaves that entry without extensions, and
        // CRL number 10 is the only CRL extension.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(CA, date("2024-05-06T07:08:09Z"))
                .setNextUpdate(date("2055-01-01T00:00:00Z"))
                .addCRLEntry(BigInteger.valueOf(5), date("2024-01-02T03:04:05Z"), CRLReason.keyCompromise)
                .addCRLEntry(BigInteger.valueOf(6), date("2051-06-01T00:00:00Z"), CRLReason.removeFromCRL)
                .addCRLEntry(BigInteger.valueOf(7), date("1999-12-31T23:59:59Z"), 0)
                .addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.TEN));
        // The issuer is CA, and the CRL is signed by the same key as the certificates.
        return builder.build(signer(KEYS.getPrivate())).getEncoded();
    }

    /** Explicit EC domain parameters (X9.62 ECParameters) of a named curve. */
    static byte[] ecParameters(String curve) throws Exception {
        // The named curve's parameters are written in explicit form: field, curve coefficients
        // with any seed, base point, order and cofactor. The test reads them member by member.
        return ECNamedCurveTable.getByName(curve).toASN1Primitive().getEncoded();
    }

    private static ContentSigner signer(PrivateKey key) throws Exception {
        // SHA256withECDSA matches the EC key from keys, and each build call produces a new
        // signature.
        return new JcaContentSignerBuilder("SHA256withECDSA").build(key);
    }
}
