/*
 * Encodes and decodes a SEQUENCE OF 1 to 4 BuiltInDomainDefinedAttribute entries. Decoding reads
 * whole entries until the enclosing content runs out, collects them in a list, copies the list to
 * the array, and only then checks the count. Encoding checks the count first, then writes the
 * entries from last to first, so they come out in array order. Equality and hashing follow the
 * array element by element.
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

public class BuiltInDomainDefinedAttributes extends Asn1Type
{
	private static final long serialVersionUID = 55;

	public BuiltInDomainDefinedAttribute[] elements;

	/**
	 * Requires elements to be non-null.
	 */
	public int getLength()
	{
		return elements.length;
	}
	public BuiltInDomainDefinedAttributes() {
		elements = null;
	}
	/**
	 * Every slot starts null and must be filled before encode, which calls each entry.
	 */
	public BuiltInDomainDefinedAttributes(int elmnts) {
		elements = new BuiltInDomainDefinedAttribute[elmnts];
	}
	public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] elements) {
		this.elements = elements;
	}

	/**
	 * Order matters: the same entries in a different order are not equal. Two null arrays are
	 * equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof BuiltInDomainDefinedAttributes)) {
			return false;
		}

		BuiltInDomainDefinedAttributes lhs = (BuiltInDomainDefinedAttributes)obj;

		if ((this.elements == null) && (lhs.elements != null)) {
			return false;
		}

		if ((this.elements != null) && (lhs.elements == null)) {
			return false;
		}

		if ((this.elements == null) && (lhs.elements == null)) {
			return true;
		}

		if (this.elements.length != lhs.elements.length) {
			return false;
		}

		for (int i = 0; i < this.elements.length; i++) {

			if ((this.elements[i] == null) && (lhs.elements[i] != null)) {
				return false;
			}

			if ((this.elements[i] != null) && (lhs.elements[i] == null)) {
				return false;
			}
			if ((this.elements[i] == null) && (lhs.elements[i] == null)){}
			else{
				if (!this.elements[i].equals(lhs.elements[i])) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Null entries are skipped. A null or empty array hashes to 1.
	 */
	public int hashCode() {
		int result = 1;
		if (this.elements != null) {
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] != null)
					result = 31 * result + this.elements[i].hashCode();
			}
		}

		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tagLen)
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		if (explicit) {
			tagLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		LinkedList vec = new LinkedList();

		Asn1BerDecodeContext ctxt1 = new Asn1BerDecodeContext(buffer, tagLen);

		// Each entry is decoded with explicit true and tagLen 0, so it reads its own SEQUENCE tag
		// and length. The loop stops when the outer length is used up.
		while (!ctxt1.expired()) {
			BuiltInDomainDefinedAttribute element = new BuiltInDomainDefinedAttribute();

			element.decode(buffer, true, 0);
			vec.add(element);
		}

		elements = new BuiltInDomainDefinedAttribute[vec.size()];
		vec.toArray(elements);
		// The count is checked after every entry has been decoded. Five entries are read in full
		// and then rejected, and an empty sequence is rejected too.
		if( (elements.length>4) || (elements.length<1)) {
				throw new Asn1ConsVioException(messages[1], elements.length);
		}
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int totalCount = 0;

		// Checks the 1-to-4 bound before writing anything, so a bad count leaves the buffer
		// untouched.
		if( (elements.length>4) || (elements.length<1)) {
				throw new Asn1ConsVioException(messages[0], elements.length);
		}
		// Going backwards keeps the array order in the output, because each write goes in front of
		// the last.
		for (int i = elements.length - 1; i >= 0; i--) {
			totalCount += elements[i].encode(buffer, true);
		}

		if(explicit) {
			totalCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}
		return totalCount;
	}

	/**
	 * Each entry is labelled with varName followed by its index, such as name0 or name1. A null
	 * array prints nothing.
	 */
	public void print(PrintStream out, String varName, int indent)
	{
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String id = varName + "" + i + "";

				elements[i].print(out, id, indent);
			}

		}
	}
	/**
	 * Entry 0 is the text for an encoding count error and entry 1 for a decoding count error.
	 */
	private static final String[] messages;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int cP = 0; cP < encoded.length; cP++) {
			decoded[cP] = decodeString(encoded[cP]);
		}
		messages = decoded;
		setKey(KeyConstants.DecodeKey);
	}

	// Reverses the rotating five-value XOR mask applied to the stored strings
	private static String decodeString(String poison) {
		// Works like the attribute class's helper, but with its own five mask values.
		char[] enigma = poison.toCharArray();
		int dd = 0;
		while (dd < enigma.length) {
			char ttt = enigma[dd];
			switch (dd % 5) {
			case 0:
				enigma[dd] = (char)(ttt ^ 12);
				break;
			case 1:
				enigma[dd] = (char)(ttt ^ 117);
				break;
			case 2:
				enigma[dd] = (char)(ttt ^ 105);
				break;
			case 3:
				enigma[dd] = (char)(ttt ^ 36);
				break;
			default:
				enigma[dd] = (char)(ttt ^ 37);
				break;
			}
			dd++;
		}
		return new String(enigma).intern();
	}
}
