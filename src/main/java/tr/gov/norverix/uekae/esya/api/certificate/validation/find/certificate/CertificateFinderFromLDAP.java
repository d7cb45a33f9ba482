/*
 * Supplies the LDAP side of the authority-information-access lookup: LDAP addresses come from the
 * certificate's AIA extension, and each address is read through BaglantiUtil and parsed as a
 * certificate. An empty read and a parse failure are logged with separate debug messages, and both
 * end in null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.BaglantiUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertificateFinderFromLDAP extends CertificateFinderFromAIA
{
    private static final Logger logger = LoggerFactory.getLogger(CertificateFinderFromLDAP.class);

    private static final String PARAM_LDAPADRESI = decode("");
    private static final String[] STRINGS = {
            decode(""), decode(""), decode("")
    };

    // Strings are kept XOR-masked with a five-step key and unmasked at class load
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
	protected List<String> _getAddresses(ECertificate aSertifika)
	{
		EAuthorityInfoAccessSyntax eaias = aSertifika.getExtensions().getAuthorityInfoAccessSyntax();
		// Without the AIA extension there are no addresses to try, so null is returned.
		if (eaias != null)
			return eaias.getLdapAddresses();
		else
			return null;
	}

    @Override
	protected ECertificate _getCertificate(String aAdres)
	{
		// The read uses the parameter value stored under the STRINGS[2] key; a null result means
		// nothing was read and is handled below.
		byte[] sonuc = BaglantiUtil.dizindenVeriOku(aAdres, mParameters.getParameterAsString(STRINGS[2]));
		if (sonuc != null) {
			ECertificate sertifika = null;
			try {
				sertifika = new ECertificate(sonuc);
			} catch (ESYAException e) {
                logger.debug(STRINGS[0], e);
			}
			// If parsing failed, sertifika is still null here, so the caller gets null just as it
			// does for an empty read.
			return sertifika;
		}
		logger.debug(STRINGS[1]);
		return null;
	}
}
