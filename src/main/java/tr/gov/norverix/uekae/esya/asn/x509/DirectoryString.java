/*
 * Represents the X.509 DirectoryString CHOICE, whose value is one of five ASN.1 string types, and
 * converts it to and from BER with the runtime's buffers. Callers choose an alternative with a
 * setter or the two-argument constructor. encode checks that alternative and writes it. decode
 * reads the next tag, picks the matching string type, decodes it and records it as the chosen
 * element. Both directions reject a string whose length is below 1. A static table of 17 strings,
 * built once when the class loads, supplies the element names, the print suffix and the
 * constraint-violation messages.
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
 * X.509 DirectoryString
 */
public class DirectoryString extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice ids that setElement stores in choiceID; getElemName, encode and print dispatch on
     * them, and encode accepts only these five values.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public DirectoryString() {
        super();
    }

    /**
     * The id must match the class of data, because encode casts getElement() to the class tied to
     * choiceID; for example, id 2 with an Asn1UTF8String would fail in that cast.
     */
    public DirectoryString(byte choiceId_, Asn1Type data) {
        setElement(choiceId_, data);
    }

    @Override
    public String getElemName() {
        try {
            switch (choiceID) {
                case _UTF8STRING:
                    return stringTable[13];
                case _PRINTABLESTRING:
                    return stringTable[14];
                case _TELETEXSTRING:
                    return stringTable[16];
                case _UNIVERSALSTRING:
                    return stringTable[12];
                case _BMPSTRING:
                    return stringTable[15];
                default:
                    return stringTable[11];
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
    }

    /**
     * Each setter stores the value and its matching id together, which keeps encode's cast
     * consistent with the stored element.
     */
    public void set_utf8String(Asn1UTF8String _data) {
        setElement(_UTF8STRING, _data);
    }

    public void set_printableString(Asn1PrintableString _data) {
        setElement(_PRINTABLESTRING, _data);
    }

    public void set_teletexString(Asn1T61String _data) {
        setElement(_TELETEXSTRING, _data);
    }

    public void set_universalString(Asn1UniversalString _data) {
        setElement(_UNIVERSALSTRING, _data);
    }

    public void set_bmpString(Asn1BMPString _data) {
        setElement(_BMPSTRING, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        boolean b0;
        int len0 = 0;
        Asn1UTF8String data_1;
        Asn1PrintableString data_2;
        Asn1T61String data_3;
        Asn1UniversalString data_4;
        Asn1BMPString data_5;

        Asn1Tag tag = new Asn1Tag();
        // Marks the buffer before the tag is read so that the chosen alternative can later reset
        // and read the same tag and length itself.
        _buffer.mark(8);
        int len = _buffer.decodeTagAndLength(tag);
        // Byte count right after the header; it is the starting point for the length check after
        // decoding.
        len0 = _buffer.getByteCount();

        // Universal tag 12 is UTF8String; each later test uses the same primitive universal class
        // with the next alternative's number.
        b0 = tag.equals((short) 0, (short) 0, 12);

        // The nested do-while(false) blocks act as a chain of alternatives: a break after a
        // successful setElement skips every later test and the final invalid-choice throw, so
        // exactly one alternative is decoded or an exception ends the call.
        do {
            try {
                if (b0) {
                    // Rewinds to the mark because the string's decode is called with an explicit
                    // tag and reads the tag and length again.
                    _buffer.reset();
                    data_1 = new Asn1UTF8String();
                    try {
                        data_1.decode(_buffer, true, len);
                        // Enforces the SIZE lower bound of 1: a zero-length UTF8String, for
                        // example, is decoded but then rejected instead of being stored.
                        if (data_1.getLength() < 1)
                            throw new Asn1ConsVioException(stringTable[7], data_1
                                    .getLength());
                    } catch (Asn1Exception ex) {
                        throw ex;
                    }
                    setElement(_UTF8STRING, data_1);
                    break;
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            try {
                // Tag 19 is PrintableString.
                b0 = tag.equals((short) 0, (short) 0, 19);
            } catch (Asn1Exception ex) {
                throw ex;
            }

            do {
                try {
                    if (b0) {
                        _buffer.reset();
                        data_2 = new Asn1PrintableString();
                        try {
                            data_2.decode(_buffer, true, len);
                            if (data_2.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[8], data_2
                                        .getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        setElement(_PRINTABLESTRING, data_2);
                        break;
                    }
                } catch (Asn1Exception ex) {
                    throw ex;
                }

                try {
                    // Tag 20 is TeletexString, decoded through the runtime's T61 string type.
                    b0 = tag.equals((short) 0, (short) 0, 20);
                } catch (Asn1Exception ex) {
                    throw ex;
                }

                do {
                    try {
                        if (b0) {
                            _buffer.reset();
                            data_3 = new Asn1T61String();
                            try {
                                data_3.decode(_buffer, true, len);
                                if (data_3.getLength() < 1)
                                    throw new Asn1ConsVioException(stringTable[10],
                                            data_3.getLength());
                            } catch (Asn1Exception ex) {
                                throw ex;
                            }
                            setElement(_TELETEXSTRING, data_3);
                            break;
                        }
                    } catch (Asn1Exception ex) {
                        throw ex;
                    }

                    try {
                        // Tag 28 is UniversalString.
                        b0 = tag.equals((short) 0, (short) 0, 28);
                    } catch (Asn1Exception ex) {
                        throw ex;
                    }

                    do {
                        try {
                            if (b0) {
                                _buffer.reset();
                                data_4 = new Asn1UniversalString();
                                try {
                                    data_4.decode(_buffer, true, len);
                                    if (data_4.getLength() < 1)
                                        throw new Asn1ConsVioException(stringTable[9],
                                                data_4
                                                        .getLength());
                                } catch (Asn1Exception ex) {
                                    throw ex;
                                }
                                setElement(_UNIVERSALSTRING, data_4);
                                break;
                            }
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }

                        try {
                            // Tag 30 is BMPString.
                            b0 = tag.equals((short) 0, (short) 0, 30);
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }

                        do {
                            try {
                                if (b0) {
                                    _buffer.reset();
                                    data_5 = new Asn1BMPString();
                                    try {
                                        data_5.decode(_buffer, true, len);
                                        if (data_5.getLength() < 1)
                                            throw new Asn1ConsVioException(stringTable[6], data_5
                                                    .getLength());
                                    } catch (Asn1Exception ex) {
                                        throw ex;
                                    }
                                    setElement(_BMPSTRING, data_5);
                                    break;
                                }
                            } catch (Asn1Exception ex) {
                                throw ex;
                            }

                            try {
                                // Reached only when the tag matched none of the five universal
                                // string tags.
                                throw new Asn1InvalidChoiceOptionException(_buffer,
                                        tag);
                            } catch (Asn1Exception ex) {
                                throw ex;
                            }
                        } while (false);
                    } while (false);
                } while (false);
            } while (false);
        } while (false);

        // Bytes consumed by decoding the chosen alternative, measured from the count taken after
        // the first header read.
        len0 = _buffer.getByteCount() - len0;

        try {
            // The element must consume exactly the announced length; the check is skipped when len
            // is -9999.
            if ((len != -9999) && (len != len0))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _explTag)
            throws Asn1Exception {
        // Accumulates the byte count returned by the chosen alternative's encode and returns it as
        // the total written.
        int len = 0;
        Asn1UTF8String data_1;
        Asn1PrintableString data_2;
        Asn1T61String data_3;
        Asn1UniversalString data_4;
        Asn1BMPString data_5;

        do {
            try {
                switch (choiceID) {
                    case _UTF8STRING:
                        data_1 = (Asn1UTF8String) getElement();
                        try {
                            // Applies the same minimum length of 1 as decode, so an empty string
                            // is refused before any bytes are written.
                            if (data_1.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[4], data_1.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        // Passing true makes the alternative write its own universal tag, which is
                        // what lets decode tell the alternatives apart.
                        len += data_1.encode(_buffer, true);
                        break;
                    case _PRINTABLESTRING:
                        data_2 = (Asn1PrintableString) getElement();
                        try {
                            if (data_2.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[2], data_2.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        len += data_2.encode(_buffer, true);
                        break;
                    case _TELETEXSTRING:
                        data_3 = (Asn1T61String) getElement();
                        try {
                            if (data_3.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[0], data_3.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        len += data_3.encode(_buffer, true);
                        break;
                    case _UNIVERSALSTRING:
                        data_4 = (Asn1UniversalString) getElement();
                        try {
                            if (data_4.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[1], data_4
                                        .getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        len += data_4.encode(_buffer, true);
                        break;
                    case _BMPSTRING:
                        data_5 = (Asn1BMPString) getElement();
                        try {
                            if (data_5.getLength() < 1)
                                throw new Asn1ConsVioException(stringTable[3], data_5.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                        len += data_5.encode(_buffer, true);
                        break;
                    default:
                        // Any choice id other than the five constants, for example one never set,
                        // ends encoding here.
                        throw new Asn1InvalidChoiceOptionException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } while (false);

        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + stringTable[5]);
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Seventeen entries, indices 0 to 16, that getElemName, print and the constraint-violation
     * messages index directly; the static block must fill all of them before any of these methods
     * runs.
     */
    private static final String[] stringTable;

    static {
        String[] temp = new String[17];

        String string = "";
        int index = 0;
        // index selects the slot to fill and int0 counts passes, starting one below index so the
        // loop can stop on a fixed value.
        int int0 = -1;

        decoding:
        while (true) {
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            // Each pass transforms the current string in place, character by character.
            int i = 0;

            // each character is XORed with the repeating key 7, 72, 68, 19, 70
            while (i < length) {
                int key;
                // The key depends on the position modulo 5, so position 6, for example, uses the
                // key for position 1.
                switch (i % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 70;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
                i++;
            }

            // Interning lets equal table entries share one String instance.
            string = new String(charArray).intern();
            temp[index] = string;

            // Trace: the first pass stores slot 0 while int0 is -1, and each later pass raises
            // both counters by one, so slot k is stored when int0 equals k-1; the loop ends after
            // slot 16, when int0 is 15, filling all 17 slots.
            switch (int0) {
                case 15:
                    break decoding;

                default:
                    index++;
                    int0++;
                    string = "";
                    break;
            }
        }

        stringTable = temp;
        // Runs once during class initialization, after stringTable has been assigned.
        setKey(KeyConstants.DecodeKey);
    }

}
