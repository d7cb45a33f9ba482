/*
 * Holds a salt and an iteration count as one ASN.1 SEQUENCE of an OCTET STRING followed by an
 * INTEGER, with BER decode, encode and indented print through the asn1j runtime. decode requires
 * both fields in that order and rejects a repeated one. encode writes them in reverse and then
 * prepends the SEQUENCE header. Both decode and encode read the shared
 * PKCS12Attribute.decodeSkipFlag, so that flag governs this type too.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12PbeParams extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1OctetString salt;
	public Asn1Integer iterations;
	/**
	 * Field names for missing-field errors and print headings, each use reading a fixed index.
	 */
	private static final String[] labels;

	static {

		// the label strings are stored XOR-masked with a 5-byte repeating key
		String[] list = new String[7];
		String[] tokens = { "", "", "", "", "", "", "" };
		for (int i = 0; i < list.length; i++) {
			char[] chars = tokens[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0: mask = 124; break;
				case 1: mask = 97; break;
				case 2: mask = 70; break;
				case 3: mask = 42; break;
				default: mask = 36; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			list[i] = new String(chars).intern();
		}
		labels = list;
		setKey(KeyConstants.DecodeKey);
	}
	public PKCS12PbeParams() {
		init();
	}

	public PKCS12PbeParams(Asn1OctetString value1, Asn1Integer value2) {

		salt = value1;
		iterations = value2;
	}
	/**
	 * Wraps raw salt bytes and a numeric iteration count in their ASN.1 types.
	 */
	public PKCS12PbeParams(byte [] value1, long value2) {

		salt = new Asn1OctetString(value1);
		iterations = new Asn1Integer(value2);
	}
	/**
	 * Clears both fields; decode calls it first so a reused instance keeps no old values.
	 */
	public void init () {

		salt = null;
		iterations = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {

		// The flag comes from PKCS12Attribute; this type has no switch of its own.
		int dec_2=PKCS12Attribute.decodeSkipFlag, len;
		// With explicit set, the SEQUENCE tag is read here; otherwise the caller supplies the
		// content length.
		len = explicit ? matchTag(asnBuf, Asn1Tag.SEQUENCE) : implicitLen;

		init();

		final Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				asnBuf, len);
		IntHolder lenHolder = new IntHolder();

		// Universal primitive tag 4 is OCTET STRING; the salt is required and must come first.
		if (context.matchElemTag((short) 0,(short) 0,4,lenHolder,false)) {
			salt = new Asn1OctetString();
			salt.decode(asnBuf, true, lenHolder.value);
			if(dec_2 != 0) throw new Asn1MissingRequiredException(asnBuf, labels[1]);}
		else throw new Asn1MissingRequiredException(asnBuf, labels[1]);
		// Universal primitive tag 2 is INTEGER; the iteration count is required and must follow
		// the salt.
		if (context.matchElemTag((short) 0,(short) 0,2,lenHolder,false)) {
			iterations = new Asn1Integer();
			iterations.decode(asnBuf, true, lenHolder.value);
			if(dec_2 != 0) throw new Asn1MissingRequiredException(asnBuf, labels[0]);}
		else
			throw new Asn1MissingRequiredException(asnBuf, labels[0]);
		// A second salt or iteration count left in the content is rejected as out of order; other
		// trailing elements are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = asnBuf.peekTag();
			if (tag.equals((short) 0,(short) 0,4) || tag.equals((short) 0,(short) 0,2)) throw new Asn1SeqOrderException();
		}
		try {
			// -9999 marks an indefinite length
			if (!explicit || len != -9999) return;
			// An indefinite-length SEQUENCE ends with an end-of-contents marker, consumed here so
			// the buffer sits after this value.
			matchTag(asnBuf, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit) throws Asn1Exception {
		int len=0, dec_1=PKCS12Attribute.decodeSkipFlag;
		// The iteration count is written before the salt because the encode buffer fills
		// backwards, so the output reads salt then iterations.
		if (iterations == null) throw new Asn1MissingRequiredException(labels[6]);
		else
			len += iterations.encode(asnBuf, true);
		if(dec_1 != 0) throw new Asn1MissingRequiredException(labels[6]);
		if (salt == null) throw new Asn1MissingRequiredException(labels[5]);
		else
			len += salt.encode(asnBuf, true);
		if(dec_1 != 0) throw new Asn1MissingRequiredException(labels[5]);
		if (explicit) {
			// The header follows the contents because its length field needs their total size.
			len += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream o, String s, int indent) {
		// Prints the heading, then each non-null field one indent level deeper, then a blank line.
		indent(o, indent);
		o.println(s + labels[3]);
		if (salt == null)
			;
		else
			salt.print(o, labels[2], indent+1);
		if (iterations == null)
			;
		else
			iterations.print(o, labels[4], indent+1);
		indent(o, indent);
		o.println("");
	}
}
