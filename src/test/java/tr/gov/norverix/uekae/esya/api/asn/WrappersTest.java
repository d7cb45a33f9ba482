/*
 * Exercises the wrapper classes that sit over the generated ASN.1 types. These cover certificates
 * read from bytes or a file, their names in canonical lowercase text, extensions and subject
 * directory attributes. They also cover a subject information access extension built from arrays,
 * ETime in both time encodings, a CRL, and OCSP responses built at test time with BouncyCastle.
 * Each test either decodes what a wrapper produces back through the raw ASN.1 classes or compares
 * it with a known fixture value. The last test shows that bytes of the wrong kind raise
 * ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectDirectoryAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.api.asn.x509.ETime;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.asn.X509Fixtures;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/** The wrapper layer over certificates, CRLs, OCSP responses and certificate fields. */
class WrappersTest {

    @Test
    void certificateReadFromBytesAndFile(@TempDir File dir) throws Exception {
        byte[] der = X509Fixtures.certificate();
        File file = new File(dir, "cert.cer");
        Files.write(file.toPath(), der);
        ECertificate cert = ECertificate.readFromFile(file.getPath());
        // Reading the file and decoding the same bytes give equal certificates.
        assertEquals(new ECertificate(der), cert);

        String subject = cert.getSubject().stringValue();
        assertEquals("e=cagri@example.tr,cn=çağrı yılmaz+serialnumber=12345678901,ou=test,o=norverix a.ş.,c=tr", subject);
        // normalize turns the typed DN into the same canonical text the certificate gives. It
        // lowercases, drops the space after commas, writes EMAILADDRESS as e, and cuts the doubled
        // space in the common name to one. It also reorders the two parts of the multi-valued name
        // so that cn comes before serialnumber.
        assertEquals(subject, LDAPDNUtil.normalize(
                "EMAILADDRESS=cagri@example.tr, SERIALNUMBER=12345678901+CN=Çağrı  Yılmaz, OU=Test, O=Norverix A.Ş., C=TR"));
        assertEquals("cn=test kök sm,o=norverix a.ş.,c=tr", cert.getIssuer().stringValue());
        // This is the serialNumber attribute inside the subject name, not the certificate's own
        // serial number checked on the next line.
        assertEquals("12345678901", cert.getSubject().getSerialNumberAttribute());
        assertEquals(BigInteger.valueOf(1234567), cert.getSerialNumber());
        assertEquals(X509Fixtures.date("2021-03-04T05:06:07Z"), cert.getNotBefore().getTime());
        assertEquals(X509Fixtures.date("2051-03-04T05:06:07Z"), cert.getNotAfter().getTime());

        EExtensions extensions = cert.getExtensions();
        // The key usage has neither encipherment bit set.
        assertFalse(extensions.getKeyUsage().isKeyEncipherment() || extensions.getKeyUsage().isDataEncipherment());
        // Authority information access addresses come back split by scheme into HTTP and LDAP
        // lists.
        assertEquals(List.of("http://depo.example.tr/kok.crt"), extensions.getAuthorityInfoAccessSyntax().getHttpAddresses());
        assertEquals(List.of("ldap://ldap.example.tr/cn=Kok?cACertificate"),
                extensions.getAuthorityInfoAccessSyntax().getLdapAddresses());
        boolean qcStatements = false;
        // Scans every extension by index; |= keeps the flag set once the QC statements identifier
        // is seen.
        for (int i = 0; i < extensions.getExtensionCount(); i++) {
            qcStatements |= extensions.getExtension(i).getIdentifier().equals(EExtensions.oid_pe_qcStatements);
        }
        assertTrue(qcStatements);
        // For the CA fixture getKeyUsage returns null rather than a wrapper, so callers must check
        // for null before reading bits.
        assertNull(new ECertificate(X509Fixtures.caCertificate()).getExtensions().getKeyUsage());
    }

    @Test
    void subjectDirectoryAttributesAsText() throws Exception {
        ECertificate cert = new ECertificate(X509Fixtures.certificate());
        SubjectDirectoryAttributes sda = new SubjectDirectoryAttributes();
        // Finds the subject directory attributes extension in the raw decoded certificate and
        // decodes its octets. With several matches the last one wins; with none, sda stays empty.
        for (Extension extension : cert.getObject().tbsCertificate.extensions.elements) {
            if (extension.extnID.equals(EExtensions.oid_ce_subjectDirectoryAttributes)) {
                sda.decode(new Asn1DerDecodeBuffer(extension.extnValue.value));
            }
        }
        ESubjectDirectoryAttributes attributes = new ESubjectDirectoryAttributes(sda);
        String text = attributes.toString();
        // toString prints each attribute as its localized CertI18n label followed directly by its
        // value, so each check joins the two.
        assertTrue(text.contains(CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + "TR"), text);
        assertTrue(text.contains(CertI18n.message(CertI18n.COUNTRYRESIDENCE) + "DE"), text);
        assertTrue(text.contains(CertI18n.message(CertI18n.GENDER) + "M"), text);
        assertTrue(text.contains(CertI18n.message(CertI18n.PLACEOFBIRTH) + "Ankara"), text);
        // The role's object identifier prints as its arcs, each followed by a space, unlike the
        // dotted form checked below.
        assertTrue(text.contains(CertI18n.message(CertI18n.ROLE) + "1 2 792 3 4 "), text);
        // the date pattern is a hidden (blanked) string, so the date itself prints empty
        assertTrue(text.contains(CertI18n.message(CertI18n.DATEOFBIRTH) + "\n"), text);
        // Gender holds exactly one value.
        assertEquals(1, attributes.getAttributeValue(UtilSubjectDirectoryAttr.oid_pda_gender).length);
        assertEquals("1.2.792.3.4", attributes.getRoleSyntax().getObject().roleName.getElement().toString());
        // An identifier absent from the attributes gives null, not an empty array.
        assertNull(attributes.getAttributeValue(new Asn1ObjectIdentifier(new int[] {1, 2, 3})));
    }

    @Test
    void subjectInfoAccessAndTimes() throws Exception {
        int[] caRepository = {1, 3, 6, 1, 5, 5, 7, 48, 5};
        // Access methods and locations are parallel arrays, one pair per access description;
        // toExtension(false) makes the extension non-critical.
        EExtension extension = new ESubjectInfoAccessSyntax(new int[][] {caRepository},
                new String[] {"http://depo.example.tr/"}).toExtension(false);
        assertEquals(EExtensions.oid_pe_subjectInfoAccess, extension.getIdentifier());
        assertFalse(extension.isCritical());
        SubjectInfoAccessSyntax sia = new SubjectInfoAccessSyntax();
        // The extension's value is decoded back to check the stored method and location.
        sia.decode(new Asn1DerDecodeBuffer(extension.getObject().extnValue.value));
        assertArrayEquals(caRepository, sia.elements[0].accessMethod.value);
        assertEquals("http://depo.example.tr/", sia.elements[0].accessLocation.getElement().toString());
        // One method with no location is a length mismatch and throws ESYAException.
        assertThrows(ESYAException.class, () -> new ESubjectInfoAccessSyntax(new int[][] {caRepository}, new String[0]));

        // The calendar is in UTC, so the encoded text is the UTC clock time, near the top of what
        // a two-digit UTCTime year can hold.
        GregorianCalendar when = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        when.setTime(X509Fixtures.date("2049-12-31T23:59:59Z"));
        ETime utc = new ETime();
        utc.setUTCTime(when);
        assertEquals("491231235959Z", ((Asn1UTCTime) utc.getObject().getElement()).value);
        // Encoding and decoding again must keep the instant to the second.
        assertEquals(when.getTime(), new ETime(utc.getEncoded()).getTime().getTime());
        ETime general = new ETime();
        general.setGeneralTime(when);
        // After setGeneralTime, the decoded choice is the GeneralizedTime alternative, not
        // UTCTime.
        assertEquals(Time._GENERALTIME, new ETime(general.getEncoded()).getObject().getChoiceID());
        assertEquals(when.getTime(), general.getTime().getTime());
        // An ETime with no time set throws on getTime.
        assertThrows(ESYAException.class, () -> new ETime().getTime());
    }

    @Test
    void crlAndOcspResponse() throws Exception {
        ECRL crl = new ECRL(X509Fixtures.crl());
        assertEquals("cn=test kök sm,o=norverix a.ş.,c=tr", crl.getIssuer().stringValue());
        assertEquals(X509Fixtures.date("2024-05-06T07:08:09Z"), crl.getThisUpdate().getTime());
        assertEquals(BigInteger.TEN, crl.getCRLNumber());

        KeyPair keys = KeyPairGenerator.getInstance("EC").generateKeyPair();
        CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
                new org.bouncycastle.cert.X509CertificateHolder(X509Fixtures.caCertificate()), BigInteger.TEN);
        Date revoked = X509Fixtures.date("2024-02-03T04:05:06Z");
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(new X500Name("CN=OCSP")));
        // Adds two single responses for the same certificate ID, revoked then good. The response
        // is signed with a fresh EC key, carries no certificates, and uses the current time as
        // produced-at.
        builder.addResponse(id, new RevokedStatus(revoked, CRLReason.cACompromise));
        builder.addResponse(id, CertificateStatus.GOOD);
        byte[] der = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate()), null, new Date())).getEncoded();
        EOCSPResponse response = new EOCSPResponse(der);
        assertEquals(0, response.getResponseStatus());
        ESingleResponse single = response.getSingleResponse();
        // getSingleResponse yields the revoked entry, the first one added, and the wrapper reports
        // its status as 2.
        assertEquals(2, single.getCertificateStatus());
        assertEquals(revoked, single.getRevocationTime().getTime());
        assertEquals(CRLReason.cACompromise, single.getRevokationReason());
        // Wrapping the basic response back into a full response gives the original bytes, so the
        // successful status and the body survive the round trip.
        assertArrayEquals(der, EOCSPResponse.getEOCSPResponse(response.getBasicOCSPResponse()).getEncoded());

        // Status 3 is tryLater, which carries no response bytes, so there is no basic response and
        // null comes back.
        EOCSPResponse tryLater = new EOCSPResponse(new OCSPResp(new org.bouncycastle.asn1.ocsp.OCSPResponse(
                new org.bouncycastle.asn1.ocsp.OCSPResponseStatus(3), null)).getEncoded());
        assertEquals(3, tryLater.getResponseStatus());
        assertNull(tryLater.getBasicOCSPResponse());
    }

    @Test
    void bytesThatAreNotACertificateGiveESYAException() {
        // Neither random bytes nor a well-formed CRL decode as a certificate.
        assertThrows(ESYAException.class, () -> new ECertificate(new byte[] {1, 2, 3}));
        assertThrows(ESYAException.class, () -> new ECertificate(X509Fixtures.crl()));
    }
}
