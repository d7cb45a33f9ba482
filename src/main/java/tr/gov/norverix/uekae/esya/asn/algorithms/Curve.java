/*
 * Holds an elliptic-curve Curve value, made of two octet-string coefficients a and b and an
 * optional seed bit string, and converts it to and from BER. decode resets every field through
 * init, then reads a, b and seed in schema order. It fails when a required part is absent, and
 * rejects a leftover element that repeats an earlier tag as out of order. encode writes seed, then
 * b, then a into the back-to-front buffer, so the output reads a, b, seed. print lists only the
 * parts that are set.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Curve ::= SEQUENCE {
 *    a     FieldElement,            -- OCTET STRING
 *    b     FieldElement,
 *    seed  BIT STRING OPTIONAL }
 */
public class Curve extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1OctetString a;
    public Asn1OctetString b;
    public Asn1BitString seed;

    public Curve() {
        init();
    }

    public Curve(Asn1OctetString a_, Asn1OctetString b_, Asn1BitString seed_) {
        a = a_;
        b = b_;
        seed = seed_;
    }

    /**
     * seed stays null here, so encode leaves it out.
     */
    public Curve(Asn1OctetString a_, Asn1OctetString b_) {
        a = a_;
        b = b_;
    }

    /**
     * Wraps the raw coefficient bytes in octet-string objects; the seed is taken as given and may
     * be null.
     */
    public Curve(byte[] a_, byte[] b_, Asn1BitString seed_) {
        a = new Asn1OctetString(a_);
        b = new Asn1OctetString(b_);
        seed = seed_;
    }

    public void init() {
        a = null;
        b = null;
        seed = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears earlier values, so a reused object does not keep a seed from a previous decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal primitive tag 4 is OCTET STRING. a must come first; otherwise decoding stops
        // with a missing-required error naming it.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            a = new Asn1OctetString();
            a.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "a");
        }
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            b = new Asn1OctetString();
            b.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "b");
        }
        // Tag 3 is BIT STRING. seed is optional, so its absence raises no error and the field
        // stays null.
        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
            seed = new Asn1BitString();
            seed.decode(_buffer, true, elemLen.value);
        }
        // An OCTET STRING or BIT STRING still left in the sequence means the elements were
        // repeated or out of order, for example a seed placed before b. Other trailing tags are
        // left unread.
        if (!context.expired()) {
            Asn1Tag tag = _buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // With the sentinel length and an explicit tag, the closing end-of-contents tag is
        // consumed here.
        if (explicit && len == INDEFINITE_LENGTH) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // seed is written first because the buffer grows from its end; it becomes the last element
        // in the output.
        if (seed != null) {
            len += seed.encode(_buffer, true);
        }
        // A null required coefficient fails the encode, possibly after seed has already been
        // written into the buffer.
        if (b == null) {
            throw new Asn1MissingRequiredException("b");
        }
        len += b.encode(_buffer, true);
        if (a == null) {
            throw new Asn1MissingRequiredException("a");
        }
        len += a.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (a != null) {
            a.print(_out, "a", _level + 1);
        }
        if (b != null) {
            b.print(_out, "b", _level + 1);
        }
        if (seed != null) {
            seed.print(_out, "seed", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(AlgorithmsRuntimeKey.key);
    }
}
