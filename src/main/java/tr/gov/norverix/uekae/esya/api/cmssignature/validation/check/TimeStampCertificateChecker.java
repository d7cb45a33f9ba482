/*
 * Checks the authority certificate of the time-stamp token given at construction. It finds that
 * certificate through the token's first signer identifier and reads the stamp time from the
 * TSTInfo. It then checks the extended key usage and the validity window at that time. Finally it
 * calls SignedDataValidation.checkCertificate at the stamp time, using the token's own
 * certificates and OCSP responses, and nests that result as a child.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Arrays;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * Checks the certificate of a time-stamp authority: it is in the token, it is for time-stamping,
 * it was valid at the time of the stamp, and certificate validation accepts it.
 */
public class TimeStampCertificateChecker extends BaseChecker {

    private static final Asn1ObjectIdentifier ID_KP_TIMESTAMPING = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 3, 8});

    private final ESignedData mTimeStamp;
    private boolean mCloseFinders;

    public TimeStampCertificateChecker(ESignedData aTimeStamp) {
        mTimeStamp = aTimeStamp;
    }

    /**
     * Validate the certificate without looking for more revocation data (set for the P4 profile).
     * Only the revocation data that the token carries is used in any case.
     */
    public void setCloseFinders(boolean aCloseFinders) {
        mCloseFinders = aCloseFinders;
    }

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER), TimeStampCertificateChecker.class);
        // Only the token's first signer is used; a non-issuer-and-serial identifier or no matching
        // certificate gives NOTFOUND.
        ECertificate certificate = Signer.findSignerCertificate(mTimeStamp, mTimeStamp.getSignerInfo(0));
        if (certificate == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        Calendar time;
        boolean forTimeStamping;
        // Decoding the stamp time and decoding the key purposes share one catch; either failure
        // leaves the status UNSUCCESS.
        try {
            time = new ETSTInfo(mTimeStamp.getEncapsulatedContentInfo().getContent()).getTime();
            forTimeStamping = isForTimeStamping(certificate);
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER_UNSUCCESSFUL), e));
            return false;
        }
        // Both bounds are inclusive, so a stamp exactly at notBefore or notAfter passes; a
        // certificate not for time-stamping reports that reason even when the time fits.
        if (!forTimeStamping || time.before(certificate.getNotBefore()) || time.after(certificate.getNotAfter())) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(forTimeStamping
                    ? E_KEYS.TIMESTAMP_CERTIFICATE_NOT_VALID_AT_TIME : E_KEYS.TIMESTAMP_CERTIFICATE_NOT_FOR_TIMESTAMPING)));
            return false;
        }
        // Validation runs at the stamp time, not now, so a certificate that has since expired can
        // still pass the date check.
        CheckerResult status = SignedDataValidation.checkCertificate(certificate, time, mTimeStamp);
        if (status != null) {
            aCheckerResult.addCheckerResult(status);
            if (status.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
                aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER_UNSUCCESSFUL)));
                return false;
            }
        }
        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Only the first extended-key-usage extension is examined; a certificate without one returns
     * false and fails the check, and decode errors propagate to the caller's catch.
     */
    private static boolean isForTimeStamping(ECertificate aCertificate) throws Exception {
        EExtensions extensions = aCertificate.getExtensions();
        for (int i = 0; i < extensions.getExtensionCount(); i++) {
            Extension extension = extensions.getExtension(i).getObject();
            if (EExtensions.oid_ce_extKeyUsage.equals(extension.extnID)) {
                ExtKeyUsageSyntax purposes = new ExtKeyUsageSyntax();
                purposes.decode(new Asn1DerDecodeBuffer(extension.extnValue.value));
                return Arrays.asList(purposes.elements).contains(ID_KP_TIMESTAMPING);
            }
        }
        return false;
    }
}
