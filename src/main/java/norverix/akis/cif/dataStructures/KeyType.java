/*
 * Kind of a key the card lists: RSA or ECC, private or public, or UNKNOWN.
 */
package norverix.akis.cif.dataStructures;

public enum KeyType {
    PRIVATE_RSA, PUBLIC_RSA, PRIVATE_ECC, PUBLIC_ECC, UNKNOWN
}
