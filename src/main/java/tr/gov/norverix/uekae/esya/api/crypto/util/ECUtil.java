/*
 * Matches ECDSA signature algorithms to the signer certificate's key size. One method checks that
 * a chosen ECDSA algorithm uses the digest size implied by the certificate's key length, and the
 * other picks the ECDSA algorithm for a certificate directly. Both read the certificate's public
 * key algorithm and its key length through KeyUtil and use the same inclusive thresholds of 256
 * and 384 bits.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.text.MessageFormat;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

public class ECUtil {
    /**
     * Does nothing unless the requested algorithm is ECDSA, so other algorithms pass without
     * checks.
     */
    public static void checkDigestAlgForECCAlgorithm(ECertificate signerCertificate, SignatureAlg signatureAlg) throws ESYAException {
    	if (signatureAlg.getAsymmetricAlg().equals(AsymmetricAlg.ECDSA)) {
    		//checking keylength and digest alg lengh
    		SignatureAlg certificateSignatureAlg = 
    						(SignatureAlg) SignatureAlg.fromAlgorithmIdentifier(
    					                 signerCertificate.getPublicKeyAlgorithm()).getObject1();
    		
    		// An ECDSA signature needs an ECDSA certificate key; the message joins mesajlar[2],
    		// the certificate's algorithm name, mesajlar[1] and the requested algorithm name.
    		if (!certificateSignatureAlg.getAsymmetricAlg().equals(AsymmetricAlg.ECDSA))
    			throw new ESYAException(mesajlar[2]+certificateSignatureAlg.getName()+
    					                                     mesajlar[1]+signatureAlg.getName());
    		
    		int keyLength = KeyUtil.getKeyLength(signerCertificate);
    		// Bounds are inclusive: a key length of 256 gives SHA256, 384 gives SHA384, and 521
    		// gives SHA512.
    		DigestAlg calculatedDigestAlg = keyLength <= 256 ? DigestAlg.SHA256 :
    			                        (keyLength <= 384 ? DigestAlg.SHA384 : DigestAlg.SHA512);
    		
    		// Any mismatch fails, whether the digest is too short or too long; for example SHA512
    		// with a 256-bit key throws. The mesajlar[3] pattern gets the requested digest name,
    		// the key length and the required digest name as arguments 0, 1 and 2.
    		if (signatureAlg.getDigestAlg() != calculatedDigestAlg)
    			throw new ESYAException(MessageFormat.format(
    					                           mesajlar[3], 
    					                           signatureAlg.getDigestAlg().getName(), 
    					                           keyLength, 
    					                           calculatedDigestAlg.getName()));
    	}
    }
      
    
    public static SignatureAlg getConvenientECSignatureAlgForECCertificate(ECertificate signerCertificate) throws ESYAException {
    	SignatureAlg certificateSignatureAlg = 
    		(SignatureAlg) SignatureAlg.fromAlgorithmIdentifier(
				                 signerCertificate.getPublicKeyAlgorithm()).getObject1();
    	
    	// A certificate whose key is not ECDSA throws, with mesajlar[0] followed by its algorithm
    	// name.
    	if (!certificateSignatureAlg.getAsymmetricAlg().equals(AsymmetricAlg.ECDSA))
    		throw new ESYAException(mesajlar[0]+certificateSignatureAlg.getName()); 
    	
    	int keyLength = KeyUtil.getKeyLength(signerCertificate);
    	
    	// Uses the same thresholds as the check method: for example, a 384-bit key returns
    	// ECDSA_SHA384 and a 521-bit key returns ECDSA_SHA512.
    	if (keyLength <= 256) return SignatureAlg.ECDSA_SHA256;
    	if (keyLength <= 384) return SignatureAlg.ECDSA_SHA384;
    	else return SignatureAlg.ECDSA_SHA512;
    }

    /**
     * Message texts by index: 0 for a non-ECDSA certificate when picking an algorithm, 1 and 2 for
     * the parts of the algorithm-mismatch message, and 3 for the digest-length pattern.
     */
    private final static String[] mesajlar = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String aEncoded) {
        // XORs each character with one of five keys chosen by index mod 5 (index 5 uses the case 0
        // key again) and interns the result.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
