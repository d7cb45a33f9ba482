/*
 * Lists certificates held in a certificate store, which is opened from the inherited parameters
 * and the parent system's default store path. When a certificate is given, the search template is
 * narrowed to entries whose subject equals that certificate's issuer; otherwise every stored
 * certificate is listed. Each entry's raw value is parsed into an ECertificate. The iterator and
 * then the store connection are closed in a finally block, and a store or library exception makes
 * the method return null rather than a partial list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

public class CertificateFinderFromECertStore extends CertificateFinder
{
	private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromECertStore.class);

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Strings are kept XOR-masked with a five-step key and unmasked at class load
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 85;
					break;
				default:
					mask = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECertificate> _findCertificate()
	{
		// Passing null leaves the search template without a subject, so no filtering takes place.
		return _findCertificate(null);
	}

	@Override
	protected List<ECertificate> _findCertificate(ECertificate aCertificate)
	{
		List<ECertificate> sertifikalar = new ArrayList<ECertificate>();

		// Aramayi yapmak icin gerekenler
		CertStore store = null;
		ItemSource<DepoSertifika> sertifikaIteratoru = null;
		CertificateSearchTemplate arama = new CertificateSearchTemplate();
		if (aCertificate != null)
			arama.setSubject(aCertificate.getIssuer());
		// Each way out of the search logs a failed close with its own message
		String kapatmaHatasi = STRINGS[2];
		try {
			store = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());

			// Sertifikalari bul
			sertifikaIteratoru = new CertStoreCertificateOps(store).listStoreCertificate(arama);
			// nextItem returns null once the listing is exhausted, which ends the loop, so an
			// empty store yields an empty list.
			DepoSertifika sertifika = (DepoSertifika) sertifikaIteratoru.nextItem();
			while (sertifika != null) {
				sertifikalar.add(new ECertificate(sertifika.getValue()));
				sertifika = sertifikaIteratoru.nextItem();
			}
			// This is reached only when the loop finishes, so a close failure after a full listing
			// is logged with this message; an unchecked exception leaves the initial message in
			// place.
			kapatmaHatasi = STRINGS[3];
		} catch (CertStoreException e) {
			logger.error(STRINGS[0], e);
			kapatmaHatasi = STRINGS[1];
			// The finally block still runs before this null is returned, so the store is closed on
			// failure too.
			return null;
		} catch (ESYAException e) {
			logger.error(STRINGS[4], e);
			kapatmaHatasi = STRINGS[5];
			return null;
		} finally {
			try {
				if (sertifikaIteratoru != null)
					sertifikaIteratoru.close();
				if (store != null)
					store.closeConnection();
			} catch (CertStoreException e) {
				logger.error(kapatmaHatasi, e);
			}
		}

		return sertifikalar;
	}
}
