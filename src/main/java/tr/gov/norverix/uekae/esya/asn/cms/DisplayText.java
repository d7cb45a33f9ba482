/*
 * Models an ASN.1 CHOICE of UTF8String, VisibleString or BMPString text, each limited to 1 to 200
 * characters, on top of the runtime's Asn1Choice. Decoding peeks at the next tag to pick the
 * alternative and lets that alternative decode itself. It then applies the length limit and
 * records the choice with setElement. Encoding checks the same limit before handing off to the
 * stored element. Element names and exception texts come from a static messages table filled once
 * when the class loads, and getElemName, print and every constraint error index into it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText extends Asn1Choice {

	public DisplayText() {
		super();
	}

	/**
	 * Sets the alternative at once; choiceId_ should be one of the three constants below, because
	 * encode throws Asn1InvalidChoiceOptionException for any other value.
	 */
	public DisplayText(byte choiceId_, Asn1Type element_) {
		super();
		setElement(choiceId_, element_);
	}

	/**
	 * Choice identifiers stored in choiceID by setElement; decode, encode and getElemName all
	 * switch on these values.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _VISIBLESTRING = 2;
	public static final byte _BMPSTRING = 3;

	/**
	 * Maps the current choice to its display name in messages; an unset or unknown choiceID falls
	 * to the default entry.
	 */
	public String getElemName() {

		try {
			switch (choiceID) {
			case _UTF8STRING:
				return messages[3];
			case _VISIBLESTRING:
				return messages[6];
			case _BMPSTRING:
				return messages[4];
			default:
				return messages[5];
			}
		} catch (Asn1ConsVioException ce) {
			throw ce;
		}

	}

	public void set_utf8String(Asn1UTF8String v) {
		setElement(_UTF8STRING, v);
	}

	public void set_visibleString(Asn1VisibleString v) {
		setElement(_VISIBLESTRING, v);
	}

	public void set_bmpString(Asn1BMPString v) {
		setElement(_BMPSTRING, v);
	}

	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int len)
			throws Asn1Exception, IOException {

		int l, bytesDecoded;
		Asn1Tag atag;

		atag = new Asn1Tag();
		// Marks the buffer so that, once the tag and length are read to select an alternative,
		// reset rewinds it and the chosen type decodes its own tag with explicit set to true.
		b.mark(8);

		l = b.decodeTagAndLength(atag);
		bytesDecoded = b.getByteCount();

		// Universal-class tags 12, 26 and 30 are the standard ASN.1 tag numbers for UTF8String,
		// VisibleString and BMPString; any other tag is not part of this choice.
		if (atag.equals((short) 0, (short) 0, 12)) {
			b.reset();
			Asn1UTF8String x = new Asn1UTF8String();
			try {
				x.decode(b, true, l);
			} catch (Asn1Exception ae) {
				throw ae;
			}
			// CONSTRAINT
			// if constraint for range
			if (x.getLength() < 1) {
				throw new Asn1ConsVioException(messages[2], x.getLength());
			}
			if (x.getLength() > 200) {
				throw new Asn1ConsVioException(messages[2], x.getLength());
			}

			setElement(_UTF8STRING, x);

		} else if (atag.equals((short) 0, (short) 0, 26)) {
			b.reset();
			Asn1VisibleString x = new Asn1VisibleString();
			try {
				x.decode(b, true, l);
			} catch (Asn1Exception ae) {
				throw ae;
			}
			// CONSTRAINT
			// if constraint for range
			if (x.getLength() < 1) {
				throw new Asn1ConsVioException(messages[1], x.getLength());
			}
			if (x.getLength() > 200) {
				throw new Asn1ConsVioException(messages[1], x.getLength());
			}

			setElement(_VISIBLESTRING, x);

		} else if (atag.equals((short) 0, (short) 0, 30)) {
			b.reset();
			Asn1BMPString x = new Asn1BMPString();
			try {
				x.decode(b, true, l);
			} catch (Asn1Exception ae) {
				throw ae;
			}
			// CONSTRAINT
			// if constraint for range
			if (x.getLength() < 1) {
				throw new Asn1ConsVioException(messages[0], x.getLength());
			}
			if (x.getLength() > 200) {
				throw new Asn1ConsVioException(messages[0], x.getLength());
			}

			setElement(_BMPSTRING, x);

		} else {
			throw new Asn1InvalidChoiceOptionException(b, atag);
		}

		// Unless the length reads as -9999, the bytes consumed since the header was read must
		// equal the declared length l, or the decode fails.
		int decl = b.getByteCount() - bytesDecoded;
		if (l != -9999 && l != decl) {
			throw new Asn1InvalidLengthException();
		}

	}

	public int encode(Asn1BerEncodeBuffer b, boolean explicit)
			throws Asn1Exception {

		int encLength = 0;

		// The choice adds no tag of its own and never reads the explicit flag; the result is
		// whatever the stored element's explicit encode returns.
		switch (choiceID) {
		case _UTF8STRING:
			Asn1UTF8String ustring = (Asn1UTF8String) getElement();
			// CONSTRAINT
			// if constraint for range
			if (ustring.getLength() < 1) {
				throw new Asn1ConsVioException(messages[8],
						ustring.getLength());
			}
			if (ustring.getLength() > 200) {
				throw new Asn1ConsVioException(messages[8],
						ustring.getLength());
			}
			encLength += ustring.encode(b, true);
			break;
		case _VISIBLESTRING:
			Asn1VisibleString vstring = (Asn1VisibleString) getElement();
			// CONSTRAINT
			// if constraint for range
			if (vstring.getLength() < 1) {
				throw new Asn1ConsVioException(messages[9],
						vstring.getLength());
			}
			if (vstring.getLength() > 200) {
				throw new Asn1ConsVioException(messages[9],
						vstring.getLength());
			}
			encLength += vstring.encode(b, true);
			break;
		case _BMPSTRING:
			Asn1BMPString bstring = (Asn1BMPString) getElement();
			// CONSTRAINT
			// if constraint for range
			if (bstring.getLength() < 1) {
				throw new Asn1ConsVioException(messages[10],
						bstring.getLength());
			}
			if (bstring.getLength() > 200) {
				throw new Asn1ConsVioException(messages[10],
						bstring.getLength());
			}
			encLength += bstring.encode(b, true);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return encLength;

	}

	/**
	 * Prints the variable name with a suffix from messages, then the element one indentation level
	 * deeper under its getElemName label, and ends with an indented blank line; the element line
	 * is skipped when none is set.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			indent(_out, _level);
			_out.println(_varName + messages[7]);
			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch (Asn1ConsVioException ce) {
			throw ce;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	private static final String[] messages;
	static {
		// The loop fills all eleven slots in a fixed order: key starts at -1, so the default case
		// stores slot 0 and sets key to 0, each case k then stores slot k+1, and case 9 stores
		// slot 10 and leaves the loop.
		String[] escStrings = new String[11];
		int i = 0;
		char[] temp;
		String escStr = "";
		int key = -1;

		decoding: while (true) {
			// each message is decoded with a repeating five-value XOR key
			temp = escStr.toCharArray();

			for (int j = 0; j < temp.length; j++) {

				if (j % 5 == 0) {
					temp[j] ^= 0x58;
				} else if (j % 5 == 1) {
					temp[j] ^= 0x0f;
				} else if (j % 5 == 2) {
					temp[j] ^= 0x27;
				} else if (j % 5 == 3) {
					temp[j] ^= 0x35;
				} else {
					temp[j] ^= 0x4b;
				}
			}

			escStr = new String(temp).intern();

			switch (key) {
			case 0:
				escStrings[i] = escStr;
				escStr = "";
				i = 2;
				key = 1;
				break;
			case 1:
				escStrings[i] = escStr;
				escStr = "";
				i = 3;
				key = 2;
				break;
			case 2:
				escStrings[i] = escStr;
				escStr = "";
				i = 4;
				key = 3;
				break;
			case 3:
				escStrings[i] = escStr;
				escStr = "";
				i = 5;
				key = 4;
				break;
			case 4:
				escStrings[i] = escStr;
				escStr = "";
				i = 6;
				key = 5;
				break;
			case 5:
				escStrings[i] = escStr;
				escStr = "";
				i = 7;
				key = 6;
				break;
			case 6:
				escStrings[i] = escStr;
				escStr = "";
				i = 8;
				key = 7;
				break;
			case 7:
				escStrings[i] = escStr;
				escStr = "";
				i = 9;
				key = 8;
				break;
			case 8:
				escStrings[i] = escStr;
				escStr = "";
				i = 10;
				key = 9;
				break;
			case 9:
				escStrings[i] = escStr;
				break decoding;
			default:
				escStrings[i] = escStr;
				escStr = "";
				i = 1;
				key = 0;
				break;
			}

		}

		// Assigned only after the loop, so every index read elsewhere, 0 to 10, is filled before
		// any method can use it.
		messages = escStrings;
		setKey(KeyConstants.DecodeKey);
	}
}
