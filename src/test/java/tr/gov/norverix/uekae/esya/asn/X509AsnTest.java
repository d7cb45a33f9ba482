/*
 * Checks that the generated ASN.1 classes decode DER certificates, a CRL and elliptic-curve
 * parameters built by X509Fixtures, and encode them back to identical bytes. It then reads single
 * fields to prove each value landed in the right member. Nested values held as raw octets, such as
 * extension values, policy qualifiers and attribute values, are decoded again with the class that
 * fits them, using the shared decode and encode helpers from GeneratedAsnTest. Further tests cover
 * cut-short input, the UtilName parser against UtilEsitlikler name matching, and UtilTime's
 * reading of two-digit years. The private helpers atv and dn turn a decoded Name into values the
 * assertions can compare.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;
import static tr.gov.norverix.uekae.esya.asn.X509Fixtures.date;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.PKIXqualified.Gender;
import tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatements;
import tr.gov.norverix.uekae.esya.asn.PKIXqualified.SemanticsInformation;
import tr.gov.norverix.uekae.esya.asn.algorithms.Characteristic_two;
import tr.gov.norverix.uekae.esya.asn.algorithms.ECParameters;
import tr.gov.norverix.uekae.esya.asn.algorithms.Pentanomial;
import tr.gov.norverix.uekae.esya.asn.algorithms.Trinomial;
import tr.gov.norverix.uekae.esya.asn.etsiqc.Iso4217CurrencyCode;
import tr.gov.norverix.uekae.esya.asn.etsiqc.MonetaryValue;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.*;

/** Certificates, CRLs and EC parameters made with BouncyCastle, read with the generated classes. */
class X509AsnTest {

    /**
     * Expected dn output for the fixture subject, with RDNs in encoded sequence order and
     * attributes as dotted OID=text. Inside the multi-valued RDN the serial number precedes the
     * common name because dn follows the encoded SET order, not the order the fixture added them.
     */
    private static final String SUBJECT = "2.5.4.6=TR,2.5.4.10=Norverix A.Ş.,2.5.4.11=Test,"
            + "2.5.4.5=12345678901+2.5.4.3=Çağrı Yılmaz,1.2.840.113549.1.9.1=cagri@example.tr";

    /** The extension value classes, by extension OID. */
    private static final Map<String, Supplier<Asn1Type>> EXTENSIONS = new HashMap<>();

    static {
        // Keys must be in the dotted form that extnID.toString() yields, because the loop in the
        // certificate test looks suppliers up by that string. Each supplier hands out a fresh,
        // empty instance for one decode. Key usage and the subject key identifier use plain
        // runtime types because their values are a bare BIT STRING and OCTET STRING.
        EXTENSIONS.put("2.5.29.15", Asn1BitString::new);
        EXTENSIONS.put("2.5.29.37", ExtKeyUsageSyntax::new);
        EXTENSIONS.put("2.5.29.14", Asn1OctetString::new);
        EXTENSIONS.put("2.5.29.35", AuthorityKeyIdentifier::new);
        EXTENSIONS.put("2.5.29.19", BasicConstraints::new);
        EXTENSIONS.put("2.5.29.17", GeneralNames::new);
        EXTENSIONS.put("2.5.29.31", CRLDistributionPoints::new);
        EXTENSIONS.put("1.3.6.1.5.5.7.1.1", AuthorityInfoAccessSyntax::new);
        EXTENSIONS.put("2.5.29.32", CertificatePolicies::new);
        EXTENSIONS.put("2.5.29.9", SubjectDirectoryAttributes::new);
        EXTENSIONS.put("1.3.6.1.5.5.7.1.3", QCStatements::new);
        EXTENSIONS.put("2.5.29.30", NameConstraints::new);
    }

    @Test
    void certificateWithItsExtensionsReencodesToTheSameBytes() throws Exception {
        byte[] der = X509Fixtures.certificate();
        Certificate cert = decode(new Certificate(), der);
        // Byte-for-byte equality is the main check: any field a generated class drops, reorders or
        // re-tags changes the output.
        assertArrayEquals(der, encode(cert));
        TBSCertificate tbs = cert.tbsCertificate;
        assertEquals(SUBJECT, dn(tbs.subject));
        assertEquals("2.5.4.6=TR,2.5.4.10=Norverix A.Ş.,2.5.4.3=Test Kök SM", dn(tbs.issuer));
        // The attribute value is kept as raw bytes, so it is decoded a second time. The first RDN
        // is the country, which BouncyCastle writes as a PrintableString.
        assertEquals(DirectoryString._PRINTABLESTRING, decode(new DirectoryString(), atv(tbs.subject, 0).value.value).getChoiceID());
        // The fixture's notBefore in 2021 is written as UTCTime, and its notAfter in 2051 must be
        // GeneralizedTime under RFC 5280, so one validity exercises both Time choices.
        assertEquals(Time._UTCTIME, tbs.validity.notBefore.getChoiceID());
        assertEquals(Time._GENERALTIME, tbs.validity.notAfter.getChoiceID());

        Map<String, Asn1Type> values = new HashMap<>();
        // Each extnValue OCTET STRING is decoded with the class mapped to its OID and then
        // re-encoded, with the OID as the failure message. An OID missing from EXTENSIONS makes
        // get return null, and the test then fails with a NullPointerException.
        for (Extension ext : tbs.extensions.elements) {
            Asn1Type value = decode(EXTENSIONS.get(ext.extnID.toString()).get(), ext.extnValue.value);
            assertArrayEquals(ext.extnValue.value, encode(value), ext.extnID.toString());
            values.put(ext.extnID.toString(), value);
        }
        // Together with the lookup above, equal key sets prove the certificate carries every
        // mapped extension and no other. A duplicated extension would overwrite its map entry and
        // still pass this check.
        assertEquals(EXTENSIONS.keySet(), values.keySet());

        // The bit string prints bit 0 first, and positions 0, 1 and 5 are set. DER drops trailing
        // zero bits, so the six-character string ends at keyCertSign.
        assertEquals("110001", values.get("2.5.29.15").toString(), "digitalSignature, nonRepudiation, keyCertSign");
        // Index 1 is the second purpose the fixture lists, client authentication; index 0 is
        // server authentication.
        assertEquals("1.3.6.1.5.5.7.3.2", ((ExtKeyUsageSyntax) values.get("2.5.29.37")).elements[1].toString());
        assertArrayEquals(X509Fixtures.KEY_ID, ((Asn1OctetString) values.get("2.5.29.14")).value);
        // Both key identifiers come from X509Fixtures.KEY_ID. The issuer name and serial number 1
        // point at the certificate built by caCertificate.
        AuthorityKeyIdentifier aki = (AuthorityKeyIdentifier) values.get("2.5.29.35");
        assertArrayEquals(X509Fixtures.KEY_ID, aki.keyIdentifier.value);
        // The names are compared with UtilEsitlikler rather than by bytes, so this checks that the
        // name nested in a GeneralName matches the TBS issuer under its matching rules.
        assertTrue(UtilEsitlikler.esitMi(tbs.issuer, (Name) aki.authorityCertIssuer.elements[0].getElement()));
        assertEquals(1, aki.authorityCertSerialNumber.value.intValue());
        BasicConstraints bc = (BasicConstraints) values.get("2.5.29.19");
        // BasicConstraints(1) in the fixture yields a CA flag with path length 1. The CA
        // certificate at the end of this test covers the case where the path length is absent.
        assertTrue(bc.cA.equals(true));
        assertTrue(bc.pathLenConstraint.equals(1L));

        // Elements follow the fixture's order: rfc822Name, dNSName, registeredID, otherName.
        GeneralName[] san = ((GeneralNames) values.get("2.5.29.17")).elements;
        assertEquals("www.example.tr", san[1].getElement().toString());
        assertEquals(GeneralName._REGISTEREDID, san[2].getChoiceID());
        assertEquals("1.2.3.4", ((Asn1ObjectIdentifier) san[2].getElement()).toString());
        assertEquals("1.3.6.1.4.1.311.20.2.3", ((AnotherName) san[3].getElement()).type_id.toString());

        // The first point names its location with two URIs. The second uses a name relative to the
        // CRL issuer, with reason flags and an explicit CRL issuer.
        DistributionPoint[] dps = ((CRLDistributionPoints) values.get("2.5.29.31")).elements;
        GeneralName[] fullName = ((GeneralNames) dps[0].distributionPoint.getElement()).elements;
        assertEquals("http://sil.example.tr/kok.crl", fullName[0].getElement().toString());
        // Only the prefix of the second URI, an LDAP one, is checked.
        assertTrue(fullName[1].getElement().toString().startsWith("ldap://"));
        assertEquals(DistributionPointName._NAMERELATIVETOCRLISSUER, dps[1].distributionPoint.getChoiceID());
        // ReasonFlags print bit 0 first. Bit 0 is unused, and bits 1 and 2 are keyCompromise and
        // cACompromise, which gives 011.
        assertEquals("011", dps[1].reasons.toString(), "keyCompromise, cACompromise");
        assertEquals(GeneralName._DIRECTORYNAME, dps[1].cRLIssuer.elements[0].getChoiceID());

        // The fixture adds three access descriptions, and only the OCSP entry and the first
        // caIssuers entry are checked.
        AccessDescription[] aia = ((AuthorityInfoAccessSyntax) values.get("1.3.6.1.5.5.7.1.1")).elements;
        assertEquals("1.3.6.1.5.5.7.48.1", aia[0].accessMethod.toString());
        assertEquals("http://ocsp.example.tr", aia[0].accessLocation.getElement().toString());
        assertEquals("1.3.6.1.5.5.7.48.2", aia[1].accessMethod.toString());
        assertEquals("ldap://ldap.example.tr/cn=Kok?cACertificate", aia[1].accessLocation.getElement().toString());

        // The single policy has two qualifiers, a CPS URI and a user notice. Both are held as raw
        // bytes and decoded here with their own classes.
        PolicyInformation policy = ((CertificatePolicies) values.get("2.5.29.32")).elements[0];
        assertEquals("2.16.792.1.2.1.1.5.7.1.1", policy.policyIdentifier.toString());
        PolicyQualifierInfo[] qualifiers = policy.policyQualifiers.elements;
        assertEquals("http://depo.example.tr/cps", decode(new Asn1IA5String(), qualifiers[0].qualifier.value).value);
        UserNotice notice = decode(new UserNotice(), qualifiers[1].qualifier.value);
        assertEquals("Norverix", notice.noticeRef.organization.getElement().toString());
        // The fixture's notice numbers are 1 and 2, so index 1 holds 2.
        assertEquals(2, notice.noticeRef.noticeNumbers.elements[1].value);
        assertEquals("Nitelikli sertifika", notice.explicitText.getElement().toString());

        // Maps each attribute OID to the raw bytes of the first value in its SET, and every
        // fixture attribute has exactly one value. Country of residence and role are collected but
        // not asserted.
        Map<String, byte[]> attributes = new HashMap<>();
        for (Attribute attribute : ((SubjectDirectoryAttributes) values.get("2.5.29.9")).elements) {
            attributes.put(attribute.type.toString(), attribute.values.elements[0].value);
        }
        // The fixture writes gender as a PrintableString, which decodes into the generated Gender
        // type.
        assertEquals("M", decode(new Gender(), attributes.get(UtilSubjectDirectoryAttr.oid_pda_gender.toString())).value);
        assertEquals("TR", decode(new Asn1PrintableString(),
                attributes.get(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship.toString())).value);
        // Place of birth is a UTF8String in the fixture, read through the DirectoryString choice.
        assertEquals("Ankara", decode(new DirectoryString(),
                attributes.get(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth.toString())).getElement().toString());
        assertEquals("19800101120000Z", decode(new Asn1GeneralizedTime(),
                attributes.get(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth.toString())).value);

        // Statements keep the fixture order: compliance without info, the limit value, then
        // semantics information.
        QCStatements qc = (QCStatements) values.get("1.3.6.1.5.5.7.1.3");
        assertEquals("0.4.0.1862.1.1", qc.elements[0].statementId.toString());
        // An absent optional statementInfo decodes to null.
        assertNull(qc.elements[0].statementInfo);
        MonetaryValue limit = decode(new MonetaryValue(), qc.elements[1].statementInfo.value);
        // The fixture gave the currency as a three-letter code, so the alphabetic choice of the
        // currency CHOICE is selected.
        assertEquals(Iso4217CurrencyCode._ALPHABETIC, limit.currency.getChoiceID());
        assertEquals("TRY", limit.currency.getElement().toString());
        assertEquals(1000, limit.amount.value);
        assertEquals(3, limit.exponent.value);
        SemanticsInformation semantics = decode(new SemanticsInformation(), qc.elements[2].statementInfo.value);
        assertEquals("0.4.0.194121.1.1", semantics.semanticsIndentifier.toString());
        assertEquals("http://ra.example.tr", semantics.nameRegistrationAuthorities.elements[0].getElement().toString());

        // Permitted subtrees are a DNS name and the CA directory name. Excluded subtrees are an IP
        // range and an email domain.
        NameConstraints constraints = (NameConstraints) values.get("2.5.29.30");
        assertEquals("example.tr", constraints.permittedSubtrees.elements[0].base.getElement().toString());
        assertEquals(GeneralName._DIRECTORYNAME, constraints.permittedSubtrees.elements[1].base.getChoiceID());
        assertArrayEquals(new byte[] {10, 0, 0, 0, (byte) 255, 0, 0, 0},
                ((Asn1OctetString) constraints.excludedSubtrees.elements[0].base.getElement()).value);
        assertEquals(GeneralName._RFC822NAME, constraints.excludedSubtrees.elements[1].base.getChoiceID());

        // The CA certificate has basic constraints as its only extension, hence index 0. It was
        // built without a path length, so that optional field decodes to null.
        Certificate ca = decode(new Certificate(), X509Fixtures.caCertificate());
        BasicConstraints caConstraints = decode(new BasicConstraints(), ca.tbsCertificate.extensions.elements[0].extnValue.value);
        assertTrue(caConstraints.cA.equals(true));
        assertNull(caConstraints.pathLenConstraint);
    }

    @Test
    void crlWithBothTimeTypesReencodesToTheSameBytes() throws Exception {
        // The fixture CRL has three entries and one CRL extension, and it mixes UTCTime and
        // GeneralizedTime.
        byte[] der = X509Fixtures.crl();
        CertificateList crl = decode(new CertificateList(), der);
        assertArrayEquals(der, encode(crl));
        TBSCertList tbs = crl.tbsCertList;
        // thisUpdate in 2024 is UTCTime and nextUpdate in 2055 is GeneralizedTime.
        // UtilTime.timeToDate is therefore checked on both choices against the same instants the
        // fixture used.
        assertEquals(Time._UTCTIME, tbs.thisUpdate.getChoiceID());
        assertEquals(date("2024-05-06T07:08:09Z"), UtilTime.timeToDate(tbs.thisUpdate));
        assertEquals(Time._GENERALTIME, tbs.nextUpdate.getChoiceID());
        assertEquals(date("2055-01-01T00:00:00Z"), UtilTime.timeToDate(tbs.nextUpdate));

        TBSCertList_revokedCertificates_element[] entries = tbs.revokedCertificates.elements;
        assertEquals(3, entries.length);
        assertEquals(CRLReason._KEYCOMPROMISE, reason(entries[0]));
        // The second entry's revocation date is in 2051, past the UTCTime range, so it alone among
        // the entries uses GeneralizedTime.
        assertEquals(Time._GENERALTIME, entries[1].revocationDate.getChoiceID());
        assertEquals(date("2051-06-01T00:00:00Z"), UtilTime.timeToDate(entries[1].revocationDate));
        assertEquals(CRLReason._REMOVEFROMCRL, reason(entries[1]));
        // The third entry was added with reason 0, and the CRL carries no entry extensions for it,
        // so the field is null.
        assertEquals(7, entries[2].userCertificate.value.intValue());
        assertEquals(date("1999-12-31T23:59:59Z"), UtilTime.timeToDate(entries[2].revocationDate));
        assertNull(entries[2].crlEntryExtensions);
        // The only CRL extension is the CRL number the fixture adds.
        assertEquals("2.5.29.20", tbs.crlExtensions.elements[0].extnID.toString());
    }

    /**
     * Returns the numeric reason code of a CRL entry, read from its first entry extension, which
     * must be the reason-code extension. The value is decoded through CRLReason's static DECODER
     * rather than a new instance, then re-encoded to confirm the bytes survive. An entry without
     * extensions throws NullPointerException, so this is called only for entries built with a
     * reason.
     */
    private static int reason(TBSCertList_revokedCertificates_element entry) throws Exception {
        Extension ext = entry.crlEntryExtensions.elements[0];
        assertArrayEquals(_ImplicitValues.id_ce_cRLReasons, ext.extnID.value);
        CRLReason reason = (CRLReason) CRLReason.DECODER.decode(new Asn1DerDecodeBuffer(ext.extnValue.value), true, 0);
        assertArrayEquals(ext.extnValue.value, encode(reason));
        return reason.getValue();
    }

    @Test
    void ecDomainParametersReencodeToTheSameBytes() throws Exception {
        // secp256r1 is a prime-field curve, checked through every top-level member of its explicit
        // parameters.
        byte[] prime = X509Fixtures.ecParameters("secp256r1");
        ECParameters p256 = decode(new ECParameters(), prime);
        assertArrayEquals(prime, encode(p256));
        assertEquals(1, p256.version.value);
        assertEquals("1.2.840.10045.1.1", p256.fieldID.fieldType.toString());
        // The field parameters hold the prime as an INTEGER in raw bytes, decoded again and
        // printed in hexadecimal.
        assertEquals("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff",
                decode(new Asn1BigInteger(), p256.fieldID.parameters.value).value.toString(16), "prime-p");
        // Coefficient a is an element of a 256-bit field, so it takes 32 bytes. The seed BIT
        // STRING is 160 bits long.
        assertEquals(32, p256.curve.a.value.length);
        assertEquals(160, p256.curve.seed.numbits);
        // The base point is uncompressed: one leading byte plus two 32-byte coordinates, 1 + 32 +
        // 32 = 65.
        assertEquals(65, p256.base.value.length);
        assertEquals(1, p256.cofactor.value.intValue());

        // Two binary-field curves cover both polynomial bases: sect163k1 uses a pentanomial and
        // sect233k1 a trinomial.
        for (String binary : new String[] {"sect163k1", "sect233k1"}) {
            byte[] der = X509Fixtures.ecParameters(binary);
            ECParameters params = decode(new ECParameters(), der);
            assertArrayEquals(der, encode(params));
            assertEquals("1.2.840.10045.1.2", params.fieldID.fieldType.toString());
            // For binary fields the parameters hold a Characteristic_two structure, which in turn
            // carries the basis parameters as raw bytes. It is round-tripped on its own as well.
            Characteristic_two field = decode(new Characteristic_two(), params.fieldID.parameters.value);
            assertArrayEquals(params.fieldID.parameters.value, encode(field));
            if (binary.equals("sect163k1")) {
                assertEquals("1.2.840.10045.1.2.3.3", field.basis.toString());
                Pentanomial pentanomial = decode(new Pentanomial(), field.parameters.value);
                assertEquals(163, field.m.value);
                assertEquals(6, pentanomial.k2.value);
            } else {
                assertEquals("1.2.840.10045.1.2.3.2", field.basis.toString());
                // A trinomial parameter is one INTEGER, so its value is compared directly.
                assertEquals(74, decode(new Trinomial(), field.parameters.value).value);
            }
        }
    }

    @Test
    void malformedCertificateFails() throws Exception {
        byte[] der = X509Fixtures.certificate();
        // Dropping the last byte leaves the outer SEQUENCE length pointing past the end of the
        // input.
        assertThrows(Asn1Exception.class, () -> decode(new Certificate(), Arrays.copyOf(der, der.length - 1)));
        byte[] cut = der.clone();
        cut[6] -= 1; // the TBSCertificate's length (30 82 LL LL 30 82 LL LL): one byte short
        // The outer length still covers every byte, so the decoder must reject the inner mismatch
        // on its own.
        assertThrows(Asn1Exception.class, () -> decode(new Certificate(), cut));
    }

    @Test
    void utilNameParsesWhatUtilEsitliklerCompares() throws Exception {
        Name subject = decode(new Certificate(), X509Fixtures.certificate()).tbsCertificate.subject;
        // The LDAP-style string lists RDNs last first, by keyword. With true, string2Name yields
        // sequence order, as the encoding comparison below shows.
        String ldap = "E=cagri@example.tr,SERIALNUMBER=12345678901+CN=Çağrı Yılmaz,OU=Test,O=Norverix A.Ş.,C=TR";
        Name parsed = UtilName.string2Name(ldap, true);
        // Comparing encodings rather than text also checks the chosen string types and the SET
        // order of the multi-valued RDN, which is written CN first here.
        assertArrayEquals(encode(subject), encode(parsed), "the same string types as BouncyCastle's");
        assertEquals(SUBJECT, dn(parsed));
        // esitMi matches this differently written name. It has other letter case, extra spaces, a
        // ';' separator, the multi-valued RDN in another order and a hex-encoded value for C.
        assertTrue(UtilEsitlikler.esitMi(subject, UtilName.string2Name(
                " e = Cagri@Example.TR ; cn=çağrı   yılmaz + serialNumber=12345678901,ou=TEST,o=norverix a.ş.,C=#0c027472", true)));
        // Escapes are undone: \, and \+ become literal characters, \20 a space and \5c a
        // backslash. The value reads a,b+c followed by a space and a backslash.
        assertEquals("2.5.4.3=a,b+c \\", dn(UtilName.string2Name("CN=a\\,b\\+c\\20\\5c", true)));

        // Parsed with false, the RDNs stay in string order with E first, so they no longer match
        // the subject's order.
        assertFalse(UtilEsitlikler.esitMi(subject, UtilName.string2Name(ldap, false)), "reversed order");
        // A changed attribute type in one RDN, or a missing member of the multi-valued RDN, breaks
        // the match.
        assertFalse(UtilEsitlikler.esitMi(subject, UtilName.string2Name(ldap.replace("OU=", "L="), true)));
        assertFalse(UtilEsitlikler.esitMi(subject, UtilName.string2Name(ldap.replace("SERIALNUMBER=12345678901+", ""), true)));
        // Two null names count as equal, but a null against a name does not.
        assertTrue(UtilEsitlikler.esitMi((Name) null, null));
        assertFalse(UtilEsitlikler.esitMi(subject, null));
        // An unknown keyword such as XYZ is rejected with IllegalArgumentException instead of
        // being skipped.
        assertThrows(IllegalArgumentException.class, () -> UtilName.string2Name("CN=a,XYZ=b", true));
    }

    @Test
    void utilTimeReadsTwoDigitYearsAsRfc5280Says() throws Exception {
        // One Time object is reused, and each setter switches its choice.
        Time time = new Time();
        // Two-digit years 00 to 49 map to 20YY and 50 to 99 map to 19YY, so 49 gives 2049 and 50
        // gives 1950.
        time.set_utcTime(new Asn1UTCTime("491231235959Z"));
        assertEquals(date("2049-12-31T23:59:59Z"), UtilTime.timeToDate(time));
        time.set_utcTime(new Asn1UTCTime("500101000000Z"));
        assertEquals(date("1950-01-01T00:00:00Z"), UtilTime.timeToDate(time));
        // GeneralizedTime carries all four year digits and is taken as written.
        time.set_generalTime(new Asn1GeneralizedTime("20500101000000Z"));
        assertEquals(date("2050-01-01T00:00:00Z"), UtilTime.timeToDate(time));
        // A Time with no choice set cannot be converted and throws Asn1Exception.
        assertThrows(Asn1Exception.class, () -> UtilTime.timeToDate(new Time()));
    }

    /**
     * Returns the first attribute of the RDN at index rdn. The cast means a Name holding another
     * choice throws ClassCastException, and an index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static AttributeTypeAndValue atv(Name name, int rdn) {
        return ((RDNSequence) name.getElement()).elements[rdn].elements[0];
    }

    /** The name in sequence order, "oid=text" per attribute. */
    private static String dn(Name name) throws Exception {
        // The outer joiner separates RDNs with commas, and the inner one below joins the
        // attributes of a multi-valued RDN with '+'.
        StringJoiner rdns = new StringJoiner(",");
        for (RelativeDistinguishedName rdn : ((RDNSequence) name.getElement()).elements) {
            StringJoiner atvs = new StringJoiner("+");
            for (AttributeTypeAndValue atv : rdn.elements) {
                byte[] value = atv.value.value;
                // Byte 22 is the universal IA5String tag, which the email attribute uses. Any
                // other value is read as a DirectoryString choice, and the OID prints in dotted
                // form through its toString.
                atvs.add(atv.type + "=" + (value[0] == 22 ? decode(new Asn1IA5String(), value).value
                        : decode(new DirectoryString(), value).getElement().toString()));
            }
            rdns.add(atvs.toString());
        }
        return rdns.toString();
    }
}
