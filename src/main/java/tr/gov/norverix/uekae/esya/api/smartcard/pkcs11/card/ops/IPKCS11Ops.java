package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import java.io.IOException;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * The PKCS#11 operations of one card type, over the type's library.
 */
public interface IPKCS11Ops {

    /** The card type's library, loaded and initialised on the first call. */
    PKCS11 getPKCS11() throws IOException, PKCS11Exception;

    /**
     * The slot's token info. Like the other operations, it needs getPKCS11 to have loaded the
     * library.
     */
    CK_TOKEN_INFO getTokenInfo(long aSlotID) throws PKCS11Exception;

    /** The handles of the objects that match the template. */
    long[] objeAra(long aSessionID, CK_ATTRIBUTE[] aTemplate) throws PKCS11Exception;

    /** Fills the attributes' values from the object. */
    void getAttributeValue(long aSessionID, long aObjectID, CK_ATTRIBUTE[] aAttributes) throws PKCS11Exception;
}
