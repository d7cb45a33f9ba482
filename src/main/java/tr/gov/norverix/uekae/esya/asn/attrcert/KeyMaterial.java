package tr.gov.norverix.uekae.esya.asn.attrcert;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(KeyMaterial.DecodeKey). It carries no key.
 */
class KeyMaterial {

    /**
     * Declared null; the attrcert classes pass it to setKey when loaded.
     */
    static final String DecodeKey = null;
}
