package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;

/**
 * Base of the certificate, CRL and OCSP response checkers.
 */
public abstract class Checker {

    public static int flowCounter;

    /**
     * Set by the find or check system when the checker is added to it.
     */
    protected ValidationSystem mParentSystem;
    /** May be null: no settings. */
    protected ValidationParameters mCheckParams;

    /** The name of the check, for the report. */
    public abstract String getCheckText();

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setCheckParameters(ValidationParameters aCheckParams) {
        mCheckParams = aCheckParams;
    }
}
