package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.Locale;
import java.util.function.Supplier;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.DirakHSMTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.KeyCorpTemplate;

/**
 * The kinds of card and HSM. Settings (system properties, read at each use), {@code <type>} being
 * the lower-case name ({@code dirakhsm}, {@code keycorp}, {@code gemplus}):
 * {@code smartcard.<type>.lib}, the PKCS#11 library that the type loads (no default: the maker's
 * library); {@code smartcard.<type>.atr}, ATRs in hex, comma-separated, by which a card in a reader
 * is known as this type besides its template's ATR hashes.
 */
public enum CardType {
    /**
     * Templates are made lazily because they name their type in turn, so building them while the
     * constants are created would reach an enum that is not ready.
     */
    DIRAKHSM(DirakHSMTemplate::new),
    KEYCORP(KeyCorpTemplate::new),
    GEMPLUS(GemPlusTemplate::new);

    private final Supplier<CardTemplate> mTemplateMaker;
    /**
     * Guarded by the synchronized getter, so each type has one template.
     */
    private CardTemplate mTemplate;

    CardType(Supplier<CardTemplate> aTemplateMaker) {
        mTemplateMaker = aTemplateMaker;
    }

    /** The type's template, made on first use (the templates name their type in turn). */
    public synchronized CardTemplate getCardTemplate() {
        if (mTemplate == null) {
            mTemplate = mTemplateMaker.get();
        }
        return mTemplate;
    }

    /** The setting smartcard.&lt;type&gt;.lib, or null. */
    public String getLibName() {
        // Read on every call. A change takes effect only for a library that is not loaded yet,
        // since PKCS11Ops keeps the one it loaded.
        return System.getProperty(setting("lib"));
    }

    /** Whether the ATR (hex) is one of the template's or of the setting smartcard.&lt;type&gt;.atr. */
    public boolean isATR(String aATRHex) {
        for (String atr : getCardTemplate().getATRHashes()) {
            if (atr.equalsIgnoreCase(aATRHex)) {
                return true;
            }
        }
        // Entries are trimmed, so spaces after commas are allowed. Hex case is ignored.
        for (String atr : System.getProperty(setting("atr"), "").split(",")) {
            if (atr.trim().equalsIgnoreCase(aATRHex)) {
                return true;
            }
        }
        return false;
    }

    private String setting(String aName) {
        return "smartcard." + name().toLowerCase(Locale.ROOT) + "." + aName;
    }
}
