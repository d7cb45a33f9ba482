package norverix.akis.cif.dataStructures;

/** A key object listed by the card. */
public class AkisKey {

    /**
     * Both fields are final, so a listed key cannot change.
     */
    public final byte keyID;
    public final KeyType type;

    public AkisKey(byte keyID, KeyType type) {
        this.keyID = keyID;
        this.type = type;
    }
}
