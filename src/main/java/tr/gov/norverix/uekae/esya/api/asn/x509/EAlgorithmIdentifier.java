/*
 * Wraps an AlgorithmIdentifier, giving its OID and printing that OID through toString.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * An algorithm identifier: the algorithm's OID and its parameters.
 */
public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier aAlgorithmIdentifier) {
        super(aAlgorithmIdentifier);
    }

    public Asn1ObjectIdentifier getAlgorithm() {
        // Returns the wrapped structure's own OID object, not a copy.
        return mObject.algorithm;
    }

    @Override
    public String toString() {
        // String.valueOf gives the text "null" when no OID is set.
        return String.valueOf(mObject.algorithm);
    }
}
