/*
 * Maps the CRMF SinglePubInfo SEQUENCE to and from BER: a required INTEGER publication method,
 * then an optional GeneralName location. decode reads the method first. It takes the location only
 * when the next tag is one a GeneralName alternative can start with, and it rejects a second
 * INTEGER as out of order. encode writes the parts last-first into the buffer, then adds the
 * SEQUENCE header when explicit is set. The text used by print and by the error messages comes
 * from the labels table, which the static block builds once.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {
	public SinglePubInfo () {
		init ();
	}

	/**
	 * Resets both fields to null. decode calls this before reading, so a location from an earlier
	 * decode never carries over into a message that has none.
	 */
	public void init () {
		pubMethod = null;
		pubLocation = null;
	}

	public SinglePubInfo (SinglePubInfo_pubMethod pubMethod_, GeneralName pubLocation_)
{
		pubMethod = pubMethod_;
		pubLocation = pubLocation_;
	}

	/**
	 * Leaves pubLocation null, so encode writes only the method and print skips the location.
	 */
	public SinglePubInfo (SinglePubInfo_pubMethod pubMethod_)
{
		pubMethod = pubMethod_;
	}

	/**
	 * Wraps the raw number in a SinglePubInfo_pubMethod; any long is taken, for example 3 for
	 * ldap.
	 */
	public SinglePubInfo (long pubMethod_, GeneralName pubLocation_)
{
		pubMethod = new SinglePubInfo_pubMethod (pubMethod_);
		pubLocation = pubLocation_;
	}

	public SinglePubInfo (long pubMethod_)
{
		pubMethod = new SinglePubInfo_pubMethod (pubMethod_);
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// With explicit set, matchTag consumes the SEQUENCE tag and returns its content length.
		// Otherwise the caller has already read the tag and passes that length in, and it bounds
		// the context below.
		int bufferPtr = explicit ? matchTag (_decodeBuf, Asn1Tag.SEQUENCE) : implicitLength;
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (_decodeBuf, bufferPtr);
		IntHolder lenVal = new IntHolder();
		// The first element must be a universal, primitive INTEGER (tag 2), and lenVal receives
		// its length. If it is absent, decoding fails with the missing-required error.
		if (context.matchElemTag ((short)0, (short)0, 2, lenVal, false))
{
			pubMethod = new SinglePubInfo_pubMethod ();
			pubMethod.decode (_decodeBuf, true, lenVal.value);
		}
		else
			throw new Asn1MissingRequiredException ( _decodeBuf, labels[4]);
		// CertId.errorMode is a constant false: the field, once present, is not counted as missing
		if (CertId.errorMode)
			throw new Asn1MissingRequiredException ( _decodeBuf, labels[4]);
		if (! context.expired ()) {
			Asn1Tag nextTag = _decodeBuf.peekTag ();
			// Context-specific tags [0] to [8] are the starts of the GeneralName alternatives:
			// constructed for 0, 3, 4 and 5, and primitive for the rest. Any other tag leaves
			// pubLocation null.
			if (nextTag.equals ((short)128, (short)32, 0) ||
				nextTag.equals ((short)128, (short)0, 1) ||
				nextTag.equals ((short)128, (short)0, 2) ||
				nextTag.equals ((short)128, (short)32, 3) ||
				nextTag.equals ((short)128, (short)32, 4) ||
				nextTag.equals ((short)128, (short)32, 5) ||
				nextTag.equals ((short)128, (short)0, 6) ||
				nextTag.equals ((short)128, (short)0, 7) ||
				nextTag.equals ((short)128, (short)0, 8)) {
				pubLocation = new GeneralName ();
				pubLocation.decode (_decodeBuf, true, lenVal.value);
			}
		}
		// An INTEGER still left in the sequence means the elements came in the wrong order, so it
		// is rejected. Other leftover tags are not checked here.
		if (! context.expired ()) {
			Asn1Tag nextTag = _decodeBuf.peekTag ();
			if (nextTag.equals ((short)0, (short)0, 2))
				throw new Asn1SeqOrderException ();
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception
{
		// Components are encoded last-first, and the sum of their sizes becomes the SEQUENCE
		// length. For example, a 3-byte INTEGER plus a 10-byte location give 13 content bytes
		// before the header.
		int bytesEncoded = 0;
		if (pubLocation != null)
			bytesEncoded += pubLocation.encode (_encodeBuf, true);
		if (pubMethod != null) {
			bytesEncoded += pubMethod.encode (_encodeBuf, true);
			// CertId.errorMode is a constant false: the field, once present, is not counted as missing
			if (CertId.errorMode)
				throw new Asn1MissingRequiredException ( labels[0]);
		}
		else
			throw new Asn1MissingRequiredException ( labels[0]);
		// Without explicit, only the content is written and the caller supplies the tag.
		if (explicit)
			bytesEncoded += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, bytesEncoded);
		return bytesEncoded;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
{
		// Prints the name with labels[3] at this level. Each present field follows one level
		// deeper under labels[2] and labels[1], and then comes an indented empty line.
		indent (_out, _level);
		_out.println ( _varName + labels[3]);
		if ( pubMethod != null)
			pubMethod.print ( _out, labels[2], _level + 1);
		if ( pubLocation != null)
			pubLocation.print ( _out, labels[1], _level + 1);
		indent (_out, _level);
		_out.println ("");
	}

	public SinglePubInfo_pubMethod pubMethod;
	private static final long serialVersionUID = 55;
	public GeneralName pubLocation;
	private static final String[] labels;

	static {
		// Builds each label once at class load and interns it. Every character is XOR-ed with one
		// of five fixed characters, picked by its position mod 5.
		String[] temp = new String[5];
		String[] encoded = { "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n ++) {
			char[] dest = encoded[n].toCharArray ();
			for (int i = 0; i < dest.length; i ++) {
				switch (i % 5) {
					case 0:
						dest [i] = (char) (dest [i] ^ '1');
						break;
					case 1:
						dest [i] = (char) (dest [i] ^ '-');
						break;
					case 2:
						dest [i] = (char) (dest [i] ^ '>');
						break;
					case 3:
						dest [i] = (char) (dest [i] ^ 's');
						break;
					default:
						dest [i] = (char) (dest [i] ^ '0');
						break;
				}
			}
			temp[n] = new String (dest).intern ();
		}
		labels = temp;
		setKey (KeyHolder.key);
	}

}
