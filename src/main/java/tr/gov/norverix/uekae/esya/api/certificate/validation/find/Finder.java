package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;

/**
 * Base of the finders: their settings from the validation policy and the validation they serve.
 */
public abstract class Finder {

    /** May be null: no settings. */
    protected ValidationParameters mParameters;
    /**
     * The fields are protected so subclasses read the settings and the system directly.
     */
    protected ValidationSystem mParentSystem;

    public ValidationParameters getParameters() {
        return mParameters;
    }

    public void setParameters(ValidationParameters aParameters) {
        mParameters = aParameters;
    }

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }
}
