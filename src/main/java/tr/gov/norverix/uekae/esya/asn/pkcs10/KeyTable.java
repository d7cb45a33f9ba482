package tr.gov.norverix.uekae.esya.asn.pkcs10;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(KeyTable.DecodeKey). It carries no key.
 */
class KeyTable {

    /**
     * Always null; setKey(KeyTable.DecodeKey) therefore passes null.
     */
    static final String DecodeKey = null;
}
