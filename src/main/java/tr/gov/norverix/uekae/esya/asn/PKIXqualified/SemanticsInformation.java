/*
 * Encodes and decodes a BER SEQUENCE with two optional components: an object identifier and a
 * NameRegistrationAuthorities value. Decode first clears both fields through init, then tries each
 * component in order; a missing component stays null. Encode and print skip null fields. Encode
 * also adds the SEQUENCE tag and length only when explicit is true.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type  {
    private static final long serialVersionUID = 55L;

	/**
	 * Optional OBJECT IDENTIFIER component. Null means absent, so encode writes nothing for it and
	 * print skips it.
	 */
	public Asn1ObjectIdentifier semanticsIndentifier;

	public NameRegistrationAuthorities nameRegistrationAuthorities;

	
	/**
	 * Both components start null, which encodes as an empty sequence.
	 */
	public SemanticsInformation () {
		this.init();
	}
	
	public SemanticsInformation(
		Asn1ObjectIdentifier semanticsIndentifier_,
		NameRegistrationAuthorities nameRegistrationAuthorities_
	)
 {
		this.semanticsIndentifier = semanticsIndentifier_;
		this.nameRegistrationAuthorities = nameRegistrationAuthorities_;
	}
	/**
	 * Wraps the int[] arcs in a new Asn1ObjectIdentifier. The authorities object is stored as
	 * given.
	 */
	public SemanticsInformation(
		int[] semanticsIndentifier_,
		NameRegistrationAuthorities nameRegistrationAuthorities_
	)
 	{
		this.semanticsIndentifier = new Asn1ObjectIdentifier(semanticsIndentifier_);
		this.nameRegistrationAuthorities = nameRegistrationAuthorities_;
	}
	public void init () {
		this.semanticsIndentifier = null;	
		this.nameRegistrationAuthorities = null;	
	}

	public void decode(Asn1BerDecodeBuffer asn1Buf, boolean explicit, int implicitLen) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		int elmLen;
		Asn1Tag elmTagId = new Asn1Tag();


		// When explicit, matchTag consumes the SEQUENCE header and returns its length. Otherwise
		// the caller has already read the header and passes the contents length.
		elmLen = (explicit) ? matchTag(asn1Buf, Asn1Tag.SEQUENCE) : implicitLen;
		
		// Clears fields left over from an earlier use of this instance, so a component absent from
		// this input ends up null.
		init();
		//decode fields
		Asn1BerDecodeContext sequenceContext = new Asn1BerDecodeContext(asn1Buf, elmLen);
		IntHolder diffFlag = new IntHolder();
		
		// Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag. The length
		// from the match is handed on through diffFlag.value.
		if (sequenceContext.matchElemTag((short)0, (short)0, 6, diffFlag, false)) {
			semanticsIndentifier = new Asn1ObjectIdentifier();
			semanticsIndentifier.decode(asn1Buf, true, diffFlag.value);
		}
		
		// Form 32 marks a constructed encoding, and number 16 is SEQUENCE.
		if (sequenceContext.matchElemTag((short)0, (short)32, 16, diffFlag, false)) {
			nameRegistrationAuthorities = new NameRegistrationAuthorities();
			nameRegistrationAuthorities.decode(asn1Buf, true, diffFlag.value);
		}
				
		
		// If contents remain and the next tag belongs to one of the two components, that component
		// came out of order, for example an OID after the authorities. Decoding then stops with
		// Asn1SeqOrderException.
		if (!sequenceContext.expired()) {
			elmTagId = asn1Buf.peekTag();
			if (	elmTagId.equals((short)0, (short)0, 6)
			||      elmTagId.equals((short)0, (short)32, 16)) {
    			throw new Asn1SeqOrderException();
  			}
		}
		

	}

	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer asn1Buf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
		int encodeLen = 0;
		

		//encode fields in reverse order
		if (nameRegistrationAuthorities != null)
			encodeLen += nameRegistrationAuthorities.encode(asn1Buf, true);
		
		if (semanticsIndentifier != null)
			encodeLen += semanticsIndentifier.encode(asn1Buf, true);

		// The component lengths are summed before the header is added, so the header carries the
		// contents length. For example, components of 5 and 12 bytes give length 17, and the
		// returned total also counts the header bytes.
		if (explicit)
			encodeLen += asn1Buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);

		return encodeLen;
	}

  /**
   * Prints the field name with strings[1], then each present component one level deeper. The OID
   * uses label strings[2] and the authorities use strings[0].
   */
  public void print(java.io.PrintStream ps, String fieldName, int indentLen) {
    indent(ps, indentLen);
    ps.println(fieldName +  strings[1]);
	if (semanticsIndentifier != null)
		semanticsIndentifier.print(ps, strings[2], indentLen+1);


	if (nameRegistrationAuthorities != null)
		nameRegistrationAuthorities.print(ps, strings[0], indentLen+1);
    indent(ps, indentLen);
    ps.println("");
  }

  // strings are stored XOR-masked and unmasked when the class is loaded
  private static String decodeString(String masked) {
    char[] chars = masked.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      // The mask repeats every five characters. For example, position 7 gives 7 % 5 = 2 and is
      // XORed with 102.
      switch (pos % 5) {
        case 0:
          mask = 86;
          break;
        case 1:
          mask = 37;
          break;
        case 2:
          mask = 102;
          break;
        case 3:
          mask = 99;
          break;
        default:
          mask = 13;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    // Interning returns the canonical pooled instance for equal text.
    return new String(chars).intern();
  }

  private final static String[] strings = {
    decodeString(""),
    decodeString(""),
    decodeString("")
  };

  static {
    setKey(KeyHolder.key);
  }

}
