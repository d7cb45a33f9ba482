/*
 * Verifies a signature in one call: a new GNUVerifier is made for each call, initialised with the
 * key and params, fed all the data, then asked to check the signature, so no verifier state is
 * carried between calls.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUVerifier;

/**
 * Signature verification.
 */
public class SignUtil {

    public static boolean verify(SignatureAlg aSignatureAlg, AlgorithmParams aParams, byte[] aData,
            byte[] aSignature, PublicKey aPublicKey) throws CryptoException {
        Verifier verifier = new GNUVerifier(aSignatureAlg);
        verifier.init(aPublicKey, aParams);
        verifier.update(aData);
        return verifier.verifySignature(aSignature);
    }
}
