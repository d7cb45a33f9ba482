/*
 * Keeps three ordered lists of checkers, one for each kind of input, plus one constraint state
 * object that callers reach through its getter. Each add method first binds the checker to the
 * owning ValidationSystem and then appends it, so checkers run in the order they were added. The
 * OCSP run has its own loop. Both CRL runs share one private helper that takes the list to walk
 * and an issuer that may be null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ConstraintCheckParam;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Runs the checkers it holds on OCSP responses, delta CRLs and CRL issuers; each run stops at
 * the first checker that fails and gives its result.
 */
public class CheckSystem {

    /**
     * The owning run's context, which is given to each checker as it is added. It is set once by
     * the package-private constructor.
     */
    private final ValidationSystem mParentSystem;
    /**
     * A single state object for the whole system that callers read and change through the getter;
     * nothing here resets it between checks.
     */
    private final ConstraintCheckParam mConstraintCheckParam = new ConstraintCheckParam();
    private final List<OCSPResponseChecker> mOCSPResponseCheckers = new ArrayList<OCSPResponseChecker>();
    private final List<CRLChecker> mDeltaCRLCheckers = new ArrayList<CRLChecker>();
    private final List<CRLChecker> mCRLIssuerCheckers = new ArrayList<CRLChecker>();

    /**
     * Package-private, so only code in this package can build one; ValidationSystem does so and
     * passes itself as the parent.
     */
    CheckSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void addOCSPResponseChecker(OCSPResponseChecker aChecker) {
        aChecker.setParentSystem(mParentSystem);
        mOCSPResponseCheckers.add(aChecker);
    }

    /** A check of a delta CRL on its own; it is given no issuer. */
    public void addDeltaCRLChecker(CRLChecker aChecker) {
        aChecker.setParentSystem(mParentSystem);
        mDeltaCRLCheckers.add(aChecker);
    }

    /** A check of a CRL together with its issuer's certificate. */
    public void addCRLIssuerChecker(CRLChecker aChecker) {
        aChecker.setParentSystem(mParentSystem);
        mCRLIssuerCheckers.add(aChecker);
    }

    public ConstraintCheckParam getConstraintCheckParam() {
        return mConstraintCheckParam;
    }

    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo aStatusInfo, EOCSPResponse aResponse)
            throws ESYAException {
        for (OCSPResponseChecker checker : mOCSPResponseCheckers) {
            PathValidationResult result = checker.check(aResponse, aStatusInfo);
            // Enum constants can be compared by identity. The first code other than SUCCESS ends
            // the run, and the checkers after it are not called.
            if (result != PathValidationResult.SUCCESS)
                return result;
        }
        // An empty list yields SUCCESS, so every response passes when no checker is registered.
        return PathValidationResult.SUCCESS;
    }

    public PathValidationResult checkDeltaCRL(ECRL aCRL, CRLStatusInfo aStatusInfo) {
        // The issuer is null here because delta checkers such as DeltaCRLIndicatorChecker look
        // only at the CRL itself.
        return checkCRL(mDeltaCRLCheckers, aCRL, null, aStatusInfo);
    }

    /** The path of the issuer is not checked here: the constraint state is handed on unused. */
    public PathValidationResult checkCRLIssuer(ConstraintCheckParam aParam, ECRL aCRL, ECertificate aIssuer,
            CRLStatusInfo aStatusInfo) {
        return checkCRL(mCRLIssuerCheckers, aCRL, aIssuer, aStatusInfo);
    }

    /**
     * Example: with the list [DeltaCRLIndicatorChecker] and a full CRL, the first result is
     * CRL_NOT_DELTA, and it is returned at once.
     */
    private static PathValidationResult checkCRL(List<CRLChecker> aCheckers, ECRL aCRL, ECertificate aIssuer,
            CRLStatusInfo aStatusInfo) {
        for (CRLChecker checker : aCheckers) {
            PathValidationResult result = checker.check(aCRL, aIssuer, aStatusInfo);
            if (result != PathValidationResult.SUCCESS)
                return result;
        }
        return PathValidationResult.SUCCESS;
    }
}
