/*
 * Checks whether a CRL fits search criteria. The issuer, thisUpdate time and CRL number are each
 * compared only when the criteria set them, and the first mismatch is logged at debug level and
 * returns false. The digest of the CRL's encoding is then always compared with the criteria
 * digest. Exceptions in the digest step are printed and give false, while exceptions in the
 * earlier steps propagate.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class CRLCriteriaMatcher {
	private static Logger logger = LoggerFactory.getLogger( CRLCriteriaMatcher.class );

    /**
     * Returns true only when every set field matches and the computed digest equals the expected
     * digest.
     */
    public boolean match(CRLSearchCriteria aCriteria, ECRL aCRL) {
        if (aCriteria.getIssuer() != null) {
            String sIssuer = aCRL.getIssuer().stringValue();
            // Only the criteria side is normalized through LDAPDNUtil; the CRL side uses its own
            // string form as is.
            String sAranIssuer = LDAPDNUtil.normalize( aCriteria.getIssuer());
            try {
            	if (sIssuer.equals(sAranIssuer) == false) {
	                logger.debug( messages[2] + sIssuer
	                        + messages[0] + sAranIssuer + "");
	                return false;
	            }
            } catch (Exception e) {
                throw e;
            }
        }

        if (aCriteria.getIssueTime() != null) {
            // Date.equals needs the same millisecond, so two times 1 ms apart do not match.
            Date dIssueTime = aCRL.getThisUpdate().getTime();
            Date dAranIssueTime = aCriteria.getIssueTime();
            try {
	            if (dIssueTime.equals(dAranIssueTime) == false) {
	                logger.debug( messages[1] 
						+    aCRL.getThisUpdate().getTime() 
						+ messages[3] 
						+ aCriteria.getIssueTime() + "");
	                return false;
	            }
            } catch (Exception e) {
                throw e;
            }
        }

        if (aCriteria.getNumber() != null) {
            // BigInteger.equals compares numeric value, so two CRL numbers of 5 match whatever
            // their origin.
            BigInteger biCrlNumber = aCRL.getCRLNumber();
            BigInteger biAranCrlNumber = aCriteria.getNumber();
			try
			{
	            if (biCrlNumber.equals(biAranCrlNumber) == false) {
	                logger.debug( messages[5] 
						+    aCRL.getCRLNumber()
						+ messages[4]
						+ aCriteria.getNumber() + "");
	                return false;
	            }
			}
 			catch (Exception e)
			{
				 throw e;
			} 
        }

        // This check runs even when no other criterion is set, so a criteria object with no digest
        // can't match.
        try
		{
			String sIssuer = aCRL.getIssuer().stringValue();

	        // The digest covers the whole encoded CRL with the criteria's algorithm.
	        byte[] baNewDigestValue = DigestUtil.digest(aCriteria.getDigestAlg(), aCRL.getEncoded());
	        try
	        {		
				if (Arrays.equals(baNewDigestValue, aCriteria.getDigestValue())) {
				    return true;
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug( messages[7]+sIssuer+messages[6] );
				    }
				    return false;
				}
			}
	        catch (Exception e)
	        {
	        	 throw e;
	        }
		}
		catch (Exception e)
		{
			// Any failure while getting the issuer, encoding or hashing is printed to stderr and
			// reported as no match.
			e.printStackTrace();
       		return false;
        }
	}
	
    /**
     * Indexes 0 to 7 are used by the debug messages in match.
     */
    private static final String[] messages = new String[8];
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR applied to the message literals.
    private static String decode(String encoded) {
        // XORs each character with the key chosen by its position, giving a string of the same
        // length.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // Five key values repeat by index mod 5; for example index 6 gives 6 % 5 = 1, which
        // returns 93.
        switch (index % 5) {
            case 0:
                return 44;
            case 1:
                return 93;
            case 2:
                return 117;
            case 3:
                return 10;
            default:
                return 43;
        }
    }
}
