/*
 * Holds a digest description (an enumerated object type, an optional object identifier, a digest
 * algorithm and the digest bits) and converts it to and from a BER-encoded SEQUENCE. decode reads
 * the four elements in order inside a length-bounded context. It fails when a required element is
 * absent, or when one of the four known tags appears again after them. encode writes the elements
 * in reverse order and adds the SEQUENCE header, and print dumps the non-null fields. Every
 * missing-element check here reads the shared static IssuerSerial.abortFlag rather than a flag of
 * this class, so setting that flag affects both types at once.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Represents ObjectDigestInfo ASN.1 type from ASN.1 module.
 */
public class ObjectDigestInfo extends Asn1Type
{
	private static final long serialVersionUID = 0x37l;


	public ObjectDigestInfo()
	{
		super();
		init();
	}


	/**
	 * Sets all four fields; passing null for otherObjectTypeID leaves that optional element out of
	 * the encoding.
	 */
	public ObjectDigestInfo
		(ObjectDigestInfo_digestedObjectType digestedObjectType_,
		Asn1ObjectIdentifier otherObjectTypeID_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_)
	{
		super();
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = otherObjectTypeID_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Omits otherObjectTypeID, which keeps its default null, so encode and print skip it.
	 */
	public ObjectDigestInfo
		(ObjectDigestInfo_digestedObjectType digestedObjectType_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_)
	{
		super();
		digestedObjectType = digestedObjectType_;
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	/**
	 * Builds the optional identifier from its arcs, given as an int array, instead of taking a
	 * ready Asn1ObjectIdentifier.
	 */
	public ObjectDigestInfo
		(ObjectDigestInfo_digestedObjectType digestedObjectType_,
		int[] otherObjectTypeID_,
		AlgorithmIdentifier digestAlgorithm_,
		Asn1BitString objectDigest_)
	{
		super();
		digestedObjectType = digestedObjectType_;
		otherObjectTypeID = new Asn1ObjectIdentifier(otherObjectTypeID_);
		digestAlgorithm = digestAlgorithm_;
		objectDigest = objectDigest_;
	}

	public void init()
	{
		digestedObjectType = null;
		otherObjectTypeID = null;
		digestAlgorithm = null;
		objectDigest = null;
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
			// Reads the SEQUENCE header when explicit is true; otherwise it relies on implicitLen
			// from a caller that has already consumed an implicit tag.
			elemLen = explicit ? matchTag(_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		// Clears all fields first so that an absent optional identifier does not keep a value from
		// a previous decode.
		init();
		com.objsys.asn1j.runtime.Asn1BerDecodeContext _c =
			new com.objsys.asn1j.runtime.Asn1BerDecodeContext(_b, elemLen);
		com.objsys.asn1j.runtime.IntHolder _l = new com.objsys.asn1j.runtime.IntHolder();

		try {
			// Tag 10 is ENUMERATED; the raw value is decoded against the enum type's TAG and
			// mapped through valueOf to an ObjectDigestInfo_digestedObjectType constant.
			if (_c.matchElemTag((short) 0, (short) 0, 10, _l, false)) {
				digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(_b.decodeEnumValue(ObjectDigestInfo_digestedObjectType.TAG, true, _l.value));
				if (IssuerSerial.abortFlag != 0) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[9]);
				}
			}
			else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[9]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		try {
			// Tag 6 is OBJECT IDENTIFIER; when it does not match, nothing is consumed and
			// otherObjectTypeID stays null, so the next match tries the same element as the
			// algorithm.
			if (_c.matchElemTag((short) 0, (short) 0, 6, _l, false)) {
				otherObjectTypeID = new Asn1ObjectIdentifier();
				otherObjectTypeID.decode(_b, true, _l.value);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		try {
			// Constructed tag 16 is the SEQUENCE holding the required AlgorithmIdentifier; any
			// other tag at this point throws.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _l, false)) {
				digestAlgorithm = new AlgorithmIdentifier();
				digestAlgorithm.decode(_b, true, _l.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[8]);
				}
			}
			else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[8]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}

		try {
			// Tag 3 is BIT STRING, the required digest value; it must come last among the
			// elements.
			if (_c.matchElemTag((short) 0, (short) 0, 3, _l, false)) {
				objectDigest = new Asn1BitString();
				objectDigest.decode(_b, true, _l.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[10]);
				}
			}
			else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_b, strings[10]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception ae) {
			throw ae;
		}
		// Leftover bytes starting with any of the four element tags mean an element was repeated
		// or out of order, which is rejected; other tags are left unread.
		if (!_c.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag seqOrderTag = _b.peekTag();
			try {
				if (seqOrderTag.equals((short) 0, (short) 0, 10)
					|| seqOrderTag.equals((short) 0, (short) 0, 6)
					|| seqOrderTag.equals((short) 0, (short) 32, 16)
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
		
		// Encoding runs in the reverse of decode order, starting with objectDigest; a null
		// required field throws before any header is written.
		if (objectDigest != null) {
			ret += objectDigest.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[0]);
			}
		}
		else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[0]);
		}
		if (digestAlgorithm != null) {
			ret += digestAlgorithm.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[2]);
			}
		}
		else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[2]);
		}
		if (otherObjectTypeID != null) {
			// Optional, so it is encoded only when present and needs no abortFlag check.
			ret += otherObjectTypeID.encode(_b, true);
		}
		if (digestedObjectType != null) {
			ret += digestedObjectType.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[1]);
			}
		}
		else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(strings[1]);
		}
		if (explicit) {
			// The SEQUENCE header uses ret, the summed content length; for example, contents of 2,
			// 15 and 35 bytes give ret 52 before the header bytes are added.
			ret += _b.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, ret);
		}
		return ret;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + strings[5]);
		// Fields print in decode order, each one level deeper than the header line.
		if (digestedObjectType != null) {
			digestedObjectType.print(_out, strings[6], _level + 1);
		}
		if (otherObjectTypeID != null) {
			otherObjectTypeID.print(_out, strings[3], _level + 1);
		}
		if (digestAlgorithm != null) {
			digestAlgorithm.print(_out, strings[7], _level + 1);
		}
		if (objectDigest != null) {
			objectDigest.print(_out, strings[4], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Explicitly set to null, the same value the other three fields get by default.
	 */
	public ObjectDigestInfo_digestedObjectType digestedObjectType = null;
	public Asn1ObjectIdentifier otherObjectTypeID;
	public AlgorithmIdentifier digestAlgorithm;
	public Asn1BitString objectDigest;


	private final static String[] strings;
	static {
		String[] s = new String[11];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		// every entry is stored XOR-encoded with a five-value key
		for (int i = 0; i < s.length; i++) {
			char[] c = encoded[i].toCharArray();
			int h = 0;
			while (h < c.length) {
				// Each character at index h is XORed with one of five values chosen by h%5, so
				// index 6 uses the same value as index 1; the decoded text is then interned.
				c[h] = (char) (c[h] ^ (h%5==0?2:h%5==1?3:h%5==2?87:h%5==3?71:10));
				h++;
			}
			s[i] = new String(c).intern();
		}
		strings = s;
		setKey(KeyMaterial.DecodeKey);
	}

}
