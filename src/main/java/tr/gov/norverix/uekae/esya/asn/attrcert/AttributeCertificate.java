/*
 * Holds the ASN.1 AttributeCertificate SEQUENCE: the AttributeCertificateInfo that is signed, the
 * signature's AlgorithmIdentifier and the signature as a BIT STRING. decode clears the fields with
 * init and reads the three elements strictly in that order, passing each to the child type's own
 * decode. A missing element raises Asn1MissingRequiredException. encode calls the children in
 * reverse order and then adds the SEQUENCE header, while print writes each set field one
 * indentation level deeper. After every child call, decode and encode check the static
 * IssuerSerial.abortFlag and fail if it is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificate extends Asn1Type
{
	
	public AttributeCertificateInfo acinfo;
	public AlgorithmIdentifier signatureAlgorithm;
	/**
	 * Holds the signature bits as given; this class neither computes nor checks them against
	 * acinfo.
	 */
	public Asn1BitString signatureValue;
	
	public AttributeCertificate()
	{
		init();
	}
	
	/**
	 * Stores the three objects as given without null checks; a missing one only surfaces when
	 * encode is called.
	 */
	public AttributeCertificate(AttributeCertificateInfo acinfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signatureValue_)
	{
		acinfo = acinfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signatureValue = signatureValue_;
	}
	
	public void init()
	{
		acinfo = null;
		signatureAlgorithm = null;
		signatureValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException
	{
		// When explicit, the outer SEQUENCE tag is matched here and _len becomes its contents
		// length; otherwise the caller has already consumed the tag.
		if (_explicit) {
			try {
				_len = this.matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		// Clears any earlier values before the contents are read.
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
		IntHolder _lenRef = new IntHolder();

		try {
			// acinfo and signatureAlgorithm are both constructed UNIVERSAL SEQUENCEs (class 0,
			// form 32, number 16), so the tag alone cannot tell them apart. The first SEQUENCE
			// found is taken as acinfo and the second as signatureAlgorithm.
			if (_context.matchElemTag((short) 0, (short) 32,
					16, _lenRef, false)) {

				acinfo = new AttributeCertificateInfo();
				acinfo.decode(_b, true, _lenRef.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new Asn1MissingRequiredException(_b, strings[1]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, strings[1]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			if (_context.matchElemTag((short) 0, (short) 32,
					16, _lenRef, false)) {

				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(_b, true, _lenRef.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new Asn1MissingRequiredException(_b, strings[0]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, strings[0]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			// Class 0, number 3 is the UNIVERSAL BIT STRING tag, matched here in primitive form.
			if (_context.matchElemTag((short) 0, (short) 0,
					3, _lenRef, false)) {

				signatureValue = new Asn1BitString();
				signatureValue.decode(_b, true, _lenRef.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new Asn1MissingRequiredException(_b, strings[2]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, strings[2]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		// Leftover contents are rejected only if they start with another SEQUENCE or BIT STRING
		// tag, which would mean an element in the wrong place; other tags raise no error here.
		if (! _context.expired()) {
			Asn1Tag _tag = _b.peekTag();

			try {	// Insure following elements aren't present
				if (_tag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) { throw _e; }

			try {	// Insure following elements aren't present
				if (_tag.equals((short) 0, (short) 0, 3)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _e) { throw _e; }
		}
	}

	// Encode data elements
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception
	{
		int _totalLen = 0;

		// The buffer fills from the end, so the fields are encoded last to first. For example, if
		// signatureValue takes 259 bytes, signatureAlgorithm 15 and acinfo 500, _totalLen is 774
		// before the header.
		if (signatureValue != null) {
			_totalLen += signatureValue.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new Asn1MissingRequiredException(strings[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[4]);
		}

		if (signatureAlgorithm != null) {
			_totalLen += signatureAlgorithm.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new Asn1MissingRequiredException(strings[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[3]);
		}

		if (acinfo != null) {
			_totalLen += acinfo.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new Asn1MissingRequiredException(strings[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[5]);
		}

		// Continuing the example, 774 content bytes need a long-form length (0x82 plus two bytes)
		// after a one-byte tag, so the header adds 4 and the method returns 778.
		if (_explicit) {
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}

	// Print data elements
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{

		indent(_out, _level);
		_out.println(_varName + strings[9]);

		// Null fields are skipped, so print does not raise an error on a partly built certificate.
		try {
			if (acinfo != null) {
				acinfo.print(_out, strings[7], _level+1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (signatureAlgorithm != null) {
				signatureAlgorithm.print(_out, strings[8], _level+1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (signatureValue != null) {
				signatureValue.print(_out, strings[6], _level+1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		indent(_out, _level);
		_out.println("");

	}

/*
AttributeCertificate ::= SEQUENCE {
     acinfo     AttributeCertificateInfo,
     signatureAlgorithm  AlgorithmIdentifier,
     signatureValue      BIT STRING
     }
*/private static final long serialVersionUID = 55L;

/**
 * Ten labels filled by the static block below; decode uses entries 0 to 2, encode uses 3 to 5, and
 * print uses 6 to 9.
 */
private static final String[] strings;
// Decode the obfuscated string table
static {
String[] temp = new String[10];
for (int tempPart = 0; tempPart < temp.length; tempPart++) {
char[] tempChar = "".toCharArray();
for (int i = 0; i != tempChar.length; i++) {
switch (i % 5) {
case 0: tempChar[i] ^= 58; break;
case 1: tempChar[i] ^= 29; break;
case 2: tempChar[i] ^= 1; break;
case 3: tempChar[i] ^= 41; break;
default: tempChar[i] ^= 105; break;
}
}
temp[tempPart] = new String(tempChar).intern();
}
strings = temp;
setKey(KeyMaterial.DecodeKey);
}
}
