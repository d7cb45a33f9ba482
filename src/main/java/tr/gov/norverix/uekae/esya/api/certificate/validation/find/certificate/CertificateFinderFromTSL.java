/*
 * Returns certificates from a list built by a finder class loaded by name and cached in static
 * fields that all instances share for about one day. On each search the cache is dropped once a
 * day has passed since it was filled, then refilled through the loaded finder and copied, so
 * filtering never changes the cached list. When an issuer is given, only certificates whose
 * encoded subject equals the issuer's encoding are kept; with no issuer the whole list is
 * returned.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

public class CertificateFinderFromTSL extends CertificateFinder
{
	private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromTSL.class);
	private static CertificateFinder finder;
	private static List<ECertificate> cachedCertificates;
	/**
	 * This is set when the class loads, so the first search fills the cache because
	 * cachedCertificates starts null, not because the time has run out.
	 */
	private static Calendar cacheTime = Calendar.getInstance();

	private static final String[] STRINGS = {
			decode(""), decode("")
	};

	// Strings are kept XOR-masked with a five-step key and unmasked at class load
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 123;
					break;
				default:
					mask = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
    protected List<ECertificate> _findCertificate()	{
		return _findCertificate(null);
	}

    @Override
	protected List<ECertificate> _findCertificate(ECertificate aSertifika)
	{
		EName issuer = null;
		if (aSertifika != null)
			issuer = aSertifika.getIssuer();
		return searchCertificates(issuer); 
	}   
    
    protected List<ECertificate> searchCertificates(EName issuer){
    	Calendar now = Calendar.getInstance();
    	Calendar lastRefresh = (Calendar)cacheTime.clone();
    	// Example: if the cache was filled at 10:00 on one day, it is kept until just after 10:00
    	// the next day, when now falls after lastRefresh.
    	lastRefresh.add(Calendar.DAY_OF_MONTH, 1);

    	if(now.after(lastRefresh))
    		cachedCertificates = null;

    	if(cachedCertificates == null){
    		try{
		        Class clazz = Class.forName(STRINGS[0]);
		        finder=(CertificateFinder)clazz.newInstance();
		    }
    		catch (Exception e)
    		{
    			logger.error(STRINGS[1]+e.getMessage(), e);
    		}
    		// If loading the class fails and no finder was ever created, an empty list is returned
    		// and the cache stays empty, so the next search tries again.
    		if (finder == null) return new ArrayList<ECertificate>();
    		cachedCertificates = finder.findCertificate(null);
    		cacheTime = Calendar.getInstance();
    	}
    	List<ECertificate> result = new ArrayList<ECertificate>(cachedCertificates);
    	for (ECertificate eCertificate : cachedCertificates) {
			byte[] issuerEncoded = issuer == null ? null : issuer.getEncoded();
			if(issuerEncoded != null && ! Arrays.equals(eCertificate.getSubject().getEncoded(), issuerEncoded)){
				result.remove(eCertificate);
			}
		}
    	return result;
    }
}
