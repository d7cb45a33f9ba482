/*
 * Looks up CRLs in the local certificate store for a CRLSearchCriteria. find rejects null
 * criteria, turns the criteria into a CRLSearchTemplate and hands it to locate. locate opens its
 * own CertStore, lists the matching base CRL entries, decodes each one into an ECRL, and closes
 * the entry source and the connection before it returns. A digest in the criteria takes
 * precedence: when a digest algorithm is set, the issuer and number are not used.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {

	private static final Logger logger = LoggerFactory
			.getLogger(ReferencedCRLFinderFromCertStore.class);

	/**
	 * The template is built either from the digest (algorithm and value) or from the issuer name
	 * plus CRL number, never from both; with no digest algorithm, an empty issuer and a null
	 * number, the template carries no criteria at all.
	 */
	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria) {
		CRLSearchTemplate template = new CRLSearchTemplate();
		if (aCriteria.getDigestAlg() != null)
		{
			OzetTipi dbDigestType = OzetTipi.fromDigestAlg(aCriteria
					.getDigestAlg());
			template.setHashType(dbDigestType);
			template.setHash(aCriteria.getDigestValue());
		} else {

			String issuer = aCriteria.getIssuer();
			if (issuer != null && issuer.length() > 0) {

				try {
					Name asn1 = UtilName.string2Name(issuer, true);
					template.setIssuer(new EName(asn1));
				} catch (Exception ex) {
					logger.error(messages[1]);
				}
			}

			BigInteger number = aCriteria.getNumber();
			if (number != null) {
				// The number is stored as BigInteger's two's-complement big-endian bytes, which
				// keep a sign byte; for example 255 becomes {0x00, 0xFF}.
				template.setSILNumber(number.toByteArray());
			}
		}
		return template;
	}

	@Override
	public List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException {
		if (aCriteria == null) {
			throw new ArgErrorException(messages[0]);
		}
		CRLSearchTemplate template = createSearchTemplate(aCriteria);
		return locate(template);
	}

	/**
	 * Returns null when the store cannot be opened or the listing throws; otherwise it returns a
	 * list, which may be empty.
	 */
	public List<ECRL> locate(CRLSearchTemplate aSearchTemplate) {
		CertStore store;
		try {
			store = new CertStore();
		} catch (final CertStoreException e) {
			logger.error(messages[9], e);
			return null;
		}

		CertStoreCRLOps ops = new CertStoreCRLOps(store);
		ItemSource<DepoSIL> allEntries = null;
		List<ECRL> oCRLList = new ArrayList<ECRL>();
		// the message logged when closing fails depends on how the search ended
		String closeErrorMessage = messages[6];
		try {
			// Only entries of type BASE are requested.
			allEntries = ops.listStoreCRL(aSearchTemplate,
					(new SILTipi[] { SILTipi.BASE }));
			// Iterates until nextItem returns null.
			for (DepoSIL store_crl = allEntries.nextItem(); store_crl != null; store_crl = allEntries
					.nextItem()) {
				try {
					// An entry whose bytes cannot be decoded is logged and dropped, and the loop
					// moves on to the next entry.
					oCRLList.add(new ECRL(store_crl.getValue()));
				} catch (Exception eEx) {
					logger.warn(messages[4], eEx);
				}
			}
			// This is set only after the loop completes, so a close failure is logged with the
			// message for a completed search.
			closeErrorMessage = messages[8];
		} catch (CertStoreException ce) {
			logger.error(messages[2], ce);
			closeErrorMessage = messages[5];
			return null;
		} catch (ESYAException ee) {
			logger.error(messages[7], ee);
			closeErrorMessage = messages[3];
			return null;
		} finally {
			// Runs on the success path and on both null-returning paths, closing the entry source
			// before the connection; a CertStoreException from either close is logged, not thrown.
			try {
				if (allEntries != null){
					allEntries.close();
					
				}
				if (store != null)
					store.closeConnection();
			} catch (CertStoreException ce) {
				logger.error(closeErrorMessage, ce);
			}
		}
		return oCRLList;
	}

	// Messages
	private static final String[] messages = new String[10];
	static {
		messages[0] = "";
		messages[1] = "";
		messages[2] = "";
		messages[3] = "";
		messages[4] = "";
		messages[5] = "";
		messages[6] = "";
		messages[7] = "";
		messages[8] = "";
		messages[9] = "";
	}
}
