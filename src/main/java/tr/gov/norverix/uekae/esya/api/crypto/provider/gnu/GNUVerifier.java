package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.sig.ISignature;

import java.security.PublicKey;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUVerifier implements Verifier {
	private ISignature signature;
	private SignatureAlg signatureAlg;
	private PublicKey publicKey;
	private AlgorithmParams params;

	public GNUVerifier(SignatureAlg aSignatureAlg) throws CryptoException {
		signatureAlg = aSignatureAlg;
	}

	/**
	 * Initializes for verifying
	 * 
	 * @param aPublicKey
	 *            verification public key
	 */
	@Override
	public void init(PublicKey aPublicKey) throws CryptoException {
		init(aPublicKey, null);
	}

	/**
	 * Initializes for verifying
	 * 
	 * @param aPublicKey
	 *            verification public key
	 * @param aParams
	 *            algorithm parameters
	 */
	@Override
	public void init(PublicKey aPublicKey, AlgorithmParams aParams)
			throws CryptoException {
		publicKey = aPublicKey;
		params = aParams;
		signature = SignatureFactory.create(signatureAlg, params);

		HashMap verifKeys = new HashMap();
		verifKeys.put(publicKeyLabel, aPublicKey);
		signature.setupVerify(verifKeys);
	}

	@Override
	public void reset() throws CryptoException {
		signature = SignatureFactory.create(signatureAlg, params);
		init(publicKey, params);
	}

	/**
	 * @param aData
	 *            data to be verified partially.
	 */
	@Override
	public void update(byte[] aData) {
		update(aData, 0, aData.length);
	}

	/**
	 * @param aData
	 *            data to be verified partially.
	 * @param aOffset
	 *            offset to the first byte.
	 * @param aLength
	 *            length of the data to be verified.
	 */
	@Override
	public void update(byte[] aData, int aOffset, int aLength) {
		signature.update(aData, aOffset, aLength);
	}

	/**
	 * @param aSignature
	 *            signature value.
	 * @return <code>true</code> if signature is valid, otherwise <code>false</code>.
	 */
	@Override
	public boolean verifySignature(byte[] aSignature) {
		return signature.verify(aSignature);
	}

	private static final String publicKeyLabel = decode("");

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
