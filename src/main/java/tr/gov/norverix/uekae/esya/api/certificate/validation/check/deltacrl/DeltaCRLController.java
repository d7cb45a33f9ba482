/*
 * Validates a delta CRL in two stages and records the outcome in a CRLStatusInfo that is returned
 * rather than thrown. First the check system runs its own delta CRL checks. If those pass, the
 * find system looks up the CRL issuer's certificate, and the check system verifies the CRL against
 * that certificate. The final status is CRL_INVALID if the first stage fails,
 * ISSUING_CERTIFICATE_INVALID if the issuer is not found or fails its check, and VALID otherwise.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.FindSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class DeltaCRLController {
    List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

    private static final Logger logger = LoggerFactory.getLogger(DeltaCRLController.class);

    private static final String[] messages = {"", "", "", "", ""};

    public DeltaCRLController() {
    }

    /**
     * The caller's list is stored by reference, not copied.
     */
    public DeltaCRLController(List<ECertificate> aTrustedCertificates) {
        trustedCertificates = aTrustedCertificates;
    }

    /**
     * Perform delta certificate revocation list validation
     *
     * @param aValidationSystem
     * @param aCRL
     * @return <code>CRLStatusInfo</code>
     * @throws ESYAException
     */
    public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL) throws ESYAException {
        // This object is passed into every check so each one can add its details, and it is the
        // only value returned.
        CRLStatusInfo crlStatusInfo = new CRLStatusInfo(aCRL);
        String lIssuer = aCRL.getIssuer().stringValue();

        if (logger.isDebugEnabled())
            logger.debug(lIssuer + messages[1]);

        FindSystem findSystem = aValidationSystem.getFindSystem();
        CheckSystem checkSystem = aValidationSystem.getCheckSystem();
        /*
           1. Make X509 CRL checks.
        */
        if (checkSystem.checkDeltaCRL(aCRL, crlStatusInfo) != PathValidationResult.SUCCESS) {
            // Returning here means issuer lookup is skipped entirely for a CRL that fails its own
            // checks.
            logger.error(lIssuer + messages[4]);
            crlStatusInfo.setCRLStatus(CRLStatus.CRL_INVALID);
            return crlStatusInfo;
        } else {
            if (logger.isDebugEnabled())
                logger.debug(lIssuer + messages[2]);
        }

        // The certificate order is reset while looking up the CRL issuer and restored afterwards.
        long tempOrder = checkSystem.getConstraintCheckParam().getCertificateOrder();
        // The lookup runs against the same shared constraint parameters as the path being
        // validated, so the order is set to -1 only for the lookup. It is restored right
        // afterwards so that later checks see the original order.
        checkSystem.getConstraintCheckParam().setCertificateOrder(-1);
        ECertificate lIssuerCertificate = findSystem.findCRLIssuerCertificate(aValidationSystem, crlStatusInfo);
        checkSystem.getConstraintCheckParam().setCertificateOrder(tempOrder);
        // A missing issuer and an issuer that fails its check both end in the same status, so
        // callers cannot tell the two cases apart.
        if (lIssuerCertificate != null) {
            // The constraint parameters passed here already hold the restored certificate order.
            if (checkSystem.checkCRLIssuer(aValidationSystem.getCheckSystem().getConstraintCheckParam(), aCRL, lIssuerCertificate, crlStatusInfo) == PathValidationResult.SUCCESS) {
                logger.debug(lIssuer + messages[3]);
                crlStatusInfo.setCRLStatus(CRLStatus.VALID);
            } else {
                logger.error(lIssuer + messages[0]);
                crlStatusInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
            }
        } else {
            logger.error(lIssuer + messages[0]);
            crlStatusInfo.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
        }

        return crlStatusInfo;
    }

}
