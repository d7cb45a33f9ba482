package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * Base of the checks of an OCSP response.
 */
public abstract class OCSPResponseChecker extends Checker {

    /**
     * The hook each check implements. It is package-private, so only subclasses in this package
     * can supply it.
     */
    abstract PathValidationResult _check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException;

    /** Checks the response and adds the outcome to its status info. */
    public PathValidationResult check(EOCSPResponse aResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException {
        // check itself adds nothing; recording details is left to each _check.
        return _check(aResponse, aStatusInfo);
    }

    @Override
    public String getCheckText() {
        // This text labels every detail the check adds through addDetail.
        return CertI18n.message(CertI18n.OCSP_CEVABI_KONTROLU);
    }
}
