package tr.gov.norverix.uekae.esya.asn.algorithms;

/**
 * Holder of the key that this package's generated classes hand to the ASN.1 runtime with
 * setKey(AlgorithmsRuntimeKey.key). It carries no key.
 */
class AlgorithmsRuntimeKey {

    /**
     * Declared null; Curve, ECPVer and FieldID pass it to setKey.
     */
    static final String key = null;
}
