package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.DirakHSMOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * The DirakHSM template: the base templates, with no ATRs of its own (see the setting in {@link CardType}).
 */
public class DirakHSMTemplate extends CardTemplate {

    /**
     * Binds this template to CardType.DIRAKHSM.
     */
    public DirakHSMTemplate() {
        super(CardType.DIRAKHSM);
    }

    /**
     * Lazily creates one DirakHSMOps per template; synchronized, so concurrent first calls share a
     * single instance.
     */
    @Override
    public synchronized IPKCS11Ops getPKCS11Ops() {
        if (mIslem == null) {
            mIslem = new DirakHSMOps();
        }
        return mIslem;
    }

    /**
     * Returns a new empty array, never null.
     */
    @Override
    public String[] getATRHashes() {
        return new String[0];
    }
}
