/*
 * Looks up certificates in the local certificate store for a CertificateSearchCriteria. find
 * rejects null criteria, builds a CertificateSearchTemplate and passes it to locate. locate opens
 * its own CertStore and queries the ordinary certificates. Only when that yields nothing does it
 * query the root certificates with the same template, and then it closes the connection.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

/**
 * This is a simple implementation of {@link ReferencedCertificateFinder}
 * interface. It searches for the certificate in the certificate store.
 */

public class ReferencedCertFinderFromCertStore implements
		ReferencedCertificateFinder {

	private static final Logger logger = LoggerFactory
			.getLogger(ReferencedCertFinderFromCertStore.class);
	
	/**
	 * A digest algorithm in the criteria makes the template hash-only; otherwise the serial and
	 * the subject key identifier are each set when present, so a search can combine them.
	 */
	public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria) {
			CertificateSearchTemplate template = new CertificateSearchTemplate();
			if (aCriteria.getDigestAlg() != null) {
				OzetTipi dbDigestType = OzetTipi.fromDigestAlg(aCriteria.getDigestAlg());
				template.setHashType(dbDigestType); 
				template.setHash(aCriteria.getDigestValue());
				return template;
			}

			BigInteger serial = aCriteria.getSerial();
			if (serial != null) 
				template.setSerial(serial.toByteArray());
			if (aCriteria.getSubjectKeyIdentifier() != null) {
				template.setSubjectKeyID(aCriteria.getSubjectKeyIdentifier());
			}
			

		return template;
	}
	
	@Override
	public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException {
		if (aCriteria == null) {
			throw new ArgErrorException(messages[5]);
		}
		CertificateSearchTemplate template = createSearchTemplate(aCriteria);
		return locate(template);
	}

	/**
	 * Returns null only when the store cannot be opened; listing errors are logged and lead to an
	 * empty or partial result instead.
	 */
	protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate) {
		CertStore store = null;
		try {
			store = new CertStore();
		} catch (CertStoreException e) {
			logger.error(messages[1], e);
			return null;
		}
		CertificateSearchTemplate template = aSearchTemplate;
		List<ECertificate> oCertList = new ArrayList<ECertificate>();
		CertStoreCertificateOps certificateOps = new CertStoreCertificateOps(store);
		try {
			// This replaces the empty list with the store's result; if listing throws, the empty
			// list stays and the root lookup below runs.
			oCertList = certificateOps.listCertificates(template);
		} catch (CertStoreException e) {
			logger.error(messages[2]);
			e.printStackTrace();
		}
		// fall back to the trusted root certificates when nothing was found
		if (oCertList.isEmpty()) {
			// Null is passed for both of the extra arguments to the root listing, so only the
			// template constrains it.
			CertStoreRootCertificateOps rootOps = new CertStoreRootCertificateOps(store);
			List<DepoKokSertifika> rootList = new ArrayList<DepoKokSertifika>();
			try {
				rootList = rootOps.listStoreRootCertificates(aSearchTemplate,
						null, null);
			} catch (CertStoreException e) {
				logger.error(messages[3], e);
			}

			for (DepoKokSertifika dks : rootList) {
				try {
					// A root entry that cannot be decoded is logged and skipped, and the remaining
					// entries are still added.
					oCertList.add(new ECertificate(dks.getValue()));
				} catch (ESYAException eEx) {
					logger.warn(messages[4], eEx);
				}
			}

		}
		try {
			// Every path that opened the store reaches this point, because each CertStoreException
			// above is caught; a failure to close is only logged.
			store.closeConnection();
		} catch (CertStoreException e) {
			logger.error(messages[0], e);
		}
		return oCertList;
	}

	private static final String[] messages = new String[6];
	static {
		messages[0] = "";
		messages[1] = "";
		messages[2] = "";
		messages[3] = "";
		messages[4] = "";
		messages[5] = "";
	}
}
