/*
 * Reads and writes a BER SEQUENCE of two required T61String fields: `type`, which must be 1 to 8
 * characters, and `value`, which must be 1 to 128. `decode` clears both fields, reads `type` and
 * then `value` inside the content length, and checks each length right after reading it. `encode`
 * checks and writes `value` before `type`, then adds the SEQUENCE header around them, so the
 * output holds `type` ahead of `value`. Both directions report failures through the shared
 * `stringTable` messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TeletexDomainDefinedAttribute extends Asn1Type {

	public Asn1T61String type;
	public Asn1T61String value;

	/**
	 * Both fields start null, so `encode` throws a missing-required exception until each has been
	 * set.
	 */
	public TeletexDomainDefinedAttribute() {
		init();
	}

	public TeletexDomainDefinedAttribute(
			Asn1T61String p_type,
			Asn1T61String p_value) {

		type = p_type;
		value = p_value;
	}
	
	/**
	 * The plain strings are wrapped without a length check; a `type` longer than 8 characters is
	 * rejected only when it is encoded.
	 */
	public TeletexDomainDefinedAttribute(String p_type, String p_value)
	{
		type = new Asn1T61String(p_type);
		value = new Asn1T61String(p_value);
	}

	public void init() {
		type = null;
		value = null;
	}

	public boolean equals(Object obj) {
		try {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof TeletexDomainDefinedAttribute)) {
				return false;
			}

			TeletexDomainDefinedAttribute that =
				(TeletexDomainDefinedAttribute)obj;
			if (type == null) {
				if (that.type != null) {
					return false;
				}
			}
			else if (!type.equals(that.type)) {
				return false;
			}
			if (value == null) {
				if (that.value != null) {
					return false;
				}
			}
			else if (!value.equals(that.value)) {
				return false;
			}
			return true;
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	/**
	 * Null fields are skipped, so an object with both fields null hashes to 1.
	 */
	public int hashCode() {
		int __result = 1;

		if (type != null) {
			__result = __result*31 + type.hashCode();
		}
		if (value != null) {
			__result = __result*31 + value.hashCode();
		}

		return __result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException {
		int implicitLen = len;

		// With `explicit`, `matchTag` consumes the SEQUENCE tag and length and returns the content
		// length; otherwise the caller's `len` is taken as that length.
		if (explicit) {
			try {
				implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// Clearing first keeps a reused object from holding values from an earlier decode.
		init();

		Asn1BerDecodeContext context;
		try {
			context = new Asn1BerDecodeContext(buffer, implicitLen);

			IntHolder lenHolder = new IntHolder();
			if (context.matchElemTag((short)0, (short)0, 20, lenHolder, false)) {
				type = new Asn1T61String();
				type.decode(buffer, true, lenHolder.value);

				// The limit is applied after the string is read, so a 9-character `type` is fully
				// consumed before the constraint error reports length 9.
				if (type.getLength() < 1 || type.getLength() > 8) {
					throw new Asn1ConsVioException(
						stringTable[8], type.getLength());
				}

			}
			else {
				throw new Asn1MissingRequiredException(
					buffer, stringTable[7]);
			}

			if (context.matchElemTag((short)0, (short)0, 20, lenHolder, false)) {
				value = new Asn1T61String();
				value.decode(buffer, true, lenHolder.value);

				if (value.getLength() < 1 || value.getLength() > 128) {
					throw new Asn1ConsVioException(
						stringTable[10], value.getLength());
				}

			}
			else {
				throw new Asn1MissingRequiredException(
					buffer, stringTable[9]);
			}

			// A third T61String left in the content is an ordering error; other trailing elements
			// are not rejected here.
			if (!(context.expired())) {
				Asn1Tag tag = buffer.peekTag();
				if (tag.equals((short)0, (short)0, 20)) {
					throw new Asn1SeqOrderException();
				}
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(
		Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

		int totalLen = 0;

		try {
			// `value` is checked and written first because it is the last field in the output.
			if (value == null) {
				throw new Asn1MissingRequiredException(
					stringTable[1]);
			}
			if (value.getLength() < 1 || value.getLength() > 128) {
				throw new Asn1ConsVioException(
					stringTable[0], value.getLength());
			}
			totalLen += value.encode(buffer, true);

			if (type == null) {
				throw new Asn1MissingRequiredException(
					stringTable[2]);
			}
			if (type.getLength() < 1 || type.getLength() > 8) {
				throw new Asn1ConsVioException(
					stringTable[3], type.getLength());
			}
			totalLen += type.encode(buffer, true);

			// `totalLen` is the content length at this point. For example, a 3-character `type`
			// takes 5 bytes and a 10-character `value` takes 12. That is 17 bytes of content, and
			// the 2-byte SEQUENCE header brings the return to 19.
			if (explicit) {
				totalLen += buffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, totalLen);
			}

			return totalLen;
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Writes a heading line, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + stringTable[6]);

		try {
			if (type != null) {
				type.print(_out, stringTable[5], _level + 1);
			}

		}
		catch (Asn1ConsVioException e) {
			throw e;
		}

		try {
			if (value != null) {
				value.print(_out, stringTable[4], _level + 1);
			}

		}
		catch (Asn1ConsVioException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;

	private static final String stringTable[];

	static {

		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] table = new String[11];

		for (int i = 0; i < table.length; i++) {
			table[i] = decodeString(encoded[i]).intern();
		}

		stringTable = table;

		setKey(KeyConstants.DecodeKey);
	}

	// Reverses the per-character XOR applied to the string table entries
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so index 7 uses the same mask as index 2.
			switch (i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}
}
