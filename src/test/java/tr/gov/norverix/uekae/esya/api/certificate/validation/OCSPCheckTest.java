/*
 * Checks OCSP responses built by Pkix in three ways. OCSPResponseController runs with
 * OCSPResponseDateChecker registered, and each test asserts the overall status and the last detail
 * recorded. ResponseStatusChecker runs directly on a failed response, and the date checker's
 * threshold is changed through ValidationParameters. RevocationFromInitialOCSPChecker reads
 * responses registered as initial responses in the find system. The expected results show a
 * response is taken when produced after the base validation time less a threshold and before the
 * last revocation time.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.util.Date;
import java.util.Map;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromInitialOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.ResponseStatusChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.ResponseStatusChecker.ResponseStatusCheckStatus;

/** OCSP responses checked (OCSPResponseController, OCSPResponseDateChecker), and revocation from an initial response. */
class OCSPCheckTest {

    /** OCSPResponseDateChecker's threshold key is a hidden string, blanked in this copy: it reads as "". */
    private static final String EXPIRE_THRESHOLD_KEY = "";

    /** Valid at 30 minutes ago; responses produced from then on are taken up to an hour from now. */
    private static ValidationSystem system(OCSPResponseDateChecker aDateChecker) {
        // The base time is NOW−1800 s and the last revocation time NOW+3600 s; the worked limits
        // in the tests below derive from these two values.
        ValidationSystem system = Pkix.system(NOW.minusSeconds(1800), NOW.plusSeconds(3600));
        system.getCheckSystem().addOCSPResponseChecker(aDateChecker);
        return system;
    }

    private static OCSPResponseStatusInfo check(ValidationSystem aSystem, EOCSPResponse aResponse) throws Exception {
        // A new controller for each call, so no state carries over between checks.
        return new OCSPResponseController().check(aSystem, aResponse);
    }

    @Test
    void freshSuccessfulResponsesPassStaleAndFailedOnesAreRefused() throws Exception {
        ValidationSystem system = system(new OCSPResponseDateChecker());
        // Produced at NOW, 1800 s after the base time and an hour before the last revocation time.
        OCSPResponseStatusInfo fresh = check(system, Pkix.ocsp(42, CertificateStatus.GOOD, NOW));
        assertEquals(OCSPResponseStatus.VALID, fresh.getOCSPResponseStatus());
        // The date check is the last detail recorded, so it runs after any other checks the
        // controller adds.
        assertEquals(DateCheckStatus.VALID_DATE, Pkix.last(fresh.getDetails()));

        // produced before the validation time less 600 s, or at the last revocation time
        for (EOCSPResponse stale : new EOCSPResponse[] {Pkix.ocsp(42, CertificateStatus.GOOD, NOW.minusSeconds(2401)),
                Pkix.ocsp(42, CertificateStatus.GOOD, NOW.plusSeconds(3600))}) {
            // NOW−2401 s is one second earlier than base less 600 s (NOW−1800−600 = NOW−2400).
            // NOW+3600 equals the last revocation time, so producing a response exactly at that
            // time also counts as stale.
            OCSPResponseStatusInfo info = check(system, stale);
            assertEquals(OCSPResponseStatus.PATH_VALIDATION_FAILURE, info.getOCSPResponseStatus());
            assertEquals(DateCheckStatus.INVALID_DATE, Pkix.last(info.getDetails()));
        }

        // A TRY_LATER status carries no response body.
        EOCSPResponse tryLater = Pkix.ocspFailure(OCSPRespBuilder.TRY_LATER);
        OCSPResponseStatusInfo failed = check(system, tryLater);
        assertEquals(OCSPResponseStatus.INVALID_RESPONSE, failed.getOCSPResponseStatus());
        // The controller gives INVALID_RESPONSE and records no details, so it stops before any
        // registered checker runs.
        assertTrue(failed.getDetails().isEmpty());
        // handed to the checkers directly: the date checker records any failure as MALFORMED_REQUEST
        OCSPResponseStatusInfo direct = new OCSPResponseStatusInfo(tryLater);
        // Calling the check system directly bypasses the controller's early stop, so the
        // registered checkers see the failed response.
        assertEquals(PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE,
                system.getCheckSystem().checkOCSPResponse(direct, tryLater));
        assertEquals(ResponseStatusCheckStatus.MALFORMED_REQUEST, Pkix.last(direct.getDetails()));
    }

    @Test
    void theStatusCheckerNamesTheStatusAndTheThresholdIsAParameter() throws Exception {
        // A bare system with no times set and only the status checker, so the detail checked below
        // comes from that checker.
        ValidationSystem system = new ValidationSystem();
        system.getCheckSystem().addOCSPResponseChecker(new ResponseStatusChecker());
        EOCSPResponse tryLater = Pkix.ocspFailure(OCSPRespBuilder.TRY_LATER);
        OCSPResponseStatusInfo direct = new OCSPResponseStatusInfo(tryLater);
        assertEquals(PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE,
                system.getCheckSystem().checkOCSPResponse(direct, tryLater));
        // Unlike the date checker above, this checker reports the response's own status.
        assertEquals(ResponseStatusCheckStatus.TRY_LATER, Pkix.last(direct.getDetails()));

        OCSPResponseDateChecker dateChecker = new OCSPResponseDateChecker();
        // With a threshold of 7200, the response produced at NOW−2401 s, refused in the test
        // above, is expected to pass.
        dateChecker.setCheckParameters(new ValidationParameters(Map.of(EXPIRE_THRESHOLD_KEY, "7200")));
        assertEquals(OCSPResponseStatus.VALID,
                check(system(dateChecker), Pkix.ocsp(42, CertificateStatus.GOOD, NOW.minusSeconds(2401))).getOCSPResponseStatus());
    }

    /**
     * Builds the usual system and adds each response as an initial response, in the order given.
     * CA_CERT is passed as the issuer of the certificate that aInfo carries, which is USER_CERT in
     * every call here.
     */
    private static RevokeCheckStatus revocation(CertificateStatusInfo aInfo, EOCSPResponse... aInitial) throws Exception {
        ValidationSystem system = system(new OCSPResponseDateChecker());
        for (EOCSPResponse response : aInitial) {
            system.getFindSystem().addInitialOCSPResponse(response);
        }
        RevocationFromInitialOCSPChecker checker = new RevocationFromInitialOCSPChecker();
        // Links the checker to the system that holds the initial responses and the date checker;
        // this is done before check is called.
        checker.setParentSystem(system);
        return checker.check(Pkix.e(Pkix.CA_CERT), aInfo);
    }

    @Test
    void revocationFromAnInitialResponse() throws Exception {
        // A day before NOW, which is earlier than the base time of NOW−1800 s.
        Date before = Date.from(NOW.minusSeconds(86_400));
        // the response about another certificate, handed in first, is passed over
        CertificateStatusInfo good = new CertificateStatusInfo(Pkix.e(Pkix.USER_CERT));
        // The revoked response for serial 7 comes first and must be passed over; serial 42's GOOD
        // response decides the result.
        assertEquals(RevokeCheckStatus.NOT_REVOKED, revocation(good,
                Pkix.ocsp(7, new RevokedStatus(before, CRLReason.keyCompromise), NOW), Pkix.ocsp(42, CertificateStatus.GOOD, NOW)));
        assertEquals(RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, Pkix.last(good.getRevocationCheckDetails()));
        // The response that was used is recorded on the status info with its own check result.
        assertEquals(OCSPResponseStatus.VALID, good.getOCSPResponseInfoList().get(0).getOCSPResponseStatus());

        CertificateStatusInfo revoked = new CertificateStatusInfo(Pkix.e(Pkix.USER_CERT));
        assertEquals(RevokeCheckStatus.REVOKED, revocation(revoked,
                Pkix.ocsp(42, new RevokedStatus(before, CRLReason.keyCompromise), NOW)));
        assertEquals(RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, Pkix.last(revoked.getRevocationCheckDetails()));
        assertEquals(before, revoked.getRevocationInfo().getRevocationDate());
        assertEquals(CRLReason.keyCompromise, revoked.getRevocationInfo().getRevocationCause());

        // revoked 10 minutes ago, after the validation time
        CertificateStatusInfo revokedLater = new CertificateStatusInfo(Pkix.e(Pkix.USER_CERT));
        // NOW−600 s is after the base time NOW−1800 s, so the revocation hadn't happened at
        // validation time.
        assertEquals(RevokeCheckStatus.NOT_REVOKED, revocation(revokedLater, Pkix.ocsp(42,
                new RevokedStatus(Date.from(NOW.minusSeconds(600)), CRLReason.keyCompromise), NOW)));
        assertNull(revokedLater.getRevocationInfo());
    }

    @Test
    void withoutAUsableResponseRevocationCantBeChecked() throws Exception {
        CertificateStatusInfo none = new CertificateStatusInfo(Pkix.e(Pkix.USER_CERT));
        // Serial 43 isn't USER_CERT's serial 42, so no response concerns the certificate.
        assertEquals(RevokeCheckStatus.CANT_CHECK, revocation(none, Pkix.ocsp(43, CertificateStatus.GOOD, NOW)));
        assertEquals(RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND, Pkix.last(none.getRevocationCheckDetails()));

        CertificateStatusInfo stale = new CertificateStatusInfo(Pkix.e(Pkix.USER_CERT));
        // Produced at NOW−7200 s, well before base less 600 s (NOW−2400 s), so the only matching
        // response fails the date check.
        assertEquals(RevokeCheckStatus.CANT_CHECK, revocation(stale, Pkix.ocsp(42, CertificateStatus.GOOD, NOW.minusSeconds(7200))));
        assertEquals(RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, Pkix.last(stale.getRevocationCheckDetails()));
    }
}
