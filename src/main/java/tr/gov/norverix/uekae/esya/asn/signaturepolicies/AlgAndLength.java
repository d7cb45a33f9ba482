/*
 * Models an ASN.1 SEQUENCE of a required algorithm OID, an optional INTEGER minimum key length and
 * an optional SignPolExtensions value. decode reads the three fields in that fixed order from a
 * BER buffer and rejects a known field seen again after them. encode writes them back with the
 * outer SEQUENCE header and fails without the OID, while print dumps the present fields as an
 * indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgAndLength extends Asn1Type {
	/**
	 * Field labels for print and for missing-field errors: 0 is the heading suffix, 1 to 3 name
	 * minKeyLength, signPolExtensions and algID, and 4 and 5 name algID in decode and encode
	 * errors; built once in the static initializer.
	 */
	private static final String labels[];
	// -------------------------------------------------------------------------
	// DATA MEMBERS
	// -------------------------------------------------------------------------

	private static final long serialVersionUID = 0x37L;
	/**
	 * Required: decode and encode throw Asn1MissingRequiredException when it is absent.
	 */
	public Asn1ObjectIdentifier algID;
	/**
	 * Optional, as is signPolExtensions; null means absent, and encode and print then skip it.
	 */
	public Asn1Integer minKeyLength;
	public SignPolExtensions signPolExtensions;

	// -------------------------------------------------------------------------
	// CONSTRUCTORS
	// -------------------------------------------------------------------------

	public AlgAndLength() {
		init();
	}

	public AlgAndLength(Asn1ObjectIdentifier algID_, Asn1Integer minKeyLength_,
			SignPolExtensions signPolExtensions_) {
		algID = algID_;
		minKeyLength = minKeyLength_;
		signPolExtensions = signPolExtensions_;
	}

	public AlgAndLength(Asn1ObjectIdentifier algID_) {
		algID = algID_;
		minKeyLength = null;
		signPolExtensions = null;
	}

	/**
	 * Builds the OID from its arc values and wraps the key length, so callers need not create
	 * runtime types themselves.
	 */
	public AlgAndLength(int algID_[], long minKeyLength_,
			SignPolExtensions signPolExtensions_) {
		algID = new Asn1ObjectIdentifier(algID_);
		minKeyLength = new Asn1Integer(minKeyLength_);
		signPolExtensions = signPolExtensions_;
	}

	public AlgAndLength(int algID_[]) {
		algID = new Asn1ObjectIdentifier(algID_);
		minKeyLength = null;
		signPolExtensions = null;
	}

	public void init() {
		algID = null;
		minKeyLength = null;
		signPolExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer,
			boolean explicitTagging, int implicitLength) throws Asn1Exception,
			IOException {

		int decodeLength;
		int flag = SignPolExtensions.flag;
		boolean matchedElem;
		IntHolder elemLen;
		Asn1BerDecodeContext context;
		try {
			decodeLength = explicitTagging ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		// Clears all fields so that optional values from an earlier decode into this object do not
		// survive when the new input lacks them.
		init();
		context = new Asn1BerDecodeContext(decodeBuffer, decodeLength);
		elemLen = new IntHolder();
		try {
			// Universal class, primitive form, tag 6 is OBJECT IDENTIFIER; matchElemTag tests the
			// next tag inside the context and leaves the content length in elemLen.
			matchedElem = context.matchElemTag((short) 0, (short) 0, 6, elemLen, false);
			if (matchedElem) {
				algID = new Asn1ObjectIdentifier();
				algID.decode(decodeBuffer, true, elemLen.value);
			}
			// algID is required
			if (!matchedElem || flag != 0)
				throw new Asn1MissingRequiredException(decodeBuffer, labels[4]);
			// Tag 2 is INTEGER; if the next element has another tag, minKeyLength stays null and
			// matching moves on.
			matchedElem = context.matchElemTag((short) 0, (short) 0, 2, elemLen, false);
			if (matchedElem) {
				minKeyLength = new Asn1Integer();
				minKeyLength.decode(decodeBuffer, true, elemLen.value);
			}
			// Form 32 marks a constructed encoding and 16 is SEQUENCE, the tag expected for the
			// extensions.
			matchedElem = context.matchElemTag((short) 0, (short) 32, 16, elemLen, false);
			if (matchedElem) {
				signPolExtensions = new SignPolExtensions();
				signPolExtensions.decode(decodeBuffer, true, elemLen.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Remaining content that starts with one of the three known tags, e.g. an INTEGER after
		// the extensions, is a duplicate or misplaced field and is rejected as out of order; other
		// trailing tags are not checked here.
		if (!context.expired()) {
			Asn1Tag nextTag = decodeBuffer.peekTag();
			try {
				if (nextTag.equals((short) 0, (short) 0, 6) || nextTag.equals((short) 0, (short) 0, 2)
						|| nextTag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
			throws Asn1Exception {

		int _bytesEncoded = 0;
		int flag = SignPolExtensions.flag;
		// Fields are written in reverse order because the encode buffer grows from its end, so the
		// output reads algID, minKeyLength, signPolExtensions, then the outer header added last.
		if (signPolExtensions != null)
			_bytesEncoded += signPolExtensions.encode(encodeBuffer, true);
		if (minKeyLength != null)
			_bytesEncoded += minKeyLength.encode(encodeBuffer, true);
		if (algID != null) {
			_bytesEncoded += algID.encode(encodeBuffer, true);
			if (flag == 0) {
				if (explicitTagging)
					_bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
							_bytesEncoded);
				return _bytesEncoded;
			}
		}
		// algID is required
		throw new Asn1MissingRequiredException(labels[5]);
	}

	@Override
	public void print(PrintStream _out, String _fieldName, int indentLevel) {
		try {
			indent(_out, indentLevel);
			// Prints a heading line, then each present field one level deeper, then a blank line
			// at the original indent.
			_out.println(_fieldName + labels[0]);
			if (algID != null)
				algID.print(_out, labels[3], indentLevel + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (minKeyLength != null)
				minKeyLength.print(_out, labels[1], indentLevel + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signPolExtensions != null)
				signPolExtensions.print(_out, labels[2], indentLevel + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, indentLevel);
		_out.println("");
	}

	static {
		String tmp[] = new String[6];
		String encoded[] = { "", "", "", "", "", "" };

		// Each label is XOR-decoded with a repeating five-value key
		for (int index = 0; index < tmp.length; index++) {
			char elements[] = encoded[index].toCharArray();
			int max = elements.length;
			int i = 0;
			while (i < max) {
				char ch = elements[i];
				// The key position is the character index modulo 5, so index 6 uses the case 1
				// value and index 10 the case 0 value.
				switch (i % 5) {
				case 0:
					ch ^= 0x58;
					break;

				case 1:
					ch ^= 0x73;
					break;

				case 2:
					ch ^= 0x1f;
					break;

				case 3:
					ch ^= 0x7b;
					break;

				default:
					ch ^= 0x4c;
					break;
				}
				elements[i] = ch;
				i++;
			}
			// Interning makes labels with equal text share one String instance.
			tmp[index] = (new String(elements)).intern();
		}
		labels = tmp;
		setKey(KeyTable.DecodeKey);
	}
}
