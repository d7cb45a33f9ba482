/*
 * Verifies a signature over data given in parts. Call init with the public key (and parameters
 * such as RSA-PSS ones), then update with the data, then verifySignature. Call reset before reuse.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Verifies signatures of one algorithm.
 */
public interface Verifier {

    void init(PublicKey aPublicKey) throws CryptoException;

    void init(PublicKey aPublicKey, AlgorithmParams aParams) throws CryptoException;

    void reset() throws CryptoException;

    void update(byte[] aData);

    void update(byte[] aData, int aOffset, int aLength);

    boolean verifySignature(byte[] aSignature);
}
