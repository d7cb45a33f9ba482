/*
 * Models an ASN.1 SEQUENCE that pairs an object identifier with an open-type value, and converts
 * it to and from BER through the runtime's Asn1Type methods. decode clears both fields with init,
 * then requires the identifier first and the value second within the sequence length. encode
 * rejects a missing field and writes the value before the type. Exception and print texts come
 * from a static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AttributeTypeAndValue extends Asn1Type {
	private static final long serialVersionUID = 55L;
	
	/**
	 * Required: decode reads it as the first element, and encode throws if it is null.
	 */
	public Asn1ObjectIdentifier type;
	/**
	 * Keeps the second element as a raw TLV, so any ASN.1 type is accepted here without further
	 * decoding.
	 */
	public Asn1OpenType value;

	public AttributeTypeAndValue() {
		init();
	}

	public AttributeTypeAndValue(Asn1ObjectIdentifier type_,
			Asn1OpenType value_) {
		type = type_;
		value = value_;
	}

	public AttributeTypeAndValue(int[] type_,
			Asn1OpenType value_) {
		type = new Asn1ObjectIdentifier(type_);
		value = value_;
	}

	/**
	 * Called before decoding so fields from an earlier use never survive into a new decode.
	 */
	public void init() {
		type = null;
		value = null;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AttributeTypeAndValue))
			return false;
		AttributeTypeAndValue my = (AttributeTypeAndValue)obj;
		// Two nulls count as equal; a null against a non-null does not.
		if (type == null && my.type != null || type != null && my.type == null
			|| type != null && my.type != null && ! type.equals(my.type))
			return false;
		if (value == null && my.value != null || value != null && my.value == null
			|| value != null && my.value != null && ! value.equals(my.value))
			return false;
		return true;
	}

	public int hashCode() {
		// Worked example: both fields null gives 1; only type set gives 31 + type.hashCode().
		int hash = 1;
		if (type != null)
			hash = hash * 31 + type.hashCode();
		if (value != null)
			hash = hash * 31 + value.hashCode();
		return hash;
	}

	public void decode(Asn1BerDecodeBuffer binBuf,
			boolean explicit,
			int implicitLen)  throws Asn1Exception, IOException {

		Asn1BerDecodeContext context;
		Asn1Tag tag;

		// Without explicit, the caller has already read the header and passes the content length
		// in implicitLen.
		if (explicit)
			implicitLen = matchTag(binBuf, Asn1Tag.SEQUENCE);
		init();

		context = new Asn1BerDecodeContext(binBuf, implicitLen);
		IntHolder holder = new IntHolder();

		// Class 0, form 0, number 6 is the universal OBJECT IDENTIFIER tag; its length lands in
		// holder for the decode below.
		if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
			type = new Asn1ObjectIdentifier();
			type.decode(binBuf, true, holder.value);
		} else
			throw new Asn1MissingRequiredException(binBuf, strings[5]);

		// Whatever TLV comes next is taken as the value; an exhausted sequence means the value is
		// absent.
		if (!context.expired()) {
			value = new Asn1OpenType();
			value.decode(binBuf, true, 0);
		}
		else {
			throw new Asn1MissingRequiredException(binBuf);
		}

		// A second identifier tag after the value is reported as an order error.
		if (!context.expired()) {
			tag = binBuf.peekTag();
			if (tag.equals((short)0, (short)0, 6))
				throw new Asn1SeqOrderException();
		}
	}

	public int encode(Asn1BerEncodeBuffer binBuf,
			boolean explicit) throws Asn1Exception {

		int totalCount=0;

		// The buffer fills from its end, so encoding the value first places it after the type in
		// the output.
		if (value != null)
			totalCount += value.encode(binBuf, true);
		else
			throw new Asn1MissingRequiredException(strings[0]);
		if (type != null)
			totalCount += type.encode(binBuf, true);
		else
			throw new Asn1MissingRequiredException(strings[1]);

		// The header wraps the summed field sizes, e.g. 11 bytes of identifier plus 5 of value
		// gives length 16.
		if (explicit)
			totalCount += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);

		return totalCount;
	}

	public void print(PrintStream _out,
		String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + strings[2]);
		// Fields print one level deeper, and null fields are skipped.
		if (type != null)
			type.print(_out, strings[4],
			_level + 1);
		if (value != null)
			value.print(_out, strings[3],
			_level + 1);
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] strings;

	static {
		// strings are stored XOR-masked with a rotating five-value key
		String[] strs = new String[6];
		String[] encoded = { "", "", "", "", "", "" };
		// Index x % 5 cycles the key, so character 7 uses key[2], which is 103.
		int[] key = { 37, 45, 103, 24, 56 };

		for (int i = 0; i < encoded.length; i++) {
			char[] carr = encoded[i].toCharArray();
			for (int x = 0; x < carr.length; x++)
				carr[x] = (char) (carr[x] ^ key[x % 5]);
			strs[i] = new String(carr).intern();
		}

		strings = strs;
		setKey(KeyConstants.DecodeKey);
	}

}
