/*
 * Reads and writes a BER SEQUENCE OF `TeletexDomainDefinedAttribute`, holding 1 to 4 entries in
 * `elements`. `decode` reads entries until the content length is used up, then turns them into an
 * array and checks the count. `encode` checks the count, writes the entries from last to first,
 * and adds the SEQUENCE header around them.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class TeletexDomainDefinedAttributes extends Asn1Type {

	/**
	 * The array is null after the no-argument constructor. It must be set before `getLength` or
	 * `encode`, because both read its length.
	 */
	public TeletexDomainDefinedAttribute[] elements;

	public TeletexDomainDefinedAttributes() {

		elements = null;
	}

	public TeletexDomainDefinedAttributes(TeletexDomainDefinedAttribute[] p_elements) {
		elements = p_elements;
	}

	/**
	 * All slots start null, and every one must be filled before `encode`, which calls `encode` on
	 * each slot.
	 */
	public TeletexDomainDefinedAttributes(int p_size) {
		elements = new TeletexDomainDefinedAttribute[p_size];
	}

	public int getLength() {
		return elements.length;
	}

	public boolean equals(Object obj) {
		try {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof TeletexDomainDefinedAttributes)) {
				return false;
			}

			TeletexDomainDefinedAttributes that =
				(TeletexDomainDefinedAttributes)obj;
			if (elements == null) {
				if (that.elements != null) {
					return false;
				}
			}
			else {
				if (that.elements == null) {
					return false;
				}
				// Arrays of different lengths are unequal. Otherwise entries are compared one by
				// one, with a null slot matching only a null slot.
				if (elements.length != that.elements.length) {
					return false;
				}

				for (int i = 0; i < elements.length; i++) {
					if (elements[i] == null) {
						if (that.elements[i] != null) {
							return false;
						}
					}
					else {
						if (that.elements[i] == null) {
							return false;
						}
						if (!elements[i].equals(that.elements[i])) {
							return false;
						}
					}
				}
			}
			return true;
		}
		catch (Asn1ConsVioException e) {
			throw e;
		}
	}

	public int hashCode() {
		int __result = 1;

		// Null slots add nothing to the hash, so `[null, a]` and `[a]` hash alike even though
		// `equals` treats them as different.
		if (elements != null) {
			for (int i = 0;i < elements.length; i++) {
				if (elements[i] != null) {
					__result = __result*31 + elements[i].hashCode();
				}
			}
		}
		return __result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
		throws Asn1Exception, IOException {
		Asn1BerDecodeContext context;
		int implicitLen = len;

		if (explicit) {
			try {
				implicitLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}

		// The entry count is unknown until the context expires, so entries are gathered in a list
		// first.
		LinkedList vec = new LinkedList();

		context = new Asn1BerDecodeContext(buffer, implicitLen); 
 		while (!context.expired()) { 
			TeletexDomainDefinedAttribute val = new TeletexDomainDefinedAttribute();
			// Each entry is decoded with `explicit` set, so it reads its own SEQUENCE header, and
			// the length argument of 0 is replaced.
			val.decode(buffer, true, 0);
			vec.add(val);
		} 
		try {

			elements = new TeletexDomainDefinedAttribute[vec.size()];
			vec.toArray(elements);

			// The count is checked only after every entry is decoded. Five entries are all read
			// before the error reports 5, and empty content reports 0.
			if (elements.length < 1 || elements.length > 4) {
				throw new Asn1ConsVioException(
					stringTable[0], elements.length);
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
			if (elements.length < 1 || elements.length > 4) {
				throw new Asn1ConsVioException(
					stringTable[1], elements.length);
			}
			// Going from last to first means `elements[0]` ends up first in the output.
			for (int i = elements.length - 1; i >= 0; i--) {

				totalLen += elements[i].encode(buffer, true);
			}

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
	 * Each entry is printed at the caller's level, under a name built from `_varName` and its
	 * index.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String _val=_varName + "" + i + "";
				elements[i].print(_out, _val, _level);
			}
		}
	}

	private static final long serialVersionUID = 55L;

	private static final String stringTable[];

	static {

		String[] encoded = { "", "" };
		String[] table = new String[2];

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
			// As in the single-attribute class, the mask cycles every five characters, so index 5
			// reuses the index 0 mask.
			switch (i % 5) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 34;
					break;
				default:
					mask = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}
}
