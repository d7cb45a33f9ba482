/*
 * Hex-encodes bytes as two lowercase digits each, with the separator before every byte, so {0x0A,
 * 0xFF} with ":" gives ":0a:ff".
 */
package tr.gov.norverix.bilgem.esya.certviewer;

public class EByteTools {
	
	
	public static String toHexString(byte[] bytes,String separetor) {
	    StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
	    for (byte aByte : bytes) {
	        stringBuilder.append(separetor)
	            .append(String.format("%02x", aByte));
	    }
	    return stringBuilder.toString();
	}

	
}
