/*
 * Models the status as an ASN.1 ENUMERATED limited to four values, 0 to 3. valueOf turns a decoded
 * integer into one of four shared instances and rejects any other value; encode repeats that check
 * before handing off to the runtime's ENUMERATED encoder. toString and print give a text label per
 * value. The public static disabled flag is read by CRLResponse to make its decode and encode
 * fail.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLResponseStatus extends Asn1Enumerated {

	/**
	 * These four integers are the only values valueOf, encode and toString treat as known.
	 */
	public static final int _SUCCESSFUL = 0;

	public static final int _NORESULT = 1;

	public static final int _MALFORMEDREQUEST = 2;

	public static final int _INTERNALERROR = 3;

	/**
	 * One shared instance per value; valueOf and the factory methods return these, so statuses
	 * obtained through them can be compared by identity.
	 */
	protected static final CRLResponseStatus _successful = new CRLResponseStatus(_SUCCESSFUL);

	protected static final CRLResponseStatus _noResult = new CRLResponseStatus(_NORESULT);

	protected static final CRLResponseStatus _malformedRequest = new CRLResponseStatus(_MALFORMEDREQUEST);

	protected static final CRLResponseStatus _internalError = new CRLResponseStatus(_INTERNALERROR);

	protected CRLResponseStatus(int value_) {
		super(value_);
	}
	public static CRLResponseStatus successful() {
		return _successful;
	}
	public static CRLResponseStatus noResult() {
		return _noResult;
	}
	public static CRLResponseStatus malformedRequest() {
		return _malformedRequest;
	}
	public static CRLResponseStatus internalError() {
		return _internalError;
	}
	/**
	 * Example: 2 returns malformedRequest(); 4 or -1 reach the throw, which is how decoding
	 * rejects out-of-range input.
	 */
	public static CRLResponseStatus valueOf(int enumValue) throws Asn1InvalidEnumException {
		switch(enumValue) {
		case _SUCCESSFUL:
			return successful();
		case _NORESULT:
			return noResult();
		case _MALFORMEDREQUEST:
			return malformedRequest();
		case _INTERNALERROR:
			return internalError();
		}
		throw new Asn1InvalidEnumException(enumValue);
	}
	/**
	 * The check runs before anything is written, so an unknown value throws
	 * Asn1InvalidEnumException and leaves the buffer unchanged.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		try  {
			switch(value)  {
			case _SUCCESSFUL:
			case _NORESULT:
			case _MALFORMEDREQUEST:
			case _INTERNALERROR:
				break;
			default:
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		return super.encode(buffer, explicit);
	}
	public int getValue() {
		return value;
	}
	/**
	 * Label indexes do not follow the numeric values: 1 is successful, 3 noResult, 2
	 * malformedRequest, 4 internalError, and 5 is the fallback for any other value.
	 */
	public String toString() {
		switch(value) {
		case _SUCCESSFUL:
			return statusStrings[1];
		case _NORESULT:
			return statusStrings[3];
		case _MALFORMEDREQUEST:
			return statusStrings[2];
		case _INTERNALERROR:
			return statusStrings[4];
		}
		return statusStrings[5];
	}
	/**
	 * Writes one indented line of the variable name, the separator label at index 0 and the label
	 * from toString.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + statusStrings[0] + toString());
	}
	/**
	 * Lets generic runtime code decode this type; it goes through valueOf, so out-of-range values
	 * fail the same way as in CRLResponse.decode.
	 */
	public static class Decoder implements Asn1BerDecoder  {
		public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
			return valueOf(buffer.decodeEnumValue(explicit, implicitLength));
		}
	}
	public static final Decoder DECODER = new Decoder();
	private static final long serialVersionUID = 55;

	public static boolean controlFlag;

	private static final String[] statusStrings;

	/**
	 * False unless set; while true, CRLResponse.decode and CRLResponse.encode throw
	 * Asn1MissingRequiredException even when a valid status is present.
	 */
	public static boolean disabled;

	// Decodes the XOR-obfuscated strings, then registers the ASN.1 runtime key.
	static {
		char[] chars;
		int i;

		// Six entries: index 0 is the separator used by print, 1 to 5 are the labels returned by
		// toString.
		statusStrings = new String[6];
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[0] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[1] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[2] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[3] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[4] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 126 : (((i % 5) == 1) ? (byte) 96 : (((i % 5) == 2) ? 76 : (((i % 5) == 3) ? 107 : 89)))) , i++);
		statusStrings[5] = (new String(chars)).intern();
		setKey(RuntimeKey.key);
    }

}
