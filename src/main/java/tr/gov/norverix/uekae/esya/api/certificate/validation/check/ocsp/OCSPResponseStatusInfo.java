/*
 * Collects, for one OCSP response, the outcome of each checker as a CheckResult, plus an overall
 * verdict that the caller sets. Checkers call addDetail as they run. The verdict field stays null
 * until setOCSPResponseStatus is called.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * The verdict on one OCSP response, with the results of its checks.
 */
public class OCSPResponseStatusInfo {

    public enum OCSPResponseStatus {
        VALID, INVALID_RESPONSE, PATH_VALIDATION_FAILURE
    }

    private final EOCSPResponse mOCSPResponse;
    /**
     * Filled in the order addDetail is called; getDetails hands back this same list, not a copy.
     */
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private OCSPResponseStatus mOCSPResponseStatus;

    public OCSPResponseStatusInfo(EOCSPResponse aOCSPResponse) {
        mOCSPResponse = aOCSPResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return mOCSPResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return mOCSPResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus aOCSPResponseStatus) {
        mOCSPResponseStatus = aOCSPResponseStatus;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        // The result text comes from the checker and the status text from the status, so neither
        // aChecker nor aStatus may be null.
        mDetails.add(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public List<CheckResult> getDetails() {
        return mDetails;
    }
}
