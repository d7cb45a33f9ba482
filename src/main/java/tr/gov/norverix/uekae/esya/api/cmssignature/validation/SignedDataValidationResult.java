package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * The result of validating a signed document: one checker-result tree per signer.
 */
public class SignedDataValidationResult {

    private final List<CheckerResult> mSignerResults = new ArrayList<CheckerResult>();

    /**
     * Package-private: only the validation package fills the result.
     */
    void addSignerResult(CheckerResult aResult) {
        mSignerResults.add(aResult);
    }

    /** Per signer: its name, its status and the results of its checkers. */
    public List<CheckerResult> getSignerResults() {
        // The live list, not a copy.
        return mSignerResults;
    }

    /** ALL_VALID when there are signers and every one of them is valid. */
    public SignedData_Status getSDStatus() {
        for (CheckerResult result : mSignerResults) {
            // NOTFOUND and UNSUCCESS alike make the document NOT_ALL_VALID.
            if (result.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
                return SignedData_Status.NOT_ALL_VALID;
            }
        }
        // A document with zero signers is NOT_ALL_VALID.
        return mSignerResults.isEmpty() ? SignedData_Status.NOT_ALL_VALID : SignedData_Status.ALL_VALID;
    }

    @Override
    public String toString() {
        // The overall status on the first line, then each signer's tree.
        StringBuilder text = new StringBuilder(getSDStatus().toString()).append('\n');
        for (CheckerResult result : mSignerResults) {
            text.append(result);
        }
        return text.toString();
    }
}
