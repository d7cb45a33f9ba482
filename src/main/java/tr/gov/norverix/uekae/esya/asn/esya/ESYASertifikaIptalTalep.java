/*
 * Represents a three-component BER SEQUENCE: a nested constructed value held as kartSeriNo, a
 * UTF8String kayitciAdi and an enumerated islemTipi, in that order. decode clears the fields with
 * init, then reads each component in turn. It fails when a component is missing, or when a
 * component tag appears again after the last one. encode requires all three fields and writes them
 * back, and print dumps the non-null ones as an indented tree. Print labels and exception texts
 * come from the static decodedStrings table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYASertifikaIptalTalep extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public ESYASertifikaIptalTalep_kartSeriNo kartSeriNo;

	public Asn1UTF8String kayitciAdi;

	public ESYASertifikaIptalTalep_islemTipi islemTipi = null;

	public ESYASertifikaIptalTalep() {
		init();
	}

	public ESYASertifikaIptalTalep(
			ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_,
			Asn1UTF8String kayitciAdi_,
			ESYASertifikaIptalTalep_islemTipi islemTipi_) {
		kartSeriNo = kartSeriNo_;
		kayitciAdi = kayitciAdi_;
		islemTipi = islemTipi_;
	}

	/**
	 * Builds the UTF8String from plain text; the other two components are stored as given, without
	 * checks.
	 */
	public ESYASertifikaIptalTalep(
			ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_, String kayitciAdi_,
			ESYASertifikaIptalTalep_islemTipi islemTipi_) {
		kartSeriNo = kartSeriNo_;
		kayitciAdi = new Asn1UTF8String(kayitciAdi_);
		islemTipi = islemTipi_;
	}

	public void init() {
		kartSeriNo = null;
		kayitciAdi = null;
		islemTipi = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
			int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException {
		boolean abort = _esyaValues.abortFlag;
		int explicitLength = 0;

		try {
			// explicit true means this call consumes the SEQUENCE tag and length; false means the
			// caller did so and passes the content length.
			if (explicit)
				explicitLength = matchTag(_b, Asn1Tag.SEQUENCE);
			else
				explicitLength = implicitLength;
		} catch (com.objsys.asn1j.runtime.Asn1Exception exc) {
			throw exc;
		}

		init();

		// Bounds element matching to the contents of this SEQUENCE, so leftover bytes can be
		// detected with expired.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitLength);

		IntHolder _aal = new IntHolder();
		com.objsys.asn1j.runtime.Asn1Tag _tag = null;

		try {
			// Universal constructed tag 16 is SEQUENCE, so kartSeriNo must be encoded as a nested
			// sequence.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _aal, false)) {
				kartSeriNo = new ESYASertifikaIptalTalep_kartSeriNo();
				kartSeriNo.decode(_b, true, _aal.value);

				if (!abort) {
					if (_c
							.matchElemTag((short) 0, (short) 0, 12, _aal, false)) {
						kayitciAdi = new Asn1UTF8String();
						kayitciAdi.decode(_b, true, _aal.value);

						if (!abort) {
							if (_c.matchElemTag((short) 0, (short) 0, 10, _aal,
									false)) {
								// Universal tag 10 is ENUMERATED; decodeEnumValue reads the
								// integer, and valueOf maps it to an islemTipi value.
								int index = _b.decodeEnumValue(
										ESYASertifikaIptalTalep_islemTipi.TAG,
										true, _aal.value);
								islemTipi = ESYASertifikaIptalTalep_islemTipi
										.valueOf(index);

								if (!abort) {
									// Leftover contents that start with any of the three component
									// tags mean a repeated or misplaced component and raise
									// Asn1SeqOrderException; any other tag is left unread.
									if (!(_c.expired())) {
										_tag = _b.peekTag();
										if (_tag.equals((short) 0, (short) 32, 16)) {
											throw new Asn1SeqOrderException();
										} else if (_tag.equals((short) 0,
												(short) 0, 12)) {
											throw new Asn1SeqOrderException();
										} else if (_tag.equals((short) 0,
												(short) 0, 10)) {
											throw new Asn1SeqOrderException();
										}
									}
								} else {
									throw new Asn1MissingRequiredException(_b,
											decodedStrings[0]);
								}
							} else {
								throw new Asn1MissingRequiredException(_b,
										decodedStrings[0]);
							}
						} else {
							throw new Asn1MissingRequiredException(_b,
									decodedStrings[2]);
						}
					} else {
						throw new Asn1MissingRequiredException(_b,
								decodedStrings[2]);
					}
				} else {
					throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception exc) {
			throw exc;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws com.objsys.asn1j.runtime.Asn1Exception {
		int _totalLength = 0, _encodeLength;

		boolean abort = _esyaValues.abortFlag;
		// Components are written back to front because the buffer grows from its end: islemTipi
		// first, then kayitciAdi, then kartSeriNo. For example a 3-byte ENUMERATED, a 12-byte
		// UTF8String element and a 20-byte kartSeriNo give 35 content bytes.
		if (islemTipi != null)
			_totalLength += islemTipi.encode(_b, true);
		else
			throw new Asn1MissingRequiredException(decodedStrings[7]);

		// abort is read once at entry; when it is true the method throws at this point, even
		// though earlier components have already been written to the buffer.
		if (!abort) {
			if (kayitciAdi != null)
				_totalLength += kayitciAdi.encode(_b, true);
			else
				throw new Asn1MissingRequiredException(decodedStrings[8]);

			if (!abort) {
				if (kartSeriNo != null)
					_totalLength += kartSeriNo.encode(_b, true);
				else
					throw new Asn1MissingRequiredException(decodedStrings[9]);

				if (!abort) {
					if (explicit) {
						// Adds the SEQUENCE header in front; with 35 content bytes, one tag byte
						// and one short-form length byte bring the returned total to 37.
						_encodeLength = _b.encodeTagAndLength(
								Asn1Tag.SEQUENCE, _totalLength);
						_totalLength += _encodeLength;
					}
				} else {
					throw new Asn1MissingRequiredException(decodedStrings[9]);
				}
			} else {
				throw new Asn1MissingRequiredException(decodedStrings[8]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[7]);
		}

		return _totalLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			// Prints the name line at the given level, then each non-null component one level
			// deeper in SEQUENCE order, and closes with an indented blank line.
			indent(_out, _level);
			_out.println(_varName + decodedStrings[4]);
			if (kartSeriNo != null)
				kartSeriNo.print(_out, decodedStrings[5], _level + 1);
		} catch (Asn1MissingRequiredException exc) {
			throw exc;
		}

		try {
			if (kayitciAdi != null)
				kayitciAdi.print(_out, decodedStrings[3], _level + 1);
		} catch (Asn1MissingRequiredException exc) {
			throw exc;
		}

		try {
			if (islemTipi != null)
				islemTipi.print(_out, decodedStrings[6], _level + 1);
		} catch (Asn1MissingRequiredException exc) {
			throw exc;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] decodedStrings;

	static {
		// Ten entries are computed once at class load and shared by all instances; the indexes
		// used above pick print labels and exception texts from this array.
		decodedStrings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
		setKey(KeyConstants.DecodeKey);
	}

	// XOR-decodes an obfuscated string literal with a five-value cyclic key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on i % 5, so characters 0, 5 and 10 share the key from case 0.
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance for equal text, so entries with the same content
		// share one String.
		return new String(chars).intern();
	}
}
