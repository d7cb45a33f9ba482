/*
 * Represents a BER ASN.1 ENUMERATED that allows only the codes 0, 1 and 2, each held as one shared
 * instance built when the class loads and reached through the accessors or valueOf. encode checks
 * that the held value is one of the three before passing it to the inherited enumerated encoder.
 * The nested Decoder reads an enum value from the buffer and maps it through valueOf, so an
 * out-of-range code throws Asn1InvalidEnumException on both the encode and the decode path.
 * toString and print take their display text from a label table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ObjectDigestInfo_digestedObjectType
    extends Asn1Enumerated {

    /**
     * These codes must agree with the values given to the singleton constructors and with the case
     * labels in valueOf, encode and toString, so a change to one means changing all of them.
     */
    public static final int _PUBLICKEY = 0;
    public static final int _PUBLICKEYCERT = 1;
    public static final int _OTHEROBJECTTYPES = 2;

    /**
     * Protected, so ordinary callers get instances only through the shared singletons; a subclass
     * can still build one with any int.
     */
    protected ObjectDigestInfo_digestedObjectType(int value_) {
        super(value_);
    }

    protected static final ObjectDigestInfo_digestedObjectType _publicKey;
    protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert;
    protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes;

    public static ObjectDigestInfo_digestedObjectType publicKey() {
        return _publicKey;
    }

    public static ObjectDigestInfo_digestedObjectType publicKeyCert() {
        return _publicKeyCert;
    }

    public static ObjectDigestInfo_digestedObjectType otherObjectTypes() {
        return _otherObjectTypes;
    }

    /**
     * Returns the shared instance for a code, so results can be compared by reference. For
     * example, valueOf(1) returns publicKeyCert(), and valueOf(3) throws an
     * Asn1InvalidEnumException that carries 3.
     */
    public static ObjectDigestInfo_digestedObjectType valueOf(int _value) throws
        Asn1InvalidEnumException {

        try {
            switch (_value) {
                case 0: return publicKey();
                case 1: return publicKeyCert();
                case 2: return otherObjectTypes();
            }
            throw new Asn1InvalidEnumException(_value);
        }
        catch (Asn1InvalidEnumException excptn) {
            throw excptn;
        }
    }

    /**
     * Rejects a value outside 0 to 2 before anything is written to the buffer. For example, a
     * subclass instance holding 5 throws instead of emitting bytes.
     */
    public int encode(Asn1BerEncodeBuffer _mainBuffer, boolean _explicit) throws
        Asn1Exception {
        try {
            switch (value) {
                case 0:
                case 1:
                case 2:
                    return super.encode(_mainBuffer, _explicit);
                default:
                    throw new Asn1InvalidEnumException(value);
            }
        }
        catch (Asn1Exception excptn) {
            throw excptn;
        }
    }

    /**
     * Index 0 is the fallback for unknown values, indices 1 to 3 hold the text for codes 0 to 2,
     * and index 4 is the separator that print puts between the name and the value.
     */
    private static final String[] enumLabels = new String[] {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    static {
        // Static initializers run in textual order, so enumLabels is already filled at this point;
        // the singletons must be assigned here because their fields are blank finals.
        setKey(KeyMaterial.DecodeKey);
        _publicKey = new ObjectDigestInfo_digestedObjectType(0);
        _publicKeyCert = new ObjectDigestInfo_digestedObjectType(1);
        _otherObjectTypes = new ObjectDigestInfo_digestedObjectType(2);
    }

    // Labels are kept XOR-masked in the class file and unmasked at load time.
    private static String unmask(String masked) {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5.
        // The same pass applied twice gives back the input, and intern makes equal results share
        // one String.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 2; break;
                case 1: mask = 14; break;
                case 2: mask = 32; break;
                case 3: mask = 22; break;
                default: mask = 92; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The label index is one more than the code, so value 0 maps to enumLabels[1]; a value with no
     * case falls back to enumLabels[0] instead of throwing.
     */
    public String toString() {
        try {
            switch (value) {
                case 0: return enumLabels[1];
                case 1: return enumLabels[2];
                case 2: return enumLabels[3];
            }
            return enumLabels[0];
        }
        catch (Asn1InvalidEnumException excptn) {
            throw excptn;
        }
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The line is written at the indentation set by _level and shows the variable name, the
        // separator label and the text from toString.
        _out.println(_varName + enumLabels[4] + toString());
    }

    public static final tr.gov.norverix.uekae.esya.asn.attrcert.ObjectDigestInfo_digestedObjectType.Decoder
        DECODER = new Decoder();

    public static class Decoder
        implements Asn1BerDecoder {

        public Asn1Type decode(Asn1BerDecodeBuffer _mainBuffer,
            boolean _explicit, int _implicitLen) throws
            Asn1Exception, IOException {
            // decodeEnumValue reads the integer with explicit or implicit tagging as requested,
            // and valueOf then turns it into a singleton or throws.
            return valueOf(_mainBuffer.decodeEnumValue(_explicit, _implicitLen));
        }
    }

    private static final long serialVersionUID = 55;
}
