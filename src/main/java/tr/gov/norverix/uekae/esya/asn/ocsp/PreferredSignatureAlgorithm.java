/*
 * Holds one PreferredSignatureAlgorithm SEQUENCE: a required signature AlgorithmIdentifier and an
 * optional public-key AlgorithmIdentifier, both kept in public fields. decode resets the fields
 * with init and then reads the elements in order from a BER buffer. encode writes the last field
 * first, as the backward-filling BER encode buffer requires, then prepends the SEQUENCE header. A
 * null sigIdentifier is rejected on encode, and a missing one is rejected on decode.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
  * <pre>
 	    PreferredSignatureAlgorithm ::= SEQUENCE {
		sigIdentifier   AlgorithmIdentifier{SIGNATURE-ALGORITHM, {...}},
		certIdentifier  AlgorithmIdentifier{PUBLIC-KEY, {...}}  OPTIONAL
    </pre>
 */
public class PreferredSignatureAlgorithm extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier sigIdentifier;
	public AlgorithmIdentifier certIdentifier;

	public PreferredSignatureAlgorithm() {
		init();
	}

	/**
	 * Neither argument is checked here; a null sigIdentifier is caught only when encode runs.
	 */
	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_,
		AlgorithmIdentifier certIdentifier_) {
		this.sigIdentifier = sigIdentifier_;
		this.certIdentifier = certIdentifier_;
	}

	/**
	 * Leaves certIdentifier null, so encode omits the optional element.
	 */
	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier_) {
		this.sigIdentifier = sigIdentifier_;
	}

	public void init() {
		sigIdentifier = null;
		certIdentifier = null;
	}

	public void decode(Asn1BerDecodeBuffer _bbuf, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {

		try {
			// When explicit is false, the caller has already consumed the tag and passes the
			// content length.
			int _tlen = implicitLength;
			if (explicit) {
				_tlen = matchTag(_bbuf, Asn1Tag.SEQUENCE);
			}

			// Clears both fields, so a reused instance cannot keep a certIdentifier from an
			// earlier decode when the optional element is absent.
			init();
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bbuf, _tlen);
			IntHolder _lenh = new IntHolder();

			// Class 0 (universal), form 32 (constructed) and id 16 (SEQUENCE): the required first
			// element must be a constructed SEQUENCE, which is how an AlgorithmIdentifier is
			// tagged.
			if (!_context.matchElemTag((short) 0, (short) 32, 16, _lenh, false)) {
				throw new Asn1MissingRequiredException(_bbuf, labels[0]);
			}
		    this.sigIdentifier = new AlgorithmIdentifier();
		    this.sigIdentifier.decode(_bbuf, true, _lenh.value);
		    if (_ocspValues.mode != 0) {
				throw new Asn1MissingRequiredException(_bbuf, labels[0]);
		    }

		    // The same tag test for the optional element; if it does not match, certIdentifier
		    // stays null from init.
		    if (_context.matchElemTag((short) 0, (short) 32, 16, _lenh, false)) {
		      this.certIdentifier = new AlgorithmIdentifier();
		      this.certIdentifier.decode(_bbuf, true, _lenh.value);
		    }
			  // If another SEQUENCE remains inside this element's length after both slots are
			  // filled, it is reported as an ordering error.
			  if (!_context.expired()) {
				Asn1Tag _peekTag = _bbuf.peekTag();
				if (_peekTag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			}
		}

		catch (Asn1Exception _e) {
			throw _e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _bbuf, boolean explicit) throws Asn1Exception {

		// certIdentifier is encoded before sigIdentifier because the buffer fills from the end, so
		// it lands after sigIdentifier in the output.
		int _totallen = 0;
		if (this.certIdentifier != null) {
			 _totallen += this.certIdentifier.encode(_bbuf, true);
		}
		if (this.sigIdentifier != null) {
			_totallen += this.sigIdentifier.encode(_bbuf, true);
			if (_ocspValues.mode != 0) {
				throw new Asn1MissingRequiredException(labels[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}

		// The header uses the content total so far; for example, identifiers of 13 and 15 bytes
		// give a length of 28, and the header's own size is then added to the returned total.
		if (explicit) {
			_totallen += _bbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;
	}

	/**
	 * Prints a heading line, then each present field one level deeper, then an indented blank
	 * line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[3]);

		if (this.sigIdentifier != null) {
			this.sigIdentifier.print(_out, labels[1], _level + 1);
		}

		if (this.certIdentifier != null) {
			this.certIdentifier.print(_out, labels[2], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;

	// Labels are stored XOR-masked with a repeating five-value cycle.
	private static final String getString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 20;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		{
			// Decoded at class load; decode passes these as field names in exceptions, and print
			// uses them as headings and field names.
			String[] encoded = { "", "", "", "", "" };
			labels = new String[5];
			for (int index = 0; index < encoded.length; index++) {
				labels[index] = getString(encoded[index].toCharArray());
			}
			Asn1Type.setKey(KeyConstants.DecodeKey);
		}
	}
}
