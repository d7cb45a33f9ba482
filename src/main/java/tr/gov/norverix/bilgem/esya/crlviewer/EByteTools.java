package tr.gov.norverix.bilgem.esya.crlviewer;

public class EByteTools {

	/**
	 * The separator is written before every byte, including the first; " " on bytes 0x0a, 0xff
	 * gives " 0a ff".
	 */
	public static String toHexString(byte[] bytes, String separator) {
		// The capacity fits a one-character separator. Empty input gives "", and null throws
		// NullPointerException.
		StringBuilder stringBuilder = new StringBuilder(bytes.length * 3);
		for (byte aByte : bytes) {
			stringBuilder.append(separator).append(String.format("%02x", aByte));
		}
		return stringBuilder.toString();
	}
}
