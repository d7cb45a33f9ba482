package norverix.akis.cif.functions;

public final class Conversions {

    private Conversions() {
    }

    /** BER length octets: one byte below 0x80, then 81 xx, then 82 xx xx. */
    public static byte[] GetBerLen(int len) {
        if (len < 0x80) {
            return new byte[]{(byte) len};
        }
        if (len < 0x100) {
            return new byte[]{(byte) 0x81, (byte) len};
        }
        // For example, 200 gives 81 C8 and 300 gives 82 01 2C. Only lengths up to 0xFFFF fit.
        return new byte[]{(byte) 0x82, (byte) (len >> 8), (byte) len};
    }
}
