/*
 * Holds a list of CertificateList values, with at least one entry, carried as a SEQUENCE OF
 * wrapped in context tag [1]. Decoding peels the optional outer tag and then the inner SEQUENCE,
 * reading elements until the enclosed bytes run out. Encoding writes the elements from last to
 * first, then the SEQUENCE header, then the outer tag if asked. PKIStatusInfo.breakFlag, if
 * nonzero, cuts each element loop short.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevRepContent_crls extends Asn1Type {

	/**
	 * Context-specific constructed [1]; RevRepContent matches it before calling decode with
	 * explicit true.
	 */
	public static final com.objsys.asn1j.runtime.Asn1Tag TAG = new Asn1Tag(
			(short) 0x80, (short) 0x20, 1);

	/**
	 * Null after the no-arg constructor until decode or a caller fills it; getLength and encode
	 * read its length, so it must be set first.
	 */
	public CertificateList elements[];

	static private final long serialVersionUID = 55L;

	public int getLength() {
		return elements.length;
	}

	public RevRepContent_crls() {
		elements = null;
	}

	public RevRepContent_crls(int length) {
		elements = new CertificateList[length];
	}

	public RevRepContent_crls(CertificateList[] value) {
		elements = value;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		int decodedLen;
		int totalLen = implicitLength;

		// The outer [1] tag is matched only when explicit, but the inner SEQUENCE tag is always
		// matched, and its length bounds the element loop.
		decodedLen = explicit ? matchTag(binBuf, TAG) : totalLen;
		totalLen = decodedLen;
		decodedLen = matchTag(binBuf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		totalLen = decodedLen;
		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(binBuf,
				totalLen);
		// Each CertificateList decodes with its own tag; the loop ends when the SEQUENCE bytes are
		// used up or breakFlag is set.
		while (!context.expired()) {
			CertificateList e = new CertificateList();
			e.decode(binBuf, true, 0);
			list.add(e);
			if (PKIStatusInfo.breakFlag != 0)
				break;
		}
		elements = new CertificateList[list.size()];
		list.toArray(elements);
		// An empty SEQUENCE fails with a count of 0, since at least one CertificateList is
		// required.
		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[0], elements.length);

	}

	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit)
			throws Asn1Exception {
		int encodeLen = 0;

		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[1], elements.length);
		int i;
		// Reverse order because the buffer fills from the end, so element 0 ends up first in the
		// output.
		for (i = elements.length - 1; i >= 0; i--) {
			encodeLen += elements[i].encode(binBuf, true);
			if (PKIStatusInfo.breakFlag != 0)
				break;
		}

		// The SEQUENCE header is always written; for elements of 30 and 40 bytes it adds 2, giving
		// 72, and explicit [1] adds 2 more for 74.
		encodeLen += binBuf
				.encodeTagAndLength(
						com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE,
						encodeLen);
		int totalLen = encodeLen;

		if (explicit)
			totalLen += binBuf.encodeTagAndLength(TAG, encodeLen);

		return totalLen;
	}

	/**
	 * Each element prints at the same level under a name built from varName and its index.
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
				key = 104;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 58;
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
