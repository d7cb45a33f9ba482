/*
 * Models the OCSP responseStatus ASN.1 ENUMERATED as a fixed set of shared instances, one for each
 * defined status value: 0, 1, 2, 3, 5 and 6. The static initializer builds the label table and all
 * six instances before any accessor can return them. valueOf maps decoded integers back to those
 * same objects, so decoded statuses can be compared by identity. encode refuses to write any value
 * outside the defined set, and the nested Decoder turns a BER enum value into an instance through
 * valueOf. Value 4 has no constant and is rejected on both the encode and decode paths.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
  <pre>
 	successful                          (0),        --Response has valid confirmations
    malformedRequest                    (1),        --Illegal confirmation request
    internalError                       (2),        --Internal error in issuer
    trylater                            (3),        --Try again later
    --                                  (4),        --is not used
    sigRequired                         (5),        --Must sign the request
    unauthorized                        (6)         --Request unauthorized
      }
  </pre>
 */
public class OCSPResponseStatus extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;

	/**
	 * Integer codes as carried on the wire; there is no code 4, so the values are not contiguous
	 * and valueOf(4) throws.
	 */
	public static final int _SUCCESSFUL = 0;
	public static final int _MALFORMEDREQUEST = 1;
	public static final int _INTERNALERROR = 2;
	public static final int _TRYLATER = 3;
	public static final int _SIGREQUIRED = 5;
	public static final int _UNAUTHORIZED = 6;

	/**
	 * Filled in once by the static initializer; the accessors below return these objects, so every
	 * call to successful() yields the same instance.
	 */
	protected static final OCSPResponseStatus _successful;
	protected static final OCSPResponseStatus _malformedRequest;
	protected static final OCSPResponseStatus _internalError;
	protected static final OCSPResponseStatus _tryLater;
	protected static final OCSPResponseStatus _sigRequired;
	protected static final OCSPResponseStatus _unauthorized;

	/**
	 * Protected, so outside callers get instances only through the accessors or valueOf, which
	 * keeps one object per value.
	 */
	protected OCSPResponseStatus(int value_) {
		super(value_);
	}

	public static OCSPResponseStatus successful() {
		return _successful;
	}

	public static OCSPResponseStatus malformedRequest() {
		return _malformedRequest;
	}

	public static OCSPResponseStatus internalError() {
		return _internalError;
	}

	public static OCSPResponseStatus tryLater() {
		return _tryLater;
	}

	public static OCSPResponseStatus sigRequired() {
		return _sigRequired;
	}

	public static OCSPResponseStatus unauthorized() {
		return _unauthorized;
	}

	/**
	 * Maps a decoded integer to its shared instance; for example 3 returns tryLater(), while 4, a
	 * negative number or any other value throws Asn1InvalidEnumException carrying that value.
	 */
	public static OCSPResponseStatus valueOf(int _value) throws Asn1InvalidEnumException {
		try {
			switch (_value) {
			case _SUCCESSFUL:
				return successful();

			case _MALFORMEDREQUEST:
				return malformedRequest();

			case _INTERNALERROR:
				return internalError();

			case _TRYLATER:
				return tryLater();

			case _SIGREQUIRED:
				return sigRequired();

			case _UNAUTHORIZED:
				return unauthorized();

			default:
				throw new Asn1InvalidEnumException(_value);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	/**
	 * Checks the value before delegating to Asn1Enumerated's BER encoding and returns the length
	 * that call reports. An instance built through the protected constructor with an undefined
	 * value therefore fails here instead of producing bytes that valueOf would reject on decode.
	 */
	public int encode(Asn1BerEncodeBuffer p, boolean explicit) throws Asn1Exception {
		try {
			if (this.value == _SUCCESSFUL || this.value == _MALFORMEDREQUEST
			   || this.value == _INTERNALERROR || this.value == _TRYLATER
			   || this.value == _SIGREQUIRED || this.value == _UNAUTHORIZED) {
				return super.encode(p, explicit);
			} else {
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Picks a label from the shared table by value; the table order does not follow the code
	 * order, so reordering labels means updating this mapping too. Any undefined value falls to
	 * the last entry.
	 */
	public String toString() {
		switch (this.value) {
		case _SUCCESSFUL:
			return labels[4];

		case _MALFORMEDREQUEST:
			return labels[3];

		case _INTERNALERROR:
			return labels[1];

		case _TRYLATER:
			return labels[2];

		case _SIGREQUIRED:
			return labels[5];

		case _UNAUTHORIZED:
			return labels[6];

		default:
			return labels[7];
		}
	}

  /**
   * Stateless decoder: it reads the enum integer from the buffer and returns the shared instance
   * through valueOf, so an unknown value surfaces as Asn1InvalidEnumException.
   */
  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
      return valueOf(_buf.decodeEnumValue(explicit, implicitLength));
    }
	}

	/**
	 * Shared decoder instance, created in the static initializer after the status objects.
	 */
	public static final Decoder DECODER;

	/**
	 * Writes one indented line made of the variable name, a separator label and then toString().
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[0] + this.toString());
	}

	private static final String[] labels;

	// Labels are stored XOR-masked with a repeating five-value cycle.
	private static final String getString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 43;
				break;
			}
			// The array is changed in place; because XOR is its own inverse, applying the same
			// cycle a second time would restore the stored form.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		{
			// Labels are decoded before the instances are created, because toString and print read
			// from this table.
			String[] encoded = { "", "", "", "", "", "", "", "" };
			labels = new String[8];
			for (int index = 0; index < encoded.length; index++) {
				labels[index] = getString(encoded[index].toCharArray());
			}
			Asn1Type.setKey(KeyConstants.DecodeKey);
			// Each static final field must be assigned exactly once, and that happens here, so the
			// accessors and DECODER never see null once the class is initialized.
			_successful = new OCSPResponseStatus(_SUCCESSFUL);
			_malformedRequest = new OCSPResponseStatus(_MALFORMEDREQUEST);
			_internalError = new OCSPResponseStatus(_INTERNALERROR);
			_tryLater = new OCSPResponseStatus(_TRYLATER);
			_sigRequired = new OCSPResponseStatus(_SIGREQUIRED);
			_unauthorized = new OCSPResponseStatus(_UNAUTHORIZED);
			DECODER = new Decoder();
		}
	}
}
