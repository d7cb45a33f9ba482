package tr.gov.norverix.uekae.esya.asn.cvc;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(RuntimeKey.key). It carries no key.
 */
class RuntimeKey {

    /**
     * Read once, by the static initializer of each class that uses it, when that class is first
     * loaded.
     */
    static final String key = null;
}
