/*
 * Holds one signer-rules record and converts it to and from BER as a SEQUENCE: an optional
 * BOOLEAN, two mandatory CMSAttrs sequences, then three optional explicitly tagged elements [0],
 * [1] and [2]. decode calls init first, so the [0] and [1] fields that are absent from the input
 * come back as CertRefReq.signerOnly() and CertInfoReq.none(). encode leaves those fields out when
 * they hold these same values, so a decode after an encode restores them. print writes the same
 * fields as an indented tree, with labels taken from messageTable.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class SignerRules extends Asn1Type {

	/**
	 * Optional BOOLEAN, universal tag 1, left out of the encoding when null.
	 */
	public Asn1Boolean externalSignedData;

	/**
	 * Mandatory: encode throws Asn1MissingRequiredException when this or mandatedUnsignedAttr is
	 * null, and decode throws when either SEQUENCE is missing.
	 */
	public CMSAttrs mandatedSignedAttr;
	public CMSAttrs mandatedUnsignedAttr;

	/**
	 * Field [0]; encode omits it when it equals CertRefReq.signerOnly(), and decode restores it
	 * through init when the element is absent.
	 */
	public CertRefReq mandatedCertificateRef = null;

	/**
	 * Field [1]; same default handling as field [0], with CertInfoReq.none() as the default.
	 */
	public CertInfoReq mandatedCertificateInfo = null;

	/**
	 * Optional field [2], encoded only when non-null.
	 */
	public SignPolExtensions signPolExtensions;

	/**
	 * Calling init makes the defaults for fields [0] and [1] apply to an empty instance.
	 */
	public SignerRules() {

		init();
	}

	public SignerRules(Asn1Boolean externalSignedData_, CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_, CertRefReq mandatedCertificateRef_, CertInfoReq mandatedCertificateInfo_,
			SignPolExtensions signPolExtensions_) {
		externalSignedData = externalSignedData_;
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}
	
	/**
	 * init is not called here, so externalSignedData and signPolExtensions stay null and are not
	 * encoded.
	 */
	public SignerRules(CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_)
	{
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
	}

	public SignerRules(boolean externalSignedData_, CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_, CertRefReq mandatedCertificateRef_, CertInfoReq mandatedCertificateInfo_, SignPolExtensions signPolExtensions_) {
		externalSignedData = new Asn1Boolean(externalSignedData_);
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}

	public void init() {
		externalSignedData = null;
		mandatedSignedAttr = null;
		mandatedUnsignedAttr = null;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
		signPolExtensions = null;
	}

	/**
	 * With explicit set, the outer SEQUENCE tag is matched and its length used; otherwise
	 * expectedLength is taken as the content length. The elements are matched in schema order by
	 * one Asn1BerDecodeContext bounded to that length.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLength) throws Asn1Exception, java.io.IOException {
		// guard is read once from SignPolExtensions; a nonzero value makes each mandatory
		// attribute block throw after it has decoded.
		int guard = SignPolExtensions.guard;

		int len;

		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			len = expectedLength;
		}

		// init runs after the outer tag is read, so optional elements that are not matched keep
		// their defaults, not values left from an earlier decode.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		try {
			if (context.matchElemTag((short) 0, (short) 0, 1, lenHolder, false)) {
				externalSignedData = new Asn1Boolean();
				externalSignedData.decode(buffer, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {


			// Universal SEQUENCE tag 16, constructed. If it is not the next element, the required
			// signed-attribute set is reported as missing.
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				mandatedSignedAttr = new CMSAttrs();
				mandatedSignedAttr.decode(buffer, true, lenHolder.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer, messageTable[7]);
			}

			if (guard != 0) {
				throw new Asn1MissingRequiredException(buffer, messageTable[7]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {


			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				mandatedUnsignedAttr = new CMSAttrs();
				mandatedUnsignedAttr.decode(buffer, true, lenHolder.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer, messageTable[8]);
			}

			if (guard != 0) {
				throw new Asn1MissingRequiredException(buffer, messageTable[8]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Context tag [0], constructed, matched with the explicit flag set. The enum inside is
			// decoded with CertRefReq.TAG.
			if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
				int decodedLength = buffer.getByteCount();
				mandatedCertificateRef = CertRefReq.valueOf(buffer.decodeEnumValue(CertRefReq.TAG, true, lenHolder.value));
				// Consumed bytes must equal the outer tag's length. For example, a length of 3
				// with only 2 bytes read throws Asn1InvalidLengthException, unless the length
				// holder is -9999.
				decodedLength = buffer.getByteCount() - decodedLength;
				if (decodedLength != lenHolder.value && lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
				int decodedLength = buffer.getByteCount();
				mandatedCertificateInfo = CertInfoReq.valueOf(buffer.decodeEnumValue(CertInfoReq.TAG, true, lenHolder.value));
				decodedLength = buffer.getByteCount() - decodedLength;
				if (decodedLength != lenHolder.value && lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
				int decodedLength = buffer.getByteCount();
				signPolExtensions = new SignPolExtensions();
				signPolExtensions.decode(buffer, true, lenHolder.value);
				decodedLength = buffer.getByteCount() - decodedLength;
				if (decodedLength != lenHolder.value && lenHolder.value != -9999)
					throw new Asn1InvalidLengthException();
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// When all elements have been read, decoding returns once the context is exhausted. If a
		// tag remains, it is peeked without being consumed.
		while (true) {
			if (context.expired()) {
				return;
			}

			Asn1Tag tag = buffer.peekTag();

			try {
				// A leftover tag that belongs to this sequence, such as a second [0] after [2],
				// breaks out of the loop and leads to Asn1SeqOrderException. Any other tag ends
				// decoding with the remaining bytes left unread.
				if ((tag.equals((short) 0, (short) 0, 1)) || (tag.equals((short) 0, (short) 32, 16)) || (tag.equals((short) 128, (short) 32, 0)) || (tag.equals((short) 128, (short) 32, 1)) || (tag.equals((short) 128, (short) 32, 2))) {
					break;
				}

				return;
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		throw new Asn1SeqOrderException();

	}

	/**
	 * Asn1BerEncodeBuffer is filled from the end backward, so fields are written last-to-first
	 * ([2], [1], [0], unsigned, signed, boolean). Each length is added to totalLength, which
	 * finally sizes the outer SEQUENCE header when explicit is set.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int guard = SignPolExtensions.guard;

		int totalLength = 0;

		if (signPolExtensions != null) {
			int len = signPolExtensions.encode(buffer, true);
			// The explicit [2] wrapper comes after its content here, because the buffer is written
			// backward. Its length covers the inner encoding plus that encoding's own tag.
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 2, len);
			totalLength += len;
		}
		int len;
		// Default values are left out. For example, a CertInfoReq.none() value writes no bytes,
		// and decode rebuilds it through init.
		if (mandatedCertificateInfo!= null && !mandatedCertificateInfo.equals(CertInfoReq.none())) {
			len = mandatedCertificateInfo.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 1, len);
			totalLength += len;
		}

		if (mandatedCertificateRef!= null &&  !mandatedCertificateRef.equals(CertRefReq.signerOnly())) {
			len = mandatedCertificateRef.encode(buffer, true);
			len += buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
			totalLength += len;
		}

		if (mandatedUnsignedAttr != null) {
			// The attribute sets carry their own SEQUENCE tag (explicit=true), so no context
			// wrapper is added.
			len = mandatedUnsignedAttr.encode(buffer, true);
			totalLength += len;
			if (guard != 0) {
				throw new Asn1MissingRequiredException(messageTable[9]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(messageTable[9]);
		}
		if (mandatedSignedAttr != null) {
			len = mandatedSignedAttr.encode(buffer, true);
			totalLength += len;
			if (guard != 0) {
				throw new Asn1MissingRequiredException(messageTable[10]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(messageTable[10]);
		}
		if (externalSignedData != null) {
			len = externalSignedData.encode(buffer, true);
			totalLength += len;
		}
		if (explicit) {
			totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		}
		return totalLength;
	}

	/**
	 * Each non-null field is printed one level deeper than the header line, in schema order, and
	 * the block ends with an indented empty line.
	 */
	public void print(java.io.PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + messageTable[2]);

			if (externalSignedData != null) {
				externalSignedData.print(out, messageTable[5], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedSignedAttr != null) {
				mandatedSignedAttr.print(out, messageTable[6], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedUnsignedAttr != null) {
				mandatedUnsignedAttr.print(out, messageTable[3], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedCertificateRef != null) {
				mandatedCertificateRef.print(out, messageTable[4], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedCertificateInfo != null) {
				mandatedCertificateInfo.print(out, messageTable[0], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signPolExtensions != null) {
				signPolExtensions.print(out, messageTable[1], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(out, level);
		out.println("");
	}

	private static final long serialVersionUID = 55L;

	/**
	 * The entries serve as error messages for the missing-field exceptions and as labels in print.
	 */
	private static final String[] messageTable = { "~H}2F:X2|)", "|OG/5p4J~H[^tqhE/*?IE\\b&8", "\028T!&#<\037", "|3=,qq8~lpxv", "~}FA&#5M+2ffO^\034.+Vvc1?Z", "~H}K?;6m~QMz^]~\006\016Axhw", "5&'1", "|T`kpvm+o,Y{WeK(4<", "|DZdrtK)OiV[mvx#tJ{/%", "|Q?e_tLs/:!(\024", "|l+er{O}!9zhlFX;g" };
	static {
		String[] table = messageTable;
		// each entry is stored masked with a five-character cycling XOR key and unmasked once at class load
		for (int index = 0; index < table.length; index++) {
			char buffer[] = table[index].toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 51;
					break;
				default:
					mask = 85;
					break;
				}
				buffer[j] = (char) (buffer[j] ^ mask);
				j++;
			} while (j < buffer.length);
			// Each unmasked entry replaces its masked form in the same array, so later lookups by
			// index read the plain text.
			table[index] = new String(buffer).intern();
		}
		// Runs once per class load, after every table entry has been unmasked.
		setKey(KeyTable.DecodeKey);
	};
}
