/*
 * Encodes and decodes, in BER, a SEQUENCE holding an optional context-tagged [0]
 * POPOSigningKeyInput, a required AlgorithmIdentifier and a required BIT STRING signature. decode
 * reads the elements in that order from a length-bounded context and checks the nested input's
 * length against its header. encode writes them in reverse order and then prefixes the SEQUENCE
 * header. print walks the same members for display. The labels used in exceptions and printing
 * come from a static table that is filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Members are public mutable fields. After decode, poposkInput is null when the [0] element was
 * absent.
 */
public class POPOSigningKey extends Asn1Type {
    public POPOSigningKey() {
        init();
    }

    public POPOSigningKey(POPOSigningKeyInput poposkInput_, AlgorithmIdentifier algorithmIdentifier_,
                          Asn1BitString signature_) {
        poposkInput = poposkInput_;
        algorithmIdentifier = algorithmIdentifier_;
        signature = signature_;
    }

    /**
     * Leaves poposkInput at its default null, so encode omits the [0] element entirely.
     */
    public POPOSigningKey(AlgorithmIdentifier algorithmIdentifier_, Asn1BitString signature_) {
        algorithmIdentifier = algorithmIdentifier_;
        signature = signature_;
    }

    /**
     * decode calls this before reading. A reused instance therefore keeps no poposkInput from an
     * earlier decode when the new data lacks one.
     */
    public void init() {
        poposkInput = null;

        algorithmIdentifier = null;

        signature = null;

    }


    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int len;

        int elemLen;
        int bytesDecoded;

        Asn1BerDecodeContext context;
        IntHolder lenHolder;
        final boolean controlFlag = CertId.controlFlag;

        // When explicit, matchTag consumes the universal SEQUENCE tag and returns its content
        // length. Otherwise the caller has already consumed an implicit tag and passes that length
        // in.
        if (explicit) {
            try {
                len = super.matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }

        } else
            len = implicitLen;
        init();
        // The context limits matching to len bytes, so expired() later tells whether content
        // remains inside this SEQUENCE.
        context = new Asn1BerDecodeContext(buf, len);
        lenHolder = new IntHolder();

        // Class 128 with form 32 and id 0 is a context-specific constructed [0] tag. The final
        // true marks it optional, so on a mismatch decoding moves on to the next field.
        if (context.matchElemTag((short) 128,
                (short) 32, 0, lenHolder, true)) {
            bytesDecoded = buf.getByteCount();
            poposkInput = new POPOSigningKeyInput
                    ();
            // Decoded with explicit false because [0] replaces the inner SEQUENCE tag (implicit
            // tagging), so the length from the [0] header is passed in.
            poposkInput.decode
                    (buf, false, lenHolder.value);

            // The byte-count difference is what the nested decode consumed. For example, a header
            // declaring 40 with 38 bytes read raises Asn1InvalidLengthException.
            elemLen = buf.getByteCount() - bytesDecoded;
            // -9999 marks an indefinite length
            if (elemLen != lenHolder.value &&
                    lenHolder.value != -9999) {
                try {
                    throw new Asn1InvalidLengthException();
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

        }

        // Universal constructed id 16 is SEQUENCE. Passing false makes it required, so its absence
        // reaches the else branch.
        if (context.matchElemTag((short) 0,
                (short) 32, 16, lenHolder, false)) {
            algorithmIdentifier = new AlgorithmIdentifier
                    ();
            algorithmIdentifier.decode
                    (buf, true, lenHolder.value);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(buf,
                        fieldNames[3]);
            }

        } else {
            try {
                throw new Asn1MissingRequiredException(buf,
                        fieldNames[3]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Universal primitive id 3 is BIT STRING, the required signature.
        if (context.matchElemTag((short) 0,
                (short) 0, 3, lenHolder, false)) {
            signature = new Asn1BitString();
            signature.decode(buf, true, lenHolder.value);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(buf,
                        fieldNames[2]);
            }

        } else {
            try {
                throw new Asn1MissingRequiredException(buf,
                        fieldNames[2]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Leftover content tagged like one of the three fields means a repeated or misordered
        // field and raises Asn1SeqOrderException. A trailing element with any other tag is left
        // unread.
        if (!context.expired()) {
            Asn1Tag tag = buf.peekTag();

            if (tag.equals((short) 128,
                    (short) 32,
                    0) ||
                    tag.equals((short) 0,
                            (short) 32,
                            16) ||
                    tag.equals((short) 0,
                            (short) 0,
                            3)
                    ) {

                try {
                    throw new Asn1SeqOrderException();
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Fields are written last to first (signature, algorithm, then the optional input), which
     * suits a buffer filled from the end. Each header's length is then known before the header is
     * written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
            throws Asn1Exception {
        final boolean controlFlag = CertId.controlFlag;
        int totalLen = 0;

        int _enc_len = 0;

        // A null signature, or later a null algorithmIdentifier, throws
        // Asn1MissingRequiredException instead of returning a partial length.
        if (signature != null) {
            _enc_len =
                    signature.encode(_aBuf, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(fieldNames[0]);
            }
        } else {
            try {
                throw new
                        Asn1MissingRequiredException(fieldNames[0]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        totalLen += _enc_len;
        if (algorithmIdentifier != null) {
            _enc_len = algorithmIdentifier.encode(_aBuf, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(fieldNames[1]);
            }
        } else {
            try {
                throw new
                        Asn1MissingRequiredException(fieldNames[1]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        totalLen += _enc_len;
        if (poposkInput != null) {
            // The input is encoded without its own SEQUENCE header and then wrapped in a [0]
            // constructed header. For example, 50 content bytes plus a one-byte tag and a one-byte
            // length add 52 to totalLen.
            _enc_len =
                    poposkInput.encode(_aBuf, false);
            totalLen += _enc_len +
                    _aBuf.encodeTagAndLength((short) 128,
                            (short) 32, 0, _enc_len);
        }
        // The SEQUENCE header is added only when explicit. A caller applying its own implicit tag
        // passes false and wraps the returned length itself.
        if (explicit) {
            totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    /**
     * Prints a header line, then each non-null member one level deeper in declaration order, and
     * ends with an indented blank line.
     */
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            _ps.println(_varName + fieldNames[7]);
            if (poposkInput != null) {
                poposkInput.print(_ps, fieldNames[5], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (algorithmIdentifier != null) {
                algorithmIdentifier.print(_ps, fieldNames[6], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (signature != null) {
                signature.print(_ps, fieldNames[4], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(_ps, _level);
        _ps.println("");
    }

    private static final String[] fieldNames;

    static {
        // Each table entry passes through decodeString once at class load. The results become
        // fieldNames, which supplies exception and print labels.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        fieldNames = decoded;
        setKey(KeyHolder.key);
    }

    // Strings are stored XOR-masked with a repeating five-value mask
    private static String decodeString(String s) {
        // The mask cycles with character position: index 7 uses the case 2 mask, since 7 % 5 is 2.
        // XOR is self-inverse, so running the routine on its own output restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal label strings share one instance.
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;

    /**
     * Optional [0] element; null means absent in decoded data and skipped by encode.
     */
    public POPOSigningKeyInput poposkInput;

    public AlgorithmIdentifier algorithmIdentifier;

    public Asn1BitString signature;
}
