/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE with a required enumerated status followed by an
 * optional nested SEQUENCE of response bytes. decode checks the elements in order: status, then
 * responseBytes, then rejects a repeated or misplaced element. encode writes them in reverse:
 * responseBytes, then status, then the outer header, so the output has status first. Both paths
 * read the static CRLResponseStatus.disabled flag and fail when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CRLResponse extends Asn1Type {

	/**
	 * Required element: encode throws Asn1MissingRequiredException when this is null, and decode
	 * throws when the ENUMERATED tag is absent.
	 */
	public CRLResponseStatus responseStatus;

	/**
	 * Optional element: null means absent, so encode writes nothing for it and decode leaves it
	 * null when the next tag is not a constructed SEQUENCE.
	 */
	public CRLResponse_responseBytes responseBytes;

	/**
	 * Both fields end up null through init(), so the object is ready to be filled by decode.
	 */
	public CRLResponse() {
		responseStatus = null;
		init();
	}
	public CRLResponse(CRLResponseStatus responseStatus_, CRLResponse_responseBytes responseBytes_) {
		responseStatus = responseStatus_;
		responseBytes = responseBytes_;
	}
	/**
	 * responseBytes stays null, so an encode of this object omits that element.
	 */
	public CRLResponse(CRLResponseStatus responseStatus_) {
		responseStatus = responseStatus_;
	}
	public void init() {
		responseStatus = null;
		responseBytes = null;
	}
	/**
	 * With explicit true the outer SEQUENCE tag is matched and its length bounds the contents;
	 * with false the caller has already consumed the tag and implicitLength is the contents
	 * length.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int elemLen;
		if (explicit)
			elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		else 
			elemLen = implicitLength;
		// Clearing first keeps a reused instance from keeping a responseBytes value from an
		// earlier decode when the new input has none.
		this.init();
		Asn1BerDecodeContext berContext = new Asn1BerDecodeContext(buffer, elemLen);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal class, primitive form, tag 10 (ENUMERATED); the status must come first, so
			// a different tag here is reported as a missing required element.
			if (berContext.matchElemTag((short)0, (short)0, 10, lenHolder, false) == true) {
				int enumValue = buffer.decodeEnumValue(CRLResponseStatus.TAG, true, lenHolder.value);
				try {
					// valueOf throws Asn1InvalidEnumException for any value outside 0 to 3, and
					// that exception propagates out of decode.
					responseStatus = CRLResponseStatus.valueOf(enumValue);

                    // While the shared disabled flag is set, every decode fails here even after a
                    // valid status, with the same exception as a missing status.
                    if (CRLResponseStatus.disabled) 
                        throw new Asn1MissingRequiredException(buffer, responseStrings[3]);
				}
				catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(buffer, responseStrings[3]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Universal class, constructed form (32), tag 16 (SEQUENCE); when the tag does not
			// match, responseBytes stays null and decoding goes on.
			if (berContext.matchElemTag((short)0, (short)32, 16, lenHolder, false) == true) {
				responseBytes = new CRLResponse_responseBytes();
				responseBytes.decode(buffer, true, lenHolder.value);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		// If bytes remain in this element, a further status or SEQUENCE tag means an element out
		// of order or repeated and raises Asn1SeqOrderException; any other tag returns without
		// being consumed.
		if (berContext.expired() == false) {
			Asn1Tag peekElementTag = buffer.peekTag();
			try {
				if (peekElementTag.equals((short)0, (short)0, 10) || peekElementTag.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				} else 
					return;
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
	}
	/**
	 * Fields are written last to first so they appear first to last in the output; the return
	 * value is the number of bytes written. Example: status value 0 alone gives 3 content bytes
	 * (tag, length, value), and with explicit true the 2-byte SEQUENCE header makes 5.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int size = 0;
		int contentsLength = 0;
		int dataLength;
		if (responseBytes != null) {
			dataLength = responseBytes.encode(buffer, true);
			contentsLength += dataLength;
		}
		try {
			if (responseStatus != null) {
				dataLength = responseStatus.encode(buffer, true);
				contentsLength += dataLength;

                // The disabled flag makes encoding fail even when a status is present.
                if (CRLResponseStatus.disabled) 
                    throw new Asn1MissingRequiredException(responseStrings[4]);
			}
			else {
				throw new Asn1MissingRequiredException(responseStrings[4]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		// With explicit false only the contents are written and counted, leaving the tag and
		// length to the caller.
		if (explicit) {
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, contentsLength);
			contentsLength += size;
		}
		return contentsLength;
	}
	/**
	 * Prints a header line, each present field one level deeper, then an indented blank line;
	 * labels come from responseStrings.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + responseStrings[0]);
			if (responseStatus != null) {
				responseStatus.print(_out, responseStrings[2], _level +1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (responseBytes != null) {
				responseBytes.print(_out, responseStrings[1], _level +1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
	private static final long serialVersionUID = 55;

	/**
	 * Five labels: indexes 0 to 2 are used by print, 3 in decode exceptions and 4 in encode
	 * exceptions.
	 */
	private static final String[] responseStrings;

	// Decodes the XOR-obfuscated strings, then registers the ASN.1 runtime key.
	static {
		char[] chars;
		int i;

		responseStrings = new String[5];
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 42 : (((i % 5) == 1) ? (byte) 81 : (((i % 5) == 2) ? 104 : (((i % 5) == 3) ? 119 : 85)))) , i++);
		responseStrings[0] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 42 : (((i % 5) == 1) ? (byte) 81 : (((i % 5) == 2) ? 104 : (((i % 5) == 3) ? 119 : 85)))) , i++);
		responseStrings[1] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 42 : (((i % 5) == 1) ? (byte) 81 : (((i % 5) == 2) ? 104 : (((i % 5) == 3) ? 119 : 85)))) , i++);
		responseStrings[2] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 42 : (((i % 5) == 1) ? (byte) 81 : (((i % 5) == 2) ? 104 : (((i % 5) == 3) ? 119 : 85)))) , i++);
		responseStrings[3] = (new String(chars)).intern();
		chars = "".toCharArray();
		for (i = 0; i < chars.length; chars[i] ^= (char) (((i % 5) == 0) ? (byte) 42 : (((i % 5) == 1) ? (byte) 81 : (((i % 5) == 2) ? 104 : (((i % 5) == 3) ? 119 : 85)))) , i++);
		responseStrings[4] = (new String(chars)).intern();
		setKey(RuntimeKey.key);
    }
    


}
