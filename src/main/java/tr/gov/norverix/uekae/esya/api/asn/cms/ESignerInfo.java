package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * One signer of a SignedData: its algorithms, signature and attributes.
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    /**
     * Type of the signed attribute that getPolicyAttr looks up.
     */
    private static final Asn1ObjectIdentifier SIGNATURE_POLICY =
            new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo aSignerInfo) {
        super(aSignerInfo);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /** The signed attributes, or null when there are none. */
    public ESignedAttributes getSignedAttributes() {
        return mObject.signedAttrs == null ? null : new ESignedAttributes(mObject.signedAttrs);
    }

    /** The signed attributes of the given type (empty when there is none). */
    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return attributes(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
    }

    /** The unsigned attributes of the given type (empty when there is none). */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return attributes(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
    }

    /** The signature policy attribute, or null when the signer has none. */
    public ESignaturePolicy getPolicyAttr() throws ESYAException {
        List<EAttribute> policy = getSignedAttribute(SIGNATURE_POLICY);
        // Only the first attribute of this type and its first value are read; any further ones are
        // ignored.
        return policy.isEmpty() ? null : new ESignaturePolicy(policy.get(0).getValue(0));
    }

    /** The Turkish e-signature profile that the signature policy names, or null. */
    public TurkishESigProfile getProfile() throws ESYAException {
        ESignaturePolicy policy = getPolicyAttr();
        ESignaturePolicyId id = policy == null ? null : policy.getSignaturePolicyId();
        // Matched by the arcs of the policy OID. A policy that is not one of the profiles gives
        // null, the same as no policy.
        return id == null ? null : TurkishESigProfile.getSignatureProfileFromOid(id.getPolicyObjectIdentifier().value);
    }

    /**
     * Returns matches in encoded order, compared by OID equality. A null array, meaning the
     * attribute set is absent, gives an empty list, never null.
     */
    private static List<EAttribute> attributes(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (aAttributes != null) {
            for (Attribute attribute : aAttributes) {
                if (aType.equals(attribute.type)) {
                    found.add(new EAttribute(attribute));
                }
            }
        }
        return found;
    }
}
