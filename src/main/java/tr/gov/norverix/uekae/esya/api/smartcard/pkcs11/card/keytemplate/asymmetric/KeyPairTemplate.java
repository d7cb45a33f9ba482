/*
 * Builds the two attribute lists that C_GenerateKeyPair takes for a key pair kept on the token.
 * Both halves share the key type, CKA_TOKEN and the label; the public half may verify. The private
 * half is private and may sign, and by default it is sensitive and not extractable. Subclasses add
 * their key type's attributes to the protected lists in their own constructors, and PKCS11Ops
 * passes the mechanism and both arrays to the library.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EXTRACTABLE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_KEY_TYPE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIVATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SENSITIVE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VERIFY;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * The public and private key templates of a signing key pair made on the token, and the mechanism
 * that makes it.
 */
public abstract class KeyPairTemplate {

    protected final List<CK_ATTRIBUTE> mPublicTemplate = new ArrayList<CK_ATTRIBUTE>();
    protected final List<CK_ATTRIBUTE> mPrivateTemplate = new ArrayList<CK_ATTRIBUTE>();
    private final long mMechanism;

    protected KeyPairTemplate(String aLabel, long aKeyType, long aMechanism) {
        mMechanism = aMechanism;
        // The same three common attributes go into both lists, so the two key halves carry the
        // same label.
        for (List<CK_ATTRIBUTE> template : List.of(mPublicTemplate, mPrivateTemplate)) {
            template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, aKeyType));
            template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
            template.add(new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()));
        }
        mPublicTemplate.add(new CK_ATTRIBUTE(CKA_VERIFY, true));
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_SIGN, true));
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, false));
    }

    /** Makes this template's private key extractable and not sensitive, and returns this template. */
    public KeyPairTemplate getAsExtractableTemplate() {
        // Old values are removed first so each attribute appears once. The change is made in
        // place: every later array from this template is extractable, and a second call leaves the
        // lists the same.
        mPrivateTemplate.removeIf(a -> a.type == CKA_SENSITIVE || a.type == CKA_EXTRACTABLE);
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_SENSITIVE, false));
        mPrivateTemplate.add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, true));
        return this;
    }

    public long getMechanism() {
        return mMechanism;
    }

    public CK_ATTRIBUTE[] getPublicKeyTemplate() {
        // Returns a new array on each call, so adding to the list afterwards does not change
        // arrays already handed out.
        return mPublicTemplate.toArray(new CK_ATTRIBUTE[0]);
    }

    public CK_ATTRIBUTE[] getPrivateKeyTemplate() {
        return mPrivateTemplate.toArray(new CK_ATTRIBUTE[0]);
    }
}
