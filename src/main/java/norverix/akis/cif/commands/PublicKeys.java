package norverix.akis.cif.commands;

/**
 * The card maker's RSA-1024 keys (DER SubjectPublicKeyInfo) that encrypt the host's random for the
 * secure-messaging key, per card version. Their values are not part of this source: set the one
 * of your card version before generating a secure-messaging key.
 */
public class PublicKeys {

    /**
     * All four start null.
     */
    public static byte[] RSAPubKey1024_Akis12;
    public static byte[] RSAPubKey1024_Akis121;
    public static byte[] RSAPubKey1024_Akis122;
    public static byte[] RSAPubKey1024_Akis13;
}
