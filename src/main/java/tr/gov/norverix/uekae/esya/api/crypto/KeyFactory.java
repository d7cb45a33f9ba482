package tr.gov.norverix.uekae.esya.api.crypto;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;

/**
 * Makes keys.
 */
public interface KeyFactory {

    /** The key that PBKDF2 derives from the password; it is a {@link javax.crypto.interfaces.PBEKey}. */
    SecretKey generateSecretKey(PBEKeySpec aKeySpec) throws CryptoException;
}
