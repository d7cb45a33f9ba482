/*
 * Holds an ASN.1 SEQUENCE of a required NumericString tagged [0] and an optional NumericString
 * tagged [1], and converts it to and from BER with the ASN1 runtime. decode reads the two
 * context-tagged elements in order, checks their sizes (1 to 15 characters for the first, 1 to 40
 * for the second) and rejects a repeated known tag after them. encode writes the same elements
 * back to front, as the encode buffer fills from its end, then optionally adds a SEQUENCE header.
 * A static string table, filled when the class loads, gives the names used in error messages and
 * in print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address extends Asn1Type {

    /**
     * Required on encode; decode fills it from the [0] element or throws if that element is
     * absent.
     */
    public Asn1NumericString number;
    /**
     * Optional; stays null after decode when no [1] element follows.
     */
    public Asn1NumericString sub_address;

    public ExtendedNetworkAddress_e163_4_address() {
        init();
    }

    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number, Asn1NumericString sub_address) {
        this.number = number;
        this.sub_address = sub_address;
    }

    /**
     * Leaves sub_address null, so encode omits the optional [1] element.
     */
    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString v) {
        this.number = v;
    }

    public ExtendedNetworkAddress_e163_4_address(String number, String sub_address) {
        this.number = new Asn1NumericString(number);
        this.sub_address = new Asn1NumericString(sub_address);
    }

    public ExtendedNetworkAddress_e163_4_address(String number) {
        this.number = new Asn1NumericString(number);
    }

    /**
     * Called at the start of decode so that a field absent from the input does not keep a value
     * from a constructor or an earlier decode.
     */
    public void init() {
        number = null;
        sub_address = null;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares both fields by value, with two nulls counting as equal; this matches hashCode,
        // which skips null fields.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtendedNetworkAddress_e163_4_address)) {
            return false;
        }
        ExtendedNetworkAddress_e163_4_address that = (ExtendedNetworkAddress_e163_4_address)obj;
        if (this.number == null) {
            if (that.number != null) {
                return false;
            }
        } else if (!this.number.equals(that.number)) {
            return false;
        }
        if (this.sub_address == null) {
            if (that.sub_address != null) {
                return false;
            }
        } else if (!this.sub_address.equals(that.sub_address)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with only number set, the result is 31 * 1 + number.hashCode(); a null field
        // adds no term.
        int _hashCode = 1;
        if (this.number != null) {
            _hashCode = 31 * _hashCode + this.number.hashCode();
        }
        if (this.sub_address != null) {
            _hashCode = 31 * _hashCode + this.sub_address.hashCode();
        }
        return _hashCode;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        IntHolder lenHolder = new IntHolder();
        int decodeLen;

        // When explicit, the outer SEQUENCE tag is consumed here and its length bounds the element
        // context; otherwise the caller has already read an implicit tag and passes its length in.
        if (explicit) {
            decodeLen = super.matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            decodeLen = implicitLen;
        }

        // Init fields
        init();

        // The context limits matchElemTag to the bytes of this sequence, so the optional [1] test
        // cannot read past its end.
        Asn1BerDecodeContext elemContext = new Asn1BerDecodeContext(buffer, decodeLen);

        // The [0] element must come first; any other tag here means the required number is
        // missing.
        if (elemContext.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, lenHolder, true)) {
            // Byte count before the element, so the bytes consumed can be compared with the
            // declared length.
            int len = buffer.getByteCount();

            number = new Asn1NumericString();
            number.decode(buffer, false, lenHolder.value);
            if (number.getLength() < 1) {
                throw new Asn1ConsVioException(decodedStrings[5], number.getLength());
            }
            if (number.getLength() > 15) {
                throw new Asn1ConsVioException(decodedStrings[5], number.getLength());
            }

            len = buffer.getByteCount() - len;
            // A declared length of -9999 skips this check; otherwise a declared length of 3, for
            // example, must consume exactly 3 bytes.
            if ((len != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }

        } else {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[4]);
        }

        // Only tested after [0], so a [1] element placed before [0] already failed the
        // required-element check.
        if (elemContext.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, lenHolder, true)) {
            int len = buffer.getByteCount();

            sub_address = new Asn1NumericString();
            sub_address.decode(buffer, false, lenHolder.value);
            if (sub_address.getLength() < 1) {
                throw new Asn1ConsVioException(decodedStrings[3], sub_address.getLength());
            }
            if (sub_address.getLength() > 40) {
                throw new Asn1ConsVioException(decodedStrings[3], sub_address.getLength());
            }

            len = buffer.getByteCount() - len;
            if ((len != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }

        }

        // Leftover content is rejected only when it repeats one of the two known tags; other tags
        // are not checked here.
        if (!elemContext.expired()) {
            Asn1Tag nextTag = buffer.peekTag();

            // A repeated known element after the sequence content is out of order
            if (nextTag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 0)
                || nextTag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1)) {
                throw new Asn1SeqOrderException();
            }

        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The buffer fills from its end, so sub_address is written before number, which puts [0]
        // ahead of [1] in the output.
        int totalCount = 0;

        if (sub_address != null) {
            if (sub_address.getLength() < 1) {
                throw new Asn1ConsVioException(decodedStrings[2], sub_address.getLength());
            }
            if (sub_address.getLength() > 40) {
                throw new Asn1ConsVioException(decodedStrings[2], sub_address.getLength());
            }
            int seqOfCount = sub_address.encode(buffer, false);

            totalCount += seqOfCount;

            // Tag and length are written after the content because seqOfCount, the length, is
            // known only once the content is in the buffer.
            totalCount += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, seqOfCount);

        }
        // A null number throws rather than being omitted, unlike the optional sub_address.
        if (number == null) {
            throw new Asn1MissingRequiredException(decodedStrings[0]);
        } else {
            if (number.getLength() < 1) {
                throw new Asn1ConsVioException(decodedStrings[1], number.getLength());
            }
            if (number.getLength() > 15) {
                throw new Asn1ConsVioException(decodedStrings[1], number.getLength());
            }
            int seqOfCount = number.encode(buffer, false);

            totalCount += seqOfCount;

            totalCount += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, seqOfCount);

        }

        if (explicit) {
            // Example: a 5-digit number takes 5 + 2 = 7 bytes and a 3-digit sub_address 3 + 2 = 5,
            // so 12 content bytes plus a 2-byte SEQUENCE header returns 14.
            totalCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        }

        return totalCount;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints a header line, each non-null field one level deeper, then an indented blank line
        // that closes the block.
        indent(out, level);
        out.println(varName + decodedStrings[6]);
        if (this.number != null) {
            this.number.print(out, decodedStrings[7], level + 1);
        }
        if (this.sub_address != null) {
            this.sub_address.print(out, decodedStrings[8], level + 1);
        }
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    /**
     * Index order matters: entries 0 to 2 are used by encode, 3 to 5 by decode, and 6 to 8 by
     * print.
     */
    private static final String[] decodedStrings;

    static {
        // Filled once when the class loads; each entry is passed through decodeString and
        // interned.
        final String[] strings = new String[9];

        for (int i = 0; i < strings.length; i++) {
            strings[i] = decodeString("").intern();
        }
        decodedStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }

    // XORs each character with a repeating five-value pattern
    private static String decodeString(String s) {
        // XOR is its own inverse, so applying this twice returns the input; the result always has
        // the same length as s.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars);
    }
}
