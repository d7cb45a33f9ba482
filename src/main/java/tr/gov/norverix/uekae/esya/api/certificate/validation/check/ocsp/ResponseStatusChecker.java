/*
 * Maps the numeric status of an OCSP response onto the enum below and records the match in the
 * status info. Only the successful code passes.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;

/**
 * An OCSP response must have the status successful.
 */
public class ResponseStatusChecker extends OCSPResponseChecker {

    /** The values of OCSPResponseStatus (RFC 6960), with their codes. */
    public enum ResponseStatusCheckStatus implements CheckStatus {
        /**
         * Each constant holds the numeric code the response reports; the loop in _check compares
         * against these codes, not against ordinals.
         */
        SUCCESSFUL(0), MALFORMED_REQUEST(1), INTERNAL_ERROR(2), TRY_LATER(3), SIG_REQUIRED(5), UNAUTHORIZED(6);

        private final int mCode;

        ResponseStatusCheckStatus(int aCode) {
            mCode = aCode;
        }
    }

    @Override
    PathValidationResult _check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo) {
        for (ResponseStatusCheckStatus status : ResponseStatusCheckStatus.values()) {
            // A code with no constant here leaves the loop without adding any detail and falls
            // through to the failure result.
            if (status.mCode == aResponse.getResponseStatus()) {
                aStatusInfo.addDetail(this, status, status == ResponseStatusCheckStatus.SUCCESSFUL);
                return status == ResponseStatusCheckStatus.SUCCESSFUL ? PathValidationResult.SUCCESS
                        : PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
            }
        }
        return PathValidationResult.OCSP_RESPONSESTATUS_CONTROL_FAILURE;
    }
}
