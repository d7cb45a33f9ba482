/*
 * Holds one X.520 organizational-unit name as an ASN.1 CHOICE among five string types (UTF8String,
 * PrintableString, TeletexString, UniversalString and BMPString), tracked by a byte choice ID.
 * Values enter through the setters, the two-argument constructor or BER decoding, and leave
 * through BER encoding or print. Decoding reads the outer tag and length once, rewinds the buffer
 * and lets the matching string type decode itself. Both directions require a length from 1 to 256.
 * Messages and element names come from messageTable, which the static initializer fills before any
 * method can run.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520OrganizationalUnitName extends Asn1Choice {

    
    /**
     * A fixed serialization version, so serialized instances stay compatible while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 55;

    /** constant for _UTF8STRING */
    public static final byte _UTF8STRING = 1;
    
    /** constant for _PRINTABLESTRING */
    public static final byte _PRINTABLESTRING = 2;
    
    /** constant for _TELETEXSTRING */
    public static final byte _TELETEXSTRING = 3;
    
    /** constant for _UNIVERSALSTRING */
    public static final byte _UNIVERSALSTRING = 4;
    
    /** constant for _BMPSTRING */
    public static final byte _BMPSTRING = 5;
    
    
    /** Default Constructor */
    public X520OrganizationalUnitName() {
    }
    
    /**
     * Custom Constructor for Choice
     * @param aChoiceID identifier for choice
     * @param aValue value for choice
     */
    public X520OrganizationalUnitName(byte aChoiceID, Asn1Type aValue) {
        super();
        // The value's runtime type must match aChoiceID, because encode casts getElement() to the
        // type tied to that ID; a mismatched pair is accepted here and fails only when encoded.
        setElement(aChoiceID, aValue);
    }
    
    /**
     * This method provides the name of the selected element for the choice.
     * @return String representing the element name.
     */
    
    
    public String getElemName() {
        // Maps the current choice ID to the display name used by print; the table order differs
        // from the ID order, so each ID uses its own index.
        switch (choiceID) {
            case 1:
                return messageTable[8];
            case 2:
                return messageTable[5];
            case 3:
                return messageTable[10];
            case 4:
                return messageTable[6];
            case 5:
                return messageTable[7];
        }
        // Reached for any ID outside 1 to 5, such as an instance whose choice was never set.
        return messageTable[9];
    }
    
    /**
     * Setter Method to set UTF8String
     * @param aValue UTF8String
     */
    public void set_utf8String(Asn1UTF8String aValue) {
        setElement(_UTF8STRING, aValue);
    }
    
    /**
     * Setter Method to set PrintableString
     * @param aValue PrintableString
     */
    public void set_printableString(Asn1PrintableString aValue) {
        setElement(_PRINTABLESTRING, aValue);
    }
    
    /**
     * Setter Method to set T61String
     * @param aValue T61String
     */
    public void set_teletexString(Asn1T61String aValue) {
        setElement(_TELETEXSTRING, aValue);
    }
    /**
     * Setter Method to set UniversalString
     * @param aValue UniversalString
     */
    public void set_universalString(Asn1UniversalString aValue) {
        setElement(_UNIVERSALSTRING, aValue);
    }
    /**
     * Setter Method to set BMPString
     * @param aValue BMPString
     */
    public void set_bmpString(Asn1BMPString aValue) {
        setElement(_BMPSTRING, aValue);
    }
    
    
    
    /**
     * Decode method for the choice.
     */
    public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, int arg2) throws Asn1Exception, IOException
    {
        // The flag comes from AlgorithmIdentifier; only when it is zero does a matched branch
        // leave the choice block right after storing its value.
        int branch_flag = AlgorithmIdentifier.branchFlag;
        int implicitLen = arg2;
        Asn1Tag implicitTag = new Asn1Tag();
        
        int decodedLength = 0;
        int tmpLen_1a, tmpLen_1b;
        
        // Marking before the header is read lets each branch rewind and hand the full
        // tag-length-value to the string type's own decoder.
        aBuffer.mark(8);
        // Returns the content length given in the header (-9999 when indefinite) and fills
        // implicitTag, which picks the branch below.
        tmpLen_1b = aBuffer.decodeTagAndLength(implicitTag);
        tmpLen_1a = tmpLen_1b;
        
        
        // Byte count just after the header; the length check after the choice block measures the
        // content consumed from this point.
        decodedLength = aBuffer.getByteCount();
        choice: {
            // Universal class, primitive form, tag 12 is the ASN.1 UTF8String tag.
            if (implicitTag.equals((short)0x0, (short)0x0, 0xC)) {
                // Rewinding is needed because decode is called with explicit set to true, so the
                // string reads its tag and length again instead of starting mid-value.
                aBuffer.reset();
                Asn1UTF8String aVal = new Asn1UTF8String();
                
                try {
                    aVal.decode(aBuffer, true, tmpLen_1b);
                    
                    // Size limits are inclusive: a length of 1 or 256 passes, while 0 or 257
                    // raises a constraint violation carrying the actual length.
                    if (aVal.getLength() < 1) {
                        throw new Asn1ConsVioException(messageTable[15], aVal.getLength());
                    }
                    if (aVal.getLength() > 256) {
                        throw new Asn1ConsVioException(messageTable[15], aVal.getLength());
                    }
                    
                    
                    // The value is stored only after both size checks pass, so a failed check
                    // leaves no new element in place.
                    setElement(1, aVal);
                } catch (Asn1Exception e) {
                    throw e;
                }
                // With a zero flag the block ends here; otherwise control goes on to the later tag
                // tests, and since the tag cannot match them, it ends at the invalid-choice throw.
                if (branch_flag == 0)
                {
                    break choice;
                }
            }
            try {
                // Tag 19 is the ASN.1 PrintableString tag; this branch follows the same rewind,
                // decode, 1 to 256 check and store steps, with choice ID 2.
                if (implicitTag.equals((short)0x0, (short)0x0, 0x13)) {
                    aBuffer.reset();
                    Asn1PrintableString aVal = new Asn1PrintableString();
                    
                    try {
                        aVal.decode(aBuffer, true, tmpLen_1b);
                        
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[12], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[12], aVal.getLength());
                        }
                        
                        
                        setElement(2, aVal);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (branch_flag == 0)
                    {
                        break choice;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            try {
                // Tag 20 is the ASN.1 TeletexString (T61String) tag, stored under choice ID 3.
                if (implicitTag.equals((short)0x0, (short)0x0, 0x14)) {
                    aBuffer.reset();
                    Asn1T61String aVal = new Asn1T61String();
                    
                    try {
                        aVal.decode(aBuffer, true, tmpLen_1b);
                        
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[13], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[13], aVal.getLength());
                        }
                        
                        
                        setElement(3, aVal);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (branch_flag == 0)
                    {
                        break choice;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            try {
                // Tag 28 is the ASN.1 UniversalString tag, stored under choice ID 4.
                if (implicitTag.equals((short)0x0, (short)0x0, 0x1C)) {
                    aBuffer.reset();
                    Asn1UniversalString aVal = new Asn1UniversalString();
                    
                    try {
                        aVal.decode(aBuffer, true, tmpLen_1b);
                        
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[14], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[14], aVal.getLength());
                        }
                        
                        
                        setElement(4, aVal);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (branch_flag == 0)
                    {
                        break choice;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            try {
                // Tag 30 is the ASN.1 BMPString tag, stored under choice ID 5.
                if (implicitTag.equals((short)0x0, (short)0x0, 0x1E)) {
                    aBuffer.reset();
                    Asn1BMPString aVal = new Asn1BMPString();
                    
                    try {
                        aVal.decode(aBuffer, true, tmpLen_1b);
                        
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[11], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[11], aVal.getLength());
                        }
                        
                        
                        setElement(5, aVal);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    if (branch_flag == 0)
                    {
                        break choice;
                    }
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            // Reached when the tag matches none of the five string tags, for example an OCTET
            // STRING or a context-specific tag.
            throw new Asn1InvalidChoiceOptionException(aBuffer, implicitTag);
        }
        
        // -9999 marks an indefinite length
        if (tmpLen_1a != -9999 && tmpLen_1a != aBuffer.getByteCount() - decodedLength) {
            // Definite-length content must be consumed exactly: for a 2-byte header and 5 content
            // bytes, the count must rise from 2 to 7, so the difference equals 5; any other
            // difference rejects the encoding.
            throw new Asn1InvalidLengthException();
        }
    }
    
    
    /**
     * Encode method for the choice.
     */
    public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) throws Asn1Exception {
        // The same flag as in decode: when it is zero, encoding stops after the selected
        // alternative has been written.
        int branch_flag = AlgorithmIdentifier.branchFlag;
        int totLen_3 = 0;
        int i_3;
        // Dispatch follows the stored choice ID, and each case casts the element to the type tied
        // to that ID.
        switch (choiceID) {
            case 1:
                {
                    Asn1UTF8String aVal = (Asn1UTF8String) getElement();
                    try {
                        // Encode applies the same inclusive 1 to 256 bounds as decode, so a value
                        // that cannot decode is never written, such as an empty string.
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[1], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[1], aVal.getLength());
                        }
                        
                        
                        // Encoding with explicit set to true makes the string write its own
                        // universal tag and length; the choice adds no tag of its own, as CHOICE
                        // encoding requires.
                        i_3 = aVal.encode(aBuffer, true);
                        totLen_3 += i_3;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (branch_flag == 0)
                {
                    break;
                }
            case 2:
                {
                    Asn1PrintableString aVal = (Asn1PrintableString) getElement();
                    try {
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[2], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[2], aVal.getLength());
                        }
                        
                        
                        i_3 = aVal.encode(aBuffer, true);
                        totLen_3 += i_3;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (branch_flag == 0)
                {
                    break;
                }
            case 3:
                {
                    
                    Asn1T61String aVal = (Asn1T61String) getElement();
                    try {
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[3], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[3], aVal.getLength());
                        }
                        
                        
                        i_3 = aVal.encode(aBuffer, true);
                        totLen_3 += i_3;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (branch_flag == 0)
                {
                    break;
                }
            case 4:
                {
                    
                    Asn1UniversalString aVal = (Asn1UniversalString) getElement();
                    try {
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[0], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[0], aVal.getLength());
                        }
                        
                        
                        i_3 = aVal.encode(aBuffer, true);
                        totLen_3 += i_3;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (branch_flag == 0)
                {
                    break;
                }
            case 5:
                {
                    
                    Asn1BMPString aVal = (Asn1BMPString) getElement();
                    try {
                        if (aVal.getLength() < 1) {
                            throw new Asn1ConsVioException(messageTable[4], aVal.getLength());
                        }
                        if (aVal.getLength() > 256) {
                            throw new Asn1ConsVioException(messageTable[4], aVal.getLength());
                        }
                        
                        
                        i_3 = aVal.encode(aBuffer, true);
                        totLen_3 += i_3;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if (branch_flag == 0)
                {
                    break;
                }
            // An ID outside 1 to 5, including an unset choice, cannot be encoded and raises an
            // invalid-choice exception.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        // The total is the byte count that the selected string's encode returned, including its
        // tag and length octets.
        return totLen_3;
    }
    
    
    
    /**
     * For debugging purposes, prints value to a stream.
     * @param aVarName Name of the variable corresponding to the value.
     */
    public void print(PrintStream aOut, String aVarName, int indent) {
        // Writes the variable name followed by a table suffix at the given indent, then nests the
        // element one level deeper.
        indent(aOut, indent);
        aOut.println(aVarName + messageTable[16]);
        
        
        
        // With no element set, only the opening and closing lines are printed.
        if (element != null) {
            // The element prints under the display name of its current choice, taken from
            // getElemName.
            element.print(aOut, getElemName(), indent + 1);
        }
        // Closing line at the original indent so nested output lines up with the opening line.
        indent(aOut, indent);
        aOut.println("");
    }
    
    /** Unmasks a stored message with a repeating five-value XOR key. */
    private static String decodeMessage(String masked) {
        // Works on a copy of the characters, so the input string is left unchanged.
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            // The key repeats every five characters: position 0 uses 67, position 1 uses 57 and
            // position 7 uses 126, since 7 % 5 is 2.
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 55;
                    break;
            }
            // XOR with the same mask reverses itself, so applying the key twice restores the input
            // character.
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    
    /**
     * Seventeen entries shared by getElemName, print and the constraint and choice exceptions in
     * decode and encode; each index must keep its meaning for those callers.
     */
    private static final String messageTable[];
    static {
        // The array is sized exactly for indices 0 to 16; adding a message means enlarging it
        // here.
        messageTable = new String[17];
        messageTable[0] = decodeMessage("");

        messageTable[1] = decodeMessage("");

        messageTable[2] = decodeMessage("");

        messageTable[3] = decodeMessage("");

        messageTable[4] = decodeMessage("");

        messageTable[5] = decodeMessage("");

        messageTable[6] = decodeMessage("");

        messageTable[7] = decodeMessage("");

        messageTable[8] = decodeMessage("");

        messageTable[9] = decodeMessage("");

        messageTable[10] = decodeMessage("");

        messageTable[11] = decodeMessage("");

        messageTable[12] = decodeMessage("");

        messageTable[13] = decodeMessage("");

        messageTable[14] = decodeMessage("");

        messageTable[15] = decodeMessage("");

        messageTable[16] = decodeMessage("");

        // Runs only after every table entry has been filled, as the last step of class
        // initialization.
        setKey(KeyConstants.DecodeKey);
    }

}
