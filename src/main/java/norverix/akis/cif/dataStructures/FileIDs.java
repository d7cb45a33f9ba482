/*
 * Shared file IDs. MF is the two bytes 3F 00, and the class cannot be instantiated.
 */
package norverix.akis.cif.dataStructures;

public final class FileIDs {

    public static final byte[] MF = {0x3F, 0x00};

    private FileIDs() {
    }
}
