/*
 * Models a choice between a NumericString and a PrintableString, each limited to 1 to 16
 * characters, and moves it to and from BER. The chosen alternative is stored through setElement
 * under the _NUMERIC or _PRINTABLE index. The setters, the two-argument constructor or decode can
 * set it. encode and print then read choiceID and element to decide what to write. decode picks
 * the alternative from the universal tag found in the input, and the labels used by getElemName,
 * print and the constraint errors come from a string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDomainName extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /** Selected index for numeric. */
    public final static byte _NUMERIC = 1;

    /** Selected index for printable. */
    public final static byte _PRINTABLE = 2;

    public PrivateDomainName() {}

    public PrivateDomainName(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Maps the current choiceID to a label from the string table: slot 7 for numeric, slot 6 for
     * printable, and slot 5 for any other value, including the unset state of an object built with
     * the no-argument constructor.
     */
    public String getElemName() {
        try {
            switch(choiceID) {
                case _NUMERIC: return strings[7];

                case _PRINTABLE: return strings[6];

                default: return strings[5];
            }
        }
        catch(Asn1ConsVioException asn1ConsVioException) { throw asn1ConsVioException; }
        
    }

    public void set_numeric(Asn1NumericString value) {
        setElement(_NUMERIC, value);
    }

    public void set_printable(Asn1PrintableString value) {
        setElement(_PRINTABLE, value);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) throws Asn1Exception, IOException {
        int b;
        int binc = AlgorithmIdentifier.branchFlag;
        Asn1Tag tag = new Asn1Tag();
        int len = 0;
        // Marks the position before the tag so the matching branch can rewind and decode the whole
        // element, tag included, because the inner decode is called with explicit set to true.
        buffer.mark(8);
        len = buffer.decodeTagAndLength(tag);
        int begin = buffer.getByteCount();
        decodeChoice: {
            // Universal class, primitive form, tag number 18 is the NumericString tag; the length
            // is checked against 1 to 16 right after decoding, so an empty or 17-character string
            // raises Asn1ConsVioException before the choice is set.
            if (tag.equals((short) 0, (short) 0, 18))
            {
                buffer.reset();
                Asn1NumericString numeric = new Asn1NumericString();
                try {
                    numeric.decode(buffer, true, len);
                    if (numeric.getLength() < 1)
                        throw new Asn1ConsVioException(strings[1], numeric.getLength());
                    if (numeric.getLength() > 16)
                        throw new Asn1ConsVioException(strings[1], numeric.getLength());
                }
                catch(Asn1Exception ex) {
                    throw ex;
                }
                setElement(_NUMERIC, numeric);
                // When the branch flag read at the start is zero, the choice is complete and
                // control jumps to the length check below.
                if(binc == 0)
                    break decodeChoice;
            }
            try {
                // Tag number 19 selects PrintableString, with the same 1 to 16 bound as the
                // numeric branch.
                if (tag.equals((short) 0, (short) 0, 19))
                {
                    buffer.reset();
                    Asn1PrintableString printable = new Asn1PrintableString();
                    try {
                        printable.decode(buffer, true, len);
                        if (printable.getLength() < 1)
                            throw new Asn1ConsVioException(strings[0], printable.getLength());
                        if (printable.getLength() > 16)
                            throw new Asn1ConsVioException(strings[0], printable.getLength());
                    }
                    catch(Asn1Exception ex) {
                        throw ex;
                    }
                    setElement(_PRINTABLE, printable);
                    if(binc == 0)
                        break decodeChoice;
                }
                try {
                    throw new Asn1InvalidChoiceOptionException(buffer, tag);
                }
                catch(Asn1Exception ex) {
                    throw ex;
                }
            }
            catch(Asn1Exception ex) {
                throw ex;
            }
        }
        // Counts the bytes consumed since the header was first read and requires them to equal the
        // declared length; a len of -9999 bypasses the comparison.
        b = buffer.getByteCount() - begin;
        try {
            if (len != -9999 && len != b)
                throw new Asn1InvalidLengthException();
        } catch(Asn1Exception ex) {throw ex; }
    }

    /**
     * Checks and writes only the alternative named by choiceID; explicit is not consulted because
     * each string is written with its own universal tag. A choiceID matching neither case goes
     * straight to Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int size = 0;
        int binc = AlgorithmIdentifier.branchFlag;
        switch(choiceID) {
        case _NUMERIC:

            try {

                // The 1 to 16 bound is checked before anything is written, so a value that breaks
                // it leaves the buffer unchanged.
                if (((Asn1NumericString) element).getLength() < 1)
                    throw new Asn1ConsVioException(strings[3], ((Asn1NumericString)element).getLength());
                if (((Asn1NumericString)element).getLength() > 16)
                    throw new Asn1ConsVioException(strings[3], ((Asn1NumericString)element).getLength());
            }
            catch(Asn1Exception ex) {throw ex;}
            size += ((Asn1NumericString) element).encode(buffer, true);
            // With a zero branch flag the size is returned here; otherwise the switch falls
            // through into the printable case.
            if(binc == 0)
                return size;
        case _PRINTABLE:
            try {

                if (((Asn1PrintableString)element).getLength() < 1)
                    throw new Asn1ConsVioException(strings[4], ((Asn1PrintableString)element).getLength());
                if (((Asn1PrintableString)element).getLength() > 16)
                    throw new Asn1ConsVioException(strings[4], ((Asn1PrintableString)element).getLength());
            }
            catch(Asn1Exception ex) {throw ex;}
            size += ((Asn1PrintableString) element).encode(buffer, true);
            try {
                if(binc == 0)
                    return size;

            }
            catch(Asn1Exception ex) {
                throw ex;

            }
        }
        try {
            throw new Asn1InvalidChoiceOptionException();
        }
        catch(Asn1Exception ex) {
            throw ex;
        }

    }

    /**
     * Writes the variable name with a table label, then the chosen element one level deeper under
     * the name from getElemName, then an indented empty line; no nested line appears if no choice
     * is set.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[2]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        }
        catch(Asn1ConsVioException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");

    }

    private final static String[] strings;
    static {
        // Fills the eight-entry table one slot per loop pass: sl starts at -1, which takes the
        // default case and stores slot 0, and each case sets sl to the next case number, so cases
        // 0 through 6 store slots 1 through 7.
        String work[] = new String[8];
        int bi = 0;
        String clname = "";
        int sl = -1;
mb0:    do
        {
            int nbl = sl;
            char buf[] = clname.toCharArray();
            int val = buf.length;
            int len = 0;
            // each character is xored with a key cycling through five values
            while (len < val)
            {
                char c = buf[len];
                int k = len % 5;
                int kval = k != 0 ? k != 1 ? k != 2 ? k != 3 ? 25 : 18 : 126 : 62 : 65;
                buf[len] = (char)(c ^ kval);
                len++;
            }
            String s = (new String(buf)).intern();
            switch(nbl)
            {
            default:
                work[bi] = s;
                bi = 1;
                clname = "";
                sl = 0;
                break;

            case 0:
                work[bi] = s;
                bi = 2;
                clname = "";
                sl = 1;
                break;

            case 1:
                work[bi] = s;
                bi = 3;
                clname = "";
                sl = 2;
                break;

            case 2:
                work[bi] = s;
                bi = 4;
                clname = "";
                sl = 3;
                break;

            case 3:
                work[bi] = s;
                bi = 5;
                clname = "";
                sl = 4;
                break;

            case 4:
                work[bi] = s;
                bi = 6;
                clname = "";
                sl = 5;
                break;

            case 5:
                work[bi] = s;
                bi = 7;
                clname = "";
                sl = 6;
                break;

            // The eighth pass stores slot 7, publishes the finished array to the final field and
            // calls setKey with KeyConstants.DecodeKey once before leaving the loop.
            case 6:
                work[bi] = s;
                strings = work;
                setKey(KeyConstants.DecodeKey);
                break mb0;
            }
        } while(true);
    }

}
