/*
 * Maps the ASN.1 AttCertValidityPeriod SEQUENCE of two GeneralizedTime values to Java and converts
 * it to and from BER. decode reads the SEQUENCE header when asked to, clears both fields with
 * init, and then requires notBeforeTime followed by notAfterTime. encode writes the two fields in
 * reverse order and then adds the header. Both fields are required, so decode and encode throw
 * Asn1MissingRequiredException when either is absent. Both methods also check the static
 * IssuerSerial.abortFlag after each child element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttCertValidityPeriod extends Asn1Type {

	public Asn1GeneralizedTime notBeforeTime;
	public Asn1GeneralizedTime notAfterTime;

	public AttCertValidityPeriod() {
		init();
	}

	/**
	 * Stores the given objects as they are; neither argument is checked for null, so a null field
	 * only shows up when encode throws.
	 */
	public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_, Asn1GeneralizedTime notAfterTime_) {
		notBeforeTime = notBeforeTime_;
		notAfterTime = notAfterTime_;
	}

	/**
	 * Wraps each string in a new Asn1GeneralizedTime, so each string must be in a form that
	 * constructor accepts.
	 */
	public AttCertValidityPeriod(String notBeforeTime_, String notAfterTime_) {
		notBeforeTime = new Asn1GeneralizedTime(notBeforeTime_);
		notAfterTime = new Asn1GeneralizedTime(notAfterTime_);
	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so a reused instance does
	 * not keep values from an earlier decode.
	 */
	public void init() {
		notBeforeTime = null;
		notAfterTime = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException
	{
		// When explicit, the outer SEQUENCE tag is consumed here and its length replaces _len;
		// when implicit, the caller has already read the tag and _len is the length of the
		// contents.
		if (_explicit) {
			try {
				_len = this.matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
		IntHolder _lenRef = new IntHolder();

		try {
			// Class 0, form 0, number 24 is a primitive UNIVERSAL GeneralizedTime; the first such
			// element becomes notBeforeTime, and since the field is required its absence is an
			// error.
			if (_context.matchElemTag((short) 0, (short) 0,
					24, _lenRef, false)) {

				notBeforeTime = new Asn1GeneralizedTime(true);
				notBeforeTime.decode(_b, true, _lenRef.value);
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
			// The second GeneralizedTime becomes notAfterTime; the two values are matched by
			// position only and are never compared with each other.
			if (_context.matchElemTag((short) 0, (short) 0,
					24, _lenRef, false)) {

				notAfterTime = new Asn1GeneralizedTime(true);
				notAfterTime.decode(_b, true, _lenRef.value);
				if (IssuerSerial.abortFlag != 0) {
					throw new Asn1MissingRequiredException(_b, strings[1]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, strings[1]);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		// If contents remain, a third GeneralizedTime is rejected as out of sequence; any other
		// tag raises no error here.
		if (! _context.expired()) {
			Asn1Tag _tag = _b.peekTag();

			try {	// Insure following elements aren't present
				if (_tag.equals((short) 0, (short) 0, 24)) {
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

		// The encode buffer fills from the end, so the fields go in last to first: notAfterTime
		// before notBeforeTime. The output bytes still follow the order of the ASN.1 definition.
		if (notAfterTime != null) {
			_totalLen += notAfterTime.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new Asn1MissingRequiredException(strings[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[2]);
		}

		if (notBeforeTime != null) {
			_totalLen += notBeforeTime.encode(_b, true);
			if (IssuerSerial.abortFlag != 0) {
				throw new Asn1MissingRequiredException(strings[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(strings[3]);
		}

		// The header is added only once _totalLen holds the contents length; for example, two
		// 17-byte times give 34, and the 2-byte header makes 36.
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
		_out.println(_varName + strings[6]);

		try {
			// Unset fields are skipped rather than reported, so print also works on a partly
			// filled instance.
			if (notBeforeTime != null) {
				notBeforeTime.print(_out, strings[4], _level+1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		try {
			if (notAfterTime != null) {
				notAfterTime.print(_out, strings[5], _level+1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		indent(_out, _level);
		_out.println("");

	}

/*
AttCertValidityPeriod ::= SEQUENCE {
     notBeforeTime  GeneralizedTime,
     notAfterTime   GeneralizedTime
     }
*/private static final long serialVersionUID = 55L;

/**
 * Seven labels filled by the static block below; decode uses entries 0 and 1, encode uses 2 and 3,
 * and print uses 4 to 6.
 */
private static final String[] strings;
// Decode the obfuscated string table
static {
String[] temp = new String[7];
for (int tempPart = 0; tempPart < temp.length; tempPart++) {
char[] tempChar = "".toCharArray();
for (int i = 0; i != tempChar.length; i++) {
switch (i % 5) {
case 0: tempChar[i] ^= 65; break;
case 1: tempChar[i] ^= 41; break;
case 2: tempChar[i] ^= 43; break;
case 3: tempChar[i] ^= 103; break;
default: tempChar[i] ^= 4; break;
}
}
temp[tempPart] = new String(tempChar).intern();
}
strings = temp;
setKey(KeyMaterial.DecodeKey);
}
}
