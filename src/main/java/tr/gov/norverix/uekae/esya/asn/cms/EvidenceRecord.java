/*
 * Holds the fields of an evidence-record SEQUENCE and converts them to and from BER through the
 * asn1j runtime. decode clears old values through init, then reads version, digestAlgorithms,
 * optional [0] cryptoInfos, optional [1] encryptionInfo and archiveTimeStampSequence in that
 * order. encode writes the same elements in reverse, because the encode buffer fills backward from
 * its end, then adds the SEQUENCE header in front. Both methods read CMSVersion.controlFlag and
 * the class-wide decodedStrings table. The static initializer fills that table before any instance
 * is used, and it supplies the missing-element messages and the labels that print writes.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EvidenceRecord extends Asn1Type {

	/**
	 * Required INTEGER element: decode always sets it or throws, and encode throws
	 * Asn1MissingRequiredException when it is null.
	 */
	public EvidenceRecord_version version;

	public _SeqOfAlgorithmIdentifier digestAlgorithms;

	/**
	 * Optional element carried under explicit context tag [0]; it stays null after decode when
	 * that tag is absent, and encode and print skip it when null.
	 */
	public CryptoInfos cryptoInfos;

	/**
	 * Optional element under explicit context tag [1], handled the same way as cryptoInfos.
	 */
	public EncryptionInfo encryptionInfo;

	/**
	 * Required final element; like digestAlgorithms it is matched by the universal constructed
	 * SEQUENCE tag, so only its position after the optional elements tells the two apart.
	 */
	public ArchiveTimeStampSequence archiveTimeStampSequence;

	public EvidenceRecord() {

	    init();
	}

	public EvidenceRecord(EvidenceRecord_version version_,
        _SeqOfAlgorithmIdentifier digestAlgorithms_,
        CryptoInfos cryptoInfos_,
        EncryptionInfo encryptionInfo_,
        ArchiveTimeStampSequence archiveTimeStampSequence_) {

	    version = version_;
	    digestAlgorithms = digestAlgorithms_;
	    cryptoInfos = cryptoInfos_;
	    encryptionInfo = encryptionInfo_;
	    archiveTimeStampSequence = archiveTimeStampSequence_;
	}

    /**
     * Leaves cryptoInfos and encryptionInfo null, so encode writes neither optional element.
     */
    public EvidenceRecord(EvidenceRecord_version version_,
        _SeqOfAlgorithmIdentifier digestAlgorithms_,
        ArchiveTimeStampSequence archiveTimeStampSequence_) {

        version = version_;
        digestAlgorithms = digestAlgorithms_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    /**
     * Wraps the raw number in EvidenceRecord_version, whose only named value is v1.
     */
    public EvidenceRecord(long version_,
        _SeqOfAlgorithmIdentifier digestAlgorithms_,
        CryptoInfos cryptoInfos_,
		EncryptionInfo encryptionInfo_,
        ArchiveTimeStampSequence archiveTimeStampSequence_) {

        version = new EvidenceRecord_version(version_);
        digestAlgorithms = digestAlgorithms_;
        cryptoInfos = cryptoInfos_;
        encryptionInfo = encryptionInfo_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    public EvidenceRecord(long version_,
        _SeqOfAlgorithmIdentifier digestAlgorithms_,
        ArchiveTimeStampSequence archiveTimeStampSequence_) {

        version = new EvidenceRecord_version(version_);
        digestAlgorithms = digestAlgorithms_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

	/**
	 * Called at the start of decode so a reused instance keeps no element from an earlier decode,
	 * in particular an optional one absent from the new input.
	 */
	public void init() {

	    version = null;
	    digestAlgorithms = null;
	    cryptoInfos = null;
	    encryptionInfo = null;
	    archiveTimeStampSequence = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
			int implicitTotalLen) throws Asn1Exception, IOException {

		// a non-zero flag makes each required element count as missing
		int explicitElemLen = CMSVersion.controlFlag;
		int totalLen;
		int seqTotalLen = implicitTotalLen;

		try {
			if (explicit) {
				// matchTag consumes the SEQUENCE header and yields its content length; with
				// explicit false the caller has already consumed the tag and passes that length
				// in.
				totalLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} else {
				totalLen = implicitTotalLen;
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		seqTotalLen = totalLen;
		init();

		// The context limits element matching to seqTotalLen bytes, so expired() later reports
		// whether the sequence content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, seqTotalLen);

		IntHolder elemLen = new IntHolder();

		/*
		 * version
		 */
		try {
			// The tag triple is class, form, number: universal, primitive, 2 is INTEGER; an absent
			// version fails with the message at decodedStrings[0].
			if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[0]);
			}
			version = new EvidenceRecord_version();
			version.decode(_b, true, elemLen.value);
			if (explicitElemLen != 0) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[0]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		/*
		 * digestAlgorithms
		 */
		try {
			// Universal constructed 16 is SEQUENCE; a missing digestAlgorithms reports message
			// index 1.
			if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
			}
			digestAlgorithms = new _SeqOfAlgorithmIdentifier();
			digestAlgorithms.decode(_b, true, elemLen.value);
			if (explicitElemLen != 0) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		/*
		 * cryptoInfos [0] OPTIONAL
		 */
		try {
			// Context-specific constructed [0]; if the next tag differs, the element stays null
			// and decoding moves on.
			if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
				// The byte counts before and after the inner decode give the bytes the content
				// used, which must equal the length in the [0] header; for example, a header of 30
				// with 28 bytes consumed throws Asn1InvalidLengthException.
				int explicitTotalLen = _b.getByteCount();
				cryptoInfos = new CryptoInfos();
				cryptoInfos.decode(_b, true, elemLen.value);
				int explicitTaggedTotalLen = _b.getByteCount()
						- explicitTotalLen;
				// -9999: indefinite length
				if ((explicitTaggedTotalLen == elemLen.value)
						|| (elemLen.value == -9999)) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		

		/*
		 * encryptionInfo [1] OPTIONAL
		 */
		try {
			// Same length check as for [0], applied to the [1] wrapper.
			if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
				int explicitTotalLen = _b.getByteCount();
				encryptionInfo = new EncryptionInfo();
				encryptionInfo.decode(_b, true, elemLen.value);
				int explicitTaggedTotalLen = _b.getByteCount()
						- explicitTotalLen;
				if ((explicitTaggedTotalLen == elemLen.value)
						|| (elemLen.value == -9999)) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		/*
		 * archiveTimeStampSequence
		 */
		try {
			// Message index 2 reports a missing archiveTimeStampSequence.
			if (!context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[2]);
			}
			archiveTimeStampSequence = new ArchiveTimeStampSequence();
			archiveTimeStampSequence.decode(_b, true, elemLen.value);
			if (explicitElemLen != 0) {
				throw new Asn1MissingRequiredException(_b, decodedStrings[2]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		// Bytes left in the sequence are accepted only if their first tag matches none of this
		// type's element tags. A known tag here, such as a second INTEGER, means the elements came
		// out of order and throws Asn1SeqOrderException. Any other tag returns and leaves the rest
		// unread.
		if (!context.expired()) {
			Asn1Tag tag = _b.peekTag();
			try {
				if (!(tag.equals((short) 0, (short) 0, 2)
						|| tag.equals((short) 0, (short) 32, 16)
						|| tag.equals((short) 128, (short) 32, 0)
						|| tag.equals((short) 128, (short) 32, 1))) {
					return;
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {

		// a non-zero flag makes each required element count as missing
		int explicitElemLen = CMSVersion.controlFlag;
		int totalLen = 0;
		int explicitTaggedTotalLen;

		/*
		 * archiveTimeStampSequence
		 */
		try {
			// Elements are written last-first, so archiveTimeStampSequence goes first and version
			// last; each encode returns the byte count it added to the buffer.
			if (archiveTimeStampSequence != null) {
				totalLen += archiveTimeStampSequence.encode(_b, true);
				if (explicitElemLen != 0) {
					throw new Asn1MissingRequiredException(decodedStrings[10]);
				}
			} else {
				// Encode reports missing elements with message indexes 10, 11 and 9, not the 0 to
				// 2 that decode uses.
				throw new Asn1MissingRequiredException(decodedStrings[10]);
			}

			/*
			 * encryptionInfo [1] OPTIONAL
			 */
			if (encryptionInfo != null) {
				// The inner value is written before its [1] header because the buffer fills
				// backward; for example, an inner length of 40 gets a 2-byte header, adding 42 to
				// totalLen.
				explicitTaggedTotalLen = encryptionInfo.encode(_b, true);
				totalLen += explicitTaggedTotalLen
						+ _b.encodeTagAndLength((short) 128, (short) 32, 1,
								explicitTaggedTotalLen);
			}

			/*
			 * cryptoInfos [0] OPTIONAL
			 */
			if (cryptoInfos != null) {
				// Same explicit wrapping as encryptionInfo, with context tag [0].
				explicitTaggedTotalLen = cryptoInfos.encode(_b, true);
				totalLen += explicitTaggedTotalLen
						+ _b.encodeTagAndLength((short) 128, (short) 32, 0,
								explicitTaggedTotalLen);
			}

			/*
			 * digestAlgorithms
			 */
			if (digestAlgorithms != null) {
				totalLen += digestAlgorithms.encode(_b, true);
				if (explicitElemLen != 0) {
					throw new Asn1MissingRequiredException(decodedStrings[11]);
				}
			} else {
				throw new Asn1MissingRequiredException(decodedStrings[11]);
			}

			/*
			 * version
			 */
			if (version != null) {
				totalLen += version.encode(_b, true);
				if (explicitElemLen != 0) {
					throw new Asn1MissingRequiredException(decodedStrings[9]);
				}
			} else {
				throw new Asn1MissingRequiredException(decodedStrings[9]);
			}

			if (explicit) {
				// The SEQUENCE tag and length are added only when explicit is set; totalLen then
				// covers both header and content.
				totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		return totalLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {

		try {
			indent(_out, _level);
			// decodedStrings[3] follows the variable name on the header line, and indexes 4 to 8
			// label the children, each printed one level deeper; absent elements print nothing.
			_out.println(_varName + decodedStrings[3]);
			if (version != null) {
				version.print(_out, decodedStrings[8], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;

		}

		try {
			if (digestAlgorithms != null) {
				digestAlgorithms.print(_out, decodedStrings[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;

		}

		try {
			if (cryptoInfos != null) {
				cryptoInfos.print(_out, decodedStrings[7], _level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;

		}
		
		try {
		    if (encryptionInfo != null) {
		        encryptionInfo.print(_out, decodedStrings[6], _level + 1);
		    }
		} catch (Asn1MissingRequiredException _ex) {
		    throw _ex;

		}

		try {
			if (archiveTimeStampSequence != null) {
				archiveTimeStampSequence.print(_out, decodedStrings[5],
						_level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;

		}

		// Closes the block with an indented line at the starting level.
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	/**
	 * Twelve entries: 0 to 2 for decode errors, 3 to 8 for print labels, 9 to 11 for encode
	 * errors; the array is assigned only after the static block has filled all twelve.
	 */
	private final static String[] decodedStrings;

	// XOR-decodes the string table, then registers the runtime key
	static {
		String decStr = "";
		String[] _d = new String[12];
		int _dC = 0;
		char[] _cA = decStr.toCharArray();
		int _sL = _cA.length;
		decodeLoop:
		do {
			int _cnt = 0;
			while (_cnt < _sL) {
				char tw = _cA[_cnt];
				// Each character is combined with one of five key characters chosen by its
				// position mod 5, so position 7 uses the case 2 character.
				switch (_cnt % 5) {
				case 0:
					tw ^= 'C';
					break;
				case 1:
					tw ^= '3';
					break;
				case 2:
					tw ^= 'L';
					break;
				case 3:
					tw ^= 'y';
					break;
				default:
					tw ^= 'p';
					break;
				}
				_cA[_cnt++] = tw;
			}

			String plain = new String(_cA);
			// _dC counts finished strings; each case stores its result at its own index and loads
			// the next source string, until case 11 publishes the table and leaves the loop.
			switch (_dC) {
			case 0:
				_d[0] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 1:
				_d[1] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 2:
				_d[2] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 3:
				_d[3] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 4:
				_d[4] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 5:
				_d[5] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 6:
				_d[6] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 7:
				_d[7] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 8:
				_d[8] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 9:
				_d[9] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 10:
				_d[10] = plain.intern();
				decStr = "";
				_cA = decStr.toCharArray();
				_dC++;
				_sL = _cA.length;
				break;

			case 11:
				_d[11] = plain.intern();
				decodedStrings = _d;
				setKey(KeyConstants.DecodeKey);
				break decodeLoop;
			}
		} while (true);
	}

}
