/*
 * Reads an explicit signature policy id, as ESignaturePolicy hands it out when the policy isn't
 * implied.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignaturePolicyId;

/**
 * An explicit signature policy: its OID and the hash of its document.
 */
public class ESignaturePolicyId extends BaseASNWrapper<SignaturePolicyId> {

    public ESignaturePolicyId(SignaturePolicyId aId) {
        super(aId);
    }

    public Asn1ObjectIdentifier getPolicyObjectIdentifier() {
        return mObject.sigPolicyId;
    }

    public EOtherHashAlgAndValue getHashInfo() {
        // The hash is wrapped anew on each call, and every wrapper shares the same underlying hash
        // structure.
        return new EOtherHashAlgAndValue(mObject.sigPolicyHash);
    }
}
