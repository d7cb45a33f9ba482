/*
 * Holds a name value that can be any one of five ASN.1 string types and converts it to and from
 * BER. A caller picks the alternative through a setter or the two-argument constructor, which
 * records a choice ID with the string object, and encode and print then dispatch on that ID.
 * decode goes the other way: it reads the next tag, picks the string type with that universal tag
 * number and stores it under its ID. Both directions reject strings whose getLength is below 1 or
 * above 256, and labels for messages and printing come from stringTable, built when the class
 * loads.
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

public class X520OrganizationName extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs 1 to 5 tie each string type to its branch in getElemName, encode and the setters,
	 * and decode sets the same IDs from the tag it reads.
	 */
	public static final byte _UTF8STRING = (byte)1;
	public static final byte _PRINTABLESTRING = (byte)2;
	public static final byte _TELETEXSTRING = (byte)3;
	public static final byte _UNIVERSALSTRING = (byte)4;
	public static final byte _BMPSTRING = (byte)5;

	public X520OrganizationName() {
	}

	/**
	 * The element should be of the type that choiceId_ names, since encode casts getElement() to
	 * that type and a mismatch ends in a ClassCastException.
	 */
	public X520OrganizationName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Picks a label from stringTable by the current choice ID; an ID outside 1 to 5, as on an
	 * instance built with no arguments, falls through to entry 8.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
				case _UTF8STRING: return stringTable[6];
				case _PRINTABLESTRING: return stringTable[9];
				case _TELETEXSTRING: return stringTable[5];
				case _UNIVERSALSTRING: return stringTable[7];
				case _BMPSTRING: return stringTable[10];
			}
			return stringTable[8];
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	public void set_utf8String(Asn1UTF8String val) {
		setElement(_UTF8STRING, val);
	}
	public void set_printableString(Asn1PrintableString val) {
		setElement(_PRINTABLESTRING, val);
	}
	public void set_teletexString(Asn1T61String val) {
		setElement(_TELETEXSTRING, val);
	}
	public void set_universalString(Asn1UniversalString val) {
		setElement(_UNIVERSALSTRING, val);
	}
	public void set_bmpString(Asn1BMPString val) {
		setElement(_BMPSTRING, val);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		Asn1Tag tag_ = new Asn1Tag();
		int len_ = 0;

		// The mark lets each branch call reset and rewind to before the tag, so the chosen string
		// type reads its own tag and length with explicit set to true.
		_buf.mark(8);
		len_ = _buf.decodeTagAndLength(tag_);
		// Byte count just after the tag and length header, the starting point for the length check
		// after the loop.
		int remainLenBeginning = _buf.getByteCount();
		// tags are matched as universal class, primitive form
		do {
			// Universal tag numbers 12, 19, 20, 28 and 30 select UTF8String, PrintableString,
			// TeletexString, UniversalString and BMPString, and an unmatched tag reaches the throw
			// after the last branch.
			if (tag_.equals((short) 0, (short) 0, 12)) {
				_buf.reset();
				Asn1UTF8String val_ = new Asn1UTF8String();
				try {
					val_.decode(_buf, true, len_);
					// The bounds are inclusive: a length of 0 or 257 is rejected, while 1 or 256
					// is accepted.
					if (val_.getLength() < 1) throw new Asn1ConsVioException(stringTable[0],val_.getLength());
					if (val_.getLength() > 256) throw new Asn1ConsVioException(stringTable[0],val_.getLength());
					setElement(_UTF8STRING, val_);
					// break leaves the one-pass do-while, which skips the remaining branches and
					// the invalid-option throw.
					break;
				} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
					throw e;
				}
			}
			if (tag_.equals((short) 0, (short) 0, 19)) {
				_buf.reset();
				Asn1PrintableString val_ = new Asn1PrintableString();
				try {
					val_.decode(_buf, true, len_);
					if (val_.getLength() < 1) throw new Asn1ConsVioException(stringTable[3],val_.getLength());
					if (val_.getLength() > 256) throw new Asn1ConsVioException(stringTable[3],val_.getLength());
					setElement(_PRINTABLESTRING, val_);
					break;
				} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
					throw e;
				}
			}
			if (tag_.equals((short) 0, (short) 0, 20)) {
				_buf.reset();
				Asn1T61String val_ = new Asn1T61String();
				try {
					val_.decode(_buf, true, len_);
					if (val_.getLength() < 1) throw new Asn1ConsVioException(stringTable[4],val_.getLength());
					if (val_.getLength() > 256) throw new Asn1ConsVioException(stringTable[4],val_.getLength());
					setElement(_TELETEXSTRING, val_);
					break;
				} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
					throw e;
				}
			}
			if (tag_.equals((short) 0, (short) 0, 28)) {
				_buf.reset();
				Asn1UniversalString val_ = new Asn1UniversalString();
				try {
					val_.decode(_buf, true, len_);
					if (val_.getLength() < 1) throw new Asn1ConsVioException(stringTable[2],val_.getLength());
					if (val_.getLength() > 256) throw new Asn1ConsVioException(stringTable[2],val_.getLength());
					setElement(_UNIVERSALSTRING, val_);
					break;
				} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
					throw e;
				}
			}
			if (tag_.equals((short) 0, (short) 0, 30)) {
				_buf.reset();
				Asn1BMPString val_ = new Asn1BMPString();
				try {
					val_.decode(_buf, true, len_);
					if (val_.getLength() < 1) throw new Asn1ConsVioException(stringTable[1],val_.getLength());
					if (val_.getLength() > 256) throw new Asn1ConsVioException(stringTable[1],val_.getLength());
					setElement(_BMPSTRING, val_);
					break;
				} catch (com.objsys.asn1j.runtime.Asn1Exception e) {
					throw e;
				}
			}
			throw new Asn1InvalidChoiceOptionException(_buf, tag_);
		} while (false);
		// Unless the length is indefinite, this count must equal len_ from the header: a header
		// length of 5 passes only if the byte count also moved by 5.
		int expectedLen_ = (_buf.getByteCount() - remainLenBeginning);
		// -9999 marks an indefinite length
		if (len_ != -9999 && len_ != expectedLen_) {
			throw new Asn1InvalidLengthException();
		}
	}

	/**
	 * Writes only the selected alternative, with its own universal tag, and returns the byte count
	 * that the string's encode reports.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
		int encodeLength = 0;
		switch(choiceID) {
			case _UTF8STRING:
				Asn1UTF8String val1 = (Asn1UTF8String) getElement();
				// The same 1 to 256 bounds as in decode are checked before writing, so an
				// out-of-range value is never written.
				if (val1.getLength() < 1) throw new Asn1ConsVioException(stringTable[13],val1.getLength());
				if (val1.getLength() > 256) throw new Asn1ConsVioException(stringTable[13],val1.getLength());
				encodeLength += val1.encode(_buf, true);
				break;
			case _PRINTABLESTRING:
				Asn1PrintableString val2 = (Asn1PrintableString) getElement();
				if (val2.getLength() < 1) throw new Asn1ConsVioException(stringTable[14],val2.getLength());
				if (val2.getLength() > 256) throw new Asn1ConsVioException(stringTable[14],val2.getLength());
				encodeLength += val2.encode(_buf, true);
				break;
			case _TELETEXSTRING:
				Asn1T61String val3 = (Asn1T61String) getElement();
				if (val3.getLength() < 1) throw new Asn1ConsVioException(stringTable[11],val3.getLength());
				if (val3.getLength() > 256) throw new Asn1ConsVioException(stringTable[11],val3.getLength());
				encodeLength += val3.encode(_buf, true);
				break;
			case _UNIVERSALSTRING:
				Asn1UniversalString val4 = (Asn1UniversalString) getElement();
				if (val4.getLength() < 1) throw new Asn1ConsVioException(stringTable[15],val4.getLength());
				if (val4.getLength() > 256) throw new Asn1ConsVioException(stringTable[15],val4.getLength());
				encodeLength += val4.encode(_buf, true);
				break;
			case _BMPSTRING:
				Asn1BMPString val5 = (Asn1BMPString) getElement();
				if (val5.getLength() < 1) throw new Asn1ConsVioException(stringTable[12],val5.getLength());
				if (val5.getLength() > 256) throw new Asn1ConsVioException(stringTable[12],val5.getLength());
				encodeLength += val5.encode(_buf, true);
				break;
			// Reached when no alternative has been set, for example after the no-argument
			// constructor.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
		return encodeLength;
	}

	/**
	 * Prints a header line with the variable name, then the element one level deeper under its
	 * getElemName label, then an empty line at the caller's level; a null element leaves only the
	 * two outer lines.
	 */
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + stringTable[16]);

			if (element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
			indent(_out, _level); _out.println("");
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	//////////////////////////////////////////////////////////////////////
	// string constants are stored XOR-encoded and decoded once at class load
	private static final String[] stringTable;
	static  {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// Sized for all 17 entries of encoded, and the class uses indexes 0 to 16.
		String[] strings_ = new String[17];
		for (int index = 0; index < encoded.length; index++) {
			strings_[index] = decodeString(encoded[index]);
		}
		// The table is assigned only after every entry has been decoded, so no method can see a
		// partly filled array.
		stringTable = strings_;
		setKey(KeyConstants.DecodeKey);
	}

	/*
	 * each char is XORed with a key that cycles through five values.
	 */
	static private String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();

		// The key repeats every five positions: the char at index 7 uses case 7 % 5 = 2 and is
		// XORed with 24, and because XOR undoes itself, running the same cycle twice gives back
		// the input.
		for (int index = 0; index < chars.length; ++index) {
			switch (index % 5) {
			case 0: chars[index] ^= 18; break;
			case 1: chars[index] ^= 15; break;
			case 2: chars[index] ^= 24; break;
			case 3: chars[index] ^= 80; break;
			default: chars[index] ^= 77; break;
			}
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
