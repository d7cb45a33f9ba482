/*
 * Reads general messages by key from a bundle named after this class, loaded once when the class
 * initialises.
 */
package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ResourceBundle;

/**
 * The library's general messages.
 */
public class GenelDil {

    public static final String CERT_HATALI = "CERT_HATALI";

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(GenelDil.class.getName());

    public static String mesaj(String aKey) {
        // An unknown key throws MissingResourceException.
        return BUNDLE.getString(aKey);
    }
}
