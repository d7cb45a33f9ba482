/*
 * Holds the to-be-signed body of an X.509 certificate revocation list and BER-encodes and decodes
 * it as an ASN.1 SEQUENCE of seven public fields, of which signature, issuer and thisUpdate are
 * required. decode first resets every field through init, then reads the components in schema
 * order from one decode context, picking each by its tag. encode writes the components in reverse,
 * because the BER encode buffer fills from the end, and then prefixes the SEQUENCE header. equals
 * and hashCode compare the same seven fields with null-aware checks. print dumps the fields that
 * are set, labelled from a static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Optional; when null it is left out of the encoding, and decode leaves it null unless the
	 * first element is a universal INTEGER.
	 */
	public Version version;

	public AlgorithmIdentifier signature;

	public Name issuer;

	public Time thisUpdate;

	/**
	 * Optional; it is decoded only if the element after thisUpdate carries a time tag.
	 */
	public Time nextUpdate;

	/**
	 * Optional; encode omits it when null.
	 */
	public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;

	/**
	 * Optional; it is carried inside an explicit context tag [0], constructed.
	 */
	public Extensions crlExtensions;

	/**
	 * Leaves every field null, so the fields must be set before encode, which would otherwise
	 * throw on the missing thisUpdate.
	 */
	public TBSCertList() {
		init();
	}

	public TBSCertList(Version version_, AlgorithmIdentifier signature_,
			Name issuer_, Time thisUpdate_, Time nextUpdate_,
			_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
			Extensions crlExtensions_) {
		version = version_;
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	}

	/**
	 * Sets only the three required components; the optional ones stay null and are omitted when
	 * encoding.
	 */
	public TBSCertList(AlgorithmIdentifier signature_, Name issuer_,
			Time thisUpdate_) {
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
	}

	/**
	 * Same as the full constructor, except that the primitive version is wrapped in a new Version.
	 */
	public TBSCertList(long version_, AlgorithmIdentifier signature_,
			Name issuer_, Time thisUpdate_, Time nextUpdate_,
			_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
			Extensions crlExtensions_) {
		version = new Version(version_);
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	}

	/**
	 * decode calls this first, so a reused instance keeps no values from an earlier decode.
	 */
	public void init() {
		version = null;
		signature = null;
		issuer = null;
		thisUpdate = null;
		nextUpdate = null;
		revokedCertificates = null;
		crlExtensions = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TBSCertList)) {
			return false;
		}
		TBSCertList other = (TBSCertList) obj;
		// Two null fields count as equal; a null field against a set one makes the objects
		// unequal.
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		} else if (!version.equals(other.version)) {
			return false;
		}
		if (signature == null) {
			if (other.signature != null) {
				return false;
			}
		} else if (!signature.equals(other.signature)) {
			return false;
		}
		if (issuer == null) {
			if (other.issuer != null) {
				return false;
			}
		} else if (!issuer.equals(other.issuer)) {
			return false;
		}
		if (thisUpdate == null) {
			if (other.thisUpdate != null) {
				return false;
			}
		} else if (!thisUpdate.equals(other.thisUpdate)) {
			return false;
		}
		if (nextUpdate == null) {
			if (other.nextUpdate != null) {
				return false;
			}
		} else if (!nextUpdate.equals(other.nextUpdate)) {
			return false;
		}
		if (revokedCertificates == null) {
			if (other.revokedCertificates != null) {
				return false;
			}
		} else if (!revokedCertificates.equals(other.revokedCertificates)) {
			return false;
		}
		if (crlExtensions == null) {
			if (other.crlExtensions != null) {
				return false;
			}
		} else if (!crlExtensions.equals(other.crlExtensions)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// A null field is skipped rather than adding 0, so an object with only signature set
		// hashes to 31 + signature.hashCode(); equal objects have the same null pattern, so this
		// stays consistent with equals.
		int result = 1;
		if (version != null) {
			result = 31 * result + version.hashCode();
		}
		if (signature != null) {
			result = 31 * result + signature.hashCode();
		}
		if (issuer != null) {
			result = 31 * result + issuer.hashCode();
		}
		if (thisUpdate != null) {
			result = 31 * result + thisUpdate.hashCode();
		}
		if (nextUpdate != null) {
			result = 31 * result + nextUpdate.hashCode();
		}
		if (revokedCertificates != null) {
			result = 31 * result + revokedCertificates.hashCode();
		}
		if (crlExtensions != null) {
			result = 31 * result + crlExtensions.hashCode();
		}
		return result;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len_)
			throws Asn1Exception, IOException {
		int flag = AlgorithmIdentifier.branchFlag;
		boolean _b = false, _b1 = false;
		Asn1BerDecodeContext _bc;
		IntHolder lenHolder = new IntHolder();
		int len;

		// When explicit is true, the outer SEQUENCE tag and length are still in the buffer;
		// otherwise the caller has already read them and passes the content length in len_.
		if (explicit) {
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		} else {
			len = len_;
		}
		init();
		// The context limits reading to len content bytes, so expired() reports when the sequence
		// contents are used up.
		_bc = new Asn1BerDecodeContext(buffer, len);

		// Class 0, form 0, id 2 is a universal primitive INTEGER; on no match version stays null
		// and the same tag is tried next as signature.
		_b1 = _bc.matchElemTag((short) 0, (short) 0, 2, lenHolder, false);
		if (_b1) {
			version = new Version();
			version.decode(buffer, true, lenHolder.value);
		}

		// Universal constructed 16 is SEQUENCE; signature and issuer both use it, so only their
		// order tells them apart.
		_b1 = _bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false);
		if (_b1) {
			signature = new AlgorithmIdentifier();
			signature.decode(buffer, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(buffer, stringTable[12]);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, stringTable[12]);
		}

		_b1 = _bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false);
		if (_b1) {
			issuer = new Name();
			issuer.decode(buffer, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(buffer, stringTable[13]);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, stringTable[13]);
		}

		// Contents that end right after issuer lack the required thisUpdate.
		if (_bc.expired()) {
			throw new Asn1MissingRequiredException(buffer, stringTable[14]);
		}
		Asn1Tag _tag_thisUpdate;
		_tag_thisUpdate = buffer.peekTag();

		// The tag is only peeked, not consumed; 23 is UTCTime and 24 is GeneralizedTime, and Time
		// then reads the tag itself.
		_b = (_tag_thisUpdate.equals((short) 0, (short) 0, 23));
		_b1 = (_tag_thisUpdate.equals((short) 0, (short) 0, 24));
		if (_b || _b1) {
			thisUpdate = new Time();
			thisUpdate.decode(buffer, true, lenHolder.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(buffer, stringTable[11]);
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, stringTable[11]);
		}

		// If the next tag is neither time type, nextUpdate stays null and that element is tried as
		// revokedCertificates.
		if (!_bc.expired()) {
			Asn1Tag _tag_nextUpdate;
			_tag_nextUpdate = buffer.peekTag();

			_b = (_tag_nextUpdate.equals((short) 0, (short) 0, 23));
			_b1 = (_tag_nextUpdate.equals((short) 0, (short) 0, 24));
			if (_b || _b1) {
				nextUpdate = new Time();
				nextUpdate.decode(buffer, true, lenHolder.value);
			}
		}

		_b1 = _bc.matchElemTag((short) 0, (short) 32, 16, lenHolder, false);
		if (_b1) {
			revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
			revokedCertificates.decode(buffer, true, lenHolder.value);
		}

		// Class 128, constructed, id 0 is the context tag [0] that wraps the extensions.
		_b = _bc.matchElemTag((short) 128, (short) 32, 0, lenHolder, true);
		if (_b) {
			// Counts the bytes Extensions consumes so they can be checked against the length of
			// the [0] wrapper.
			int _lenpos = buffer.getByteCount();
			crlExtensions = new Extensions();
			crlExtensions.decode(buffer, true, lenHolder.value);
			int _explen = (buffer.getByteCount() - _lenpos);
			if ((_explen != (lenHolder).value) && (lenHolder.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		// After all fields, a leftover element whose tag fits one of this sequence's fields means
		// the components came out of order; other tags are left unread.
		if (!_bc.expired()) {
			Asn1Tag _tag_crlExtensions;
			_tag_crlExtensions = buffer.peekTag();

			if (_tag_crlExtensions.equals((short) 0, (short) 0, 2)
					|| _tag_crlExtensions.equals((short) 0, (short) 32, 16)
					|| _tag_crlExtensions.equals((short) 128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
		
		if (BaseASNWrapper.flagEnabled) {
			flag++;
			AlgorithmIdentifier.branchFlag = flag;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int flag = AlgorithmIdentifier.branchFlag;
		int _realLen1 = 0;

		// The [0] header is written after the content because the buffer grows backward; for 20
		// bytes of extensions it adds one tag byte and one length byte, giving 22.
		if (crlExtensions != null) {
			int _lenpos_crlExtensions = crlExtensions.encode(buffer, true);
			_realLen1 += _lenpos_crlExtensions;
			_realLen1 += buffer.encodeTagAndLength((short) 128, (short) 32,
					0, _lenpos_crlExtensions);
		}

		if (revokedCertificates != null) {
			_realLen1 += revokedCertificates.encode(buffer, true);
		}

		if (nextUpdate != null) {
			_realLen1 += nextUpdate.encode(buffer, true);
		}

		// A null required field throws Asn1MissingRequiredException; since the order is reversed,
		// a missing thisUpdate is reported before a missing issuer or signature.
		if (thisUpdate != null) {
			_realLen1 += thisUpdate.encode(buffer, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(stringTable[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(stringTable[0]);
		}

		if (issuer != null) {
			_realLen1 += issuer.encode(buffer, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(stringTable[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(stringTable[2]);
		}

		if (signature != null) {
			_realLen1 += signature.encode(buffer, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(stringTable[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(stringTable[1]);
		}

		if (version != null) {
			_realLen1 += version.encode(buffer, true);
		}

		// With explicit false, no SEQUENCE header is written, and the returned length covers only
		// the contents.
		if (explicit) {
			_realLen1 += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _realLen1);
		}
		return _realLen1;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the variable name with a table suffix, then each set component one level deeper.
		indent(_out, _level);
		_out.println(_varName + stringTable[7]);

		if (version != null) {
			version.print(_out, stringTable[5], _level + 1);
		}

		if (signature != null) {
			signature.print(_out, stringTable[6], _level + 1);
		}

		if (issuer != null) {
			issuer.print(_out, stringTable[9], _level + 1);
		}

		if (thisUpdate != null) {
			thisUpdate.print(_out, stringTable[4], _level + 1);
		}

		if (nextUpdate != null) {
			nextUpdate.print(_out, stringTable[8], _level + 1);
		}

		if (revokedCertificates != null) {
			revokedCertificates.print(_out, stringTable[3], _level + 1);
		}

		if (crlExtensions != null) {
			crlExtensions.print(_out, stringTable[10], _level + 1);
		}

		// Closes the block with an indented empty line.
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Fifteen labels, used by print and as the messages of missing-required exceptions in decode
	 * and encode.
	 */
	private static final String[] stringTable;

	// Each entry is XOR-decoded with a repeating five-value key
	static {
		String[] strTable = new String[15];
		String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		for (int index = 0; index < strTable.length; index++) {
			char[] dataArray = encodedStrings[index].toCharArray();
			for (int offset = 0; offset < dataArray.length; offset++) {
				int key;
				switch (offset % 5) {
					case 0:
						key = 106;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 83;
						break;
					case 3:
						key = 83;
						break;
					default:
						key = 49;
						break;
				}
				// XOR works char by char, so each decoded entry has the same length as its encoded
				// form.
				dataArray[offset] = (char) (dataArray[offset] ^ key);
			}
			// Interning makes equal labels share one String instance.
			strTable[index] = new String(dataArray).intern();
		}
		stringTable = strTable;
		setKey(KeyConstants.DecodeKey);
	}
}
