/*
 * Converts between Java fields and BER bytes for a SEQUENCE of a required hash component followed
 * by an optional issuer-and-serial component. The hash is recognised by its first tag, which may
 * be an OCTET STRING or a SEQUENCE, and it decodes its own tag and length. The optional component
 * follows as a SEQUENCE. decode enforces this order and rejects a further SEQUENCE at the end.
 * encode writes the optional part first into the buffer filled from the end, so the hash comes
 * first in the output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE type.
 */
public class OtherCertID extends Asn1Type {
    public OtherHash otherCertHash;
    public IssuerSerial issuerSerial;

    /**
     * Default constructor.
     */
    public OtherCertID() {
        init();
    }

    /**
     * Constructor that sets all components of this type
     */
    public OtherCertID(OtherHash _otherCertHash, IssuerSerial _issuerSerial) {
        otherCertHash = _otherCertHash;
        issuerSerial = _issuerSerial;
    }

    /**
     * Constructor that sets required components of this type
     */
    public OtherCertID(OtherHash _otherCertHash) {
        // issuerSerial keeps the default null, so encode leaves it out.
        otherCertHash = _otherCertHash;
    }

    public void init() {
        otherCertHash = null;
        issuerSerial = null;
    }

    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int seqLen = 0;
        boolean found;
        Asn1BerDecodeContext seqContext;
        IntHolder seqElemLenHolder;
        Asn1Tag seqTag;

        if (explicit) {
            seqLen = matchTag(_decBuf, Asn1Tag.SEQUENCE);
        } else {
            seqLen = implicitLen;
        }

        // Resetting both fields makes an absent issuerSerial read back as null even when the
        // object is reused.
        init();

        seqContext = new Asn1BerDecodeContext(_decBuf, seqLen);

        seqElemLenHolder = new IntHolder();

        // An already expired context means an empty SEQUENCE without the required hash; a present
        // but unexpected first tag fails with a different label.
        if (!seqContext.expired()) {
            seqTag = _decBuf.peekTag();
            // Universal primitive tag 4 is OCTET STRING and constructed tag 16 is SEQUENCE; either
            // form is handed to the hash component, which reads the tag itself because explicit is
            // true.
            if ((seqTag.equals((short) 0, (short) 0, 4)) ||
                    (seqTag.equals((short) 0, (short) 32, 16))) {
                otherCertHash = new OtherHash();
                otherCertHash.decode(_decBuf, true, seqElemLenHolder.value);
            } else
                throw new Asn1MissingRequiredException(_decBuf, labels[1]);
        } else {
            throw new Asn1MissingRequiredException(_decBuf, labels[0]);
        }

        // Since the hash was consumed first, a SEQUENCE here is the issuer-serial; for example, a
        // SEQUENCE-form hash followed by a second SEQUENCE gives otherCertHash from the first and
        // issuerSerial from the second.
        found = seqContext.matchElemTag(
                (short) 0,
                (short) 32,
                16,
                seqElemLenHolder,
                false
        );

        if (found) {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_decBuf, true, seqElemLenHolder.value);
        }
        // A SEQUENCE can still be next only after issuerSerial was decoded, so it is a repeat and
        // is rejected.
        if (!seqContext.expired()) {
            seqTag = _decBuf.peekTag();
            if (seqTag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
        // This consumes the end-of-content octets closing an explicit indefinite-length SEQUENCE,
        // marked by -9999.
        if (explicit && seqLen == -9999) {
            matchTag(_decBuf, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the bytes written. A null issuerSerial is skipped, while a null otherCertHash
     * throws, because only the hash is required.
     */
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
        int valueLen = 0, elemLen;

        if (issuerSerial != null) {
            elemLen = issuerSerial.encode(_encBuf, true);
            valueLen += elemLen;
        }

        if (otherCertHash != null) {
            elemLen = otherCertHash.encode(_encBuf, true);
            valueLen += elemLen;
        } else {
            throw new Asn1MissingRequiredException(labels[5]);
        }

        if (explicit) {
            valueLen += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, valueLen);
        }
        return valueLen;
    }

    /**
     * Prints a header line, then the hash and any issuer-serial one level deeper, then a blank
     * line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[2]);

        if (otherCertHash != null)
            otherCertHash.print(_out, labels[3], _level + 1);

        if (issuerSerial != null)
            issuerSerial.print(_out, labels[4], _level + 1);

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
            // The mask cycles through five values by position, so character 5 uses the same mask
            // as character 0.
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        labels = new String[6];
        labels[0] = decodeLabel("");
        labels[1] = decodeLabel("");
        labels[2] = decodeLabel("");
        labels[3] = decodeLabel("");
        labels[4] = decodeLabel("");
        labels[5] = decodeLabel("");
        setKey(KeyConstants.DecodeKey);
    }
}
