/*
 * Maps a BER SEQUENCE onto public fields: a required object identifier, a required value held as
 * an open type inside the constructed context tag [0], and an optional SET of PKCS12Attribute
 * entries. decode reads the fields in that order and encode writes them back to front into an
 * encode buffer. print dumps whichever fields are set. The static initializer fills the shared
 * labels table used for print headings and exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SafeBag extends Asn1Type {

	public Asn1ObjectIdentifier bagId;
	public Asn1OpenType bagValue;
	public _SetOfPKCS12Attribute bagAttributes;

	private static final long serialVersionUID = 55L;
	static {
		// Each pass XOR-transforms ss and stores it in the slot chosen by currentStr, which steps
		// from -1 through 5, so all seven slots are filled before case 5 leaves the loop.
		String[] ssBytes = new String[7];
		String ss = "";
		int currentStr = -1;
		decodeLoop:
		while (true) {
			char[] bytes = ss.toCharArray();
			// each character is XOR-ed with a five-value cyclic key
			for (int i = 0; i < bytes.length; i++) {
				int op;
				switch (i % 5) {
				case 0:
					op = 63;
					break;
				case 1:
					op = 2;
					break;
				case 2:
					op = 26;
					break;
				case 3:
					op = 74;
					break;
				default:
					op = 104;

				}
				bytes[i] = (char)(bytes[i]^op);
			}
			ss = new String(bytes).intern();
			switch (currentStr) {
			case 0:
				ssBytes[1] = ss;
				ss = "";
				currentStr = 1;
				break;
			case 1:
				ssBytes[2] = ss;
				ss = "";
				currentStr = 2;
				break;
			case 2:
				ssBytes[3] = ss;
				ss = "";
				currentStr = 3;
				break;
			case 3:
				ssBytes[4] = ss;
				ss = "";
				currentStr = 4;
				break;
			case 4:
				ssBytes[5] = ss;
				ss = "";
				currentStr = 5;
				break;
			case 5:
				ssBytes[6] = ss;
				break decodeLoop;
			default:
				ssBytes[0] = ss;
				ss = "";
				currentStr = 0;
				break;
			}
		}
		labels = ssBytes;
		setKey(KeyConstants.DecodeKey);
	}

	public SafeBag() {
		init();
	}

	/**
	 * The two-argument forms leave bagAttributes null, which encode then omits; the int[] forms
	 * wrap the arc array in a new Asn1ObjectIdentifier.
	 */
	public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
		bagId = bagId_;
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_) {
		bagId = bagId_;
		bagValue = bagValue_;
	}

	public SafeBag(int[] bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
		bagAttributes = bagAttributes_;
	}

	public SafeBag(int[] bagId_, Asn1OpenType bagValue_) {
		bagId = new Asn1ObjectIdentifier(bagId_);
		bagValue = bagValue_;
	}

	/**
	 * decode calls this first so a reused instance keeps nothing from an earlier decode.
	 */
	public void init() {
		bagId = null;
		bagValue = null;
		bagAttributes = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _len) throws Asn1Exception,
			IOException {

		int decodeSkipFlag = PKCS12Attribute.decodeSkipFlag;
		// With _explicit the SEQUENCE tag is consumed here and seqLen becomes its content length,
		// with -9999 meaning indefinite length; otherwise the caller has already read the tag and
		// passes the length in _len.
		int seqLen = _len;
		if (_explicit) {
			try {
				seqLen = super.matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw ae;
			}
		}

		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, seqLen);
		IntHolder lenHolder = new IntHolder();

		// Class 0, primitive, number 6 is the universal OBJECT IDENTIFIER; it is required, so a
		// mismatch falls to the final else and throws.
		if (_context.matchElemTag((short) 0, (short) 0,
				6, lenHolder, false)) {
			try {
				bagId = new Asn1ObjectIdentifier();
				bagId.decode(_decodeBuffer, true, lenHolder.value);

			} catch (Asn1Exception ae) {
				throw ae;
			}
			// a set skip flag toggles the wrapper flag and aborts decoding
			if (decodeSkipFlag != 0) {
				BaseASNWrapper.controlFlag = !BaseASNWrapper.controlFlag;
				throw new Asn1MissingRequiredException(_decodeBuffer, labels[6]);
			}
			try {
				// Class 128 with form 32 is the constructed context tag [0] around bagValue; the
				// open type takes the whole inner element, and if [0] used indefinite length
				// (lenHolder -9999) its end-of-contents octets are consumed here.
				if (_context.matchElemTag((short) 128,
						(short) 32, 0, lenHolder, true)) {
					try {
						bagValue = new Asn1OpenType();
						bagValue.decode(_decodeBuffer, true, 0);

						if (lenHolder.value == -9999) {
							try {
								this.matchTag(_decodeBuffer, Asn1Tag.EOC);
								if (decodeSkipFlag != 0) {
									throw new Asn1MissingRequiredException(_decodeBuffer);
								}
							} catch (Asn1Exception ae) {
								throw ae;
							}
						}
					} catch (Asn1Exception ae) {
						throw ae;
					}
				} else {
					throw new Asn1MissingRequiredException(_decodeBuffer);
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}
			try {
				// Universal constructed tag 17 is a SET; when it is absent the attributes stay
				// null.
				if (_context.matchElemTag((short) 0,
						(short) 32, 17, lenHolder, false)) {
					try {
						bagAttributes = new _SetOfPKCS12Attribute();
						bagAttributes.decode(_decodeBuffer, true, lenHolder.value);

					} catch (Asn1Exception ae) {
						throw ae;
					}
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}
			try {
				// If content remains and the next tag is an OID or a SET, a field is out of order,
				// such as a second bagId after the attributes, so Asn1SeqOrderException is raised.
				if (!_context.expired()) {
					Asn1Tag _nextTag = _decodeBuffer.peekTag();
					if (_nextTag.equals((short) 0, (short) 0,
							6)
							|| _nextTag.equals((short) 0, (short) 32, 17)) {
						throw new Asn1SeqOrderException();
					}
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}

			if (_explicit && seqLen == -9999) {

				super.matchTag(_decodeBuffer, Asn1Tag.EOC);
			}

		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, labels[6]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {

		// The buffer is filled from its end, so fields go in reverse (attributes, value, id) and
		// each tag and length is written after its content; a 10-byte open type gains a 2-byte [0]
		// header, adding 12.
		int _bytes = 0;
		if (null!=bagAttributes) {
			_bytes += bagAttributes.encode(_encodeBuffer, true);

		}
		// A null bagValue or bagId throws Asn1MissingRequiredException; only bagAttributes may be
		// null.
		if (null!=bagValue) {
			try {
				int len = bagValue.encode(_encodeBuffer, true);
				_bytes += len + _encodeBuffer.encodeTagAndLength(
						(short) 128,
						(short) 32,
						0,
						len);
			} catch (Asn1Exception ae) {
				throw ae;
			}
			if (0!=PKCS12Attribute.decodeSkipFlag) {
				throw new Asn1MissingRequiredException(labels[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}
		if (null!=bagId) {
			_bytes += bagId.encode(_encodeBuffer, true);
			if (0!=PKCS12Attribute.decodeSkipFlag) {
				throw new Asn1MissingRequiredException(labels[1]);
			}

		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}
		// The SEQUENCE header's length is the sum of every field byte written above.
		if (_explicit) {
			_bytes += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		}

		return _bytes;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// The heading goes at _level and each non-null field one level deeper, ending with an
		// indented blank line; null fields are skipped silently.
		super.indent(_out, _level);
		_out.println(_varName + labels[2]);
		if (null!=bagId) {
			try {
				bagId.print(_out, labels[5], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		if (null!=bagValue) {
			try {
				bagValue.print(_out, labels[4], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		if (null!=bagAttributes) {
			try {
				bagAttributes.print(_out, labels[3], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		super.indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;
}
