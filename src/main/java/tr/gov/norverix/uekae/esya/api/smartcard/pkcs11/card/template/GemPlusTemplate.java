/*
 * Card template for the GEMPLUS card type. It builds one shared ops object on first request and
 * extends the base RSA key-creation attribute lists with extra flags. It also keeps a static list
 * of ATR hashes, which is filled when the class loads, can be extended through addATR, and is
 * handed out as a fresh array.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate
{
    /**
     * Shared by every instance. addATR appends to it without locking or duplicate checks.
     */
    static private List<String> atrHashes = new ArrayList<String>();

    static {
        atrHashes.add(decode(""));
        atrHashes.add(decode(""));
        atrHashes.add(decode(""));
    }

    // Restores a stored ATR hash by XOR-ing each character with a repeating five-value sequence
    private static String decode(String aEncoded) {
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five characters, so index 0 uses 114 and index 6 uses 29,
            // because 6 % 5 = 1.
            switch (i % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 81;
                    break;
            }
            // XOR with the same mask is its own inverse, so applying it again would restore the
            // input character.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public GemPlusTemplate() {
        super(CardType.GEMPLUS);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two GemPlusOps objects into the
     * inherited mIslem field.
     */
    @Override
    public synchronized IPKCS11Ops getPKCS11Ops()
    {
        if (mIslem == null) {
            mIslem = new GemPlusOps();
        }
        return mIslem;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        // The extra attributes are added to the list that super returns, so that list must accept
        // additions.
        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_UNWRAP, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SENSITIVE, true));
        // Sign-recover is enabled only when the key is created for signing.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN_RECOVER, aIsSign));
        return template;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent, boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(aKeyLabel, aModulusBits, aPublicExponent, aIsSign, aIsEncrypt);
        // Wrap is always set on the public key, while verify-recover follows aIsSign.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_WRAP, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY_RECOVER, aIsSign));
        return template;
    }

    @Override
    public String[] getATRHashes() {
        // Copying to a new array keeps callers from changing the shared list.
        return atrHashes.toArray(new String[0]);
    }

    public static void addATR(String aATR) {
        atrHashes.add(aATR);
    }
}
