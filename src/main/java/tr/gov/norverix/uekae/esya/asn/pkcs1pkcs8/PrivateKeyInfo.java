/*
 * Converts between public fields and the BER encoding of an ASN.1 SEQUENCE made of a version
 * INTEGER, an algorithm identifier, an octet string holding the private key, and optional
 * attributes under context tag [0]. decode reads the three required elements in order within a
 * length-bounded context, then the optional tagged attributes, and it rejects trailing tags that
 * belong to the sequence. encode writes the same elements in reverse order. The static checkFlag
 * is read here and by EncryptedPrivateKeyInfo, so changing it affects both types.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo extends com.objsys.asn1j.runtime.Asn1Type {

	public PrivateKeyInfo() {
		init();
	}

	/**
	 * Stores all four values as given; any required one left null makes encode throw.
	 */
	public PrivateKeyInfo(Version version_,
			AlgorithmIdentifier privateKeyAlgorithm_,
			Asn1OctetString privateKey_, Attributes attributes_) {
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;
		attributes = attributes_;
	}

	/**
	 * attributes stays null, so encode omits the [0] element entirely.
	 */
	public PrivateKeyInfo(Version version_,
			AlgorithmIdentifier privateKeyAlgorithm_,
			Asn1OctetString privateKey_) {
		version = version_;
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = privateKey_;
	}

	/**
	 * Builds the Version from the long and wraps the key bytes in a new Asn1OctetString.
	 */
	public PrivateKeyInfo(long version_,
			AlgorithmIdentifier privateKeyAlgorithm_, byte privateKey_[],
			Attributes attributes_) {
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString(privateKey_);
		attributes = attributes_;
	}

	public PrivateKeyInfo(long version_,
			AlgorithmIdentifier privateKeyAlgorithm_, byte privateKey_[]) {
		version = new Version(version_);
		privateKeyAlgorithm = privateKeyAlgorithm_;
		privateKey = new Asn1OctetString(privateKey_);
	}

	public void init() {
		version = null;
		privateKeyAlgorithm = null;
		privateKey = null;
		attributes = null;
	}

	public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b,
			boolean _explicit, int implicitTagLen)
			throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		Asn1BerDecodeContext _c;
		Asn1Tag _tag;
		int _len;
		int myCheck = checkFlag;

		// With _explicit, the SEQUENCE tag and its length are read here; otherwise implicitTagLen
		// supplies the content length.
		if (_explicit) {
			try {
				_len = matchTag(_b,
						com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
			} finally {
			}
		} else {
			_len = implicitTagLen;
		}
		// init clears all four fields, so attributes stays null whenever the optional element is
		// absent.
		init();

		_c = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(_b, _len);
		com.objsys.asn1j.runtime.IntHolder _elemLen = new com.objsys.asn1j.runtime.IntHolder();
		// Decode version of type Version
		try {
			// version must come first, as universal, primitive, tag 2 (INTEGER).
			if (_c.matchElemTag((short) 0, (short) 0, 2, _elemLen, false)) {
				version = new Version();
				version.decode(_b, true, _elemLen.value);
				if (myCheck != 0)
					throw new Asn1MissingRequiredException(_b,
							elementNames[4]);
			} else
				throw new Asn1MissingRequiredException(_b,
						elementNames[4]);
		} finally {
		}

		// Decode privateKeyAlgorithm of type AlgorithmIdentifier
		try {
			// The algorithm identifier must follow as a universal constructed SEQUENCE (tag 16).
			if (_c.matchElemTag((short) 0, (short) 32, 16, _elemLen, false)) {
				privateKeyAlgorithm = new AlgorithmIdentifier();
				privateKeyAlgorithm.decode(_b, true, _elemLen.value);
				if (myCheck != 0)
					throw new Asn1MissingRequiredException(_b,
							elementNames[3]);
			} else
				throw new Asn1MissingRequiredException(_b,
						elementNames[3]);
		} finally {
		}

		// Decode privateKey of type Asn1OctetString
		try {
			// The key bytes must follow as a universal primitive OCTET STRING (tag 4).
			if (_c.matchElemTag((short) 0, (short) 0, 4, _elemLen, false)) {
				privateKey = new Asn1OctetString();
				privateKey.decode(_b, true, _elemLen.value);
				if (myCheck != 0)
					throw new Asn1MissingRequiredException(_b,
							elementNames[5]);
			} else
				throw new Asn1MissingRequiredException(_b,
						elementNames[5]);
		} finally {
		}

		// Decode attributes of type Attributes
		try {
			// Attributes are matched as context-specific (128), constructed (32), tag number 0;
			// with no else branch, their absence is not an error.
			if (_c
					.matchElemTag((short) 128,
							(short) 32, 0, _elemLen, true)) {
				// The position is saved so that the bytes consumed by the implicit decode can be
				// compared with the length from the [0] header.
				int _startPos = _b.getByteCount();
				attributes = new Attributes();
				// false decodes implicitly: the [0] header replaces the Attributes' own tag, so
				// only its length is passed.
				attributes.decode(_b, false, _elemLen.value);
				int _bytesDecoded = _b.getByteCount() - _startPos;
				// A byte count that differs from the header length raises
				// Asn1InvalidLengthException; the check is skipped when the length is -9999.
				if (_bytesDecoded != _elemLen.value && _elemLen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
		} finally {
		}

		// Check for more elements
		if (!_c.expired()) {
			// A leftover element with any of the four tags used above is out of order and throws
			// Asn1SeqOrderException.
			_tag = _b.peekTag();
			try {
				if (_tag.equals((short) 0, (short) 0, 2)) {
					throw new Asn1SeqOrderException();
				}
				if (_tag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
				if (_tag.equals((short) 0, (short) 0, 4)) {
					throw new Asn1SeqOrderException();
				}
				if (_tag.equals((short) 128,
						(short) 32, 0)) {
					throw new Asn1SeqOrderException();
				}
			} finally {
			}
		}
	}

	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b,
			boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
		// _len accumulates the content length from the last element back to the first.
		int _len = 0;
		int myCheck = checkFlag;
		// Start encoding here since constructed encoding is reverse of decoding
		// (due to context stuff)

		// Encode attributes of type Attributes
		if (attributes != null) {
			// _len is replaced, not added to, so _len - _saveLen is the attribute length. For
			// example, 40 bytes of attributes get a 2-byte [0] header, which makes 42.
			int _saveLen = _len;
			_len = attributes.encode(_b, false);
			_len += _b.encodeTagAndLength((short) 128,
					(short) 32, 0, _len - _saveLen);
		}

		// encode privateKey of type Asn1OctetString
		if (privateKey != null) {
			// privateKey is written after attributes, so it precedes them in the output.
			_len += privateKey.encode(_b, true);
			if (myCheck != 0)
				throw new Asn1MissingRequiredException(elementNames[2]);
		} else
			throw new Asn1MissingRequiredException(elementNames[2]);

		// Encode privateKeyAlgorithm of type AlgorithmIdentifier
		if (privateKeyAlgorithm != null) {
			_len += privateKeyAlgorithm.encode(_b, true);
			if (myCheck != 0)
				throw new Asn1MissingRequiredException(elementNames[1]);
		} else
			throw new Asn1MissingRequiredException(elementNames[1]);

		// Encode version of type Version
		if (version != null) {
			// version is written last, so it ends up first, matching the decode order.
			_len += version.encode(_b, true);
			if (myCheck != 0)
				throw new Asn1MissingRequiredException(elementNames[0]);
		} else
			throw new Asn1MissingRequiredException(elementNames[0]);

		// An implicit caller wraps the returned length in its own tag instead.
		if (_explicit) {
			_len += _b.encodeTagAndLength(
					com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _len);
		}
		return _len;

	}

	/**
	 * Each non-null field is printed one level below the header line; missing optional or required
	 * fields are simply skipped.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + elementNames[8]);
			if(version!=null)
				version.print(_out, elementNames[10],
					_level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if(privateKeyAlgorithm!=null)
				privateKeyAlgorithm.print(_out, elementNames[7],
					_level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if(privateKey!=null)
				privateKey.print(_out, elementNames[6], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (attributes != null)
				attributes.print(_out, elementNames[9], _level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	public tr.gov.norverix.uekae.esya.asn.x509.Version version;
	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier privateKeyAlgorithm;
	public com.objsys.asn1j.runtime.Asn1OctetString privateKey;
	public tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes attributes;
	/**
	 * checkFlag is copied into a local at the start of each encode and decode in both classes.
	 */
	public static int checkFlag;

	private static final long serialVersionUID = 55L;

	public static int checkCounter;

	/**
	 * Labels for exceptions and printing; decode, encode and print each use their own indexes into
	 * this table.
	 */
	static private final String[] elementNames = new String[11];
	static {
		elementNames[0] = unmask("");
		elementNames[1] = unmask("");
		elementNames[2] = unmask("");
		elementNames[3] = unmask("");
		elementNames[4] = unmask("");
		elementNames[5] = unmask("");
		elementNames[6] = unmask("");
		elementNames[7] = unmask("");
		elementNames[8] = unmask("");
		elementNames[9] = unmask("");
		elementNames[10] = unmask("");
		setKey(KeyConstants.DecodeKey);
	}

	// Reverses the XOR masking of the element name literals
	private static String unmask(String masked) {
		// Same scheme as in EncryptedPrivateKeyInfo, but with its own five XOR values cycled by
		// position modulo 5; the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 31;
				break;
			case 3:
				mask = 111;
				break;
			default:
				mask = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
