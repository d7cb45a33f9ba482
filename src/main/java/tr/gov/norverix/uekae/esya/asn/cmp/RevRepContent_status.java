/*
 * Holds the required list of PKIStatusInfo values, with at least one entry, encoded as a plain
 * SEQUENCE OF with no context tag. Unlike the sibling lists, the SEQUENCE header itself is read
 * and written only when explicit is set, so implicitLength is the content length otherwise.
 * Elements are decoded until the bytes run out and encoded last to first. PKIStatusInfo.breakFlag,
 * a static flag, ends the element loops when nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RevRepContent_status extends Asn1Type {

	/**
	 * Null until set; getLength, encode and print depend on it.
	 */
	public PKIStatusInfo elements[];

	static private final long serialVersionUID = 55L;

	public int getLength() {
		return elements.length;
	}

	public RevRepContent_status() {
		elements = null;
	}

	public RevRepContent_status(int length) {
		elements = new PKIStatusInfo[length];
	}

	public RevRepContent_status(PKIStatusInfo[] value) {
		elements = value;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		int decodedLen;
		int totalLen = implicitLength;

		// No outer tag: explicit alone decides whether the SEQUENCE tag is matched here.
		decodedLen = explicit ? matchTag(binBuf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE)
				: totalLen;
		totalLen = decodedLen;
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(binBuf,
				totalLen);
		// A nonzero breakFlag after an element stops the loop, keeping what was read so far.
		while (!context.expired()) {
			PKIStatusInfo e = new PKIStatusInfo();
			e.decode(binBuf, true, 0);
			list.add(e);
			if (PKIStatusInfo.breakFlag != 0)
				break;
		}
		elements = new PKIStatusInfo[list.size()];
		list.toArray(elements);
		// Note that decode uses messages[1] and encode uses messages[0].
		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[1], elements.length);

	}

	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit)
			throws Asn1Exception {
		int encodeLen = 0;

		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[0], elements.length);
		int i;
		for (i = elements.length - 1; i >= 0; i--) {
			encodeLen += elements[i].encode(binBuf, true);
			if (PKIStatusInfo.breakFlag != 0)
				break;
		}

		// For two entries of 8 and 9 bytes, encodeLen is 17, and explicit adds a two-byte SEQUENCE
		// header to return 19.
		if (explicit)
			encodeLen += binBuf
					.encodeTagAndLength(
							com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE,
							encodeLen);

		return encodeLen;
	}

	/**
	 * Entries print at the caller's level, named by varName and the index.
	 */
	public void print(PrintStream _out, String varName, int level) {
		if (elements != null)
			for (int i = 0; i < elements.length; i++) {
				String name = varName + "" + i + "";
				elements[i].print(_out, name, level);
				if (PKIStatusInfo.breakFlag != 0)
					break;
			}

	}

	// XORs each character with a repeating five-value key
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	static private final String[] messages;
	static {
		String[] msgs = new String[2];
		String s = "";

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[0] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[1] = s.intern();

		messages = msgs;
		setKey(KeyConstants.DecodeKey);

	}
}
