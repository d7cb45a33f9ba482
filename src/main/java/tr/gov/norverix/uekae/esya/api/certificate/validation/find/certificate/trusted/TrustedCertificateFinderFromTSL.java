/*
 * Supplies trusted certificates by creating another TrustedCertificateFinder by reflection, using
 * the class name in STRINGS[0], and asking it for its list. The list and its load time are kept in
 * static fields that every instance shares. The list is reused until more than one day has passed
 * since the last load.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

public class TrustedCertificateFinderFromTSL extends TrustedCertificateFinder
{

    //xor-encoded class name and log message, decoded at class load
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private static final Logger logger =
            LoggerFactory.getLogger(TrustedCertificateFinderFromTSL.class);

    //TSL based finder, loaded by reflection.
    private static TrustedCertificateFinder finder;
    private static List<ECertificate> trustedCertificates;
    private static Calendar lastUpdate = Calendar.getInstance();

    @Override
    protected List<ECertificate> _findTrustedCertificate() {

        //if certificate list was updated before more than 1 day, remove it and fetch again from TSL.
        Calendar now = Calendar.getInstance();
        // The clone lets one day be added without moving lastUpdate itself. For example, a load at
        // 10:00 expires only after 10:00 on the next day.
        Calendar lastUpdateClone = (Calendar) lastUpdate.clone();
        lastUpdateClone.add(Calendar.DATE, 1);
        if (now.after(lastUpdateClone))
            trustedCertificates = null;

        if (trustedCertificates == null) {

            try {
                // A new delegate is built on every reload. If construction throws, the error is
                // logged and finder keeps its earlier value.
                finder = (TrustedCertificateFinder) Class.forName(STRINGS[0]).newInstance();
            } catch (Exception e) {
                logger.error(STRINGS[1] + e.getMessage(), e);
            }
            // When no delegate was ever created, the caller gets null rather than an empty list.
            if (finder == null) return null;

            trustedCertificates = finder.findTrustedCertificate();
            lastUpdate = Calendar.getInstance();
        }

        return trustedCertificates;
    }

    /**
     * Each character is XORed with one of five keys, chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
