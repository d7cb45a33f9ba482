/*
 * Holds a CHOICE of five ASN.1 string types for a common-name value, with BER decoding and
 * encoding that limit the chosen string's length to 1 through 256. A static initializer builds a
 * string table once. getElemName, print and the constraint errors in decode and encode all read
 * from that table by fixed index. decode reads the tag, picks the alternative by universal tag
 * number, decodes it and stores it through setElement; encode reads choiceID and casts the stored
 * element back. Both methods read AlgorithmIdentifier.branchFlag to decide whether to return as
 * soon as one alternative is handled.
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

public class X520CommonName extends Asn1Choice {
	private static final long serialVersionUID = 55L;
	/**
	 * Choice IDs that go to setElement and come back as choiceID; the setters and decode pass
	 * these same values 1 to 5 as literals.
	 */
	public static final byte _UTF8STRING = (byte)1;
	public static final byte _PRINTABLESTRING = (byte)2;
	public static final byte _TELETEXSTRING = (byte)3;
	public static final byte _UNIVERSALSTRING = (byte)4;
	public static final byte _BMPSTRING = (byte)5;
	/**
	 * Filled once by the static initializer, in slots 0 to 16, and never reassigned afterwards.
	 */
	private static final String[] stringTable;

	static  {
		String __st[] = new String[17];
		String tmp = "";
		int state = -1;
		int i = 0;
		int j = 0;
		char buff[] = null;
	masuks: 
		while(true) {
			// Each pass transforms the current text in place and then hands the result to the
			// state switch below.
			buff = tmp.toCharArray();
			j = buff.length;
			i = 0;
			// a one-character string has its character decoded before the length is checked
			boolean decodeNext = j == 1;
			while(decodeNext || i < j) {
				char c = buff[i];
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so positions 0, 5 and 10 share a key; running the same pass twice gives back the
				// input.
				switch(i % 5) {
				case 0:
					c ^= 79;
					break;

				case 1:
					c ^= 52;
					break;

				case 2:
					c ^= 33;
					break;

				case 3:
					c ^= 12;
					break;

				default:
					c ^= 125;
					break;
				}
				buff[i] = c;
				i++;
				decodeNext = false;
			}

			String newStr = new String(buff).intern();
			// The state counter sends each result to the next slot. The first pass (state -1, the
			// default branch) fills slot 0, states 0 to 14 fill slots 1 to 15, and state 15 fills
			// slot 16 and ends the loop after 17 passes.
			switch(state) {
			case 0:
				__st[1] = newStr;
				tmp = "";
				state = 1;
				continue masuks;

			case 1:
				__st[2] = newStr;
				tmp = "";
				state = 2;
				continue masuks;

			case 2:
				__st[3] = newStr;
				tmp = "";
				state = 3;
				continue masuks;

			case 3:
				__st[4] = newStr;
				tmp = "";
				state = 4;
				continue masuks;

			case 4:
				__st[5] = newStr;
				tmp = "";
				state = 5;
				continue masuks;

			case 5:
				__st[6] = newStr;
				tmp = "";
				state = 6;
				continue masuks;

			case 6:
				__st[7] = newStr;
				tmp = "";
				state = 7;
				continue masuks;

			case 7:
				__st[8] = newStr;
				tmp = "";
				state = 8;
				continue masuks;

			case 8:
				__st[9] = newStr;
				tmp = "";
				state = 9;
				continue masuks;

			case 9:
				__st[10] = newStr;
				tmp = "";
				state = 10;
				continue masuks;

			case 10:
				__st[11] = newStr;
				tmp = "";
				state = 11;
				continue masuks;

			case 11:
				__st[12] = newStr;
				tmp = "";
				state = 12;
				continue masuks;

			case 12:
				__st[13] = newStr;
				tmp = "";
				state = 13;
				continue masuks;

			case 13:
				__st[14] = newStr;
				tmp = "";
				state = 14;
				continue masuks;

			case 14:
				__st[15] = newStr;
				tmp = "";
				state = 15;
				continue masuks;

			case 15:
				__st[16] = newStr;
				break masuks;

			default:
				__st[0] = newStr;
				tmp = "";
				state = 0;
				continue masuks;
			}
		}
		stringTable = __st;
		setKey(KeyConstants.DecodeKey);
	}

	public X520CommonName() {
		super();
	}

	/**
	 * id must match the element's runtime type, because encode casts the element by choiceID.
	 */
	public X520CommonName(byte id, Asn1Type element) {
		setElement(id, element);
	}

	@Override
	public String getElemName() {
		try {
			// Maps each choice ID to the table entry used as its element name; any other ID falls
			// through to slot 11.
			switch(choiceID) {
			case 1:
				return stringTable[12];

			case 2:
				return stringTable[16];

			case 3:
				return stringTable[13];

			case 4:
				return stringTable[15];

			case 5:
				return stringTable[14];
			}
		} catch(Asn1ConsVioException ex) {
			throw ex;
		}
		return stringTable[11];
	}

	public void set_utf8String(Asn1UTF8String val) {
		setElement((byte)1, val);
	}

	public void set_printableString(Asn1PrintableString val) {
		setElement((byte)2, val);
	}

	public void set_teletexString(Asn1T61String val) {
		setElement((byte)3, val);
	}

	public void set_universalString(Asn1UniversalString val) {
		setElement((byte)4, val);
	}

	public void set_bmpString(Asn1BMPString val) {
		setElement((byte)5, val);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int expTaglen) throws Asn1Exception, IOException {
		// When branchFlag is zero, a matched alternative leaves the labelled block at once.
		boolean masuk = AlgorithmIdentifier.branchFlag == 0;

		Asn1Tag elemTag = new Asn1Tag();
		// Marks the start so a matching branch can reset and let the string type decode its own
		// tag and length; 8 is the read-ahead limit for the mark.
		b.mark(8);
		// lenlen is the length read from the header, and saveLål is the byte count just after that
		// header.
		int lenlen = b.decodeTagAndLength(elemTag);
		int saveLål = b.getByteCount();
	decoded:
		{
			try {
				boolean cons;
				// Universal tag 12 is UTF8String; the tags tested below are 19 PrintableString, 20
				// TeletexString (T61), 28 UniversalString and 30 BMPString.
				cons = false | elemTag.equals((short)0, (short)0, 12);
				if(cons) {
					b.reset();
					Asn1UTF8String ch = new Asn1UTF8String();
					try {
						ch.decode(b, true, lenlen);
						try {
							// Size constraint: a length of 0 or of 257 fails this test and raises
							// Asn1ConsVioException before setElement runs, so the previously held
							// choice stays in place.
							if(ch.getLength() < 1 ? true : (ch.getLength() > 256)) {
								throw new Asn1ConsVioException(stringTable[6], ch.getLength());
							}
						} catch(Asn1Exception _ex) {
							throw _ex;
						}
						setElement((byte)1, ch);
						if(masuk) {
							break decoded;
						}
					} catch(Asn1Exception _ex) {
						throw _ex;
					}
				}
				cons = false | elemTag.equals((short)0, (short)0, 19);
				if(cons) {
					b.reset();
					Asn1PrintableString ch = new Asn1PrintableString();
					try {
						ch.decode(b, true, lenlen);
						try {
							if(ch.getLength() < 1 ? true : (ch.getLength() > 256)) {
								throw new Asn1ConsVioException(stringTable[8], ch.getLength());
							}
						} catch(Asn1Exception _ex) {
							throw _ex;
						}
						setElement((byte)2, ch);
						if(masuk) {
							break decoded;
						}
					} catch(Asn1Exception _ex) {
						throw _ex;
					}
				}
				cons = false | elemTag.equals((short)0, (short)0, 20);
				if(cons) {
					b.reset();
					Asn1T61String ch = new Asn1T61String();
					try {
						ch.decode(b, true, lenlen);
						try {
							if(ch.getLength() < 1 ? true : (ch.getLength() > 256)) {
								throw new Asn1ConsVioException(stringTable[10], ch.getLength());
							}
						} catch(Asn1Exception _ex) {
							throw _ex;
						}
						setElement((byte)3, ch);
						if(masuk) {
							break decoded;
						}
					} catch(Asn1Exception _ex) {
						throw _ex;
					}
				}
				cons = false | elemTag.equals((short)0, (short)0, 28);
				if(cons) {
					b.reset();
					Asn1UniversalString ch = new Asn1UniversalString();
					try {
						ch.decode(b, true, lenlen);
						try {
							if(ch.getLength() < 1 ? true : (ch.getLength() > 256)) {
								throw new Asn1ConsVioException(stringTable[7], ch.getLength());
							}
						} catch(Asn1Exception _ex) {
							throw _ex;
						}
						setElement((byte)4, ch);
						if(masuk) {
							break decoded;
						}
					} catch(Asn1Exception _ex) {
						throw _ex;
					}
				}
				cons = false | elemTag.equals((short)0, (short)0, 30);
				if(cons) {
					b.reset();
					Asn1BMPString ch = new Asn1BMPString();
					try {
						ch.decode(b, true, lenlen);
						try {
							if(ch.getLength() < 1 ? true : (ch.getLength() > 256)) {
								throw new Asn1ConsVioException(stringTable[9], ch.getLength());
							}
						} catch(Asn1Exception _ex) {
							throw _ex;
						}
						setElement((byte)5, ch);
						if(masuk) {
							break decoded;
						}
					} catch(Asn1Exception _ex) {
						throw _ex;
					}
				}
				// Reached when the tag matches none of the five alternatives.
				throw new Asn1InvalidChoiceOptionException(b, elemTag);
			} catch(Asn1Exception _ex) {
				throw _ex;
			}
		}
		// actLen is the bytes counted since the header was first read. Unless lenlen is -9999, it
		// must equal lenlen, or Asn1InvalidLengthException is thrown.
		int actLen = b.getByteCount() - saveLål;
		try {
			boolean fakat = false;
			fakat = lenlen != -9999;
			if(fakat) {
				fakat = lenlen == actLen;
				if(!fakat) {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch(Asn1Exception _ex) {
			throw _ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer b, boolean explicit) throws Asn1Exception {
		// When branchFlag is zero, each case returns right after encoding its alternative.
		boolean cons2 = AlgorithmIdentifier.branchFlag == 0;

		int totalLen = 0;
		// choiceID selects the cast; an element whose type disagrees with its choiceID fails with
		// ClassCastException.
		switch(choiceID) {
		case 1:
			Asn1UTF8String ch1 = (Asn1UTF8String)getElement();
			try {
				try {
					// Same 1 to 256 check as decode, made before anything is written to b, so a
					// rejected value adds no bytes.
					if(ch1.getLength() < 1 ? true : (ch1.getLength() > 256)) {
						throw new Asn1ConsVioException(stringTable[4], ch1.getLength());
					}
				} catch(Asn1Exception _ex) {
					throw _ex;
				}
				// Passing true makes the string write its own universal tag and length; the
				// returned count includes them and becomes the method's result.
				totalLen += ch1.encode(b, true);
				if(cons2) {
					return totalLen;
				}
			} catch(Asn1Exception _ex) {
				throw _ex;
			}

		case 2:
			Asn1PrintableString ch2 = (Asn1PrintableString)getElement();
			try {
				try {
					if(ch2.getLength() < 1 ? true : (ch2.getLength() > 256)) {
						throw new Asn1ConsVioException(stringTable[3], ch2.getLength());
					}
				} catch(Asn1Exception _ex) {
					throw _ex;
				}
				totalLen += ch2.encode(b, true);
				if(cons2) {
					return totalLen;
				}
			} catch(Asn1Exception _ex) {
				throw _ex;
			}

		case 3:
			Asn1T61String ch3 = (Asn1T61String)getElement();
			try {
				try {
					if(ch3.getLength() < 1 ? true : (ch3.getLength() > 256)) {
						throw new Asn1ConsVioException(stringTable[5], ch3.getLength());
					}
				} catch(Asn1Exception _ex) {
					throw _ex;
				}
				totalLen += ch3.encode(b, true);
				if(cons2) {
					return totalLen;
				}
			} catch(Asn1Exception _ex) {
				throw _ex;
			}

		case 4:
			Asn1UniversalString ch4 = (Asn1UniversalString)getElement();
			try {
				try {
					if(ch4.getLength() < 1 ? true : (ch4.getLength() > 256)) {
						throw new Asn1ConsVioException(stringTable[2], ch4.getLength());
					}
				} catch(Asn1Exception _ex) {
					throw _ex;
				}
				totalLen += ch4.encode(b, true);
				if(cons2) {
					return totalLen;
				}
			} catch(Asn1Exception _ex) {
				throw _ex;
			}

		case 5:
			Asn1BMPString ch5 = (Asn1BMPString)getElement();
			try {
				try {
					if(ch5.getLength() < 1 ? true : (ch5.getLength() > 256)) {
						throw new Asn1ConsVioException(stringTable[1], ch5.getLength());
					}
				} catch(Asn1Exception _ex) {
					throw _ex;
				}
				totalLen += ch5.encode(b, true);
				
				if(cons2) {
					return totalLen;
				}
			} catch(Asn1Exception _ex) {
				throw _ex;
			}

		default:
			break;
		}
		// Reached for a choiceID outside 1 to 5.
		throw new Asn1InvalidChoiceOptionException();
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the variable name with a table suffix, then the held element one level deeper
			// under its choice name; with no element only the header and a closing blank line
			// appear.
			_out.println(_varName + stringTable[0]);
			if(element != null) {
				element.print(_out, getElemName(), _level + 1);
			}
		} catch(Asn1ConsVioException ex) {
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}
}
