/*
 * Builds a verifier for a signature algorithm by taking the JDK Signature of its JCA name and
 * wrapping it in an adapter that implements GNU Crypto's ISignature. Callers then run setupVerify
 * with a map that holds the public key, any number of update calls, and then verify. The adapter
 * turns the JDK's checked exceptions into unchecked ones, as ISignature's methods declare none.
 * Signing and cloning throw UnsupportedOperationException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PSSParameterSpec;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * Makes the ISignature of a signature algorithm. GNU Crypto 2.0.1 has no ECDSA, so every
 * algorithm is handed to the JDK's Signature behind GNU's interface (verification only).
 */
public class SignatureFactory {

    public static ISignature create(SignatureAlg aSignatureAlg, AlgorithmParams aParams) throws CryptoException {
        try {
            Signature signature = Signature.getInstance(aSignatureAlg.getJCAName());
            // Only RSA-PSS takes parameters here: those of an RSAPSSParams, otherwise
            // PSSParameterSpec.DEFAULT (SHA-1, MGF1 with SHA-1, a 20-byte salt and trailer 1).
            if (aSignatureAlg == SignatureAlg.RSA_PSS) {
                signature.setParameter(aParams instanceof RSAPSSParams ? ((RSAPSSParams) aParams).getSpec()
                        : PSSParameterSpec.DEFAULT);
            }
            return new JCASignature(signature);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Unsupported signature algorithm " + aSignatureAlg.getName(), e);
        }
    }

    private static class JCASignature implements ISignature {

        /** GNUVerifier puts the public key under its label, a masked string that now reads as "". */
        static final String VERIFIER_KEY_LABEL = "";

        private final Signature mSignature;

        JCASignature(Signature aSignature) {
            mSignature = aSignature;
        }

        @Override
        public String name() {
            return mSignature.getAlgorithm();
        }

        @Override
        public void setupVerify(Map aAttributes) {
            try {
                // The key is read from the map under VERIFIER_KEY_LABEL, so the caller must have
                // stored it under that same constant; an invalid key is reported as
                // IllegalArgumentException.
                mSignature.initVerify((PublicKey) aAttributes.get(VERIFIER_KEY_LABEL));
            } catch (GeneralSecurityException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void setupSign(Map aAttributes) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void update(byte aByte) {
            // A single byte goes through the array update, so both paths share one exception
            // mapping.
            update(new byte[] {aByte}, 0, 1);
        }

        @Override
        public void update(byte[] aData, int aOffset, int aLength) {
            try {
                mSignature.update(aData, aOffset, aLength);
            } catch (SignatureException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object sign() {
            throw new UnsupportedOperationException();
        }

        /** False also for a signature that can't be parsed. */
        @Override
        public boolean verify(Object aSignature) {
            try {
                // Signature.verify also resets the JDK object, ready for another verification with
                // the same key.
                return mSignature.verify((byte[]) aSignature);
            } catch (SignatureException e) {
                return false;
            }
        }

        @Override
        public Object clone() {
            throw new UnsupportedOperationException();
        }
    }
}
