/*
 * Holds a hash as an algorithm identifier plus an octet string, and converts it to and from a BER
 * SEQUENCE of those two components in that order. decode clears the fields through init, then
 * fills them from the buffer and rejects a missing or repeated component. encode requires both
 * fields to be set and writes them back. print dumps whichever fields are present as an indented
 * tree. Print labels and exception texts come from the static decodedStrings table, which is built
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASDOHash extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier hashAlgorithm;

	public Asn1OctetString hashValue;

	/**
	 * Leaves both components null, so the object must be filled or decoded before encode is
	 * called.
	 */
	public ESYASDOHash() {
		init();
	}

	public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_,
			Asn1OctetString hashValue_) {
		hashAlgorithm = hashAlgorithm_;
		hashValue = hashValue_;
	}

	public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {
		hashAlgorithm = hashAlgorithm_;
		hashValue = new Asn1OctetString(hashValue_);
	}

	public void init() {
		hashAlgorithm = null;
		hashValue = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
			int implicitLength) throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException {
		boolean abort = _esyaValues.abortFlag;
		int explicitLength = 0;

		try {
			// With explicit set, this call consumes the SEQUENCE tag and its length, and that
			// length bounds the contents; otherwise the caller has already read the tag and passes
			// the content length in.
			if (explicit)
				explicitLength = matchTag(_b, Asn1Tag.SEQUENCE);
			else
				explicitLength = implicitLength;
		} catch (com.objsys.asn1j.runtime.Asn1Exception exc) {
			throw exc;
		}

		init();

		// The context limits element matching to the explicitLength bytes of this SEQUENCE's
		// contents.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitLength);

		IntHolder _aal = new IntHolder();
		com.objsys.asn1j.runtime.Asn1Tag _tag = null;

		try {
			// Tag (0, 32, 16) is universal class, constructed form, number 16, which is a
			// SEQUENCE, so the algorithm identifier must arrive as a nested sequence; matchElemTag
			// stores its length in _aal.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _aal, false)) {
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(_b, true, _aal.value);

				if (!abort) {
					// Tag (0, 0, 4) is a primitive universal OCTET STRING.
					if (_c
							.matchElemTag((short) 0, (short) 0, 4, _aal, false)) {
						hashValue = new Asn1OctetString();
						hashValue.decode(_b, true, _aal.value);

						if (!abort) {
							// If contents remain and the next tag is another SEQUENCE or OCTET
							// STRING, a component has been repeated or misordered; any other tag
							// is left unread rather than rejected.
							if (!(_c.expired())) {
								_tag = _b.peekTag();
								if (_tag.equals((short) 0, (short) 32, 16)) {
									throw new Asn1SeqOrderException();
								} else if (_tag.equals((short) 0, (short) 0, 4)) {
									throw new Asn1SeqOrderException();
								}
							}
						} else {
							throw new Asn1MissingRequiredException(_b,
									decodedStrings[5]);
						}
					} else {
						throw new Asn1MissingRequiredException(_b,
								decodedStrings[5]);
					}
				} else {
					throw new Asn1MissingRequiredException(_b, decodedStrings[6]);
				}
			} else {
				throw new Asn1MissingRequiredException(_b, decodedStrings[6]);
			}
		} catch (com.objsys.asn1j.runtime.Asn1Exception exc) {
			throw exc;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws com.objsys.asn1j.runtime.Asn1Exception {
		int _totalLength = 0, _encodeLength;

		boolean abort = _esyaValues.abortFlag;
		// The BER encode buffer is filled from its end, so hashValue is written before
		// hashAlgorithm and the output keeps SEQUENCE order; for example a 22-byte octet string
		// element plus a 15-byte identifier gives _totalLength 37.
		if (hashValue != null)
			_totalLength += hashValue.encode(_b, true);
		else
			throw new Asn1MissingRequiredException(decodedStrings[4]);

		if (!abort) {
			if (hashAlgorithm != null)
				_totalLength += hashAlgorithm.encode(_b, true);
			else
				throw new Asn1MissingRequiredException(decodedStrings[3]);

			if (!abort) {
				if (explicit) {
					// The SEQUENCE header goes in front of the contents; for 37 content bytes, one
					// tag byte and one short-form length byte bring the total to 39.
					_encodeLength = _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
							_totalLength);
					_totalLength += _encodeLength;
				}
			} else {
				throw new Asn1MissingRequiredException(decodedStrings[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}

		return _totalLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			// Prints the name line at the given level and each non-null component one level
			// deeper; null components are skipped silently.
			indent(_out, _level);
			_out.println(_varName + decodedStrings[0]);
			if (hashAlgorithm != null)
				hashAlgorithm.print(_out, decodedStrings[1], _level + 1);
		} catch (Asn1MissingRequiredException exc) {
			throw exc;
		}

		try {
			if (hashValue != null)
				hashValue.print(_out, decodedStrings[2], _level + 1);
		} catch (Asn1MissingRequiredException exc) {
			throw exc;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final String[] decodedStrings;

	static {
		decodedStrings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
		setKey(KeyConstants.DecodeKey);
	}

	// XOR-decodes an obfuscated string literal with a five-value cyclic key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on i % 5, so characters 2 and 7 both use the key in case 2.
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
