/*
 * Represents an ASN.1 CHOICE among five string types and converts it to and from BER. The CHOICE
 * has no tag of its own, so decode peeks at the next universal tag to pick the alternative,
 * rewinds, and lets that string type decode its own header and content. A length of 1 to 128 is
 * enforced after decoding and again before encoding, so values set through the setters are checked
 * only when they are written. Error messages, the print suffix and element labels all come from
 * one static table that is built once when the class loads.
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

/**
 * X520Pseudonym: a choice of
 * utf8String (1),
 * printableString (2),
 * teletexString (3),
 * universalString (4),
 * bmpString (5),
 * each 1..128 characters long.
 */
public class X520Pseudonym extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    // Choice identifiers
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    /**
     * These IDs, not the BER tag numbers, are what setElement records in choiceID; decode maps
     * each universal tag to one of them, and encode and getElemName switch on them.
     */
    public static final byte _BMPSTRING = 5;


    /**
     * Leaves no element chosen until a setter or decode selects one; encode throws an
     * invalid-choice exception whenever choiceID is not one of the five IDs.
     */
    public X520Pseudonym() {
    }

    /**
     * Constructor for choiceIDs of Class Type
     * Creates a new X520Pseudonym with chosen element
     *
     * @param choiceId_ Choice ID of the element
     * @param element_  The element
     */
    public X520Pseudonym(byte choiceId_, Asn1Type element_) {
        // The caller must pass an element whose class matches choiceId_, because encode casts
        // getElement() to the type implied by the ID.
        setElement(choiceId_, element_);
    }

    /**
     * Maps the current choiceID to a label in _string, with index 11 for any ID outside 1..5;
     * print uses this label for the nested element.
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case _UTF8STRING:
                    return _string[10];
                case _PRINTABLESTRING:
                    return _string[9];
                case _TELETEXSTRING:
                    return _string[6];
                case _UNIVERSALSTRING:
                    return _string[7];
                case _BMPSTRING:
                    return _string[8];
                default:
                    return _string[11];
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
    }

    /**
     * Sets utf8String as the chosen element
     */
    public void set_utf8String(Asn1UTF8String element_) {
        // None of the setters checks length, so a 0-character or 129-character string is accepted
        // here and rejected only by encode.
        setElement(_UTF8STRING, element_);
    }

    /**
     * Sets printableString as the chosen element
     */
    public void set_printableString(Asn1PrintableString element_) {
        setElement(_PRINTABLESTRING, element_);
    }

    /**
     * Sets teletexString as the chosen element
     */
    public void set_teletexString(Asn1T61String element_) {
        setElement(_TELETEXSTRING, element_);
    }

    /**
     * Sets universalString as the chosen element
     */
    public void set_universalString(Asn1UniversalString element_) {
        setElement(_UNIVERSALSTRING, element_);
    }

    /**
     * Sets bmpString as the chosen element
     */
    public void set_bmpString(Asn1BMPString element_) {
        setElement(_BMPSTRING, element_);
    }

    /**
     * The alternative is chosen from the tag found at the current buffer position, not from any
     * tag passed in by the caller.
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int elmLength_)
            throws Asn1Exception, IOException {

        Asn1Tag tag_ = new Asn1Tag();
        // Marking before reading the header lets reset() rewind, so the chosen element can read
        // the same tag and length again itself with explicit set to true.
        decodeBuffer_.mark(8);
        // childLen_ is the content length from the header; at the end it is compared with the
        // bytes actually consumed, unless it equals -9999.
        int childLen_ = decodeBuffer_.decodeTagAndLength(tag_);
        // This is the byte count just after the header; the end-of-method check subtracts it from
        // the final count.
        int bytesDecoded_ = decodeBuffer_.getByteCount();

        try {
            // Universal primitive tag 12 is UTF8String; only primitive forms match, so a
            // constructed encoding of any of these string types falls through to the
            // invalid-choice branch.
            if (tag_.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 12)) {
                decodeBuffer_.reset();
                Asn1UTF8String element_ = new Asn1UTF8String();
                try {
                    element_.decode(decodeBuffer_, true, childLen_);
                    // setElement runs only after both bounds pass, so on a length violation the
                    // previously chosen element, if any, is left in place.
                    if (element_.getLength() < 1)
                        throw new Asn1ConsVioException(_string[4], element_.getLength());
                    if (element_.getLength() > 128)
                        throw new Asn1ConsVioException(_string[4], element_.getLength());
                    setElement(_UTF8STRING, element_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else if (tag_.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19)) {
                decodeBuffer_.reset();
                Asn1PrintableString element_ = new Asn1PrintableString();
                try {
                    element_.decode(decodeBuffer_, true, childLen_);
                    if (element_.getLength() < 1)
                        throw new Asn1ConsVioException(_string[0], element_.getLength());
                    if (element_.getLength() > 128)
                        throw new Asn1ConsVioException(_string[0], element_.getLength());
                    setElement(_PRINTABLESTRING, element_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else if (tag_.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 20)) {
                decodeBuffer_.reset();
                Asn1T61String element_ = new Asn1T61String();
                try {
                    element_.decode(decodeBuffer_, true, childLen_);
                    if (element_.getLength() < 1)
                        throw new Asn1ConsVioException(_string[1], element_.getLength());
                    if (element_.getLength() > 128)
                        throw new Asn1ConsVioException(_string[1], element_.getLength());
                    setElement(_TELETEXSTRING, element_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else if (tag_.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 28)) {
                decodeBuffer_.reset();
                Asn1UniversalString element_ = new Asn1UniversalString();
                try {
                    element_.decode(decodeBuffer_, true, childLen_);
                    if (element_.getLength() < 1)
                        throw new Asn1ConsVioException(_string[3], element_.getLength());
                    if (element_.getLength() > 128)
                        throw new Asn1ConsVioException(_string[3], element_.getLength());
                    setElement(_UNIVERSALSTRING, element_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else if (tag_.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 30)) {
                decodeBuffer_.reset();
                Asn1BMPString element_ = new Asn1BMPString();
                try {
                    element_.decode(decodeBuffer_, true, childLen_);
                    if (element_.getLength() < 1)
                        throw new Asn1ConsVioException(_string[2], element_.getLength());
                    if (element_.getLength() > 128)
                        throw new Asn1ConsVioException(_string[2], element_.getLength());
                    setElement(_BMPSTRING, element_);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else {
                // Any other tag, such as a context-specific one, ends decoding here without reset,
                // so the buffer stays positioned after the header just read.
                throw new Asn1InvalidChoiceOptionException(decodeBuffer_, tag_);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Example: a UTF8String with a 2-byte header and 3 content bytes gives bytesDecoded_ = 2;
        // the element's own decode re-reads from the mark and ends at 5, giving 3, which matches
        // childLen_.
        int decodedBytes_ = decodeBuffer_.getByteCount() - bytesDecoded_;

        try {
            // The chosen element is already stored when this length mismatch is raised, so a
            // caller catching the exception still sees it.
            if (childLen_ != -9999 && childLen_ != decodedBytes_)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }

    }

    /**
     * Encodes only the chosen element, with its own universal tag, and returns the bytes that
     * element wrote; the choice adds no tag or length of its own.
     */
    public int encode(Asn1BerEncodeBuffer reverseEncodeBuffer_, boolean explicit_) throws Asn1Exception {
        int size_ = 0;
        try {
            switch (choiceID) {
                case _UTF8STRING:
                    // The cast relies on the element matching choiceID; each branch repeats the
                    // 1..128 check with its own message index, 12 to 16.
                    Asn1UTF8String element_ = (Asn1UTF8String) getElement();
                    try {
                        if (element_.getLength() < 1)
                            throw new Asn1ConsVioException(_string[14], element_.getLength());
                        if (element_.getLength() > 128)
                            throw new Asn1ConsVioException(_string[14], element_.getLength());
                        // Passing true makes the element write its tag and length as well as its
                        // content, which is what decode expects to find when it reads the value
                        // back.
                        size_ += element_.encode(reverseEncodeBuffer_, true);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    break;
                case _PRINTABLESTRING:
                    Asn1PrintableString printableElement_ = (Asn1PrintableString) getElement();
                    try {
                        if (printableElement_.getLength() < 1)
                            throw new Asn1ConsVioException(_string[16], printableElement_.getLength());
                        if (printableElement_.getLength() > 128)
                            throw new Asn1ConsVioException(_string[16], printableElement_.getLength());
                        size_ += printableElement_.encode(reverseEncodeBuffer_, true);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    break;
                case _TELETEXSTRING:
                    Asn1T61String teletexElement_ = (Asn1T61String) getElement();
                    try {
                        if (teletexElement_.getLength() < 1)
                            throw new Asn1ConsVioException(_string[15], teletexElement_.getLength());
                        if (teletexElement_.getLength() > 128)
                            throw new Asn1ConsVioException(_string[15], teletexElement_.getLength());
                        size_ += teletexElement_.encode(reverseEncodeBuffer_, true);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    break;
                case _UNIVERSALSTRING:
                    Asn1UniversalString universalElement_ = (Asn1UniversalString) getElement();
                    try {
                        if (universalElement_.getLength() < 1)
                            throw new Asn1ConsVioException(_string[13], universalElement_.getLength());
                        if (universalElement_.getLength() > 128)
                            throw new Asn1ConsVioException(_string[13], universalElement_.getLength());
                        size_ += universalElement_.encode(reverseEncodeBuffer_, true);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    break;
                case _BMPSTRING:
                    Asn1BMPString bmpElement_ = (Asn1BMPString) getElement();
                    try {
                        if (bmpElement_.getLength() < 1)
                            throw new Asn1ConsVioException(_string[12], bmpElement_.getLength());
                        if (bmpElement_.getLength() > 128)
                            throw new Asn1ConsVioException(_string[12], bmpElement_.getLength());
                        size_ += bmpElement_.encode(reverseEncodeBuffer_, true);
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                    break;
                default:
                    // Reached when no element has been chosen or choiceID was set to a value
                    // outside 1..5.
                    throw new Asn1InvalidChoiceOptionException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return size_;
    }

    /**
     * Prints the variable name with the _string[5] suffix, then the element one level deeper under
     * its label, then an indented empty line; with no element, only the two outer lines appear.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + _string[5]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);

        } catch (Asn1ConsVioException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    // XOR-unmasks an encoded string literal with a repeating five-value key
    private static char[] unmask(String masked) {
        // Each character is XORed with a key picked by its index mod 5 (8, 47, 36, 105, 19); for
        // example, index 6 gives 6 % 5 = 1, so key 47. The work is done on a fresh char array, so
        // the input String is left unchanged.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int keyPart;
            switch (i % 5) {
                case 0:
                    keyPart = 8;
                    break;
                case 1:
                    keyPart = 47;
                    break;
                case 2:
                    keyPart = 36;
                    break;
                case 3:
                    keyPart = 105;
                    break;
                default:
                    keyPart = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyPart);
        }
        return chars;
    }

    /**
     * Index roles follow the use sites: 0 to 4 are decode messages, 5 is the print suffix, 6 to 11
     * are element labels and 12 to 16 are encode messages; intern() returns the pooled instance of
     * each value.
     */
    private static final String _string[] = new String[17];
    static {
/* 0 */
        _string[0] = (new String(unmask("")).intern());
/* 1 */
        _string[1] = (new String(unmask("")).intern());
/* 2 */
        _string[2] = (new String(unmask("")).intern());
/* 3 */
        _string[3] = (new String(unmask("")).intern());
/* 4 */
        _string[4] = (new String(unmask("")).intern());
/* 5 */
        _string[5] = (new String(unmask("")).intern());
/* 6 */
        _string[6] = (new String(unmask("")).intern());
/* 7 */
        _string[7] = (new String(unmask("")).intern());
/* 8 */
        _string[8] = (new String(unmask("")).intern());
/* 9 */
        _string[9] = (new String(unmask("")).intern());
/* 10 */
        _string[10] = (new String(unmask("")).intern());
/* 11 */
        _string[11] = (new String(unmask("")).intern());
/* 12 */
        _string[12] = (new String(unmask("")).intern());
/* 13 */
        _string[13] = (new String(unmask("")).intern());
/* 14 */
        _string[14] = (new String(unmask("")).intern());
/* 15 */
        _string[15] = (new String(unmask("")).intern());
/* 16 */
        _string[16] = (new String(unmask("")).intern());
        // Runs once during class initialization, after all seventeen table entries are assigned.
        setKey(KeyConstants.DecodeKey);
    }
}
