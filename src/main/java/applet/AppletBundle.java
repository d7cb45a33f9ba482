package applet;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the signing applet, from the bundle of the same name.
 */
public final class AppletBundle {

    /** The keys of the texts; SUCCESS .. NOT_ALL_VALID name the validation statuses. */
    public enum E_KEYS {
        belge_imzasiz, hata_unlem, dosya_ekle, imzala, imza_goster, icerik_goster, imzali_dosya_al, imzasiz_dosya_al,
        temizle, sertifika_sec, sertifika_secilmedi, imzalanacak_belge_yok, imzalandi, imzalanamayanlar, belge_icerigi,
        dosya_hatasi, SUCCESS, UNSUCCESS, NOTFOUND, ALL_VALID, NOT_ALL_VALID
    }

    /**
     * Loaded once with the class; a missing bundle makes class initialization fail, and every
     * later getMsg call fails with it.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(AppletBundle.class.getName());

    private AppletBundle() {
    }

    /** The text of the key with its {n} places filled; ?key? for a key the bundle lacks. */
    public static String getMsg(E_KEYS aKey, String... aArgs) {
        try {
            // MessageFormat treats single quotes in the texts as escapes, so an apostrophe is
            // written ''. The cast hands the strings over as the argument array, the first filling
            // {0}.
            return MessageFormat.format(BUNDLE.getString(aKey.name()), (Object[]) aArgs);
        } catch (MissingResourceException e) {
            return "?" + aKey + "?";
        }
    }
}
