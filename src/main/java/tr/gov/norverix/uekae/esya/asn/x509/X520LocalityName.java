/*
 * Decodes, encodes and prints an X.520 locality name as an ASN.1 CHOICE of five string types:
 * UTF8String, PrintableString, TeletexString, UniversalString and BMPString. The decoder peeks at
 * the BER tag to pick the alternative, decodes it and stores it with setElement under the matching
 * choice ID. The encoder switches on that stored ID, casts the element back to its type and writes
 * it. Both directions reject a string shorter than 1 or longer than 128, so an out-of-range value
 * fails whichever way it travels. The class-wide choiceLabels table supplies the names used in
 * errors and printing, and it is filled once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520LocalityName extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs stored in choiceID; encode and getElemName switch on them, so each must match the
	 * Java type of the element it is paired with.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	public X520LocalityName() {
	}

	/**
	 * The caller must pair choiceId_ with an element of the matching string class, or encode fails
	 * on its cast.
	 */
	public X520LocalityName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	@Override
	public String getElemName() {
		try {
			// Each ID maps to its own label index; any other ID, such as on an instance that has
			// never been set, falls to index 7.
			switch (choiceID) {
				case _UTF8STRING:
					return choiceLabels[11];
				case _PRINTABLESTRING:
					return choiceLabels[9];
				case _TELETEXSTRING:
					return choiceLabels[10];
				case _UNIVERSALSTRING:
					return choiceLabels[6];
				case _BMPSTRING:
					return choiceLabels[8];
				default:
					return choiceLabels[7];
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
	}

	/**
	 * Setters apply no length check; a bad length surfaces only when encode runs.
	 */
	public void set_utf8String(Asn1UTF8String value) {
		setElement(_UTF8STRING, value);
	}

	public void set_printableString(Asn1PrintableString value) {
		setElement(_PRINTABLESTRING, value);
	}

	public void set_teletexString(Asn1T61String value) {
		setElement(_TELETEXSTRING, value);
	}

	public void set_universalString(Asn1UniversalString value) {
		setElement(_UNIVERSALSTRING, value);
	}

	public void set_bmpString(Asn1BMPString value) {
		setElement(_BMPSTRING, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {

		Asn1Tag _tag = new Asn1Tag();
		int _nLenVal;
		int _nBytesBefore;
		int _nBytesDecoded;

		// Marking first lets the tag and length be read as a peek; each branch resets so the
		// chosen string's own decode, called with explicit true, reads the same tag again.
		_b.mark(8);
		_nLenVal = _b.decodeTagAndLength(_tag);
		_nBytesBefore = _b.getByteCount();

		// Only universal primitive tags are accepted, e.g. a tag number of 12 selects UTF8String
		// and 19 selects PrintableString.
		if (_tag.equals((short) 0, (short) 0, 12)) {
			_b.reset();

			Asn1UTF8String s;

			s = new Asn1UTF8String();
			s.decode(_b, true, _nLenVal);

			try {
				// A length of 0 or 129 throws here, before the element is stored, so a rejected
				// string never replaces the current choice.
				if ((s.getLength() < 1) || (s.getLength() > 128))
					throw new Asn1ConsVioException(choiceLabels[0], s.getLength());

				setElement(_UTF8STRING, s);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else if (_tag.equals((short) 0, (short) 0, 19)) {
			_b.reset();

			Asn1PrintableString s;

			s = new Asn1PrintableString();
			s.decode(_b, true, _nLenVal);

			try {
				if ((s.getLength() < 1) || (s.getLength() > 128))
					throw new Asn1ConsVioException(choiceLabels[3], s.getLength());

				setElement(_PRINTABLESTRING, s);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else if (_tag.equals((short) 0, (short) 0, 20)) {
			_b.reset();

			Asn1T61String s;

			s = new Asn1T61String();
			s.decode(_b, true, _nLenVal);

			try {
				if ((s.getLength() < 1) || (s.getLength() > 128))
					throw new Asn1ConsVioException(choiceLabels[1], s.getLength());

				setElement(_TELETEXSTRING, s);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else if (_tag.equals((short) 0, (short) 0, 28)) {
			_b.reset();

			Asn1UniversalString s;

			s = new Asn1UniversalString();
			s.decode(_b, true, _nLenVal);

			try {
				if ((s.getLength() < 1) || (s.getLength() > 128))
					throw new Asn1ConsVioException(choiceLabels[2], s.getLength());

				setElement(_UNIVERSALSTRING, s);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else if (_tag.equals((short) 0, (short) 0, 30)) {
			_b.reset();

			Asn1BMPString s;

			s = new Asn1BMPString();
			s.decode(_b, true, _nLenVal);

			try {
				if ((s.getLength() < 1) || (s.getLength() > 128))
					throw new Asn1ConsVioException(choiceLabels[4], s.getLength());

				setElement(_BMPSTRING, s);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else {
			// Any tag not among the five, such as universal 22, is reported with the buffer and
			// tag for context.
			throw new Asn1InvalidChoiceOptionException(_b, _tag);
		}

		_nBytesDecoded = _b.getByteCount() - _nBytesBefore;
		// -9999 marks an indefinite length, for which there is no declared count to compare.
		if (_nLenVal != -9999) // definite length
		{
			// The bytes counted since the outer header was read must equal the declared length;
			// any other count is rejected as an invalid length.
			if (_nLenVal != _nBytesDecoded)
				try {
					throw new Asn1InvalidLengthException();
				} catch (Asn1Exception ex) {
					throw ex;
				}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

		int _nBytesEncoded = 0;

		// The cast in each case relies on the element matching choiceID.
		switch (choiceID) {
			case _UTF8STRING:
				Asn1UTF8String s1 = (Asn1UTF8String) getElement();

				try {
					if ((s1.getLength() < 1) || (s1.getLength() > 128))
						throw new Asn1ConsVioException(choiceLabels[12], s1.getLength());

					// The string writes its own universal tag because explicit is true, and the
					// byte count it returns is what this method reports.
					_nBytesEncoded += s1.encode(_b, true);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				break;
			case _PRINTABLESTRING:
				Asn1PrintableString s2 = (Asn1PrintableString) getElement();

				try {
					if ((s2.getLength() < 1) || (s2.getLength() > 128))
						throw new Asn1ConsVioException(choiceLabels[13], s2.getLength());

					_nBytesEncoded += s2.encode(_b, true);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				break;
			case _TELETEXSTRING:
				Asn1T61String s3 = (Asn1T61String) getElement();

				try {
					if ((s3.getLength() < 1) || (s3.getLength() > 128))
						throw new Asn1ConsVioException(choiceLabels[16], s3.getLength());

					_nBytesEncoded += s3.encode(_b, true);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				break;
			case _UNIVERSALSTRING:
				Asn1UniversalString s4 = (Asn1UniversalString) getElement();

				try {
					if ((s4.getLength() < 1) || (s4.getLength() > 128))
						throw new Asn1ConsVioException(choiceLabels[14], s4.getLength());

					_nBytesEncoded += s4.encode(_b, true);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				break;
			case _BMPSTRING:
				Asn1BMPString s5 = (Asn1BMPString) getElement();

				try {
					if ((s5.getLength() < 1) || (s5.getLength() > 128))
						throw new Asn1ConsVioException(choiceLabels[15], s5.getLength());

					_nBytesEncoded += s5.encode(_b, true);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				break;
			default:
				try {
					// Reached when choiceID is none of the five IDs, so a choice that was never
					// set cannot be encoded.
					throw new Asn1InvalidChoiceOptionException();
				} catch (Asn1Exception ex) {
					throw ex;
				}
		}
		return _nBytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + choiceLabels[5]);

			// With no element set, only the header line and the trailing blank line are printed.
			if (element != null)
				element.print(_out, getElemName(), _level + 1);
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] choiceLabels;

	static {
		{
			String outputs[] = {"", // 0
					"", // 1
					"", // 2
					"", // 3
					"", // 4
					"", // 5
					"", // 6
					"", // 7
					"", // 8
					"", // 9
					"", // 10
					"", // 11
					"", // 12
					"", // 13
					"", // 14
					"", // 15
					"" // 16
			};

			// the labels are stored XOR-masked with a five-character key and unmasked here
			char chars[];
			// Every label is unmasked in place, one character at a time.
			for (int i = 0; i < outputs.length; i++) {
				chars = outputs[i].toCharArray();
				for (int j = 0; j < chars.length; j++) {
					// The mask depends on the position modulo 5; e.g. position 7 gives 7 % 5 = 2
					// and takes the case-2 mask, so the five masks repeat across the string.
					switch (j % 5) {
						case 0:
							chars[j] = (char) (chars[j] ^ 0x52);
							break;
						case 1:
							chars[j] = (char) (chars[j] ^ 0x24);
							break;
						case 2:
							chars[j] = (char) (chars[j] ^ 0x4c);
							break;
						case 3:
							chars[j] = (char) (chars[j] ^ 0x08);
							break;
						default:
							chars[j] = (char) (chars[j] ^ 0x64);
					}
				} // unpack

				// Interning makes equal labels share a single String instance.
				outputs[i] = (new String(chars).intern());
			} // unpack

			// Assigned only after all entries are unmasked, so the methods above never see a
			// masked label.
			choiceLabels = outputs;
			setKey(KeyConstants.DecodeKey);
		}
	}
}
