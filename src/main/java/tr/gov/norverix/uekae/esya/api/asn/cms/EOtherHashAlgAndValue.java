/*
 * Exposes the algorithm and the value of a decoded hash structure.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;

/**
 * A hash value with its algorithm.
 */
public class EOtherHashAlgAndValue extends BaseASNWrapper<OtherHashAlgAndValue> {

    public EOtherHashAlgAndValue(OtherHashAlgAndValue aHash) {
        super(aHash);
    }

    public EAlgorithmIdentifier getHashAlg() {
        // Each call wraps the same algorithm object in a new wrapper.
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getHashValue() {
        // Returns the octet string's own byte array.
        return mObject.hashValue.value;
    }
}
