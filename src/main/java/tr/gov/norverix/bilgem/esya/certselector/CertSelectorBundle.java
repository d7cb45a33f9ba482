/*
 * Works the same way as Bundle but reads the "lang" bundle, which holds the certificate selector's
 * UI strings. A lookup that fails returns "?key?" instead of throwing.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertSelectorBundle {

    private CertSelectorBundle() {
    }
    private static final Logger logger = LoggerFactory.getLogger(CertSelectorBundle.class);

    /**
     * ResourceBundle.getBundle caches bundles it has loaded, so calling it on every lookup does
     * not reread the properties file each time.
     */
    public static synchronized ResourceBundle getBundle() {
        return ResourceBundle.getBundle("tr.gov.norverix.bilgem.esya.certselector.lang");
    }

    public static String getString(String key) {
        try {
            //Get bundle from resources
            String value = getBundle().getString(key);
            return value;
        } catch (Exception e) {
            logger.error(e.getMessage());
            //If error return as key between question mark
            return "?" + key + "?";
        }
    }

    /**
     * Arguments fill `{0}`, `{1}` and so on. MessageFormat treats a single apostrophe in the
     * bundle text as a quote, so translated strings must double it to show one.
     */
    public static String getString(String key, String... params) {
        return MessageFormat.format(getString(key), params);
    }
}
