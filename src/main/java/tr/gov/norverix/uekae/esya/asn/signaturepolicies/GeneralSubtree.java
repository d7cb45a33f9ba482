/*
 * Holds a required GeneralName base plus optional non-negative minimum and maximum integers, and
 * converts them to and from a BER SEQUENCE with the objsys ASN.1 runtime. Decoding first resets
 * the fields through init. It then reads the base as one of nine context-tagged choices, followed
 * by the optional [0] and [1] wrapped integers, and rejects negative or out-of-order fields.
 * Encoding writes the same fields in reverse and leaves out a minimum of 0, which decoding
 * restores as the default. print writes an indented dump of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Represents ASN.1 type GeneralSubtree.
 */
public class GeneralSubtree extends Asn1Type {
    private static final long serialVersionUID = 55L;


    /**
     * Required field: encode throws if it is null, and decode accepts only context tags [0] to [8]
     * for it.
     */
    public GeneralName base;

    /**
     * Defaults to 0 through init and the single-argument constructor. It is left out of the
     * encoding when it equals 0 and must be non-negative on both encode and decode.
     */
    public Asn1Integer minimum;

    /**
     * Null means the field is absent, and unlike minimum it has no default.
     */
    public Asn1Integer maximum;

    public GeneralSubtree() {
        // Going through init makes minimum start at 0 rather than null.
        init();
    }

    public GeneralSubtree(GeneralName base, Asn1Integer minimum,
                          Asn1Integer maximum) {
        // References are stored as given with no range check; a negative value is rejected only
        // when encode runs.
        this.base = base;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public GeneralSubtree(GeneralName base) {
        this.base = base;
        // maximum keeps its field default of null, so the encoding carries no upper bound.
        minimum = new Asn1Integer(0L);
    }

    public GeneralSubtree(GeneralName base, long minimum, long maximum) {
        this.base = base;
        this.minimum = new Asn1Integer(minimum);
        this.maximum = new Asn1Integer(maximum);
    }

    public void init() {
        // decode also calls this first, so optional fields missing from new input cannot keep
        // values from an earlier decode.
        base = null;
        minimum = new Asn1Integer(0L);
        maximum = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {
        int elemLen;

        // Decode the type and length of this SEQUENCE
        elemLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Initialize my members
        init();

        // The context limits reading to elemLen bytes, so expired() reports the end of this
        // SEQUENCE and not of the whole buffer.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buffer, elemLen);
        Asn1Tag tag;
        IntHolder lenHolder = new IntHolder();

        // Decode each field (if it's present)

        // Decode field base. GeneralName
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[9]);
        }
        tag = buffer.peekTag();
        // Each accepted tag is one GeneralName alternative; any other tag, including an optional
        // [0] integer arriving first, means the base is missing.
        if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
            base = new GeneralName();
            // lenHolder is still 0 here, but passing true makes the base read its own tag and
            // length.
            base.decode(buffer, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, decodedStrings[10]);
        }

        // Decode field minimum
        if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, lenHolder, true)) {
            // matchElemTag has already consumed the [0] wrapper tag and length, so the INTEGER is
            // decoded with its own universal tag.
            minimum = new Asn1Integer();
            minimum.decode(buffer, true, lenHolder.value);

            // value must be non-negative
            if (minimum.value < 0) {
                throw new Asn1ConsVioException(decodedStrings[7], minimum.value);
            }
        }

        // Decode field maximum
        if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, lenHolder, true)) {
            maximum = new Asn1Integer();
            maximum.decode(buffer, true, lenHolder.value);

            // value must be non-negative
            if (maximum.value < 0) {
                throw new Asn1ConsVioException(decodedStrings[8], maximum.value);
            }
        }

        // Make sure fields are in correct order
        if (!context.expired() &&
                ((tag = buffer.peekTag()).equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)
                        || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1))) {
            // Example: if [1] comes before [0], the minimum match fails, maximum is read, and the
            // leftover [0] lands here.
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Returns the number of bytes written. The buffer fills from its end, so fields go in
     * last-to-first and each wrapper tag is added once its content length is known.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int elemLen = 0;

        // Encode field maximum explicitly
        if (maximum != null) {
            // value must be non-negative
            if (maximum.value < 0) {
                throw new Asn1ConsVioException(decodedStrings[5], maximum.value);
            }

            int maximum_DATALEN = maximum.encode(buffer, true);
            // Example: maximum 5 encodes as the INTEGER bytes 02 01 05 (3 bytes), and the [1]
            // header A1 03 adds 2 more, so elemLen grows by 5.
            elemLen += maximum_DATALEN + buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, maximum_DATALEN);
        }

        // Encode field minimum explicitly, unless it has the default value 0
        if (minimum != null && ! minimum.equals(0L)) {
            // value must be non-negative
            if (minimum.value < 0) {
                throw new Asn1ConsVioException(decodedStrings[4], minimum.value);
            }

            // Reached only for a non-zero minimum, so new GeneralSubtree(base) and a minimum of 0
            // produce identical bytes.
            int minimum_DATALEN = minimum.encode(buffer, true);
            elemLen += minimum_DATALEN + buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, minimum_DATALEN);
        }

        // Encode field base explicitly
        if (base != null) {
            elemLen += base.encode(buffer, true);
        } else {
            // By this point any maximum and minimum bytes are already in the buffer, so a caller
            // reusing it after this exception sees partial output.
            throw new Asn1MissingRequiredException(decodedStrings[6]);
        }

        // If explicit encoding requested, encode this sequence and length
        if (explicit) {
            // Written last, so this SEQUENCE header comes before every field in the final byte
            // order.
            elemLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, elemLen);
        }

        return elemLen;
    }

    /**
     * Prints a header line at level, then each non-null field one level deeper, in base, minimum,
     * maximum order.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + decodedStrings[0]);

        // print field base. GeneralName
        try {
            if (base != null) {
                base.print(out, decodedStrings[1], level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // print field minimum
        try {
            if (minimum != null) {
                minimum.print(out, decodedStrings[3], level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        // print field maximum
        try {
            if (maximum != null) {
                maximum.print(out, decodedStrings[2], level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(out, level);
        out.println("");
    }

    /**
     * Reverses the XOR obfuscation of a string literal.
     */
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index modulo 5, cycling through the
        // five values below, and the resulting string is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Table of Decoded Strings
     */
    private final static String decodedStrings[] =
            { decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode("") };

    static {
        setKey(KeyTable.DecodeKey);
    }

}
