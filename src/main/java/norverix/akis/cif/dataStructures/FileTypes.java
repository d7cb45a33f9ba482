package norverix.akis.cif.dataStructures;

/** The file-type codes of a card version, in the order the version gives them. */
public class FileTypes {

    public final FileType[] types;

    public FileTypes(byte t0, byte t1, byte t2, byte t3) {
        // Exactly four codes. Only code in this package can make a FileType.
        types = new FileType[]{new FileType(t0), new FileType(t1), new FileType(t2), new FileType(t3)};
    }

    public static class FileType {
        public final byte value;

        FileType(byte value) {
            this.value = value;
        }
    }
}
