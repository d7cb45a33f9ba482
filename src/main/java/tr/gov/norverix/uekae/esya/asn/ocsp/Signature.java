/*
 * Holds a signature made of an algorithm identifier, a bit string and an optional sequence of
 * certificates, and converts it to and from BER. decode reads the three elements in order inside
 * one length-bounded context and rejects a missing required element or a known tag out of place.
 * encode writes the elements in reverse, because the BER encode buffer fills from the end, then
 * adds the SEQUENCE header when explicit. print dumps the present fields as an indented tree, and
 * both codecs read the shared _ocspValues.flag.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 *  ASN.1 Type Signature
 */
public class Signature extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	public _SeqOfCertificate certs;

	public Signature() {
		init();
	}

	public Signature(
		AlgorithmIdentifier signatureAlgorithm_,
		Asn1BitString signature_,
		_SeqOfCertificate certs_) {

		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		certs = certs_;
	}

	/**
	 * certs stays null here, so encode leaves out the [0] element.
	 */
	public Signature(
		AlgorithmIdentifier signatureAlgorithm_,
		Asn1BitString signature_) {

		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init() {
		signatureAlgorithm = null;
		signature = null;
		certs = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int explicitLen)
		throws Asn1Exception, IOException {

		int flag = _ocspValues.flag;
		// When explicit is false, the caller has already read the SEQUENCE header and passes its
		// content length in explicitLen.
		int size = explicitLen;

		if (explicit) {
			try {
				size = matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		// Clears the fields so that a reused object keeps nothing from an earlier decode.
		init();
		Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buf, size);
		IntHolder bytesDecoded = new IntHolder();
		Asn1Tag tag;

		try {
			// The first element must be universal, constructed, tag 16 (SEQUENCE); its length
			// lands in bytesDecoded for the nested decode.
			if (ctx.matchElemTag((short) 0, (short) 32, 16, bytesDecoded, false)) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(buf, true, bytesDecoded.value);
				if (flag != 0)
					throw new Asn1MissingRequiredException(buf, _STRS[7]);
			} else {
				throw new Asn1MissingRequiredException(buf, _STRS[7]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			// The second element must be a universal primitive tag 3 (BIT STRING).
			if (ctx.matchElemTag((short) 0, (short) 0, 3, bytesDecoded, false)) {
				signature = new Asn1BitString();
				signature.decode(buf, true, bytesDecoded.value);
				if (flag != 0)
					throw new Asn1MissingRequiredException(buf, _STRS[6]);
			} else {
				throw new Asn1MissingRequiredException(buf, _STRS[6]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Looks for a context-specific constructed [0] wrapper; if it is absent, certs stays null.
		if (ctx.matchElemTag((short) 128, (short) 32, 0, bytesDecoded, true)) {
			int _origPos = buf.getByteCount();
			certs = new _SeqOfCertificate();
			certs.decode(buf, true, bytesDecoded.value);

			// Compares the bytes the inner decode consumed with the wrapper's declared length; for
			// example, a wrapper of 300 with 298 bytes read raises an invalid-length error.
			int _bytesDecoded = buf.getByteCount() - _origPos;
			try {
				// -9999 marks an indefinite length
				if (_bytesDecoded != bytesDecoded.value &&
					bytesDecoded.value != -9999)
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		// If bytes remain in the sequence, a tag of any known field means a repeated or misordered
		// element, while any other tag is left unread and decoding returns.
		if(!ctx.expired()) {
			tag = buf.peekTag();

			try {
				if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 3) ||
					tag.equals((short) 128, (short) 32, 0))
					throw new Asn1SeqOrderException();
				else
					return;
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception {

		int flag = _ocspValues.flag;
		int totalLen = 0;

		// The wrapper header is written after its content, because only then is certsLen known;
		// the sum counts the content plus the tag and length bytes.
		if (certs != null) {
			int certsLen = certs.encode(buf, true);
			totalLen += certsLen +
			buf.encodeTagAndLength((short)128, (short)0x20, 0, certsLen);
		}

		try {
			if (signature != null) {
				totalLen += signature.encode(buf, true);
				if (flag != 0)
					throw new Asn1MissingRequiredException(_STRS[1]);
			}
			else
				throw new Asn1MissingRequiredException(_STRS[1]);
		} catch (Asn1Exception ex) {
			throw ex;
		}

		try {
			if (signatureAlgorithm != null) {
				totalLen += signatureAlgorithm.encode(buf, true);
				if (flag != 0)
					throw new Asn1MissingRequiredException(_STRS[0]);
			}
			else
				throw new Asn1MissingRequiredException(_STRS[0]);
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Up to this point totalLen is the content length alone, so an implicit caller must write
		// its own header.
		if (explicit)
			totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);

		// The result is the number of bytes written, header included when explicit.
		return totalLen;
	}

	public void print(PrintStream out, String varName, int level) {

		indent(out, level);
		out.println(varName + _STRS[4]);
		if (signatureAlgorithm != null)
			signatureAlgorithm.print(out, _STRS[5], level + 1);

		if (signature != null)
			signature.print(out, _STRS[3], level + 1);

		if (certs != null)
			certs.print(out, _STRS[2], level + 1);

		indent(out, level);
		out.println("");
	}

	/**
	 * Holds the field labels used by print and the field names carried in missing-element errors.
	 */
	private static final String[] _STRS;

	// Strings are stored XOR-masked and unmasked once at class load.
	static {
		int[] mask = { 115, 104, 1, 103, 87 };
		String[] strs = { "", "", "", "", "", "", "", "" };
		for (int i = 0; i < strs.length; i++) {
			char[] chars = strs[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
				chars[j] = (char) (chars[j] ^ mask[j % 5]);
			strs[i] = new String(chars).intern();
		}
		_STRS = strs;
		setKey(KeyConstants.DecodeKey);
	}
}
