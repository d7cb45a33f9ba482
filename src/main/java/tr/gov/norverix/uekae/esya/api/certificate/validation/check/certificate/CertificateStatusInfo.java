/*
 * Collects what is learned about one certificate during validation: plain check results,
 * revocation check results, the OCSP responses and CRLs used, and the revocation date and reason.
 * The add methods that take a Checker build the entry from the checker's name and the status's
 * text, so a checker only has to pass itself and a status. Each list starts empty and is returned
 * directly, so callers see, and can change, the live contents.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/**
 * The results of the checks of one certificate.
 */
public class CertificateStatusInfo {

    private final ECertificate mCertificate;
    /**
     * Entries stay in the order they were added, and duplicates are not filtered out.
     */
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();
    private final List<RevocationCheckResult> mRevocationCheckDetails = new ArrayList<RevocationCheckResult>();
    private final List<OCSPResponseStatusInfo> mOCSPResponseInfoList = new ArrayList<OCSPResponseStatusInfo>();
    private final List<CRLStatusInfo> mCRLInfoList = new ArrayList<CRLStatusInfo>();
    private RevocationStatusInfo mRevocationInfo;

    public CertificateStatusInfo(ECertificate aCertificate) {
        mCertificate = aCertificate;
    }

    public ECertificate getCertificate() {
        return mCertificate;
    }

    public void addDetail(Checker aChecker, CheckStatus aStatus, boolean aSuccessful) {
        // By default aStatus.getText() is the enum constant's name, so the entry reads, for
        // example, "<check text>: VALID_DATE".
        addDetail(new CheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aSuccessful));
    }

    public void addDetail(CheckResult aResult) {
        mDetails.add(aResult);
    }

    /**
     * The live list is returned rather than a copy, so adding to it adds to this record.
     */
    public List<CheckResult> getDetails() {
        return mDetails;
    }

    public void addRevocationCheckDetail(Checker aChecker, CheckStatus aStatus, RevokeCheckStatus aRevokeStatus) {
        // No success flag is passed here because RevocationCheckResult derives it, and it is true
        // only for NOT_REVOKED.
        addRevocationCheckDetail(new RevocationCheckResult(aChecker.getCheckText(), aStatus.getText(), aStatus, aRevokeStatus));
    }

    public void addRevocationCheckDetail(RevocationCheckResult aResult) {
        mRevocationCheckDetails.add(aResult);
    }

    public List<RevocationCheckResult> getRevocationCheckDetails() {
        return mRevocationCheckDetails;
    }

    public void addOCSPResponseInfo(OCSPResponseStatusInfo aInfo) {
        mOCSPResponseInfoList.add(aInfo);
    }

    /** The CRLs used for the certificate (no checker in this library adds any yet). */
    public List<CRLStatusInfo> getCRLInfoList() {
        return mCRLInfoList;
    }

    public List<OCSPResponseStatusInfo> getOCSPResponseInfoList() {
        return mOCSPResponseInfoList;
    }

    /** The date and reason of the revocation; null when the certificate was not found revoked. */
    public RevocationStatusInfo getRevocationInfo() {
        return mRevocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo aRevocationInfo) {
        mRevocationInfo = aRevocationInfo;
    }
}
