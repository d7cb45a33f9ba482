/*
 * Turns an OCSP response into an OCSPResponseStatusInfo. It runs the validation system's OCSP
 * checks only on responses whose status is successful. The result is one of three states: VALID,
 * PATH_VALIDATION_FAILURE or INVALID_RESPONSE.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class OCSPResponseController {

    private static final Logger logger = LoggerFactory.getLogger(OCSPResponseController.class);
    private static final String DEBUG_MESSAGE = "";


    public OCSPResponseStatusInfo check(ValidationSystem aValidationSystem, EOCSPResponse aOCSPResponse) throws ESYAException {
        logger.debug(DEBUG_MESSAGE);
        OCSPResponseStatusInfo ocspResponseStatusInfo = new OCSPResponseStatusInfo(aOCSPResponse);
        // Zero is the OCSP "successful" response status. Any other status is marked
        // INVALID_RESPONSE without running any checks.
        if (aOCSPResponse.getResponseStatus() == 0) {
            CheckSystem checkSystem = aValidationSystem.getCheckSystem();
            // Only SUCCESS counts as valid, and every other result collapses into
            // PATH_VALIDATION_FAILURE. Finer detail survives only in what the checkers themselves
            // add to the status info.
            PathValidationResult result = checkSystem.checkOCSPResponse(ocspResponseStatusInfo, aOCSPResponse);
            if (result == PathValidationResult.SUCCESS) {
                ocspResponseStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.VALID);
            } else {
                ocspResponseStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.PATH_VALIDATION_FAILURE);

            }
        } else {
            ocspResponseStatusInfo.setOCSPResponseStatus(OCSPResponseStatusInfo.OCSPResponseStatus.INVALID_RESPONSE);
        }
        return ocspResponseStatusInfo;
    }
}
