package norverix.akis.cif.dataStructures;

/** The file control information that SELECT returns (an FCP/FCI template of TLVs). */
public class FCI {

    private int fileLength;

    public FCI(byte[] selectResponse) {
        // Starts after the two-byte template header. Each step skips a tag, a length byte and the
        // value. For example, 62 04 80 02 01 00 gives 256.
        for (int i = 2; i + 1 < selectResponse.length; i += 2 + (selectResponse[i + 1] & 0xFF)) {
            if (selectResponse[i] == (byte) 0x80) {
                for (int j = 0; j < (selectResponse[i + 1] & 0xFF); j++) {
                    fileLength = fileLength << 8 | selectResponse[i + 2 + j] & 0xFF;
                }
            }
        }
    }

    /** The number of data bytes in the file (tag 80), 0 for a DF. */
    public int getFileLength() {
        return fileLength;
    }
}
