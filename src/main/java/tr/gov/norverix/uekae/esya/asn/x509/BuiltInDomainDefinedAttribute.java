/*
 * Encodes and decodes, in BER, a SEQUENCE of two required PrintableStrings: a type of 1 to 8
 * characters, then a value of 1 to 128 characters. Decoding takes the optional outer SEQUENCE tag,
 * resets both fields, then reads type and value in that order and checks each length as soon as it
 * is read. Encoding checks the same bounds but writes value before type, so the encode buffer is
 * filled from its end. The messages table, built once when the class loads, holds the text for
 * exceptions and printed labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInDomainDefinedAttribute extends Asn1Type
{
	private static final long serialVersionUID = 55;

	public Asn1PrintableString type;

	public Asn1PrintableString value;

	/**
	 * Leaves both fields null, so encode throws until both are assigned.
	 */
	public BuiltInDomainDefinedAttribute() {
		init();
	}
	/**
	 * Stores the given references as they are; lengths are not checked here, only when encoding.
	 */
	public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value)
	{
		this.type = type;
		this.value = value;
	}

	public BuiltInDomainDefinedAttribute(String sType, String sValue)
	{
		this.type = new Asn1PrintableString(sType);
		this.value = new Asn1PrintableString(sValue);
	}
	public void init() {
		type = null;
		value = null;
	}

	/**
	 * Compares field by field; a null field matches only a null field.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof BuiltInDomainDefinedAttribute)) {
			return false;
		}

		BuiltInDomainDefinedAttribute lhs = (BuiltInDomainDefinedAttribute)obj;

		if (this.type == null) {
			if (lhs.type == null) {
				// Fall through
			} else {
				return false;
			}
		} else {
			if (!this.type.equals(lhs.type)) {
				return false;
			}
		}

		if (this.value == null) {
			if (lhs.value == null) {
				// Fall through
			} else {
				return false;
			}
		} else {
			if (!this.value.equals(lhs.value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Null fields add nothing, so an object with both fields null hashes to 1.
	 */
	public int hashCode() {
		int result = 1;

		if (this.type != null) {
			result = 31 * result + this.type.hashCode();
		}

		if (this.value != null) {
			result = 31 * result + this.value.hashCode();
		}

		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int tagLen)
			throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
	{
		// With explicit set, the SEQUENCE tag is read here and its length bounds the fields.
		// Otherwise the caller's tagLen is used.
		if (explicit) {
			tagLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		// Clears old values first. If decoding fails after the type is read, type stays set and
		// value stays null.
		init();

		Asn1BerDecodeContext ctxt1 = new Asn1BerDecodeContext(buffer, tagLen);

		IntHolder lenHolder = new IntHolder();

		// Looks for universal class, primitive form, tag number 19, which is PrintableString. A
		// missing type is reported as a required-field error.
		if(ctxt1.matchElemTag((short)0,(short)0,19,lenHolder,false)){
				type = new Asn1PrintableString();
				type.decode(buffer, true, lenHolder.value);

				// The type must be 1 to 8 characters long; a 9-character type fails here, after it
				// has been decoded.
				if( (type.getLength()<1) || (type.getLength()>8)){
						throw new Asn1ConsVioException(messages[2], type.getLength());
		}
 		} else {
			throw new Asn1MissingRequiredException(buffer, messages[1]);
		}
		if(ctxt1.matchElemTag((short)0,(short)0,19,lenHolder,false)){
			value = new Asn1PrintableString();
			value.decode(buffer, true, lenHolder.value);

			// The value must be 1 to 128 characters long.
			if( (value.getLength()<1) || (value.getLength()>128)){
					throw new Asn1ConsVioException(messages[0], value.getLength());
			}
		} else {
			throw new Asn1MissingRequiredException(buffer, messages[3]);
		}

		// Content left over after both fields is rejected only if it begins with another
		// PrintableString tag. Any other trailing element is left unread.
		if (!ctxt1.expired()) {
            Asn1Tag tag = buffer.peekTag();        
            if(tag.equals((short)0,(short)0,19))
            {
                throw new Asn1SeqOrderException();
            }
		}
	}

	/**
	 * Returns the number of bytes written, tags and lengths included.
	 */
	public int encode (Asn1BerEncodeBuffer buffer,
			boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int totalCount = 0;

		// Value is checked and written before type, because the last field in the sequence has to
		// be written first.
		if(value==null){
			throw new Asn1MissingRequiredException(messages[7]);
		}
		if((value.getLength() <1) || (value.getLength()>128)){
				throw new Asn1ConsVioException(messages[10], value.getLength());
		}
		 totalCount += value.encode(buffer,true);
		if(type==null) {
			 throw new Asn1MissingRequiredException(messages[9]);
		}
		if((type.getLength() <1)|| (type.getLength()>8)){
				throw new Asn1ConsVioException(messages[8], type.getLength());
		}

		totalCount += type.encode(buffer, true);

		// The SEQUENCE header wraps the field bytes. For example, a 3-character type (5 bytes) and
		// a 4-character value (6 bytes) give 11, and a 2-byte header makes 13.
		if(explicit) {
			totalCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
		}
		return totalCount;
	}

	/**
	 * Prints the label line, then each non-null field one level deeper, then a closing line.
	 */
	public void print(PrintStream out, String varName, int indent)
	{
		indent(out, indent);
		out.println(varName + messages[4]);

		if (type != null) {
			type.print(out, messages[5], indent+1);
		}
		if (value != null) {
			value.print(out, messages[6], indent+1);
		}

		indent(out, indent);
		out.println("");
	}
	/**
	 * The exception and print calls use these entries by index, so their order must stay the same.
	 */
	private static final String[] messages;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int cP = 0; cP < encoded.length; cP++) {
			decoded[cP] = decodeString(encoded[cP]);
		}
		messages = decoded;
		setKey(KeyConstants.DecodeKey);
	}

	// Reverses the rotating five-value XOR mask applied to the stored strings
	private static String decodeString(String poison) {
		// Picks the mask by character position modulo 5 and returns an interned string of the same
		// length.
		char[] enigma = poison.toCharArray();
		int dd = 0;
		while (dd < enigma.length) {
			char ttt = enigma[dd];
			switch (dd % 5) {
			case 0:
				enigma[dd] = (char)(ttt ^ 29);
				break;
			case 1:
				enigma[dd] = (char)(ttt ^ 22);
				break;
			case 2:
				enigma[dd] = (char)(ttt ^ 103);
				break;
			case 3:
				enigma[dd] = (char)(ttt ^ 33);
				break;
			default:
				enigma[dd] = (char)(ttt ^ 72);
				break;
			}
			dd++;
		}
		return new String(enigma).intern();
	}
}
