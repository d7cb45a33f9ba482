/*
 * Encodes and decodes, in BER, a SEQUENCE that holds one required component, crls. decode reads
 * the outer SEQUENCE header when explicit is true. It then matches one inner universal SEQUENCE
 * within the content length and hands it to crls.decode. encode writes crls first and then adds
 * the outer header, sized by the content's byte count. print and both exception paths take their
 * text from the labels table, which is built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CRLListID extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required component; init sets it to null, and encode refuses to run while it is null.
	 */
	public _SeqOfCrlValidatedID crls;

	/**
	 * Indexes in use: 0 names crls in print, 1 follows the variable name, 2 is the
	 * missing-component label for encode and 3 is the one for decode.
	 */
	private static final String[] labels = decodeLabels();

	public CRLListID() {
		init();
	}

	/**
	 * Stores the argument without calling init.
	 */
	public CRLListID(_SeqOfCrlValidatedID crls_) {
		crls = crls_;
	}

	public void init() {
		crls = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len)
			throws Asn1Exception, IOException {
		int _len = 0;
		Asn1Exception ex = null;

		if (explicit) {
			try {
				_len = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {

				throw _ex;
			}
		} else {
			// With explicit false the caller has already consumed the tag and passes in the
			// content length.
			_len = len;
		}

		// Clearing crls first means a reused object keeps no earlier value when the element is
		// absent.
		init();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
		IntHolder elemLen = new IntHolder();

		for (;;) {
			boolean _matched = false;

			try {
				// Matches a universal constructed tag with id 16 (SEQUENCE); on a match elemLen
				// holds that element's length.
				if (_c.matchElemTag((short) 0, (short) 32, (0x10),
						elemLen, false)) {
					_matched = true;
					crls = new _SeqOfCrlValidatedID();
					crls.decode(_b, true, elemLen.value);
				}
			} catch (Asn1Exception _ex) {
				ex = _ex;
				break;
			}
			// The loop body runs once, and only a match with controlFlag zero exits without an
			// exception.
			if (_matched && CMSVersion.controlFlag == 0) {
				break;
			}

			ex = new Asn1MissingRequiredException(_b, labels[3]);
			break;
		}

		if (ex != null) {

			throw ex;
		}

		// Content left over whose next tag is another SEQUENCE counts as an element out of order;
		// other trailing tags are left unread.
		if (!_c.expired()) {
			Asn1Tag nextTag = _b.peekTag();
			if (nextTag.equals((short) 0, (short) 32, (0x10))) {
				try {
					try {
						ex = new Asn1SeqOrderException();
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				} catch (Asn1Exception _ex) {
					ex = _ex;
				}

				throw ex;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int _bytes = 0;
		Asn1Exception ex = null;
		for (;;) {

			if (crls != null) {
				_bytes += crls.encode(_b, true);
			} else {
				try {
					ex = new Asn1MissingRequiredException(labels[2]);
				} catch (Asn1Exception _ex) {
					ex = _ex;
				}
				break;
			}
			if (CMSVersion.controlFlag != 0) {
				ex = new Asn1MissingRequiredException(labels[2]);
				break;
			}
			if (explicit) {
				// Example: crls encodes to 40 bytes, the header adds a tag byte and a one-byte
				// length (40 < 128), and the method returns 42.
				_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
			}
			return _bytes;

		}

		throw ex;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			indent(_out, _level);
			_out.println(_varName + labels[1]);
			if (crls != null) {
				crls.print(_out, labels[0], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Fills four slots through a state machine: the start state -1 writes index 0, then states 0,
	 * 1 and 2 write indexes 1 to 3, and state 2 returns.
	 */
	private static String[] decodeLabels() {
		String[] __strings = new String[4];
		int __index = 0;
		char[] __chars;
		int __last;
		int __state = -1;

		for (;;) {
			String __str = "";
			__last = 0;
			__chars = __str.toCharArray();
			int __limit = __chars.length;

			// each character is XOR-ed with a five-value rolling key
			while (__last < __limit) {
				int __key;
				switch (__last % 5) {
				case 0:
					__key = 0x10;
					break;
				case 1:
					__key = 0x4;
					break;
				case 2:
					__key = 0xf;
					break;
				case 3:
					__key = 0x1f;
					break;
				default:
					__key = 0x4;
					break;
				}
				__chars[__last] ^= __key;
				__last++;
			}

			switch (__state) {

			case 0:
				__strings[__index++] = new String(__chars).intern();
				__state = 1;
				continue;
			case 1:
				__strings[__index++] = new String(__chars).intern();
				__state = 2;
				continue;
			case 2:
				__strings[__index++] = new String(__chars).intern();

				setKey(KeyConstants.DecodeKey);
				return __strings;
			default:
				__strings[__index++] = new String(__chars).intern();
				__state = 0;
				continue;
			}
		}
	}
}
