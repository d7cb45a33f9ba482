/*
 * Checks that CRLCriteriaMatcher and OCSPResponseCriteriaMatcher match a CRL or an OCSP response
 * against reference criteria: digest algorithm and value, issuer or responder name, time and
 * number. Each test builds its objects through Pkix and hashes them with CertStoreTest.sha256. A
 * positive case comes first, then variants that change one thing at a time.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.CRLCriteriaMatcher;
import tr.gov.norverix.uekae.esya.api.signature.certval.match.OCSPResponseCriteriaMatcher;

/** A CRL and an OCSP response checked against the references of a signature. */
class CriteriaMatcherTest {

    @Test
    void crlMatchesItsReference() throws Exception {
        // A base CRL (no delta indicator) signed by the CA keys; Pkix.crl sets its thisUpdate to
        // NOW and its CRL number to 11, which the reference repeats.
        ECRL base = Pkix.crl(Pkix.CA_KEYS, false);
        // The reference writes the issuer in the reverse order of Pkix.CA and with spaces, and the
        // assertion below still expects a match.
        CRLSearchCriteria reference = new CRLSearchCriteria(DigestAlg.SHA256, CertStoreTest.sha256(base.getEncoded()),
                "C=TR, O=Norverix, CN=Test SM", Date.from(NOW), BigInteger.valueOf(11));
        assertTrue(new CRLCriteriaMatcher().match(reference, base));
        // same issuer, time and number, other bytes
        assertFalse(new CRLCriteriaMatcher().match(reference, Pkix.crl(Pkix.CA_KEYS, true)));
        // The digest agrees but the issuer name differs, and time and number are left null; the
        // test expects the name alone to refuse the CRL.
        assertFalse(new CRLCriteriaMatcher().match(new CRLSearchCriteria(DigestAlg.SHA256, reference.getDigestValue(),
                "C=TR,O=Norverix,CN=Baska SM", null, null), base));
    }

    @Test
    void ocspResponseMatchesItsReference() throws Exception {
        // Serial 42 is USER_CERT's serial; the response is produced at NOW, the time the matching
        // criteria below name.
        EOCSPResponse response = Pkix.ocsp(42, CertificateStatus.GOOD, NOW);
        // The responder name is the CA certificate's subject in its string form.
        String responder = Pkix.e(Pkix.CA_CERT).getSubject().stringValue();
        // the digest of the whole response or of its basic response
        for (byte[] hashed : new byte[][] {response.getEncoded(), response.getBasicOCSPResponse().getEncoded()}) {
            assertTrue(new OCSPResponseCriteriaMatcher().match(new OCSPSearchCriteria(DigestAlg.SHA256,
                    CertStoreTest.sha256(hashed), null, responder, Date.from(NOW)), response));
        }
        // Only the digest is set, so only the digest can decide the cases below.
        OCSPSearchCriteria reference = new OCSPSearchCriteria(DigestAlg.SHA256, CertStoreTest.sha256(response.getEncoded()),
                null, null, null);
        // A response produced one second earlier has other bytes and so another digest.
        assertFalse(new OCSPResponseCriteriaMatcher().match(reference, Pkix.ocsp(42, CertificateStatus.GOOD, NOW.minusSeconds(1))));
        // Same digest, but the responder name is lower case and names another CA; the test expects
        // a refusal.
        assertFalse(new OCSPResponseCriteriaMatcher().match(new OCSPSearchCriteria(DigestAlg.SHA256,
                reference.getDigestValue(), null, "c=tr,o=norverix,cn=baska sm", null), response));
    }
}
