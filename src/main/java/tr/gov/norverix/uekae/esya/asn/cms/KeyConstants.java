package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(KeyConstants.DecodeKey). It carries no key.
 */
class KeyConstants {

    /**
     * Package-private, so only classes in this package can reach it.
     */
    static final String DecodeKey = null;
}
