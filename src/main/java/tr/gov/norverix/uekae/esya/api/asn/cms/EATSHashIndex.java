package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The hash index of an archive time-stamp v3 (ETSI EN 319 122-1).
 */
public class EATSHashIndex extends BaseASNWrapper<ATSHashIndex> {

    /**
     * This is the SHA-256 OID, 2.16.840.1.101.3.4.2.1.
     */
    private static final int[] ID_SHA256 = {2, 16, 840, 1, 101, 3, 4, 2, 1};

    public EATSHashIndex(byte[] aBytes) throws ESYAException {
        super(aBytes, new ATSHashIndex());
    }

    /** The hash algorithm of the index; SHA-256, the default, when the field is absent. */
    public EAlgorithmIdentifier gethashIndAlgorithm() {
        AlgorithmIdentifier algorithm = mObject.hashIndAlgorithm;
        // When the field is absent, each call builds a new default identifier; the wrapped object
        // stays without the field.
        return new EAlgorithmIdentifier(algorithm != null ? algorithm : new AlgorithmIdentifier(ID_SHA256));
    }

    public Asn1OctetString[] getCertificatesHashIndex() {
        // This returns the object's own array, not a copy.
        return mObject.certificatesHashIndex.elements;
    }

    public Asn1OctetString[] getCrlsHashIndex() {
        return mObject.crlsHashIndex.elements;
    }
}
