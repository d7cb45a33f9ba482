package tr.gov.norverix.uekae.esya.asn.crmf;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(KeyHolder.key). It carries no key.
 */
class KeyHolder {

    /**
     * Null, so every setKey(KeyHolder.key) call passes null.
     */
    static final String key = null;
}
