/*
 * Represents SEQUENCE OF PreferredSignatureAlgorithm as a public array of elements. decode keeps
 * reading PreferredSignatureAlgorithm entries until the decode context reports that the content
 * length is used up, collecting them in a list and then copying them into a new array. encode
 * walks the array from the last element to the first, to match the backward-filling buffer, and
 * then adds the SEQUENCE header. The no-argument constructor leaves elements null, so getLength
 * and encode need elements set first, while print skips a null array.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * <pre>
 *  PreferredSignatureAlgorithms ::= SEQUENCE OF PreferredSignatureAlgorithm
 * </pre>
 */
public class PreferredSignatureAlgorithms extends Asn1Type {
	private static final long serialVersionUID = 55L;

	static {
		setKey(KeyConstants.DecodeKey);
	}

	public PreferredSignatureAlgorithms() {
		elements = null;
	}

	public PreferredSignatureAlgorithms(PreferredSignatureAlgorithm[] elements_) {
		this.elements = elements_;
	}

	/**
	 * Slots start out null and must be filled before encode, which calls encode on the elements.
	 */
	public PreferredSignatureAlgorithms(int numRecords) {
		this.elements = new PreferredSignatureAlgorithm[numRecords];
	}

	public PreferredSignatureAlgorithm[] elements;

	public int getLength() {
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer _bbuf, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {

		int mode = _ocspValues.mode;
		try {
			int _tlen = implicitLength;

			if (explicit) {
				_tlen = matchTag(_bbuf, Asn1Tag.SEQUENCE);
			}

			// A list is used because the element count is unknown until the content length runs
			// out; an empty SEQUENCE yields a zero-length array, not null.
			LinkedList _list = new LinkedList();
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bbuf, _tlen);
			int _i = 0;

			while (true) {
				if (_context.expired()) {
					break;
				}
				// Each element reads its own tag and length, which advances the buffer so the
				// context can track how much content has been consumed.
				PreferredSignatureAlgorithm _elem = new PreferredSignatureAlgorithm();
				_elem.decode(_bbuf, true, _i);
				_list.add(_elem);
				if (mode != 0) {
					break;
				}
			}
			elements = new PreferredSignatureAlgorithm[_list.size()];
			_list.toArray(elements);
		}

		catch (Asn1Exception _e) {
			throw _e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _bbuf, boolean explicit) throws Asn1Exception {

		int mode = _ocspValues.mode;
		int _totallen = 0;

		// Reverse order: with three elements, index 2 is written first and index 0 last, so index
		// 0 comes first in the encoded output.
		for (int _i = elements.length - 1; _i >= 0; _i--) {
			_totallen += elements[_i].encode(_bbuf, true);
			if (mode != 0) {
				break;
			}
		}

		// Prepends the tag and the total content length of all elements, and adds the header size
		// to the returned total.
		if (explicit) {
			_totallen += _bbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}

		return _totallen;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		int mode = _ocspValues.mode;
		if (elements != null) {
			for (int _i = 0; _i < elements.length; _i++) {
				// Names each element as name[0], name[1] and so on, so nested output can be traced
				// back to its index.
				String _element = _varName + "[" + _i + "]";
				elements[_i].print(_out, _element, _level);
				if (mode != 0) {
					break;
				}
			}
		}
	}
}
