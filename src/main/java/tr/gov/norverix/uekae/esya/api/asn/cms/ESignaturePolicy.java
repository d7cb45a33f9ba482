package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicy;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

/**
 * The signature policy attribute: an explicit policy id, or an implied policy.
 */
public class ESignaturePolicy extends BaseASNWrapper<SignaturePolicy> {

    public ESignaturePolicy(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignaturePolicy());
    }

    /** The policy id, or null when the policy is implied. */
    public ESignaturePolicyId getSignaturePolicyId() {
        // A new wrapper is made on each call, but it is over the same element.
        return mObject.getChoiceID() == SignaturePolicy._SIGNATUREPOLICYID
                ? new ESignaturePolicyId((SignaturePolicyId) mObject.getElement()) : null;
    }
}
