/*
 * Maps a two-field BER SEQUENCE onto public fields: a required object identifier naming the secret
 * type and a required value held as an open type inside the constructed context tag [0]. decode
 * reads the identifier and then the tagged value, rejecting a second identifier that follows them.
 * encode writes the two back to front with an optional SEQUENCE header, and print dumps whichever
 * fields are set. The static initializer fills the shared labels table used for print headings and
 * exception messages.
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

public class SecretBag extends Asn1Type {

	public Asn1ObjectIdentifier secretTypeId;
	public Asn1OpenType secretValue;

	private static final long serialVersionUID = 55L;
	static {
		// Each pass XOR-transforms ss and stores it in the slot chosen by currentStr, which steps
		// from -1 through 4, so all six slots are filled before case 4 leaves the loop.
		String[] ssBytes = new String[6];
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
					op = 18;
					break;
				case 1:
					op = 54;
					break;
				case 2:
					op = 55;
					break;
				case 3:
					op = 8;
					break;
				default:
					op = 37;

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

	public SecretBag() {
		init();
	}

	public SecretBag(Asn1ObjectIdentifier secretTypeId_, Asn1OpenType secretValue_) {
		secretTypeId = secretTypeId_;
		secretValue = secretValue_;
	}

	/**
	 * The arc array is wrapped in a new Asn1ObjectIdentifier.
	 */
	public SecretBag(int[] secretTypeId_, Asn1OpenType secretValue_) {
		secretTypeId = new Asn1ObjectIdentifier(secretTypeId_);
		secretValue = secretValue_;
	}

	/**
	 * decode calls this first so a reused instance keeps no field from an earlier decode.
	 */
	public void init() {
		secretTypeId = null;
		secretValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _len) throws Asn1Exception,
			IOException {

		int decodeSkipFlag = PKCS12Attribute.decodeSkipFlag;
		// With _explicit the SEQUENCE tag is read here and seqLen becomes its content length,
		// where -9999 means indefinite length; otherwise _len from the caller is used.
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

		// Tag class 0, primitive, number 6 is the universal OBJECT IDENTIFIER; it is required, so
		// a mismatch reaches the final else and throws.
		if (_context.matchElemTag((short) 0, (short) 0,
				6, lenHolder, false)) {
			try {
				secretTypeId = new Asn1ObjectIdentifier();
				secretTypeId.decode(_decodeBuffer, true, lenHolder.value);
				
			} catch (Asn1Exception ae) {
				throw ae;
			}
			// a set skip flag aborts decoding
			if (decodeSkipFlag != 0) {
				throw new Asn1MissingRequiredException(_decodeBuffer, labels[5]);
			}
			try {
				// Class 128 with form 32 is the constructed [0] around secretValue; the open type
				// takes the whole inner element, and an indefinite-length [0] (lenHolder -9999)
				// has its end-of-contents octets consumed here.
				if (_context.matchElemTag((short) 128,
						(short) 32, 0, lenHolder, true)) {
					try {
						secretValue = new Asn1OpenType();
						secretValue.decode(_decodeBuffer, true, 0);
						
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
				// An OID tag still left inside the sequence means an identifier out of order, so
				// Asn1SeqOrderException is raised.
				if (!_context.expired()) {
					Asn1Tag _nextTag = _decodeBuffer.peekTag();
					if (_nextTag.equals((short) 0, (short) 0,
							6)) {
						throw new Asn1SeqOrderException();
					}
				}
			} catch (Asn1Exception ae) {
				throw ae;
			}

			// An indefinite-length outer SEQUENCE read by this method ends with end-of-contents
			// octets that must be consumed.
			if (_explicit && seqLen == -9999) {

				super.matchTag(_decodeBuffer, Asn1Tag.EOC);
			}

		} else {
			throw new Asn1MissingRequiredException(_decodeBuffer, labels[5]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {

		// The buffer is filled from its end, so secretValue is written before secretTypeId and
		// each tag and length after its content; a 20-byte value gains a 2-byte [0] header, adding
		// 22.
		int _bytes = 0;
		if (null!=secretValue) {
			try {
				int len = secretValue.encode(_encodeBuffer, true);
				_bytes += len + _encodeBuffer.encodeTagAndLength(
						(short) 128,
						(short) 32,
						0,
						len);
			} catch (Asn1Exception ae) {
				throw ae;
			}
			if (0!=PKCS12Attribute.decodeSkipFlag) {
				throw new Asn1MissingRequiredException(labels[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}
		// Both fields are required: a null one throws Asn1MissingRequiredException.
		if (null!=secretTypeId) {
			_bytes += secretTypeId.encode(_encodeBuffer, true);
			if (0!=PKCS12Attribute.decodeSkipFlag) {
				throw new Asn1MissingRequiredException(labels[3]);
			}
			
		} else {
			throw new Asn1MissingRequiredException(labels[3]);
		}
		// The SEQUENCE header's length covers the bytes of both fields written above.
		if (_explicit) {
			_bytes += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		}

		return _bytes;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// The heading goes at _level and each non-null field one level deeper, ending with an
		// indented blank line.
		super.indent(_out, _level);
		_out.println(_varName + labels[0]);
		if (null!=secretTypeId) {
			try {
				secretTypeId.print(_out, labels[1], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		if (null!=secretValue) {
			try {
				secretValue.print(_out, labels[2], _level + 1);
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
		}
		super.indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;
}
