/*
 * Converts between Java fields and BER bytes for a SEQUENCE with two optional components: a
 * certificate set under context tag [0] and revocation information under context tag [1]. Both
 * components are tagged implicitly, so each component decoder receives only a length and never
 * reads a tag. decode first takes the outer length, then clears both fields with init. It then
 * looks for [0] and then [1], checks each consumed length, and rejects a repeated or reversed tag.
 * encode writes the present fields back in the opposite order, and print dumps them using the
 * static labels table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE type.
 */
public class OriginatorInfo extends Asn1Type {
    /**
     * 0
     */
    public CertificateSet certs;
    /**
     * 1
     */
    public RevocationInfoChoices crls;

    /**
     * Default constructor.
     */
    public OriginatorInfo() {
        // Both components start as null, which encode and print treat as absent.
        init();
    }

    /**
     * Constructor that sets all components of this type
     */
    public OriginatorInfo(CertificateSet _certs, RevocationInfoChoices _crls) {
        certs = _certs;
        crls = _crls;
    }

    /**
     * decode calls this first, so a reused object never keeps a component that the new input
     * lacks.
     */
    public void init() {
        certs = null;
        crls = null;
    }

    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int seqLen = 0, seqOid, seqElemLen;
        boolean found;
        Asn1BerDecodeContext seqContext;
        IntHolder seqElemLenHolder;
        Asn1Tag seqTag;

        // When explicit, the universal SEQUENCE tag is consumed here and its length returned;
        // otherwise the caller has already matched an outer tag and passes its length in
        // implicitLen.
        if (explicit) {
            seqLen = matchTag(_decBuf, Asn1Tag.SEQUENCE);
        } else {
            seqLen = implicitLen;
        }

        init();

        // The context limits the element matches below to seqLen bytes, so a tag past the end of
        // this SEQUENCE is never taken as one of its components.
        seqContext = new Asn1BerDecodeContext(_decBuf, seqLen);

        seqElemLenHolder = new IntHolder();

        // Class 128 is context-specific and form 32 is constructed, so this matches [0] in
        // constructed form; when it is absent, certs simply stays null.
        found = seqContext.matchElemTag(
                (short) 128,
                (short) 32,
                0,
                seqElemLenHolder,
                true
        );

        if (found) {
            // Taking the byte count before and after the component decode gives how many bytes it
            // consumed; for example, a [0] declared as 40 bytes whose set used only 38 throws
            // Asn1InvalidLengthException.
            seqOid = _decBuf.getByteCount();
            certs = new CertificateSet();
            certs.decode(_decBuf, false, seqElemLenHolder.value);

            // -9999 marks an indefinite length
            seqElemLen = _decBuf.getByteCount() - seqOid;
            if ((seqElemLen != seqElemLenHolder.value) && (seqElemLenHolder.value != -9999))
                throw new Asn1InvalidLengthException();

            // Decode end-of-content octets if length is indefinite.
            if (seqElemLenHolder.value == -9999) {
                matchTag(_decBuf, Asn1Tag.EOC);
            }
        }
        // [1] is only looked for after [0], which fixes the order in which the two may appear.
        found = seqContext.matchElemTag(
                (short) 128,
                (short) 32,
                1,
                seqElemLenHolder,
                true
        );

        if (found) {
            seqOid = _decBuf.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_decBuf, false, seqElemLenHolder.value);

            seqElemLen = _decBuf.getByteCount() - seqOid;
            if ((seqElemLen != seqElemLenHolder.value) && (seqElemLenHolder.value != -9999))
                throw new Asn1InvalidLengthException();

            // Decode end-of-content octets if length is indefinite.
            if (seqElemLenHolder.value == -9999) {
                matchTag(_decBuf, Asn1Tag.EOC);
            }
        }
        // If bytes remain and the next tag is [0] or [1], a component is repeated or out of order,
        // for example [1] followed by [0], and this is reported rather than skipped; other
        // trailing tags are not checked.
        if (!seqContext.expired()) {
            seqTag = _decBuf.peekTag();
            if (seqTag.equals((short) 128, (short) 32, 0) ||
                    seqTag.equals((short) 128, (short) 32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer SEQUENCE ends with end-of-content octets, which must be
        // consumed here so the parent resumes at its next element.
        if (explicit && (seqLen == -9999)) {
            matchTag(_decBuf, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the total bytes written, including headers. crls is encoded before certs and each
     * tag after its contents, matching a buffer filled from the end, so the output reads [0] then
     * [1]; null fields are omitted.
     */
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
        int valueLen = 0, elemLen;

        if (crls != null) {
            elemLen = crls.encode(_encBuf, false);
            valueLen += elemLen;
            valueLen += _encBuf.encodeTagAndLength((short) 128, (short) 32, 1, elemLen);
        }

        if (certs != null) {
            elemLen = certs.encode(_encBuf, false);
            valueLen += elemLen;
            valueLen += _encBuf.encodeTagAndLength((short) 128, (short) 32, 0, elemLen);
        }

        if (explicit) {
            valueLen += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, valueLen);
        }
        return valueLen;
    }

    /**
     * Prints a header line, then each present component one level deeper, then a blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[1]);

        if (certs != null)
            certs.print(_out, labels[0], _level + 1);

        if (crls != null)
            crls.print(_out, labels[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }


    private static final long serialVersionUID = 55L;


    private transient static final String[] labels;

    // Labels are stored obfuscated; each character is XORed with a repeating five-value key.
    private static String decodeLabel(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the position modulo 5, so applying the same routine twice
            // returns the input; interning lets equal results share one String.
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        labels = new String[3];
        labels[0] = decodeLabel("");
        labels[1] = decodeLabel("");
        labels[2] = decodeLabel("");
        setKey(KeyConstants.DecodeKey);
    }
}
