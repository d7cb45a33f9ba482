package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Block cipher decryption: {@link GNUEncryptor} run the other way.
 */
public class GNUDecryptor extends GNUEncryptor {

    public GNUDecryptor(CipherAlg aCipherAlg) throws CryptoException {
        // Same cipher, CBC mode and padding as encryption, with the mode set to GNU's decryption
        // state.
        super(aCipherAlg, false);
    }
}
