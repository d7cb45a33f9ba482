/*
 * For each signer of a parsed signed document, this runs the checkers that the signer's form
 * supplies, then validates the signer certificate and matches revocation values against the
 * profile, and gathers everything into one result tree per signer. Each checker gets a fresh
 * parameter map with at most one entry. The entry's value is chosen by the checker's class: the
 * signed data, the policy document, the profile, the revocation-reference flag, or otherwise the
 * signer certificate. The setters hold settings that are shared by every signer, so they take
 * effect only if called before verify. Certificate validation is also public and static, so
 * time-stamp checkers can validate an authority certificate at the stamp time.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromInitialOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateExtensionChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseDateChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.ResponseStatusChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ContentTypeAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ProfileRevocationValueMatcherChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.RevocationRefsValuesMatchChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignaturePolicyChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;

/**
 * Validates a signed document: every top-level signer goes through the checkers of its CAdES
 * form, and its certificate through certificate validation.
 */
public class SignedDataValidation {

    /**
     * The key of every checker parameter. The keys that the checkers read are hidden strings,
     * which read as "" in this copy; each checker reads one parameter, so each gets a map of its
     * own with its value under this key.
     */
    public static final String PARAMETER_KEY = "";

    /**
     * Null until set; a null value here leaves the matching checker with an empty parameter map
     * rather than a key mapped to null.
     */
    private byte[] mPolicyDocument;
    private TurkishESigProfile mProfile;
    /**
     * False by default; once boxed it is never null, so RevocationRefsValuesMatchChecker always
     * receives a value.
     */
    private boolean mCheckRevocationReferences;

    /** The DER signature-policy document that policies other than the Turkish profiles are checked against. */
    public void setPolicyDocument(byte[] aPolicyDocument) {
        mPolicyDocument = aPolicyDocument;
    }

    /** The profile that the time-stamps are checked under; by default the one the signer's policy names. */
    public void setProfile(TurkishESigProfile aProfile) {
        mProfile = aProfile;
    }

    /** Whether the revocation references of an ES-X-L are matched with its revocation values. */
    public void setCheckRevocationReferences(boolean aCheck) {
        mCheckRevocationReferences = aCheck;
    }

    /**
     * Yields one CheckerResult per signer, in the order getSignerList returns them; with no
     * signers the result is empty and getSDStatus reports NOT_ALL_VALID.
     */
    public SignedDataValidationResult verify(byte[] aSignedData) throws CMSSignatureException {
        SignedDataValidationResult result = new SignedDataValidationResult();
        for (Signer signer : new BaseSignedData(aSignedData).getSignerList()) {
            result.addSignerResult(verify(signer));
        }
        return result;
    }

    private CheckerResult verify(Signer aSigner) {
        // Null when the signer identifier is not issuer-and-serial or no certificate in the signed
        // data matches; the name then shows "?", certificate validation is skipped, and checkers
        // fall back to empty parameter maps.
        ECertificate certificate = aSigner.getSignerCertificate();
        CheckerResult result = new CheckerResult();
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNER,
                certificate == null ? "?" : certificate.getSubject().stringValue(), aSigner.getType().toString()), aSigner.getClass());
        // Starts true and is ANDed with each outcome; &= always evaluates its right side, so every
        // checker runs unless the short-circuit flag stops the loop.
        boolean valid = true;
        for (Checker checker : aSigner.getCheckers()) {
            // A fresh result per checker, starting as UNSUCCESS, so a checker that returns without
            // setting a status reads as failed.
            CheckerResult checkerResult = new CheckerResult();
            checker.setParameters(parameters(checker, aSigner, certificate));
            valid &= checker.check(aSigner, checkerResult);
            result.addCheckerResult(checkerResult);
            // shortCircuit is a static flag shared by every validation; it only leaves the checker
            // loop, so the certificate and profile checks below still run.
            if (CheckerResult.shortCircuit && !valid) {
                break;
            }
        }
        if (certificate != null) {
            CertificateStatusInfo status = new CertificateStatusInfo(certificate);
            // Null time means the certificate is validated as of now; the signed data supplies the
            // issuer candidates and OCSP responses.
            CheckerResult certificateResult = checkCertificate(status, null, aSigner.getBaseSignedData().getSignedData());
            // Only SUCCESS counts; NOTFOUND fails the signer just as UNSUCCESS does.
            valid &= certificateResult.getResultStatus() == Types.CheckerResult_Status.SUCCESS;
            result.addCheckerResult(certificateResult);
            // Receives the same CertificateStatusInfo after checkCertificate has run on it, so
            // this step stays after that call.
            Checker profile = new ProfileRevocationValueMatcherChecker(status, false);
            CheckerResult profileResult = new CheckerResult();
            profile.setParameters(parameters(profile, aSigner, certificate));
            valid &= profile.check(aSigner, profileResult);
            result.addCheckerResult(profileResult);
        }
        result.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return result;
    }

    /** The one parameter that the checker reads: the signed data, a setting, or the signer certificate. */
    private Map<String, Object> parameters(Checker aChecker, Signer aSigner, ECertificate aCertificate) {
        // The certificate is the default, so SigningCertificateAttrChecker, for one, matches no
        // branch and gets the signer certificate; SignaturePolicyChecker gets mPolicyDocument
        // instead.
        Object value = aCertificate;
        if (aChecker instanceof ContentTypeAttrChecker || aChecker instanceof MessageDigestAttrChecker) {
            value = aSigner.getBaseSignedData().getSignedData();
        } else if (aChecker instanceof SignaturePolicyChecker) {
            value = mPolicyDocument;
        } else if (aChecker instanceof SignatureTimeStampAttrChecker || aChecker instanceof ProfileRevocationValueMatcherChecker) {
            value = mProfile;
        } else if (aChecker instanceof RevocationRefsValuesMatchChecker) {
            value = mCheckRevocationReferences;
        }
        Map<String, Object> parameters = new HashMap<String, Object>();
        // A null value, such as an unset profile or a missing certificate, gives an empty map.
        if (value != null) {
            parameters.put(PARAMETER_KEY, value);
        }
        return parameters;
    }

    /**
     * The status of a signer or time-stamp authority certificate at a time (null: now), through
     * certificate validation: its validity dates and extensions, and, where the signed data carries
     * OCSP responses and the issuer's certificate, its revocation status from those responses.
     */
    public static CheckerResult checkCertificate(ECertificate aCertificate, Calendar aTime, ESignedData aSignedData) {
        return checkCertificate(new CertificateStatusInfo(aCertificate), aTime, aSignedData);
    }

    /**
     * The dates and extension checks always run; the revocation check runs only when the signed
     * data holds an issuer candidate. All the details that the status collects become messages.
     */
    private static CheckerResult checkCertificate(CertificateStatusInfo aStatus, Calendar aTime, ESignedData aSignedData) {
        ValidationSystem system = new ValidationSystem();
        // The base time is the requested time or now, while the last revocation time is always
        // now; a time-stamp check thus judges validity at the stamp time.
        system.setBaseValidationTime(aTime != null ? aTime : Calendar.getInstance());
        system.setLastRevocationTime(Calendar.getInstance());
        // Registered before any response is added, so the initial OCSP responses below are subject
        // to the status and date checks.
        system.getCheckSystem().addOCSPResponseChecker(new ResponseStatusChecker());
        system.getCheckSystem().addOCSPResponseChecker(new OCSPResponseDateChecker());
        CertificateDateChecker dates = new CertificateDateChecker();
        dates.setParentSystem(system);
        // The date checker is attached to the system configured above before it runs.
        boolean valid = dates.check(aStatus) == PathValidationResult.SUCCESS;
        valid &= new CertificateExtensionChecker().check(aStatus) == PathValidationResult.SUCCESS;

        ECertificate issuer = null;
        if (aSignedData != null) {
            // Keeps the last certificate whose subject equals the checked certificate's issuer
            // name; with no match, issuer stays null.
            for (ECertificate candidate : aSignedData.getCertificates()) {
                if (UtilEsitlikler.esitMi(candidate.getObject().tbsCertificate.subject,
                        aStatus.getCertificate().getObject().tbsCertificate.issuer)) {
                    issuer = candidate;
                }
            }
            // Every OCSP response carried in the signed data is offered as an initial response.
            for (EOCSPResponse response : aSignedData.getOSCPResponses()) {
                system.getFindSystem().addInitialOCSPResponse(response);
            }
        }
        // Without an issuer, validity rests only on the dates and extensions.
        if (issuer != null) {
            RevocationFromInitialOCSPChecker revocation = new RevocationFromInitialOCSPChecker();
            revocation.setParentSystem(system);
            try {
                // Only REVOKED fails; any other returned status counts as passing.
                valid &= revocation.check(issuer, aStatus) != RevokeCheckStatus.REVOKED;
            } catch (ESYAException e) {
                // A failure inside the revocation check counts as invalid rather than escaping.
                valid = false;
            }
        }

        CheckerResult result = new CheckerResult();
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_CHECKER), SignedDataValidation.class);
        // Ordinary details come first, then revocation details, each as a plain message without an
        // attached error.
        for (CheckResult detail : aStatus.getDetails()) {
            result.addMessage(new ValidationMessage(detail.toString()));
        }
        for (CheckResult detail : aStatus.getRevocationCheckDetails()) {
            result.addMessage(new ValidationMessage(detail.toString()));
        }
        result.setResultStatus(valid ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return result;
    }
}
