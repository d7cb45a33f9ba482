package applet;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;

/**
 * Validates the applet's documents.
 */
public final class ValidationUtil {

    private ValidationUtil() {
    }

    /**
     * Validates the signed document with the validator's own settings (the applet has none of its
     * own: each signer's policy names its profile, no policy document, revocation references not
     * matched). aDetached: the validator checks the content inside only (its detached-content key
     * is a hidden string, see README), so the applet passes null.
     */
    public static SignedDataValidationResult validate(byte[] aSignedData, ISignable aDetached) throws CMSSignatureException {
        // Failed signatures show in the result's statuses (NOT_ALL_VALID, UNSUCCESS); a
        // CMSSignatureException from verify passes to the caller.
        return new SignedDataValidation().verify(aSignedData);
    }
}
