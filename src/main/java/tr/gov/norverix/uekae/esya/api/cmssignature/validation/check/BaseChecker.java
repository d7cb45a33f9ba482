package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Base of the signer checkers: holds the parameters, and turns an error that escapes a check
 * into a failed result.
 */
public abstract class BaseChecker implements Checker {

    /**
     * The key of the signer certificate. TimeStampSignatureChecker writes the certificate under
     * its hidden key strings, which read as "" in this copy, so the key is "" here as well.
     */
    private static final String SIGNER_CERTIFICATE_KEY = "";

    private Map<String, Object> mParameters = new HashMap<String, Object>();

    protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

    public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
        // The name is set before the check so that a result is still named when the check throws;
        // subclasses may set their own name.
        aCheckerResult.setCheckerName(getClass().getSimpleName(), getClass());
        try {
            return _check(aSigner, aCheckerResult);
        } catch (RuntimeException e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CHECKER_ERROR), e));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }
    }

    public Map<String, Object> getParameters() {
        return mParameters;
    }

    public void setParameters(Map<String, Object> aParameters) {
        // Null becomes an empty map, so lookups never meet a null map.
        mParameters = aParameters != null ? aParameters : new HashMap<String, Object>();
    }

    /** The signer certificate parameter, or null when there is none. */
    protected ECertificate getSignerCertificate() {
        Object certificate = mParameters.get(SIGNER_CERTIFICATE_KEY);
        // A parameter of any other type, such as the signed data given to the digest checkers,
        // reads as no certificate.
        return certificate instanceof ECertificate ? (ECertificate) certificate : null;
    }
}
