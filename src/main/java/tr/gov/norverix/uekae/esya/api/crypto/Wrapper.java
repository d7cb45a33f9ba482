package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Wraps a key under another (key transport: a secret key under a recipient's public key).
 */
public interface Wrapper {

    void init(Key aKey, AlgorithmParams aParams) throws CryptoException;

    /**
     * Returns the encrypted encoding of aKey, under the key given to init.
     */
    byte[] wrap(Key aKey) throws CryptoException;
}
