/*
 * Holds an object identifier paired with a SET of values as one ASN.1 SEQUENCE, and converts it to
 * and from BER through the asn1j runtime. decode reads attrId and then attrValues, both required
 * and in that order. encode writes them back in reverse order and then wraps them in a SEQUENCE
 * header. print dumps both fields as an indented tree. The static decodeSkipFlag is read by decode
 * and encode here and also by PKCS12PbeParams, so setting it affects both types at once.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS12Attribute extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier attrId;
	public PKCS12Attribute_attrValues attrValues = null;
	/**
	 * Field names used in missing-field error messages and as print headings; each use reads a
	 * fixed index, so reordering the table changes which name a message shows.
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
				case 0: mask = 65; break;
				case 1: mask = 27; break;
				case 2: mask = 84; break;
				case 3: mask = 86; break;
				default: mask = 103; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			list[i] = new String(chars).intern();
		}
		labels = list;
		setKey(KeyConstants.DecodeKey);

	}
	/**
	 * Builds the identifier from its arc numbers and stores the values set as given, with no null
	 * check, so a null set only fails later in encode.
	 */
	public PKCS12Attribute(int[] value1, PKCS12Attribute_attrValues value2){
		attrId = new Asn1ObjectIdentifier(value1);
		attrValues = value2;
	}
	public PKCS12Attribute(){

		init();
	}

	public PKCS12Attribute(Asn1ObjectIdentifier value1, PKCS12Attribute_attrValues value2){

		attrId = value1;
		attrValues = value2;
	}

	/**
	 * Clears both fields; decode calls it first so a reused instance keeps no values from an
	 * earlier decode.
	 */
	public void init () {

		attrId = null;
		attrValues = null;
	}

	// when non-zero, decode and encode report the element just processed as missing
	public static int decodeSkipFlag;

	@Override
	public void decode(Asn1BerDecodeBuffer asnBuf, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {

		int dec_2=decodeSkipFlag, len;
		// With explicit set, the outer SEQUENCE tag is read here and its content length is
		// returned; otherwise the caller has already consumed the tag and passes the length in.
		len = explicit ? matchTag(asnBuf, Asn1Tag.SEQUENCE) : implicitLen;

		init();

		// The context tracks how much SEQUENCE content remains, so element matching stops at its
		// end.
		final Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				asnBuf, len);
		IntHolder lenHolder = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER; the identifier is required and must come
		// first.
		if (context.matchElemTag((short) 0,(short) 0,6,lenHolder,false)) {
			attrId = new Asn1ObjectIdentifier();
			attrId.decode(asnBuf, true, lenHolder.value);
			if(dec_2 != 0) throw new Asn1MissingRequiredException(asnBuf, labels[1]);}
		else throw new Asn1MissingRequiredException(asnBuf, labels[1]);
		// Universal constructed tag 17 is SET; the values set is required and must follow the
		// identifier.
		if (context.matchElemTag((short) 0,(short) 32,17,lenHolder,false)) {
			attrValues = new PKCS12Attribute_attrValues();
			attrValues.decode(asnBuf, true, lenHolder.value);
			if(dec_2 != 0) throw new Asn1MissingRequiredException(asnBuf, labels[0]);}
		else
			throw new Asn1MissingRequiredException(asnBuf, labels[0]);
		// Leftover content that starts with either field's tag means a repeated or out-of-order
		// field and is rejected; other trailing elements are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = asnBuf.peekTag();
			if (tag.equals((short) 0,(short) 0,6) || tag.equals((short) 0,(short) 32,17)) throw new Asn1SeqOrderException();
		}
		try {
			// -9999 marks an indefinite length
			if (!explicit || len != -9999) return;
			// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
			// consumed so the buffer sits just after this value.
			matchTag(asnBuf, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asnBuf, boolean explicit) throws Asn1Exception {
		int len=0, dec_1=decodeSkipFlag;
		// Fields are written last to first because the asn1j encode buffer fills from its end
		// backwards, so the output bytes read identifier then values.
		if (attrValues == null) throw new Asn1MissingRequiredException(labels[5]);
		else
			len += attrValues.encode(asnBuf, true);
		if(dec_1 != 0) throw new Asn1MissingRequiredException(labels[5]);
		if (attrId == null) throw new Asn1MissingRequiredException(labels[6]);
		else
			len += attrId.encode(asnBuf, true);
		if(dec_1 != 0) throw new Asn1MissingRequiredException(labels[6]);
		if (explicit) {
			// The header is added after the contents because its length field needs the total
			// content size; the returned len then covers header and contents.
			len += asnBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}

	@Override
	public void print(PrintStream o, String s, int indent) {
		// Prints the heading at the given indent and each present field one level deeper, skipping
		// null fields, then ends with a blank line.
		indent(o, indent);
		o.println(s + labels[3]);
		if (attrId == null)
			;
		else
			attrId.print(o, labels[4], indent+1);
		if (attrValues == null)
			;
		else
			attrValues.print(o, labels[2], indent+1);
		indent(o, indent);
		o.println("");
	}
}
