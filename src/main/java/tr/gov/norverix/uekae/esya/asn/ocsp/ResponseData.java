/*
 * Models an ASN.1 SEQUENCE of five components and converts it to and from BER: an optional
 * version, a responder identifier, a production time, a sequence of single responses and optional
 * extensions. decode calls init to reset the state, then reads the components in declared order.
 * encode writes them from last to first, so each tag and length is written after its content. The
 * public fields are the shared state: constructors or callers fill them before encode, decode
 * overwrites them, and print dumps them as an indented tree using labels from a static name table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class ResponseData extends Asn1Type {

	public ResponseData() {
		init();
	}

	public ResponseData(Version version, ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = version;
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	/**
	 * Version becomes 0 and responseExtensions stays null, so encode will leave out both optional
	 * elements.
	 */
	public ResponseData(ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses) {
		this.version = new Version(0L);
		this.responderID = responderID;
		this.producedAt = producedAt;
		this.responses = responses;
	}

	/**
	 * The production time is given as text and wrapped in an Asn1GeneralizedTime; this constructor
	 * does not check the text.
	 */
	public ResponseData(long version, ResponderID responderID, String producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
		this.version = new Version(version);
		this.responderID = responderID;
		this.producedAt = new Asn1GeneralizedTime(producedAt);
		this.responses = responses;
		this.responseExtensions = responseExtensions;
	}

	public ResponseData(ResponderID responderID, String producedAt, _SeqOfSingleResponse responses) {
		this.version = new Version(0L);
		this.responderID = responderID;
		this.producedAt = new Asn1GeneralizedTime(producedAt);
		this.responses = responses;
	}

	/**
	 * Version resets to 0 rather than null, so a decoded message without the [0] element reads as
	 * version 0. This matches encode, which leaves out version 0.
	 */
	public void init() {
		version = new Version(0L);
		responderID = null;
		producedAt = null;
		responses = null;
		responseExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implicitLength) throws Asn1Exception,
      IOException {
		// When explicit, the length comes from the outer SEQUENCE tag; otherwise the caller
		// supplies it.
		int len = explicit ? matchTag(binBuf, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(binBuf, len);
		IntHolder lenHolder = new IntHolder();
		// Version is optional under context tag [0]. The byte-count check requires the inner
		// decode to use exactly the announced length: if 3 bytes are announced and 4 are used, it
		// throws, unless the length is -9999.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
			int __len = binBuf.getByteCount();
			version = new Version();
			version.decode(binBuf, true, lenHolder.value);
			int __elemlen = lenHolder.value;
			int __bytesDecoded = binBuf.getByteCount() - __len;
			if (__bytesDecoded != __elemlen && __elemlen != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}
		// If the sequence ends after the optional version, the required components are absent.
		if (context.expired()) {
			throw new Asn1MissingRequiredException(binBuf, fieldNames[12]);
		}
		Asn1Tag _nTag = binBuf.peekTag();
		// The responder identifier is detected by peeking at context tag [1] or [2] without
		// consuming it, so ResponderID.decode can read the tag itself.
		if (!_nTag.equals((short) 0x80, (short) 0x20, 1) && !_nTag.equals((short) 0x80, (short) 0x20, 2)) {
			throw new Asn1MissingRequiredException(binBuf, fieldNames[11]);
		}
		responderID = new ResponderID();
		responderID.decode(binBuf, true, lenHolder.value);
		// Universal tag 24, primitive, must follow directly; any other tag fails as a missing
		// field.
		if (!context.matchElemTag((short) 0x0, (short) 0x0, 24, lenHolder, false)) {
			throw new Asn1MissingRequiredException(binBuf, fieldNames[9]);
		}
		producedAt = new Asn1GeneralizedTime(true);
		producedAt.decode(binBuf, true, lenHolder.value);
		// Universal tag 16, constructed, holds the response list.
		if (!context.matchElemTag((short) 0x0, (short) 0x20, 16, lenHolder, false)) {
			throw new Asn1MissingRequiredException(binBuf, fieldNames[10]);
		}
		responses = new _SeqOfSingleResponse();
		responses.decode(binBuf, true, lenHolder.value);
		// Extensions use context tag [1]. Because matching follows field order, this [1] cannot be
		// confused with a responder identifier that also uses [1].
		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, lenHolder, true)) {
			int __len = binBuf.getByteCount();
			responseExtensions = new Extensions();
			responseExtensions.decode(binBuf, true, lenHolder.value);
			int __elemlen = lenHolder.value;
			int __bytesDecoded = binBuf.getByteCount() - __len;
			if (__bytesDecoded != __elemlen && __elemlen != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}
		// Unknown trailing elements are tolerated; only a known tag after this point is rejected.
		if (context.expired()) {
			return;
		}
		// a known element after the last decoded one means the sequence is out of order
		_nTag = binBuf.peekTag();
		if (_nTag.equals((short) 0x80, (short) 0x20, 0) || _nTag.equals((short) 0x0, (short) 0x0, 24) || _nTag.equals((short) 0x0, (short) 0x20, 16) || _nTag.equals((short) 0x80, (short) 0x20, 1)) {
			throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) throws Asn1Exception {
		int _codeLen = 0;
		if (responseExtensions != null) {
			int __len = responseExtensions.encode(binBuf, true);
			_codeLen += __len + binBuf.encodeTagAndLength((short) 0x80, (short) 0x20, 1, __len);
		}
		if (responses == null) {
			throw new Asn1MissingRequiredException(fieldNames[6]);
		}
		_codeLen += responses.encode(binBuf, true);
		if (producedAt == null) {
			throw new Asn1MissingRequiredException(fieldNames[7]);
		}
		_codeLen += producedAt.encode(binBuf, true);
		if (responderID == null) {
			throw new Asn1MissingRequiredException(fieldNames[8]);
		}
		_codeLen += responderID.encode(binBuf, true);
		// Version is omitted when null or 0. For example, version 1 is written inside a [0]
		// wrapper, while version 0 adds no bytes.
		if (version != null && !version.equals(0L)) {
			int __len = version.encode(binBuf, true);
			_codeLen += __len + binBuf.encodeTagAndLength((short) 0x80, (short) 0x20, 0, __len);
		}
		// The returned length includes the optional outer SEQUENCE header, which is written last
		// because content comes before its header.
		if (explicit) {
			_codeLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
		}
		return _codeLen;
	}

	@Override
	public void print(PrintStream _ps, String _s, int _i) {
		try {
			indent(_ps, _i);
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		_ps.println(_s + fieldNames[4]);
		try {
			if (version != null) {
				version.print(_ps, fieldNames[5], _i + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		try {
			if (responderID != null) {
				responderID.print(_ps, fieldNames[3], _i + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		try {
			if (producedAt != null) {
				producedAt.print(_ps, fieldNames[0], _i + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		try {
			if (responses != null) {
				responses.print(_ps, fieldNames[2], _i + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		try {
			if (responseExtensions != null) {
				responseExtensions.print(_ps, fieldNames[1], _i + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			throw ex;
		}
		// The parent indent is restored before the blank line that closes the block.
		indent(_ps, _i);
		_ps.println("");
	}
	private final static long serialVersionUID = 55L;

	public Version version;

	public ResponderID responderID;

	public Asn1GeneralizedTime producedAt;

	public _SeqOfSingleResponse responses;

	public Extensions responseExtensions;

	private static final String[] fieldNames;
	static {
		// Thirteen labels are built here; decode and encode use them in missing-field exceptions,
		// and print uses them as headings.
		String[] _li = new String[13];
		String[] _encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// the stored names are XOR-masked with a repeating five-value key
		for (int _j = 0; _j < _li.length; _j++) {
			char[] _charr = _encoded[_j].toCharArray();
			for (int _i = 0; _i < _charr.length; _i++) {
				char _dc = _charr[_i];
				// The key depends on position modulo 5: a character at position 7 uses 77, because
				// 7 % 5 is 2.
				switch (_i % 5) {
					case 0 :
						_dc = (char) ((int) _dc ^ 116);
						break;
					case 1 :
						_dc = (char) ((int) _dc ^ 123);
						break;
					case 2 :
						_dc = (char) ((int) _dc ^ 77);
						break;
					case 3 :
						_dc = (char) ((int) _dc ^ 99);
						break;
					default :
						_dc = (char) ((int) _dc ^ 106);
						break;
				}
				_charr[_i] = _dc;
			}
			// Interning lets equal labels share one instance.
			_li[_j] = (new String(_charr)).intern();
		}
		fieldNames = _li;
		setKey(KeyConstants.DecodeKey);
	}

}
