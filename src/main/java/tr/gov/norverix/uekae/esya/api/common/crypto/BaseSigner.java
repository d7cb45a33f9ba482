package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * Signs with a private key that it holds, in software or on a card.
 */
public interface BaseSigner {

    /** The signature of the data (hashed and signed with the signer's algorithm). */
    byte[] sign(byte[] aData) throws ESYAException;

    /**
     * The algorithm that sign uses; for the _NONE kinds it names no digest.
     */
    SignatureAlg getSignatureAlgorithm();
}
