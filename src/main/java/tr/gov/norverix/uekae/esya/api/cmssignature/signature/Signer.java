package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ContentTypeAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CryptoChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.MessageDigestAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignaturePolicyChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SigningCertificateAttrChecker;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;

/**
 * One signer of a signed document; a subclass per CAdES form (ESignatureType.createSigner).
 */
public abstract class Signer {

    /**
     * The signed data this signer belongs to; its certificates are searched for the signer
     * certificate.
     */
    protected final BaseSignedData mBaseSignedData;
    protected final ESignerInfo mSignerInfo;

    protected Signer(BaseSignedData aBaseSignedData, ESignerInfo aSignerInfo) {
        mBaseSignedData = aBaseSignedData;
        mSignerInfo = aSignerInfo;
    }

    public abstract ESignatureType getType();

    public ESignerInfo getSignerInfo() {
        return mSignerInfo;
    }

    public BaseSignedData getBaseSignedData() {
        return mBaseSignedData;
    }

    /** The signed attributes of the type; empty when there is none. */
    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return mSignerInfo.getSignedAttribute(aType);
    }

    /** The unsigned attributes of the type; empty when there is none. */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return mSignerInfo.getUnsignedAttribute(aType);
    }

    /** The signer's certificate among the certificates of the signed data, or null. */
    public ECertificate getSignerCertificate() {
        // Null also when the signer is named by key identifier rather than by issuer and serial.
        return findSignerCertificate(mBaseSignedData.getSignedData(), mSignerInfo);
    }

    /** The certificate of the signed data that the signer names by issuer and serial, or null. */
    public static ECertificate findSignerCertificate(ESignedData aSignedData, ESignerInfo aSignerInfo) {
        SignerIdentifier sid = aSignerInfo.getObject().sid;
        // Only the issuer-and-serial choice is looked up; any other choice yields null.
        if (sid.getChoiceID() == SignerIdentifier._ISSUERANDSERIALNUMBER) {
            IssuerAndSerialNumber id = (IssuerAndSerialNumber) sid.getElement();
            // The first certificate that matches both serial and issuer wins.
            for (ECertificate certificate : aSignedData.getCertificates()) {
                if (certificate.getSerialNumber().equals(id.serialNumber.value)
                        && UtilEsitlikler.esitMi(certificate.getObject().tbsCertificate.issuer, id.issuer)) {
                    return certificate;
                }
            }
        }
        return null;
    }

    /** The checkers of the form: those of a BES, and the policy check when a policy is named. */
    public List<Checker> getCheckers() {
        List<Checker> checkers = new ArrayList<Checker>();
        // Order matters when CheckerResult.shortCircuit is set: a failed signature check stops the
        // run before the attribute checks.
        checkers.add(new CryptoChecker());
        checkers.add(new MessageDigestAttrChecker());
        checkers.add(new ContentTypeAttrChecker());
        checkers.add(new SigningCertificateAttrChecker());
        // A signer without a policy identifier attribute gets no policy check at all.
        if (!getSignedAttribute(AttributeOIDs.id_aa_ets_sigPolicyId).isEmpty()) {
            checkers.add(new SignaturePolicyChecker());
        }
        return checkers;
    }
}
