/*
 * Maps a two-field ASN.1 SEQUENCE onto Java fields and converts it to and from BER through the
 * asn1j runtime. decode reads the untagged first element and then the explicitly tagged [0] second
 * element, rejecting either one when it is missing or out of order. encode writes the fields back
 * in reverse order, since the encode buffer is filled back to front. Both methods read the shared
 * SignPolExtensions.flag. print and the exception messages take their labels from a static table
 * built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class CertRevReq extends Asn1Type  {

	private static final long serialVersionUID = 55L;
	/**
	 * Required first element, matched in decode by its universal SEQUENCE tag and written with
	 * that tag by encode.
	 */
	public RevReq endCertRevReq;
	/**
	 * Required second element, carried inside an explicit context-specific [0] constructed wrapper
	 * around its own encoding.
	 */
	public RevReq caCerts;

	public CertRevReq() {
		init();
	}

	/**
	 * Stores the given references as they are; unlike the no-argument constructor it does not call
	 * init.
	 */
	public CertRevReq(RevReq endCertRevReq_, RevReq caCerts_) {
		endCertRevReq = endCertRevReq_;
		caCerts = caCerts_;
	}

	public void init() {
		endCertRevReq = null;
		caCerts = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expTagLen)
		throws Asn1Exception, IOException {
		// a non-zero flag makes each field count as missing
		int flag = SignPolExtensions.flag;
		int totLen;
		int totLen_1;
		// When an outer tag is expected, matchTag consumes the SEQUENCE header and yields its
		// content length; otherwise the caller has already read the tag and passes the length in.
		if (_expTag) {
			totLen_1 = matchTag(
				_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		}
		else {
			totLen_1 = _expTagLen;
		}
		totLen = totLen_1;

		// Clears both fields first, so a reused instance never keeps a value from an earlier
		// decode.
		init();
		// The context limits element matching to the totLen bytes of the sequence content.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, totLen);
		IntHolder len = new IntHolder();
		// Class 0, constructed form, number 16 is the universal SEQUENCE tag; passing false leaves
		// the tag in the buffer, so RevReq.decode reads it itself.
		if (_bc.matchElemTag(
			(short)0, (short)32, 16, len, false)) {
			endCertRevReq = new RevReq();
			((Asn1Type) endCertRevReq).decode(_b, true, len.value);
			if (flag != 0) {
				throw new Asn1MissingRequiredException
					(_b, fieldLabels[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(_b, fieldLabels[3]);
		}
		// Here the [0] wrapper header is consumed, so len holds the wrapper's content length while
		// the inner RevReq still reads its own tag.
		if (_bc.matchElemTag(
			(short)128, (short)32, 0, len, true)) {
			int len_1;
			int len_2 = _b.getByteCount();
			caCerts = new RevReq();
			((Asn1Type) caCerts).decode(_b, true, len.value);
			// Bytes the inner decode actually used; for example, a wrapper length of 12 must equal
			// 12 consumed bytes.
			len_1 = _b.getByteCount() - len_2;
			// -9999 marks an indefinite length
			if (len_1 != len.value && len.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
			if (flag != 0) {
				throw new Asn1MissingRequiredException
					(_b, fieldLabels[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(_b, fieldLabels[4]);
		}
		// Leftover content that starts with either field's tag means a field was repeated or out
		// of order.
		if (!_bc.expired()) {
			Asn1Tag ntag = _b.peekTag();
			if (ntag.equals((short)0, (short)32, 16) || ntag.equals((short)128, (short)32, 0)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b,
		boolean _explicit)
		throws Asn1Exception {
		// a non-zero flag makes each field count as missing
		int flag = SignPolExtensions.flag;
		// caCerts is written before endCertRevReq because the buffer grows towards its front, so
		// the result reads in declaration order.
		int _totLen = 0;
		int _len;
		if (caCerts != null) {
			_len = ((Asn1Type)caCerts).encode(_b, true);
			// Puts the [0] header in front of the inner encoding; a 10-byte inner value gets one
			// tag byte and one length byte, giving 12.
			_len += _b.encodeTagAndLength((short)128, (short)32, 0, _len);
			_totLen += _len;
			if (flag != 0) {
				throw new Asn1MissingRequiredException(fieldLabels[5]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[5]);
		}
		if (endCertRevReq != null) {
			_totLen += ((Asn1Type)endCertRevReq).encode(_b, true);
			if (flag != 0) {
				throw new Asn1MissingRequiredException(fieldLabels[6]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(fieldLabels[6]);
		}
		// With _explicit false the caller writes its own tag, and only the content length is
		// returned.
		if (_explicit) {
			_len = _b.encodeTagAndLength(
				com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _totLen);
			_totLen += _len;
		}
		return _totLen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
		// Prints the name, then each non-null field one level deeper, then an indented blank line.
		indent(_out, _level); _out.println(_varName + fieldLabels[2]);
		if (endCertRevReq != null) {
			endCertRevReq.print(_out, fieldLabels[0], _level + 1);
		}
		if (caCerts != null) {
			caCerts.print(_out, fieldLabels[1], _level + 1);
		}
		indent(_out, _level); _out.println("");
	}

	private static final String[] fieldLabels;
	static {
		{
			// Each label is rebuilt by XORing every character with a key that repeats every five
			// positions, then interned.
			String[] lbl_enc = new String[7];
			char[] tmp;
			tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[0] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[1] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[2] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[3] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[4] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[5] = new String(tmp).intern();
		tmp = "".toCharArray();
		for(int i = 0, tmp_len = tmp.length; i < tmp_len; tmp[i] ^= ((i % 5 == 0) ? 0x3A
			: (i % 5 == 1) ? 0x09
			: (i % 5 == 2) ? '|'
			: (i % 5 == 3) ? 0x38
			: 'd'), ++i);
		lbl_enc[6] = new String(tmp).intern();
		fieldLabels = lbl_enc;
		
		// setKey runs once at class load, after the label table is assigned.
		setKey(KeyTable.DecodeKey);	}
	}
}
