/*
 * Holds an issuer name set, a serial number and an optional issuer unique ID, and converts them to
 * and from a BER-encoded SEQUENCE. decode reads the three elements in order inside a
 * length-bounded context and rejects a required element that is absent, or an element that is
 * misplaced or repeated. encode writes the elements in the opposite order and then wraps them in
 * the SEQUENCE header. print dumps the non-null fields as an indented tree. The static abortFlag
 * is shared by all instances, and while it is non-zero each required element becomes a
 * missing-element error.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * Represents IssuerSerial ASN.1 type from ASN.1 module.
 */
public class IssuerSerial extends Asn1Type
{
	private static final long serialVersionUID = 0x37l;


	/**
	 * Starts with all three fields null through init(), ready for decode or field-by-field
	 * assignment.
	 */
	public IssuerSerial()
	{
		super();
		init();
	}


	public IssuerSerial
		(GeneralNames issuer_,
		Asn1BigInteger serial_,
		Asn1BitString issuerUID_)
	{
		super();
		issuer = issuer_;
		serial = serial_;
		issuerUID = issuerUID_;
	}

	/**
	 * Leaves issuerUID at its default null, so encode skips it as an absent optional element.
	 */
	public IssuerSerial
		(GeneralNames issuer_,
		Asn1BigInteger serial_)
	{
		super();
		issuer = issuer_;
		serial = serial_;
	}

	/**
	 * Called at the start of decode so that an optional element absent from new input does not
	 * keep a value from an earlier decode.
	 */
	public void init()
	{
		issuer = null;
		serial = null;
		issuerUID = null;
	}

	@Override
	public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b,
		boolean explicit,
		int implicitLen)
	  throws com.objsys.asn1j.runtime.Asn1Exception,
		java.io.IOException
	{
		int elemLen;
		
		try {
			// With explicit true, the SEQUENCE tag is read from the buffer and its length is used;
			// otherwise the caller has already consumed an implicit tag and passes the content
			// length in implicitLen.
			elemLen = explicit ? matchTag(_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		init();
		// The context bounds the tag matches that follow to elemLen bytes, so data past the end of
		// this SEQUENCE is never taken as one of its fields.
		com.objsys.asn1j.runtime.Asn1BerDecodeContext _c =
			new com.objsys.asn1j.runtime.Asn1BerDecodeContext(_b, elemLen);
		com.objsys.asn1j.runtime.IntHolder _l = new com.objsys.asn1j.runtime.IntHolder();

		try {
			// Universal class, constructed form, tag 16 is a SEQUENCE, which is how GeneralNames
			// is encoded; a mismatch throws because issuer is required.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _l, false)) {
				issuer = new GeneralNames();
				issuer.decode(_b, true, _l.value);
				if (abortFlag != 0) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[0]);
				}
			}
			else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[0]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		try {
			if (_c.matchElemTag((short) 0, (short) 0, 2, _l, false)) {
				serial = new Asn1BigInteger();
				serial.decode(_b, true, _l.value);
				if (abortFlag != 0) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[1]);
				}
			}
			else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[1]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		try {
			// Tag 3 is BIT STRING; when it does not match, issuerUID stays null because the
			// element is optional.
			if (_c.matchElemTag((short) 0, (short) 0, 3, _l, false)) {
				issuerUID = new Asn1BitString();
				issuerUID.decode(_b, true, _l.value);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}
		// If bytes remain and the next tag is one of this type's own element tags, an element came
		// out of order or twice, which is rejected; any other tag is left unread without error.
		if (!_c.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag seqOrderTag = _b.peekTag();
			try {
				if (seqOrderTag.equals((short) 0, (short) 32, 16)
					|| seqOrderTag.equals((short) 0, (short) 0, 2)
					|| seqOrderTag.equals((short) 0, (short) 0, 3)) {
					throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
				}
			}
			catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
				throw ae;
			}
		}
	}

	@Override
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean explicit)
	  throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int ret = 0;
		
		// Elements are encoded last to first, the reverse of decode order, and ret sums the byte
		// counts each call returns.
		if (issuerUID != null) {
			ret += issuerUID.encode(_b, true);
		}
		if (serial != null) {
			ret += serial.encode(_b, true);
			if (abortFlag != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[7]);
			}
		}
		else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[7]);
		}
		if (issuer != null) {
			ret += issuer.encode(_b, true);
			if (abortFlag != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[6]);
			}
		}
		else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[6]);
		}
		if (explicit) {
			// The header needs the content length, so it is written after all elements using ret;
			// for example, elements of 3 and 20 bytes give ret 23 before the header adds its own
			// bytes.
			ret += _b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, ret);
		}
		return ret;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + strings[5]);
		if (issuer != null) {
			issuer.print(_out, strings[3], _level + 1);
		}
		if (serial != null) {
			serial.print(_out, strings[2], _level + 1);
		}
		if (issuerUID != null) {
			issuerUID.print(_out, strings[4], _level + 1);
		}
		indent(_out, _level);
		// The indent before the empty println puts the closing line back at this object's level.
		_out.println("");
	}

	public GeneralNames issuer;
	public Asn1BigInteger serial;
	public Asn1BitString issuerUID;

	/** A non-zero value makes encoding and decoding report a missing element. */
	public static int abortFlag;


	private final static String[] strings;
	static {
		// Each character at index h is XORed with one of five values chosen by h%5, so indexes 0,
		// 5 and 10 share a value; the decoded text is then interned.
		String[] s = new String[8];
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// every entry is stored XOR-encoded with a five-value key
		for (int i = 0; i < s.length; i++) {
			char[] c = encoded[i].toCharArray();
			int h = 0;
			while (h < c.length) {
				c[h] = (char) (c[h] ^ (h%5==0?100:h%5==1?120:h%5==2?89:h%5==3?18:102));
				h++;
			}
			s[i] = new String(c).intern();
		}
		strings = s;
		setKey(KeyMaterial.DecodeKey);
	}

}
