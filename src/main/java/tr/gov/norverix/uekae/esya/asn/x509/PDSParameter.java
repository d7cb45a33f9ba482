/*
 * Holds an optional PrintableString and an optional teletex (T61) string, and converts them to and
 * from BER as an ASN.1 SET. decode reads the SET members in any order and rejects repeated or
 * unknown tags. encode writes whichever members are present. Both require each string to be 1 to
 * 30 characters long. print and the constraint exceptions take their labels and messages from a
 * string table built once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PDSParameter
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Null means this member is absent, and encode, print and equals all treat it that way.
     */
    public Asn1PrintableString printable_string;
    public Asn1T61String teletex_string;
    
    public PDSParameter() {
        init();
    }

    /**
     * Stores the given objects as they are; their lengths are first checked when encode runs.
     */
    public PDSParameter(final Asn1PrintableString printable_string, final Asn1T61String teletex_string) {
        this.printable_string = printable_string;
        this.teletex_string = teletex_string;
    }

    public PDSParameter(final String printable_string, final String teletex_string) {
        this.printable_string = new Asn1PrintableString(printable_string);
        this.teletex_string = new Asn1T61String(teletex_string);
    }

    /**
     * Marks both members as absent; decode calls this first so values from an earlier decode or
     * constructor do not survive.
     */
    public void init() {
        this.printable_string = null;
        this.teletex_string = null;
    }

    /**
     * Compares each member null-safely, so two instances with both members absent are equal.
     */
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PDSParameter)) {
            return false;
        }
        final PDSParameter pDSParameter = (PDSParameter)obj;
        if (this.printable_string == null) {
            if (pDSParameter.printable_string != null) {
                return false;
            }
        }
        else if (!this.printable_string.equals(pDSParameter.printable_string)) {
            return false;
        }
        if (this.teletex_string == null) {
            if (pDSParameter.teletex_string != null) {
                return false;
            }
        }
        else if (!this.teletex_string.equals(pDSParameter.teletex_string)) {
            return false;
        }
        return true;
    }

    /**
     * Skips absent members. With both absent the result is 1; with only one member of hash h it is
     * 31 + h, whichever member that is.
     */
    public int hashCode() {
        int n = 1;
        if (this.printable_string != null) {
            n = 31 * n + this.printable_string.hashCode();
        }
        if (this.teletex_string != null) {
            n = 31 * n + this.teletex_string.hashCode();
        }
        return n;
    }

    /**
     * When explicit is true the outer SET tag is matched here and its content length replaces
     * implicitLength; otherwise the caller has already consumed the tag and passes the length in.
     */
    public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // If this flag is nonzero, the loop stops after decoding the first member.
        final int branchFlag = AlgorithmIdentifier.branchFlag;
        if (explicit) {
            implicitLength = this.matchTag(buffer, Asn1Tag.SET);
        }
        this.init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, implicitLength);
        final Asn1Tag asn1Tag = new Asn1Tag();
        while (!asn1BerDecodeContext.expired()) {
            // Marks the position so that, after the tag is inspected, reset can rewind and the
            // string decoder can read its own tag again with explicit true.
            buffer.mark(8);
            final int length = buffer.decodeTagAndLength(asn1Tag);
            // Universal class, primitive form, tag number 19 is the ASN.1 PrintableString tag; tag
            // number 20, below, is the TeletexString (T61String) tag.
            if (asn1Tag.equals((short)0, (short)0, 19)) {
                // SET members may arrive in any order, but each may appear only once, so a second
                // occurrence of the same tag throws.
                if (asn1BerDecodeContext.hasDecoded(asn1Tag)) {
                    throw new Asn1SetDuplicateException(buffer, asn1Tag);
                }
                asn1BerDecodeContext.addTag(asn1Tag);
                buffer.reset();
                (this.printable_string = new Asn1PrintableString()).decode(buffer, true, length);
                // The length is checked after decoding, so a string of 0 or 31 characters is fully
                // read and then rejected.
                if (this.printable_string.getLength() < 1 || this.printable_string.getLength() > 30) {
                    throw new Asn1ConsVioException(PDSParameter.stringTable[5], this.printable_string.getLength());
                }
            }
            else if (asn1Tag.equals((short)0, (short)0, 20)) {
                if (asn1BerDecodeContext.hasDecoded(asn1Tag)) {
                    throw new Asn1SetDuplicateException(buffer, asn1Tag);
                }
                asn1BerDecodeContext.addTag(asn1Tag);
                buffer.reset();
                (this.teletex_string = new Asn1T61String()).decode(buffer, true, length);
                if (this.teletex_string.getLength() < 1 || this.teletex_string.getLength() > 30) {
                    throw new Asn1ConsVioException(PDSParameter.stringTable[6], this.teletex_string.getLength());
                }
            }
            else {
                // Any tag other than the two string tags is outside the SET and fails the decode.
                throw new Asn1NotInSetException(buffer, asn1Tag);
            }
            if (branchFlag != 0) {
                break;
            }
        }
    }

    /**
     * Returns the number of bytes written. The SET header is encoded after the contents because
     * its length is the running total of the member encodings.
     */
    public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicit) throws Asn1Exception {
        int invokeEncode = 0;
        // A present member whose length falls outside 1 to 30 throws before anything is written
        // for it.
        if (this.teletex_string != null) {
            if (this.teletex_string.getLength() < 1 || this.teletex_string.getLength() > 30) {
                throw new Asn1ConsVioException(PDSParameter.stringTable[0], this.teletex_string.getLength());
            }
            invokeEncode += this.teletex_string.encode(buffer, true);
        }
        if (this.printable_string != null) {
            if (this.printable_string.getLength() < 1 || this.printable_string.getLength() > 30) {
                throw new Asn1ConsVioException(PDSParameter.stringTable[1], this.printable_string.getLength());
            }
            invokeEncode += this.printable_string.encode(buffer, true);
        }
        // With explicit false, only the member encodings are written, and the caller supplies the
        // tag.
        if (explicit) {
            invokeEncode += buffer.encodeTagAndLength(Asn1Tag.SET, invokeEncode);
        }
        return invokeEncode;
    }

    /**
     * Writes the variable name with a label, then each present member one indentation level
     * deeper, then a closing line at the original level.
     */
    public void print(final PrintStream _out, final String _varName, final int _level) {
        this.indent(_out, _level);
        _out.println(_varName + PDSParameter.stringTable[2]);
        if (this.printable_string != null) {
            this.printable_string.print(_out, PDSParameter.stringTable[3], _level + 1);
        }
        if (this.teletex_string != null) {
            this.teletex_string.print(_out, PDSParameter.stringTable[4], _level + 1);
        }
        this.indent(_out, _level);
        _out.println("");
    }
    
    private static final String[] stringTable;
    
    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] strings = new String[7];
        // Each table entry is transformed independently, and an empty entry stays empty.
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            // each character is xored with a key that cycles every five positions
            for (int position = 0; position < charArray.length; position++) {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 31;
                        break;
                    }
                    case 1: {
                        key = 70;
                        break;
                    }
                    case 2: {
                        key = 18;
                        break;
                    }
                    case 3: {
                        key = 86;
                        break;
                    }
                    default: {
                        key = 94;
                        break;
                    }
                }
                charArray[position] = (char)(charArray[position] ^ key);
            }
            // Interning makes equal table entries share one String instance.
            strings[index] = new String(charArray).intern();
        }
        stringTable = strings;
        // Runs once when the class loads, after the string table is filled.
        Asn1Type.setKey(KeyConstants.DecodeKey);
    }
}
