package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the CMS signature layer, from the bundle of the same name.
 */
public final class CMSSignatureI18n {

    /**
     * Loaded once when the class initialises, so a missing bundle makes the class itself fail to
     * load.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(CMSSignatureI18n.class.getName());

    private CMSSignatureI18n() {
    }

    /** The text of the key with its {n} places filled; ?KEY? for a key the bundle lacks. */
    public static String getMsg(E_KEYS aKey, String... aArgs) {
        try {
            // MessageFormat treats a single quote as a quoting mark, so bundle texts must double
            // it.
            return MessageFormat.format(BUNDLE.getString(aKey.name()), (Object[]) aArgs);
        } catch (MissingResourceException e) {
            return "?" + aKey + "?";
        }
    }
}
