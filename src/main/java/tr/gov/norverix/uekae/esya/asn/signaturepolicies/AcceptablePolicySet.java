/*
 * Models an ASN.1 SEQUENCE OF OBJECT IDENTIFIER as a plain array of runtime OID objects. decode
 * reads OIDs one by one until the content length given by the tag (or by the caller) is used up,
 * then replaces the array. encode writes the array back in BER form, print writes one line per
 * element, and getLength reports the element count.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class AcceptablePolicySet extends Asn1Type {

	// -------------------------------------------------------------------------
	// DATA MEMBERS
	// -------------------------------------------------------------------------

	private static final long serialVersionUID = 0x37L;
	/**
	 * Null after the no-argument constructor; getLength, encode and print depend on it, and
	 * getLength and encode dereference it, so set or decode it first.
	 */
	public Asn1ObjectIdentifier[] elements;
	static {
		setKey(KeyTable.DecodeKey);
	}

	// -------------------------------------------------------------------------
	// CONSTRUCTORS
	// -------------------------------------------------------------------------

	public AcceptablePolicySet() {
		elements = null;
	}

	/**
	 * Allocates n empty slots; each must be filled before encode or print, which call methods on
	 * every element.
	 */
	public AcceptablePolicySet(int n) {
		elements = new Asn1ObjectIdentifier[n];
	}

	public AcceptablePolicySet(Asn1ObjectIdentifier[] elements_) {
		elements = elements_;
	}

	// -------------------------------------------------------------------------
	// MEMBER METHODS
	// -------------------------------------------------------------------------

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int implicitLength)
			throws Asn1Exception, IOException {

		int decodeLength;
		int flag = SignPolExtensions.flag;
		Asn1BerDecodeContext context;
		try {
			// With explicit tagging the SEQUENCE tag is consumed and its length comes from the
			// input; otherwise the caller has already read the tag and passes the content length.
			decodeLength = explicitTagging ? matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception e) {
			throw e;
		}
		// A list is used because the count is known only once the context covering decodeLength
		// bytes is used up; an empty sequence gives a zero-length array.
		LinkedList elementsList = new LinkedList();
		context = new Asn1BerDecodeContext(decodeBuffer, decodeLength);
		while (!context.expired()) {
			Asn1ObjectIdentifier element = new Asn1ObjectIdentifier();
			element.decode(decodeBuffer, true, 0);
			elementsList.add(element);
			if (flag != 0)
				break;
		}
		elements = new Asn1ObjectIdentifier[elementsList.size()];
		elementsList.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
			throws Asn1Exception {

		int _bytesEncoded = 0;
		int flag = SignPolExtensions.flag;
		// Elements go from last to first, and the SEQUENCE tag and length are written after the
		// contents, because the runtime encode buffer fills from its end; the output reads in
		// array order, and an empty array gives a bare tag with zero length.
		int i = elements.length - 1;
		do {
			if (i < 0)
				break;
			_bytesEncoded += elements[i].encode(encodeBuffer, true);
			i--;
			if (flag != 0)
				break;
		} while (true);
		if (explicitTagging)
			_bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		return _bytesEncoded;
	}

	@Override
	public void print(PrintStream _out, String _fieldName, int indentLevel) {
		int flag = SignPolExtensions.flag;
		if (elements != null) {
			int i = 0;
			do {
				if (i >= elements.length)
					break;
				// Each element prints under the field name with its index appended, e.g.
				// "policy[2]", at the same indent level.
				String elements_subFieldName = _fieldName
						+ "[" + i + "]";
				elements[i].print(_out, elements_subFieldName, indentLevel);
				i++;
				if (flag != 0)
					break;
			} while (true);
		}
	}
}
