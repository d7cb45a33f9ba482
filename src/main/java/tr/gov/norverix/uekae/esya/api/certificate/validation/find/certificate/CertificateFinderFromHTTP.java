/*
 * Supplies the HTTP side of the authority-information-access lookup: it takes the HTTP addresses
 * from a certificate's AIA extension and turns each downloaded body into a certificate. A download
 * or parse failure is logged at debug level and reported as null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertificateFinderFromHTTP extends CertificateFinderFromAIA
{
	private static Logger logger = LoggerFactory.getLogger(CertificateFinderFromHTTP.class);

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
					mask = 95;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<String> _getAddresses(ECertificate aCertificate)
	{
		EAuthorityInfoAccessSyntax eaias = aCertificate.getExtensions().getAuthorityInfoAccessSyntax();
		// A certificate without the AIA extension yields null rather than an empty list.
		if (eaias == null)
			return null;
		else
			return eaias.getHttpAddresses();
	}

	@Override
	protected ECertificate _getCertificate(String aAdres)
	{
		try {
			// The parameter value stored under the STRINGS[1] key is passed to the connection
			// helper along with the address.
			byte[] sonuc = ConnectionUtil.urldenVeriOku(aAdres, mParameters.getParameterAsString(STRINGS[1]));
			ECertificate sertifika = new ECertificate(sonuc);
			return sertifika;
		} catch (ESYAException e) {
			logger.debug(STRINGS[0], e);
		}
		return null;
	}
}
