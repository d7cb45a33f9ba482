/*
 * Holds one revocation record, made of a required GeneralizedTime and an optional CRLReason, and
 * converts it to and from BER as an ASN.1 SEQUENCE through the asn1j runtime. decode reads the
 * time, then an optional explicitly tagged [0] reason, and rejects a trailing element that repeats
 * either tag. encode writes the same two fields into the encode buffer, reason first, and wraps
 * them in a SEQUENCE header when asked. decode, encode and print all take their labels from a
 * static array filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type {
    /**
     * default public constructor
     */
    public RevokedInfo() {
        // Leaves both fields null, so an instance made here must be filled by decode or by field
        // assignment before encode, which rejects a null time.
        init();
    }

    /**
     * this constructor is used when all the elements of a sequence
     * are required.
     */
    public RevokedInfo(Asn1GeneralizedTime revocationTime_, CRLReason revocationReason_) {
        revocationTime = revocationTime_;
        revocationReason = revocationReason_;
    }

    /**
     * The reason stays null here, so encode omits the [0] element entirely.
     */
    public RevokedInfo(Asn1GeneralizedTime revocationTime_) {
        revocationTime = revocationTime_;
    }

    public RevokedInfo(String revocationTime_, CRLReason revocationReason_) {
        // The text is handed to Asn1GeneralizedTime as is; this constructor does no format check
        // of its own.
        revocationTime = new Asn1GeneralizedTime(revocationTime_);
        revocationReason = revocationReason_;
    }

    public RevokedInfo(String revocationTime_) {
        revocationTime = new Asn1GeneralizedTime(revocationTime_);
    }

    /**
     * decode calls this before reading, so a reason left from an earlier decode cannot survive
     * when the new input has none.
     */
    public void init() {
        revocationTime = null;
        revocationReason = null;

    }

    @Override
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        int elemLen;
        // With explicit set, the SEQUENCE tag and length are read here; otherwise the caller has
        // already read them and passes the content length in tlvByteCount.
        if (explicit) {
            elemLen = matchTag (buf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        }
        else {
            elemLen = tlvByteCount;
        }
        init();
        // The context tracks how many bytes of this sequence remain, which is what expired()
        // checks at the end.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, elemLen);
        IntHolder elemLenH = new IntHolder();

        // The time is required: if the next element is not universal class, primitive, tag 24,
        // decoding stops at once with a missing-required error.
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLenH, false)) { // GeneralizedTime

            revocationTime = new Asn1GeneralizedTime (true);
            ((Asn1GeneralizedTime)revocationTime).decode (buf, true, elemLenH.value);

            // Even after a successful read, a nonzero _ocspValues.controlFlag turns the result
            // into the same missing-required error.
            if (_ocspValues.controlFlag != 0) {
                throw new Asn1MissingRequiredException (buf, fieldLabels[1]);
            }
        }
        else {
            throw new Asn1MissingRequiredException (buf, fieldLabels[1]);
        }

        // The reason is optional and is read only when the next tag is context class, constructed,
        // number 0, the explicit wrapper around the ENUMERATED value; otherwise revocationReason
        // stays null from init.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLenH, true)) { // CONTEXT[0] EXPLICIT ENUMERATED
            // The byte counts taken before and after reading the inner ENUMERATED must differ by
            // exactly the wrapper's length, so a [0] wrapper holding extra bytes fails; a length
            // of -9999 skips this comparison.
            int start_byte_count = buf.getByteCount ();
            revocationReason = CRLReason.valueOf(buf.decodeEnumValue(CRLReason.TAG, true, elemLenH.value));
            int end_byte_count = buf.getByteCount ();
            if ( ((end_byte_count-start_byte_count) != elemLenH.value) && (elemLenH.value != -9999) )
                throw new Asn1InvalidLengthException ();
        }

        // Leftover bytes are rejected only when they start with one of the two known tags, that is
        // a second time or reason; any other trailing tag is left unread without error.
        if (!context.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag tag = buf.peekTag();
            if (tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 128, (short) 32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        // Worked example: a 3-byte reason encoding plus a 2-byte [0] tag and length gives 5, a
        // 17-byte time brings the total to 22, and explicit adds a 2-byte SEQUENCE header, so 24
        // is returned.
        int _length = 0; // total length of this sequence

        // The asn1j encode buffer fills from its end backwards, so the optional reason is written
        // first to land after the time in the output; each encode call returns the bytes it added.
        if (revocationReason != null) {
            // The ENUMERATED carries its own tag, and the explicit [0] header around it is given
            // that inner size as its length.
            int reasonLength = revocationReason.encode (buf, true);
            _length += reasonLength
                    + buf.encodeTagAndLength ((short) 128, (short) 32, 0, reasonLength);
        }
        // A null time fails with a missing-required error after any reason bytes are already in
        // the buffer.
        if (revocationTime != null) {
            _length += revocationTime.encode (buf, true);
            if (_ocspValues.controlFlag != 0) {
                throw new Asn1MissingRequiredException(fieldLabels[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[0]);
        }

        // The SEQUENCE header covers everything summed so far, so it can only be written after
        // both fields.
        if (explicit) {
            _length += buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _length);
        }

        return _length;

    }


    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the name and label at the current indent, each present field one level deeper,
        // then a blank line at the caller's level.
        _out.println(_varName + fieldLabels[4]);
        if (revocationTime != null) {
            ((Asn1GeneralizedTime)revocationTime).print(_out, fieldLabels[2], _level + 1);
        }
        if (revocationReason != null) {
            revocationReason.print (_out, fieldLabels[3], _level+1);
        }
        indent(_out, _level);
        _out.println("");
    }


    private static final long serialVersionUID = 55L;

    

    /***********************************************************/

    /** GeneralizedTime  */
    public Asn1GeneralizedTime revocationTime;

    /**
     * Null means the [0] element was absent on decode and is omitted on encode.
     */
    public CRLReason revocationReason = null;

    /***********************************************************/

    private static final String[] fieldLabels;

    // decodes the obfuscated label strings
    static {
        // Builds the five labels used by decode, encode and print: the outer loop converts one
        // string per pass and step records which slot comes next.
        String[] result = new String[5];
        String[] target = result;
        int index = 0;
        String encoded = "";
        // step starts at -1 so the first result lands in slot 0 through the default branch; cases
        // 0 to 3 then fill slots 1 to 4 in order.
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // A one-character string goes straight to conversion; for longer ones the state
            // toggles between the end check and converting one character per round.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char c = current[at];
                        int key;
                        // Each character is XORed with one of five fixed values chosen by its
                        // position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 28;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        current[at] = (char) (c ^ key);
                        pos++;
                        // end is nonzero whenever this loop is reached, so it exits after one
                        // character.
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interning makes equal labels share one String instance.
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = result;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            // The array reaches fieldLabels only after its last slot is filled,
                            // the single assignment this static final field gets.
                            fieldLabels = result;
                            setKey(KeyConstants.DecodeKey);
                            break outer;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
