/*
 * Models an ASN.1 SEQUENCE holding an object identifier followed by a GeneralName, with BER
 * decoding and encoding, value equality, hashing and indented printing. decode reads the
 * identifier, then a GeneralName chosen from nine context-specific tags, and rejects a second
 * identifier after them. encode writes the fields in reverse order and then optionally the
 * SEQUENCE header. The static messages array supplies the exception texts and the print labels
 * used by all three.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AccessDescription extends Asn1Type {

    private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier accessMethod;
    public GeneralName accessLocation;

    /**
     * Filled once by the static block; its indexes are fixed by their uses in decode, encode and
     * print.
     */
    private static final String[] messages;

    // Decodes the encoded message strings, then registers the key
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[8];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        messages = decoded;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Each character is XORed with one of five values chosen by its index modulo 5, so index 7
     * uses 7 % 5 = 2, which gives 103. The result is interned.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 22;
                    break;
                case 1:
                    k = 7;
                    break;
                case 2:
                    k = 103;
                    break;
                case 3:
                    k = 80;
                    break;
                default:
                    k = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    /**
     * Both fields start null, so this form is meant to be filled by decode before encode is
     * called, because encode throws on a null field.
     */
    public AccessDescription() {
        init();
    }

    public AccessDescription(Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_) {
        accessMethod = accessMethod_;
        accessLocation = accessLocation_;
    }

    /**
     * The int array holds the identifier's arcs, which are wrapped in a new Asn1ObjectIdentifier.
     */
    public AccessDescription(int[] accessMethod_, GeneralName accessLocation_) {
        accessMethod = new Asn1ObjectIdentifier(accessMethod_);
        accessLocation = accessLocation_;
    }

    public void init() {
        accessMethod = null;
        accessLocation = null;
    }

    /**
     * Fields are compared one by one with null handling, so two instances whose fields are both
     * null are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AccessDescription)) return false;

        final AccessDescription other = (AccessDescription) obj;
        if (accessMethod == null) {
            if (other.accessMethod != null) {
                return false;
            }
        } else {
            if (!accessMethod.equals(other.accessMethod)) {
                return false;
            }
        }
        if (accessLocation == null) {
            if (other.accessLocation != null) {
                return false;
            }
        } else {
            if (!accessLocation.equals(other.accessLocation)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null fields are skipped rather than hashed, so an instance with only accessLocation set
     * hashes to 31 * 1 + accessLocation.hashCode().
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        if (accessMethod != null) {
            result = PRIME * result + accessMethod.hashCode();
        }
        if (accessLocation != null) {
            result = PRIME * result + accessLocation.hashCode();
        }
        return result;
    }

    /**
     * When _explicit is true, the SEQUENCE tag and length are read here. Otherwise _len must
     * already be the content length taken from an outer tag.
     */
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len) throws Asn1Exception, IOException {
        int flag = AlgorithmIdentifier.controlFlag;
        int _seqLen;
        IntHolder _lenHolder = new IntHolder();

        if (_explicit) {
            _seqLen = matchTag(_bb, Asn1Tag.SEQUENCE);
        } else {
            _seqLen = _len;
        }

        // Clears both fields first, so a failed decode cannot leave values from an earlier decode.
        init();

        // The context limits the element checks below to the _seqLen bytes of this sequence.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bb, _seqLen);

        // Universal class, primitive, tag 6 is OBJECT IDENTIFIER. It must come first, or decoding
        // stops with an exception.
        if (_context.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) {
            accessMethod = new Asn1ObjectIdentifier();
            accessMethod.decode(_bb, true, _lenHolder.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(_bb, messages[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(_bb, messages[7]);
        }

        // A sequence that ends right after the identifier gets its own missing-field message.
        if (!_context.expired()) {
            Asn1Tag _t = _bb.peekTag();

            // Class 128 is context-specific. Tags 0, 3, 4 and 5 must be constructed (32) and the
            // rest primitive, which matches the GeneralName alternatives accepted here.
            if (_t.equals((short) 128, (short) 32, 0) ||
                _t.equals((short) 128, (short) 0, 1) ||
                _t.equals((short) 128, (short) 0, 2) ||
                _t.equals((short) 128, (short) 32, 3) ||
                _t.equals((short) 128, (short) 32, 4) ||
                _t.equals((short) 128, (short) 32, 5) ||
                _t.equals((short) 128, (short) 0, 6) ||
                _t.equals((short) 128, (short) 0, 7) ||
                _t.equals((short) 128, (short) 0, 8)) {
                accessLocation = new GeneralName();
                accessLocation.decode(_bb, true, _lenHolder.value);
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(_bb, messages[5]);
                }
            } else {
                throw new Asn1MissingRequiredException(_bb, messages[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(_bb, messages[6]);
        }

        // Only a trailing identifier tag is treated as an order error. Any other trailing element
        // is left unread.
        if (!_context.expired()) {
            Asn1Tag _t = _bb.peekTag();

            if (_t.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Returns the number of bytes written. The buffer fills from back to front, so accessLocation
     * is written before accessMethod to come out second.
     */
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
        int flag = AlgorithmIdentifier.controlFlag;
        int l = 0;

        if (accessLocation != null) {
            l += accessLocation.encode(_bb, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[0]);
        }

        if (accessMethod != null) {
            l += accessMethod.encode(_bb, true);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(messages[1]);
            }
        } else {
            throw new Asn1MissingRequiredException(messages[1]);
        }

        // The header wraps the l bytes already written. For example, 20 content bytes get a tag
        // byte and a one-byte length, which returns 22.
        if (_explicit) {
            int _totalLen;
            _totalLen = l;
            l += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return l;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then a blank line at the
     * starting indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[3]);
        if (accessMethod != null) {
            accessMethod.print(_out, messages[2], _level + 1);
        }
        if (accessLocation != null) {
            accessLocation.print(_out, messages[4], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

}
