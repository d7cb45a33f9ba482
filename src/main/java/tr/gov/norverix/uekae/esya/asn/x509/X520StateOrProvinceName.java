/*
 * Holds one X.520 state-or-province name as a BER choice among five ASN.1 string types, keeping
 * the selected choice number and element in the inherited Asn1Choice state. decode peeks at the
 * next tag to pick the alternative, rewinds, and lets the matching string type decode itself under
 * a 1 to 128 length bound. encode checks the same bound before the chosen string writes its own
 * tag. print and getElemName take their labels from a static message table that the static
 * initializer fills once, when the class loads.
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

public class X520StateOrProvinceName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice numbers stored in choiceID; getElemName, encode and decode all switch on these five
     * values, so any other number falls to their default branches.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public X520StateOrProvinceName() {
    }

    /**
     * The element's runtime type must match choiceId, because encode casts getElement() to the
     * type implied by choiceID; for example, id 2 with a UTF8String element fails with a
     * ClassCastException at encode time.
     */
    public X520StateOrProvinceName(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_,element_);
    }

    /**
     * Maps the current choice to its label in the message table, using entries 6 to 11; any choice
     * number outside 1 to 5 gets entry 9.
     */
    @Override
    public String getElemName() {
        switch (choiceID) {
            case _UTF8STRING:
                return messages[8];
            case _PRINTABLESTRING:
                return messages[10];
            case _TELETEXSTRING:
                return messages[11];
            case _UNIVERSALSTRING:
                return messages[6];
            case _BMPSTRING:
                return messages[7];
            default:
                return messages[9];
        }
    }

    /**
     * Each setter pairs its string with the fixed choice number, so callers cannot mismatch id and
     * type the way the two-argument constructor allows.
     */
    public void set_utf8String(Asn1UTF8String utf8String) {
        setElement(_UTF8STRING, utf8String);
    }
    public void set_printableString(Asn1PrintableString printableString) {
        setElement(_PRINTABLESTRING, printableString);
    }
    public void set_teletexString(Asn1T61String teletexString) {
        setElement(_TELETEXSTRING, teletexString);
    }
    public void set_universalString(Asn1UniversalString universalString) {
        setElement(_UNIVERSALSTRING, universalString);
    }
    public void set_bmpString(Asn1BMPString bmpString) {
        setElement(_BMPSTRING, bmpString);
    }

    /**
     * The explicit and implicitLength arguments are not used to choose the alternative: the choice
     * is untagged, so the element's own universal tag decides it, and implicitLength is
     * overwritten with the length read from the header.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag		tag = new Asn1Tag();

        // The mark lets the tag and length be read here only to inspect them, then rewound so the
        // chosen string type can read its full tag-length-value itself.
        binBuf.mark(8);
        implicitLength	= binBuf.decodeTagAndLength(tag);


        // Byte count taken just after the header; it is the baseline for the length check after
        // the element is decoded.
        int bytesDecoded = binBuf.getByteCount();

        try {
            // Universal-class, primitive tag 12 is UTF8String; the later branches test 19
            // (PrintableString), 20 (TeletexString/T61String), 28 (UniversalString) and 30
            // (BMPString).
            if (tag.equals((short) 0, (short) 0, 0x0c)) {
                binBuf.reset();
                Asn1UTF8String elem = new Asn1UTF8String();
        try {
            elem.decode(binBuf, true, implicitLength);
                // Lengths must fall in 1..128 inclusive: a 0-character or a 129-character value
                // throws a constraint violation carrying the actual length, and the element is
                // then never stored.
                if (elem.getLength() < 1)
                    throw new Asn1ConsVioException(messages[12], elem.getLength());
                if (elem.getLength() > 128)
                    throw new Asn1ConsVioException(messages[12], elem.getLength());
            // setElement runs only after both bounds pass, so a failed decode leaves no element
            // from this call in place.
            setElement(_UTF8STRING, elem);
        } catch (Asn1Exception ex_) {
            // Library decode errors and the constraint violations above are rethrown unchanged, so
            // callers see the original exception type.
            throw ex_;
        }
            }
            else if (tag.equals((short) 0, (short) 0, 0x13)) {
                    binBuf.reset();
                    Asn1PrintableString elem = new Asn1PrintableString();
            try {
                elem.decode(binBuf, true, implicitLength);
                    if (elem.getLength() < 1)
                        throw new Asn1ConsVioException(messages[16], elem.getLength());
                    if (elem.getLength() > 128)
                        throw new Asn1ConsVioException(messages[16], elem.getLength());
                setElement(_PRINTABLESTRING, elem);
            } catch (Asn1Exception ex_) {
                throw ex_;
            }
            }
            else if (tag.equals((short) 0, (short) 0, 0x14)) {
                    binBuf.reset();
                    Asn1T61String elem = new Asn1T61String();
            try {
                elem.decode(binBuf, true, implicitLength);
                    if (elem.getLength() < 1)
                        throw new Asn1ConsVioException(messages[13], elem.getLength());
                    if (elem.getLength() > 128)
                        throw new Asn1ConsVioException(messages[13], elem.getLength());
                setElement(_TELETEXSTRING, elem);
            } catch (Asn1Exception ex_) {
                throw ex_;
            }
            }
            else if (tag.equals((short) 0, (short) 0, 0x1c)) {
                    binBuf.reset();
                    Asn1UniversalString elem = new Asn1UniversalString();
            try {
                elem.decode(binBuf, true, implicitLength);
                    if (elem.getLength() < 1)
                        throw new Asn1ConsVioException(messages[15], elem.getLength());
                    if (elem.getLength() > 128)
                        throw new Asn1ConsVioException(messages[15], elem.getLength());
                setElement(_UNIVERSALSTRING, elem);
            } catch (Asn1Exception ex_) {
                throw ex_;
            }
            }
            else if (tag.equals((short) 0, (short) 0, 0x1e)) {
                    binBuf.reset();
                    Asn1BMPString elem = new Asn1BMPString();
            try {
                elem.decode(binBuf, true, implicitLength);
                    if (elem.getLength() < 1)
                        throw new Asn1ConsVioException(messages[14], elem.getLength());
                    if (elem.getLength() > 128)
                        throw new Asn1ConsVioException(messages[14], elem.getLength());
                setElement(_BMPSTRING, elem);
            } catch (Asn1Exception ex_) {
                throw ex_;
            }
            }
            else
                throw new Asn1InvalidChoiceOptionException(binBuf, tag);
        } catch ( Asn1Exception ex_ ) {
            throw ex_;
        }

        // -9999 marks an indefinite length
        int bytesDiff = binBuf.getByteCount() - bytesDecoded;
        try {
            // A definite length must equal the number of bytes consumed since the header. Any
            // mismatch throws Asn1InvalidLengthException after the element has already been set.
            if ((implicitLength != -9999) && (implicitLength != bytesDiff))
                throw new Asn1InvalidLengthException();
        } catch ( Asn1Exception ex_ ) {
            throw ex_;
        }
    }


    /**
     * The choice adds no tag of its own, so the explicit flag is ignored and each alternative is
     * encoded with its universal tag.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) throws Asn1Exception {
        // The result is the byte count reported by the chosen element's encode, which becomes the
        // return value.
        int size = 0;

        switch (choiceID) {
            case _UTF8STRING:
                {
                        Asn1UTF8String elem = (Asn1UTF8String) getElement();
                        try {
                            // Encoding applies the same 1..128 bound as decoding, so a value too
                            // long to decode is never written either. Violations on this side use
                            // message entries 1 to 5.
                            if (elem.getLength() < 1)
                                throw new Asn1ConsVioException(messages[4], elem.getLength());
                            if (elem.getLength() > 128)
                                throw new Asn1ConsVioException(messages[4], elem.getLength());
                        } catch (Asn1Exception ex_) {
                            throw ex_;
                        }
                        size += elem.encode(binBuf, true);
                        return size;
                }
            case _PRINTABLESTRING:
                {
                    Asn1PrintableString elem = (Asn1PrintableString) getElement();
                    try {
                        if (elem.getLength() < 1)
                            throw new Asn1ConsVioException(messages[2], elem.getLength());
                        if (elem.getLength() > 128)
                            throw new Asn1ConsVioException(messages[2], elem.getLength());
                    } catch (Asn1Exception ex_) {
                        throw ex_;
                    }
                    size += elem.encode(binBuf, true);
                    return size;
                }
            case _TELETEXSTRING:
                {
                    Asn1T61String elem = (Asn1T61String) getElement();
                    try {
                        if (elem.getLength() < 1)
                            throw new Asn1ConsVioException(messages[1], elem.getLength());
                        if (elem.getLength() > 128)
                            throw new Asn1ConsVioException(messages[1], elem.getLength());
                    } catch (Asn1Exception ex_) {
                        throw ex_;
                    }
                    size += elem.encode(binBuf, true);
                    return size;
                }
            case _UNIVERSALSTRING:
                {
                    Asn1UniversalString elem = (Asn1UniversalString) getElement();
                    try {
                        if (elem.getLength() < 1)
                            throw new Asn1ConsVioException(messages[3], elem.getLength());
                        if (elem.getLength() > 128)
                            throw new Asn1ConsVioException(messages[3], elem.getLength());
                    } catch (Asn1Exception ex_) {
                        throw ex_;
                    }
                    size += elem.encode(binBuf, true);
                    return size;
                }
            case _BMPSTRING:
                {
                    Asn1BMPString elem = (Asn1BMPString) getElement();
                    try {
                        if (elem.getLength() < 1)
                            throw new Asn1ConsVioException(messages[5], elem.getLength());
                        if (elem.getLength() > 128)
                            throw new Asn1ConsVioException(messages[5], elem.getLength());
                    } catch (Asn1Exception ex_) {
                        throw ex_;
                    }
                    size += elem.encode(binBuf, true);
                    return size;
                }
            default:
                // Reached when choiceID holds none of the five choice numbers, for example when no
                // element has been set through the constructor or a setter.
                throw new Asn1InvalidChoiceOptionException();
        } //end of switch
    } //end of encode()


    @Override
    public void print(PrintStream _out, String _varName, int _level){
         {
        indent(_out, _level);_out.println(_varName + messages[0]);
            if (element != null) {
                element.print(_out, getElemName(), _level+1);
            }
        }
        indent(_out, _level);_out.println("");
    } //end of print


    /**
     * Table of 17 strings indexed by position: 0 is the print header, 1 to 5 are encode
     * violations, 6 to 11 are element labels, and 12 to 16 are decode violations.
     */
    private static final String[] messages;

    static
    {
        // Every entry is passed through unmask before the array is published, so later reads of
        // messages see finished strings.
        String[] msg_tmp = new String[17];

        msg_tmp[0] = unmask("");
        msg_tmp[1] = unmask("");
        msg_tmp[2] = unmask("");
        msg_tmp[3] = unmask("");
        msg_tmp[4] = unmask("");
        msg_tmp[5] = unmask("");
        msg_tmp[6] = unmask("");
        msg_tmp[7] = unmask("");
        msg_tmp[8] = unmask("");
        msg_tmp[9] = unmask("");
        msg_tmp[10] = unmask("");
        msg_tmp[11] = unmask("");
        msg_tmp[12] = unmask("");
        msg_tmp[13] = unmask("");
        msg_tmp[14] = unmask("");
        msg_tmp[15] = unmask("");
        msg_tmp[16] = unmask("");

        messages = msg_tmp;
        // setKey is called only after messages is assigned, so the table is complete when it runs.
        setKey(KeyConstants.DecodeKey);
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical String instance for this content.
        return new String(chars).intern();
    }


} //end of class
