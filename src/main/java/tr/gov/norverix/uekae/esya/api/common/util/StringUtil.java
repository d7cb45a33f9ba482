package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Text forms of byte arrays.
 */
public class StringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hexadecimal, two digits a byte. */
    public static String toHexString(byte[] aBytes) {
        // A null array throws NullPointerException.
        StringBuilder sb = new StringBuilder(aBytes.length * 2);
        for (byte b : aBytes) {
            // The mask drops sign extension: (byte)0xA0 >> 4 is -6, -6 & 0xF is 10, 'A'; {0x0F,
            // (byte)0xA0} gives "0FA0".
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** A card serial number as text: its hexadecimal form, as a PKCS#11 token shows it. */
    public static String toString(byte[] aBytes) {
        return toHexString(aBytes);
    }
}
