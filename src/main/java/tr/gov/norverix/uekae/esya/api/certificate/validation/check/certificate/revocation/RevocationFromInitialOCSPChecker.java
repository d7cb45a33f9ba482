/*
 * Decides a certificate's revocation status from an OCSP response that the parent system's find
 * system locates for the initial certificate, and records each outcome on the
 * CertificateStatusInfo passed in. _check first needs a parent system. It then fetches the
 * response and validates it through an OCSPResponseController, storing that result on the status
 * info, and only then reads the single response's certificate status. A valid response with status
 * 1 yields NOT_REVOKED, and status 2 yields REVOKED only when the revocation falls before the base
 * validation time. Every other path returns CANT_CHECK, and every path except the missing-parent
 * one adds a revocation check detail.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseController;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class RevocationFromInitialOCSPChecker extends RevocationChecker {

    private static final Logger logger = LoggerFactory.getLogger(RevocationFromInitialOCSPChecker.class);
    /**
     * Prefix placed before the certificate subject in the debug line logged when no initial OCSP
     * response exists; decode produces it during class initialisation.
     */
    private final static String logPrefix = decode("");

    // Strings are stored XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so the mask
        // pattern repeats every five characters, and running the function twice on a string gives
        // back that string.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * The result is CANT_CHECK for a missing parent system or a missing response, NOT_REVOKED or
     * REVOKED from a validated response, and CANT_CHECK otherwise; the declared ESYAException is
     * not caught here, so it reaches the caller.
     */
    @Override
    protected RevokeCheckStatus _check(ECertificate aIssuerCertificate, CertificateStatusInfo aCertificateStatusInfo)
            throws ESYAException {

        // Without a parent system there is no find system and no validation time to use, so the
        // check stops before recording any detail.
        if (mParentSystem == null)
            return RevokeCheckStatus.CANT_CHECK;

        ECertificate certificate = aCertificateStatusInfo.getCertificate();

        // A null result here is the only way into the not-found branch below.
        EOCSPResponse response = mParentSystem.getFindSystem().findOCSPResponseFromInitial(mParentSystem, aIssuerCertificate, aCertificateStatusInfo);

        // initial sertifikada response alınmamış
        if (response == null) {
            logger.debug(logPrefix + certificate.getSubject().stringValue());

            // The detail reuses RevocationFromOCSPChecker's OCSP_RESPONSE_NOT_FOUND status and its
            // text, paired with CANT_CHECK, so both checkers report the same reason codes.
            RevocationCheckResult revocationCheckResult =
                    new RevocationCheckResult(getCheckText(),
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND.getText(),
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.OCSP_RESPONSE_NOT_FOUND,
                            RevokeCheckStatus.CANT_CHECK);

            aCertificateStatusInfo.addRevocationCheckDetail(revocationCheckResult);

            return RevokeCheckStatus.CANT_CHECK;
        }

        OCSPResponseController ocspResponseController = new OCSPResponseController();

        // Validation runs before the certificate status is read, and its result is stored even
        // when it is not VALID, so the status info keeps the reason a response was rejected.
        OCSPResponseStatusInfo ocspResponseStatusInfo = ocspResponseController.check(mParentSystem, response);

        aCertificateStatusInfo.addOCSPResponseInfo(ocspResponseStatusInfo);

        // Read before the validity test but consulted only when the response validated.
        ESingleResponse singleResponse = response.getSingleResponse();

        // A response that fails validation skips both status branches and ends in the
        // INVALID_OCSP_RESPONSE detail below.
        if (ocspResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
            // status 1: certificate is good
            if (singleResponse.getCertificateStatus() == 1) {
                aCertificateStatusInfo.addRevocationCheckDetail(
                        this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);

                return RevokeCheckStatus.NOT_REVOKED;
            } else if (singleResponse.getCertificateStatus() == 2) {
                // status 2: certificate is revoked

                Calendar revocationTime = singleResponse.getRevocationTime();
                // The test is strictly after: with revocation at time 100, a validation time of
                // 150 gives REVOKED, while 100 or 90 falls through to NOT_REVOKED because the
                // certificate was still good at the time being validated.
                if (mParentSystem.getBaseValidationTime().after(revocationTime)) {
                    // The revocation date and reason are stored on the status info only in the
                    // REVOKED case.
                    RevocationStatusInfo revocationStatusInfo = new RevocationStatusInfo();
                    revocationStatusInfo.setRevocationDate(singleResponse.getRevocationTime().getTime());
                    revocationStatusInfo.setRevocationCause(singleResponse.getRevokationReason());

                    aCertificateStatusInfo.setRevocationInfo(revocationStatusInfo);

                    aCertificateStatusInfo.addRevocationCheckDetail(this,
                            RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_INVALID, RevokeCheckStatus.REVOKED);

                    return RevokeCheckStatus.REVOKED;
                }

                aCertificateStatusInfo.addRevocationCheckDetail(
                        this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.CERTIFICATE_VALID, RevokeCheckStatus.NOT_REVOKED);

                return RevokeCheckStatus.NOT_REVOKED;
            }
        }

        // Reached for an invalid response, or for a valid one whose status is neither 1 nor 2.
        aCertificateStatusInfo.addRevocationCheckDetail(
                this, RevocationFromOCSPChecker.RevocationFromOCSPCheckStatus.INVALID_OCSP_RESPONSE, RevokeCheckStatus.CANT_CHECK);

        return RevokeCheckStatus.CANT_CHECK;
    }

    @Override
    public String getCheckText() {
        // Localised name of this check, which also serves as the check text of the detail built
        // for a missing response.
        return CertI18n.message(CertI18n.OCSPDEN_IPTAL_KONTROLU);
    }
}
