/*
 * Holds one of three alternatives for an S/MIME encryption key preference (an
 * IssuerAndSerialNumber, a RecipientKeyIdentifier or an octet string) and converts it to and from
 * BER. Each alternative is carried under a context-specific tag numbered 0, 1 or 2. The setters
 * and the two-argument constructor record the alternative through setElement as a choice ID plus
 * element. encode reads that pair back to pick the tag, while decode picks the alternative from
 * the tag it reads. getElemName and print map the current choice ID to a label from a table filled
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class SMIMEEncryptionKeyPreference extends com.objsys.asn1j.runtime.Asn1Choice {

    
	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs; encode and decode use the same values 1 to 3 directly as literals, so changing a
	 * value here means changing those switches and setElement calls too.
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RECEIPENTKEYID = 2;
    public static final byte _SUBJECTALTKEYIDENTIFIER = 3;

    /* Constructors */
    public SMIMEEncryptionKeyPreference() {}

    /**
     * Takes one of the choice ID constants with a value of the matching type; encode casts the
     * element by ID, so a mismatched pair fails there with a ClassCastException.
     */
    public SMIMEEncryptionKeyPreference(byte tag, Asn1Type value) {
    	setElement(tag, value);
    }

    /* Labels are stored scrambled and unscrambled when the class is loaded */
    private static final String[] choiceLabels = {
        unscramble(""),
        unscramble(""),
        unscramble(""),
        unscramble(""),
        unscramble("")
    };

    /* XOR-unscrambles a stored label with a rolling five-value key */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 50;
                break;
            case 2:
                key = 123;
                break;
            case 3:
                key = 54;
                break;
            default:
                key = 21;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal labels share one String instance.
        return new String(chars).intern();
    }

    public String getElemName() {
       // Label indices do not follow choice order: ID 1 reads index 4, ID 2 index 3, ID 3 index 1,
       // and any other ID, including an unset choice, reads index 2; index 0 is the header that
       // print uses.
       switch (choiceID) {
        case _ISSUERANDSERIALNUMBER:
            return choiceLabels[4];

        case _RECEIPENTKEYID:
            return choiceLabels[3];

        case _SUBJECTALTKEYIDENTIFIER:
            return choiceLabels[1];

        default:
            return choiceLabels[2];
       }
    }

    static
    {
    	// Runs once at class load, before any instance exists.
    	setKey(KeyConstants.DecodeKey);
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_receipentKeyId(RecipientKeyIdentifier value) {
        setElement(_RECEIPENTKEYID, value);
    }

    public void set_subjectAltKeyIdentifier(com.objsys.asn1j.runtime.Asn1OctetString value) {
        setElement(_SUBJECTALTKEYIDENTIFIER, value);
    }

    /*
     * Method to decode the SMIMEEncryptionKeyPreference
     */
    public void decode
    (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        int elemLen  = implicitLen;

        com.objsys.asn1j.runtime.Asn1Tag tag = new com.objsys.asn1j.runtime.Asn1Tag();
    	// Marks the position before the tag, then consumes the tag and length here, so each
    	// alternative below is decoded with explicit false and the content length just read.
    	buffer.mark(8);
        elemLen = buffer.decodeTagAndLength(tag);
        /* Marked Start */
        int offset = buffer.getByteCount();

        // A context-specific (0x80) constructed (0x20) tag 0 selects IssuerAndSerialNumber;
        // constructed tag 1 below selects RecipientKeyIdentifier, and primitive tag 2 selects the
        // octet string.
        if (tag.equals((short)0x80,(short)0x20,0)) {
            IssuerAndSerialNumber _issuerAndSerialNumber = new IssuerAndSerialNumber();
            try {
               _issuerAndSerialNumber.decode(buffer, false, elemLen);
               setElement(1, _issuerAndSerialNumber);
                // When elemLen is -9999 the content has no stated length and ends in an
                // end-of-contents tag, which must be matched here before the byte count is taken.
                if (elemLen == -9999)
                matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
            }
            catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
        }
        else if (tag.equals((short)0x80,(short)0x20, 1)) {
            RecipientKeyIdentifier _receipentKeyId = new RecipientKeyIdentifier();
            try {
               _receipentKeyId.decode(buffer, false, elemLen);
               setElement(2, _receipentKeyId);
                if (elemLen == -9999)
                matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.EOC);
            }
            catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
        }
        else if (tag.equals((short)0x80,(short)0, 2)) {
            com.objsys.asn1j.runtime.Asn1OctetString  _subjectAltKeyIdentifier = new com.objsys.asn1j.runtime.Asn1OctetString();
            try {
               _subjectAltKeyIdentifier.decode(buffer, false, elemLen);
               setElement(3, _subjectAltKeyIdentifier);
            }
            catch (com.objsys.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
        }
        else {
            // Any other tag is not one of the three alternatives, so decoding stops with an
            // invalid choice error and no element is set.
            throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(buffer, tag);
        }
        /* No. of decoded bytes */
        int decoded  = buffer.getByteCount() - offset;

        // offset was taken after the tag and length, so decoded counts content bytes only; for a
        // length of 20 the alternative must consume exactly 20 bytes, and the check is skipped for
        // -9999, where no length was given.
        if (elemLen != -9999 && elemLen != decoded) {
            throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
        }
    }

    /**
     * Method to encode the SMIMEEncryptionKeyPreference type.
     */
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
            boolean explicit)
                    throws com.objsys.asn1j.runtime.Asn1Exception {
        int len = 0;
        int size;

        // Content is encoded before its tag and length because the BER encode buffer fills from
        // the end; for a 30-byte IssuerAndSerialNumber the [0] header with length 30 adds 2 bytes,
        // so 32 is returned.
        switch( choiceID ) {
        case 1:
            size = ((IssuerAndSerialNumber)getElement()).encode(buffer, false); 
            len = size;
            len += buffer.encodeTagAndLength((short)0x80,(short)0x20,0,size);
            break;
        case 2:
            size = ((RecipientKeyIdentifier)getElement()).encode(buffer, false); 
            len = size;
            len += buffer.encodeTagAndLength((short)0x80,(short)0x20,1,size);
            break;
        case 3:
            size = ((com.objsys.asn1j.runtime.Asn1OctetString)getElement()).encode(buffer, false); 
            len = size;
            len += buffer.encodeTagAndLength((short)0x80,(short)0,2,size);
            break;
        default:
            // Reached when no alternative has been set, so nothing is written for an empty choice.
            throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
        }

        return len;
    }

    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the header line, then the chosen element one level deeper under its getElemName
        // label, then an indented empty line; with no element set only the header and empty line
        // appear.
        indent(_out, _level);
        _out.println(_varName + choiceLabels[0]);

        if( element != null )
            element.print(_out, getElemName(), _level+1 );

        indent(_out, _level);
        _out.println("");
    }
}
