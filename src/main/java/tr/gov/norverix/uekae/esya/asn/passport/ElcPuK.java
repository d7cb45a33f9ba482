package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * ElcPuK: the card-verifiable certificate's public key data object (7F49), the same type as
 * cvc.ElcPuK.
 */
public class ElcPuK extends tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK {

    private static final long serialVersionUID = 55L;

    static {
        // Registers this package's key; the type itself adds nothing to cvc.ElcPuK.
        setKey(KeyConstants.DecodeKey);
    }
}
