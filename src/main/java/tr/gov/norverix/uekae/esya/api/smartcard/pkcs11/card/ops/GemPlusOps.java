package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * The PKCS#11 operations of GemPlus cards.
 */
public class GemPlusOps extends PKCS11Ops {

    public GemPlusOps() {
        // Binds these operations to the GEMPLUS setting smartcard.gemplus.lib.
        super(CardType.GEMPLUS);
    }
}
