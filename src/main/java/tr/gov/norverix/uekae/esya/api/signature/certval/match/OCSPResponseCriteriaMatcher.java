/*
 * Decides whether an OCSP response fits search criteria. A responder-key or responder-name
 * criterion is checked only when the response uses that same responder ID type; otherwise it is
 * skipped. A produced-at mismatch is logged as a warning but does not reject the response. The
 * final decision is a digest match against either the full response encoding or the basic response
 * encoding.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

public class OCSPResponseCriteriaMatcher 
{
	private static Logger logger = LoggerFactory.getLogger( OCSPResponseCriteriaMatcher.class );
	
	public static boolean strictMode = false;
	
	/**
	 * Expects a response that carries a basic response, since its response data is read before any
	 * check.
	 */
	public boolean match(OCSPSearchCriteria aCriteria, EOCSPResponse aCevapDeger) 
	{
		
		EBasicOCSPResponse basicResponse = aCevapDeger.getBasicOCSPResponse();
		EResponseData responseData = basicResponse.getTbsResponseData();
		
        if (aCriteria.getOCSPResponderIDByKey() != null ){
        	try {            
                // responder ID type 2: identified by key
                if (responseData.getResponderIDType() == 2) 
                {
                	// Raw byte comparison of the key hashes, with no normalization.
                	if (!Arrays.equals(aCriteria.getOCSPResponderIDByKey(), 
							responseData.getResponderIdByKey())) 
					{
						logger.warn( messages[2]);
						return false;
                	}
				}
        	} catch (Exception e) {
        		throw e;
		    }
        }        

        if (aCriteria.getOCSPResponderIDByName() != null) {
        	try {
                // responder ID type 1: identified by name
                if (responseData.getResponderIDType() == 1) 
                {
                	// Plain string equality between the criteria name and the response name's
                	// string form, so differences in spacing or case fail.
                	if (!aCriteria.getOCSPResponderIDByName().equals(responseData.getResponderIdByName().stringValue())) 
					{
						logger.warn( messages[0]);
						return false;
	                }
                }

        	} catch (Exception e) {
        		throw e;
        	}
        }

        if (aCriteria.getProducedAt() != null) {
			try {
                // Only logs a warning; with no return here, a different produced-at time still
                // lets the response reach the digest check.
                if (basicResponse.getProducedAt().getTime().equals(aCriteria.getProducedAt()) == false) {
					logger.warn( messages[1] 
						+    basicResponse.getProducedAt().getTime() 
						+ messages[4] 
						+ aCriteria.getProducedAt() );
                }
			} catch (Exception e) {
				throw e;
	        }
		}

		try
		{
			// Two digests are made, one over the complete OCSPResponse and one over just the
			// BasicOCSPResponse, so either digest form stored by a caller will match.
			byte[] baNewDigestValue1 = DigestUtil.digest(aCriteria.getDigestAlg(), aCevapDeger.getEncoded());
			byte[] baNewDigestValue2 = DigestUtil.digest(aCriteria.getDigestAlg(), basicResponse.getEncoded());
			try
			{
				if (Arrays.equals( baNewDigestValue1, aCriteria.getDigestValue()) ||
					    Arrays.equals( baNewDigestValue2, aCriteria.getDigestValue()) ) {
					return true;
				}
			}
			catch (Exception e)
			{
				 throw e;
			}
			// Reached only when neither digest matches.
			logger.warn( messages[3]) ;
			return false;
        } catch (Exception e) {
       		// Failures during encoding or hashing are printed and treated as no match rather than
       		// rethrown.
       		e.printStackTrace();
       		return false;
        }
        
	}
	
    /**
     * Indexes 0 to 4 are read by the warnings in match.
     */
    private static final String[] messages = new String[5];
    static {
        String[] encoded = { "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR applied to the message literals.
    private static String decode(String encoded) {
        // XORs each character with keyAt for its position; an input of length n gives output of
        // length n.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key cycles with period 5; for example index 9 gives 9 % 5 = 4, which falls to the
        // default and returns 110.
        switch (index % 5) {
            case 0:
                return 113;
            case 1:
                return 38;
            case 2:
                return 25;
            case 3:
                return 69;
            default:
                return 110;
        }
    }
}
