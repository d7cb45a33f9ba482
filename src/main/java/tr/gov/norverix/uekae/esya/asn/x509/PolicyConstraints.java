/*
 * A BER-coded SEQUENCE with two optional non-negative INTEGER fields, implicitly tagged
 * context-specific [0] and [1]. A null field means the field is absent. decode clears both fields,
 * then reads [0] and [1] in order within the sequence's bounds, rejecting negative values and an
 * out-of-order or repeated [0] or [1]. encode writes the fields in reverse into a backward-filling
 * buffer, so the output is ordered [0] then [1]. equals and hashCode compare the two fields with
 * null treated as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type {

    private static final long serialVersionUID = 55L;
    
    /**
     * Null means the [0] element is absent and is neither encoded nor printed; the same holds for
     * inhibitPolicyMapping with [1].
     */
    public Asn1Integer requireExplicitPolicy;
    public Asn1Integer inhibitPolicyMapping;

    public PolicyConstraints() {
        // Starts with both fields absent.
        PolicyConstraints.this.init();
    }

    /**
     * Either argument may be null to leave that field out of the encoding.
     */
    public PolicyConstraints(Asn1Integer _requireExplicitPolicy, Asn1Integer _inhibitPolicyMapping) {
        requireExplicitPolicy = _requireExplicitPolicy;
        inhibitPolicyMapping = _inhibitPolicyMapping;
    }

    /**
     * This form always makes both fields present.
     */
    public PolicyConstraints(long _requireExplicitPolicy, long _inhibitPolicyMapping) {
        requireExplicitPolicy = new Asn1Integer(_requireExplicitPolicy);
        inhibitPolicyMapping = new Asn1Integer(_inhibitPolicyMapping);
    }

    /**
     * decode calls this before reading, so a field whose tag is missing from the input stays null
     * rather than keeping an old value.
     */
    public void init() {
        requireExplicitPolicy = null;
        inhibitPolicyMapping = null;
    }

    @Override()
    public boolean equals(Object _that) {
        if (PolicyConstraints.this == _that) {
            return true;
        }

        if (!(_that instanceof PolicyConstraints)) {
            return false;
        }

        PolicyConstraints that = (PolicyConstraints) _that;

        // Two absent fields count as equal. A present field is compared with Asn1Integer.equals
        // against the other object's field, which may be null.
        if (requireExplicitPolicy == null) {
            if (that.requireExplicitPolicy != null) {
                return false;
            }
        } else if (!requireExplicitPolicy.equals(that.requireExplicitPolicy)) {
            return false;
        }

        if (inhibitPolicyMapping == null) {
            if (that.inhibitPolicyMapping != null) {
                return false;
            }
        } else if (!inhibitPolicyMapping.equals(that.inhibitPolicyMapping)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // An absent field is skipped rather than mixed in, so an instance with both fields absent
        // hashes to 1.
        int result = 1;

        if (requireExplicitPolicy != null) {
            result = 31 * result + requireExplicitPolicy.hashCode();
        }

        if (inhibitPolicyMapping != null) {
            result = 31 * result + inhibitPolicyMapping.hashCode();
        }

        return result;
    }

    @Override()
    public void decode(Asn1BerDecodeBuffer _b, boolean _taginfo, int _explen) throws Asn1Exception, IOException {

        // Tag
        int len;
        // With _taginfo the outer SEQUENCE tag is read here. Without it, the caller has already
        // consumed the tag and passes the content length in _explen.
        if (_taginfo) {
            try {
                len = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        } else {
            len = _explen;
        }

        // Initialize all OPTIONAL members to not present
        PolicyConstraints.this.init();

        // The context limits element matching to the len bytes of this sequence, so fields after
        // the sequence are not taken as members.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, len);
        IntHolder elmLen = new IntHolder();

        // Tag class 0x80 is context-specific. The last argument lets the match fail quietly, which
        // makes [0] optional.
        if (context.matchElemTag((short) 0x80, (short) 0, 0, elmLen, true)) {
            requireExplicitPolicy = new Asn1Integer();

            // Implicit tagging: the [0] tag has already been consumed, so only the integer content
            // of elmLen.value bytes is decoded.
            requireExplicitPolicy.decode(_b, false, elmLen.value);

            try {
                // Negative values violate the range constraint and are rejected with the decoded
                // value attached.
                if (requireExplicitPolicy.value < 0) {
                    throw new Asn1ConsVioException(messages[6], requireExplicitPolicy.value);
                }
            } catch (Asn1Exception _e) {
                try {
                    throw _e;
                } catch (Asn1Exception _e1) {
                    throw _e1;
                }
            }
        }

        // [1] is only looked for after [0]; an input that puts [1] first leaves [0] unmatched and
        // fails the order check below.
        if (context.matchElemTag((short) 0x80, (short) 0, 1, elmLen, true)) {
            inhibitPolicyMapping = new Asn1Integer();

            inhibitPolicyMapping.decode(_b, false, elmLen.value);

            try {
                if (inhibitPolicyMapping.value < 0) {
                    throw new Asn1ConsVioException(messages[5], inhibitPolicyMapping.value);
                }
            } catch (Asn1Exception _e) {
                try {
                    throw _e;
                } catch (Asn1Exception _e1) {
                    throw _e1;
                }
            }
        }

        // If content remains after both attempts, a further [0] or [1] means the elements were
        // repeated or out of order.
        if (!context.expired()) {
            Asn1Tag _tmp = _b.peekTag();

            try {
                if (_tmp.equals((short) 0x80, (short) 0, 0) || _tmp.equals((short) 0x80, (short) 0, 1)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                try {
                    throw _e;
                } catch (Asn1Exception _e1) {
                    throw _e1;
                }
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagnum) throws Asn1Exception {

        int _totallen = 0;
        int _seqlen = 0;

        // The encode buffer fills from its end, so the last field in the sequence is written
        // first; [1] precedes [0] here so they come out as [0], [1].
        if (inhibitPolicyMapping != null) {
            try {
                if (inhibitPolicyMapping.value < 0) {
                    throw new Asn1ConsVioException(messages[0], inhibitPolicyMapping.value);
                }
            } catch (Asn1Exception _e) {
                try {
                    throw _e;
                } catch (Asn1Exception _e1) {
                    throw _e1;
                }
            }

            int _enclen = inhibitPolicyMapping.encode(_b, false);
            // The context-specific [1] tag and the content length are written in front of the
            // integer content, replacing the INTEGER tag.
            _seqlen += _enclen + _b.encodeTagAndLength((short) 0x80, (short) 0, 1, _enclen);
        }

        if (requireExplicitPolicy != null) {
            try {
                if (requireExplicitPolicy.value < 0) {
                    throw new Asn1ConsVioException(messages[1], requireExplicitPolicy.value);
                }
            } catch (Asn1Exception _e) {
                try {
                    throw _e;
                } catch (Asn1Exception _e1) {
                    throw _e1;
                }
            }

            int _enclen = requireExplicitPolicy.encode(_b, false);
            // The [0] field carries the same non-negative range check as [1] before any bytes are
            // written.
            _seqlen += _enclen + _b.encodeTagAndLength((short) 0x80, (short) 0, 0, _enclen);
        }

        _totallen += _seqlen;

        // With _tagnum false only the field bytes are written, for a caller that adds its own tag.
        if (_tagnum) {
            _totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqlen);
        }
        // For example, requireExplicitPolicy 0 and inhibitPolicyMapping 3 give 3 + 3 field bytes,
        // _seqlen 6, and 8 in total with the SEQUENCE header: 30 06 80 01 00 81 01 03.
        return _totallen;
    }

    @Override()
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each present field one level deeper under its messages label,
        // then a blank line.
        indent(_out, _level);
        _out.println(_varName + messages[3]);

        if (requireExplicitPolicy != null) {
            requireExplicitPolicy.print(_out, messages[2], _level + 1);
        }

        if (inhibitPolicyMapping != null) {
            inhibitPolicyMapping.print(_out, messages[4], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /* Element names and messages, stored XOR-encoded. */
    private static final String[] messages;

    static {
        // Decoded the same way as the other message tables: each character is XORed with a mask
        // that repeats every five positions, then interned once when the class loads.
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] tempMessages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int currentIndex = 0; currentIndex < chars.length; currentIndex++) {
                int mask;
                switch (currentIndex % 5) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[currentIndex] = (char) (chars[currentIndex] ^ mask);
            }
            tempMessages[index] = new String(chars).intern();
        }
        messages = tempMessages;
        setKey(KeyConstants.DecodeKey);
    }
}
