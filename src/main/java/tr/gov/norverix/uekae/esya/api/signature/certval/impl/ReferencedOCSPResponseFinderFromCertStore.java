/*
 * Builds an OCSP search template from caller criteria, queries the certificate store with it, and
 * returns what was found. find checks the criteria and hands off to createSearchTemplate, whose
 * template goes straight to locate. locate opens its own CertStore connection for each call and
 * closes it on every exit path. It returns null rather than an empty list when the store can't be
 * opened, the query fails, or nothing is found. Log texts come from a table that is filled once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * 
 * @see ReferencedOCSPResponseFinder
 */
public class ReferencedOCSPResponseFinderFromCertStore 
	implements ReferencedOCSPResponseFinder {
	private static final Logger logger = LoggerFactory.getLogger( ReferencedOCSPResponseFinderFromCertStore.class );

	public static int pendingCount;

	/**
	 * Copies the hash onto the template on every call, and the hash type only when a digest
	 * algorithm is given. Responder ID and produced-at time are added only when there is no digest
	 * value. When both a responder key and a responder name are set, only the key is used.
	 */
	public OCSPSearchTemplate createSearchTemplate( OCSPSearchCriteria aCriteria ) {
		OCSPSearchTemplate template = new OCSPSearchTemplate();
		try {
			template.setHash(aCriteria.getDigestValue());
			// With no digest algorithm the hash type stays unset, so the store search gets a hash
			// without a type.
			if (aCriteria.getDigestAlg()!=null) {
				OzetTipi ozetTipi = OzetTipi.fromDigestAlg(aCriteria
						.getDigestAlg());
				template.setHashType(ozetTipi);
			}
		} catch (Exception e) {
			throw e;
		}

		if (aCriteria.getDigestValue() == null)
		{
			try {
				// OCSPResponse aranıyorsa ve DigestValue areamı ekliyorsa (digest value ile aranıyorsa) ResponderID ve ProducedAt bakılmasına gerekmiyor
                if ( aCriteria.getOCSPResponderIDByKey() != null) {
                    // Wraps the key bytes as the byKey choice of a ResponderID, then stores its
                    // encoding on the template so the store can match on encoded bytes.
                    ResponderID responderId = new ResponderID();
                    responderId.set_byKey(new Asn1OctetString(aCriteria.
							getOCSPResponderIDByKey()));
					EResponderID eResponderID = new EResponderID(responderId);
					template.setOCSPResponderID(eResponderID.getEncoded());
				} else if ( aCriteria.getOCSPResponderIDByName() != null) {
					// The name string is parsed into an ASN.1 Name before encoding, so the
					// template holds the same DER form as the byKey branch.
					Name name = UtilName.string2Name(aCriteria.
							getOCSPResponderIDByName(), true);
					EResponderID eResponderID = new EResponderID(new EName(name));
					template.setOCSPResponderID(eResponderID.getEncoded());
				}
			} catch (Exception e) {
				// An encoding failure is logged and not rethrown, so the search still runs but
				// without a responder ID filter.
				logger.error( errorMessages[5], e);
			}

			try {
				if (aCriteria.getProducedAt() != null)
					template.setProducedAt( aCriteria.getProducedAt() );
			} catch (Exception e) {
				throw e;
			}	
		}
		return template;
	}

    /**
     * Rejects null criteria with ArgErrorException before any store work; otherwise its result is
     * exactly what locate returns, which may be null.
     */
    @Override
    public List<EOCSPResponse> find( OCSPSearchCriteria aCriteria)
            throws ESYAException {
        if (aCriteria == null)
            throw new ArgErrorException( errorMessages[6]);

        OCSPSearchTemplate searchTemplate = createSearchTemplate(aCriteria);
        return locate(searchTemplate);
    }

	/**
	 * A fresh CertStore is created on each call and is not shared.
	 */
	public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate) {
		CertStore store = null;
		try {
			// If the store can't be opened, the method returns null, not an empty list.
			store = new CertStore();
		} catch (CertStoreException e) {
			logger.error( errorMessages[3], e);
			return null;
		}
        CertStoreOCSPOps certStoreOCSPOps = new CertStoreOCSPOps( store );

        EBasicOCSPResponse ocspResponse = null;
        List<EOCSPResponse> lOCSPResponses = new ArrayList<EOCSPResponse>();
		try {
            // The query gives back at most one basic response, so the list returned below has no
            // more than one element.
            ocspResponse = certStoreOCSPOps.listOCSPResponses( aSearchTemplate );
		} catch (CertStoreException cse) {
			logger.error( errorMessages[2], cse);
			try {
				store.closeConnection();
			} catch (CertStoreException closeException) {
				logger.error( errorMessages[0], closeException);
			}
			return null;
		} catch (RuntimeException | Error unexpected) {
			try {
				store.closeConnection();
			} catch (CertStoreException closeException) {
				logger.error( errorMessages[1], closeException);
			}
			throw unexpected;
		}
		// On the success path the connection is closed before the result is built; a failed close
		// is only logged.
		try {
			store.closeConnection();
		} catch (CertStoreException cse) {
			logger.error( errorMessages[4], cse);
		}
        // Callers must test for null: no match returns null rather than an empty list.
        if (ocspResponse != null) {
			// Wraps the basic response into a full OCSP response object.
			lOCSPResponses.add(EOCSPResponse.getEOCSPResponse(ocspResponse));
        } else {
            return null;
        }
        return lOCSPResponses;
    }

    /**
     * Indexes 0 to 6 are read by the log and exception calls above, so the table size must cover
     * them.
     */
    private static final String[] errorMessages = new String[7];
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            errorMessages[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR applied to the message literals.
    private static String decode(String encoded) {
        // Each character is XORed with keyAt for its position; applying the same key sequence
        // twice gives back the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        // The decoded text is interned, so identical messages share one instance.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key repeats every five positions; for example index 7 gives 7 % 5 = 2, which returns
        // 51.
        switch (index % 5) {
            case 0:
                return 115;
            case 1:
                return 54;
            case 2:
                return 51;
            case 3:
                return 70;
            default:
                return 49;
        }
    }
}
