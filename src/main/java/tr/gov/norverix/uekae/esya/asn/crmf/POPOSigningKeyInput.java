/*
 * Encodes and decodes, in BER, a SEQUENCE of an authInfo element followed by a
 * SubjectPublicKeyInfo, and both are required. decode peeks at the first tag to choose whether
 * authInfo is present, lets authInfo read its own tag, then matches the public key SEQUENCE and
 * rejects a following extra SEQUENCE. encode writes publicKey and then authInfo, reversing the
 * decode order, before the optional outer header. POPOSigningKey decodes this type under an
 * implicit [0] tag, so there it arrives with explicit false.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type {
    public POPOSigningKeyInput() {
        init();
    }

    /**
     * Takes both members directly; encode later throws if either is null.
     */
    public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo_,
                               SubjectPublicKeyInfo publicKey_) {
        authInfo = authInfo_;
        publicKey = publicKey_;
    }

    /**
     * Clears both members so that a reused instance starts each decode empty.
     */
    public void init() {
        authInfo = null;

        publicKey = null;

    }


    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        int len;

        Asn1BerDecodeContext context;
        IntHolder lenHolder;
        final boolean controlFlag = CertId.controlFlag;

        // With explicit false, as when nested under POPOSigningKey's [0] tag, the outer length
        // comes from the caller.
        if (explicit) {
            try {
                len = super.matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }

        } else
            len = implicitLen;
        init();
        context = new Asn1BerDecodeContext(buf, len);
        lenHolder = new IntHolder();

        // An empty SEQUENCE body takes the final else and throws missing-required, because both
        // members are required.
        if (!context.expired()) {
            // peekTag reads the next tag without consuming it, and authInfo.decode with explicit
            // true then reads that tag itself. Only a universal SEQUENCE or a context [0]
            // constructed tag is accepted; anything else throws.
            Asn1Tag tag = buf.peekTag();

            if (tag.equals((short) 0,
                    (short) 32,
                    16) ||
                    tag.equals((short) 128,
                            (short) 32,
                            0)
                    ) {
                {
                    authInfo = new POPOSigningKeyInput_authInfo();
                    authInfo.decode(buf, true, lenHolder.value);
                }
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
            // The public key must follow as a universal SEQUENCE; otherwise missing-required is
            // thrown.
            if (context.matchElemTag((short) 0,
                    (short) 32, 16, lenHolder, false)) {
                publicKey = new SubjectPublicKeyInfo();
                publicKey.decode(buf, true, lenHolder.value);
                if (controlFlag) {
                    throw new Asn1MissingRequiredException(buf,
                            fieldNames[5]);
                }

            } else {
                try {
                    throw new Asn1MissingRequiredException(buf,
                            fieldNames[5]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            // Only another SEQUENCE tag after the public key counts as out of order. Content with
            // other tags is left unread.
            if (!context.expired()) {
                Asn1Tag nextTag = buf.peekTag();

                if (nextTag.equals((short) 0,
                        (short) 32,
                        16)
                        ) {

                    try {
                        throw new Asn1SeqOrderException();
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
            }
        } else {
            try {
                throw new Asn1MissingRequiredException(buf,
                        fieldNames[4]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Neither member gets an extra wrapper here, because each is encoded with explicit true and
     * writes its own tag. A null member throws before anything further is added.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
            throws Asn1Exception {
        final boolean controlFlag = CertId.controlFlag;
        int totalLen = 0;

        int _enc_len = 0;

        if (publicKey != null) {
            _enc_len =
                    publicKey.encode(_aBuf, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(fieldNames[6]);
            }
        } else {
            try {
                throw new
                        Asn1MissingRequiredException(fieldNames[6]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        totalLen += _enc_len;
        if (authInfo != null) {
            _enc_len = authInfo.encode(_aBuf, true);
            if (controlFlag) {
                throw new Asn1MissingRequiredException(fieldNames[7]);
            }
        } else {
            try {
                throw new
                        Asn1MissingRequiredException(fieldNames[7]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        totalLen += _enc_len;
        // Adds the outer SEQUENCE header only when explicit. Under POPOSigningKey's [0] the caller
        // passes false and writes that tag instead.
        if (explicit) {
            totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    /**
     * Prints authInfo and then publicKey, one level deeper than the header, skipping null members.
     */
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            _ps.println(_varName + fieldNames[2]);
            if (authInfo != null) {
                authInfo.print(_ps, fieldNames[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (publicKey != null) {
                publicKey.print(_ps, fieldNames[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_ps, _level);
        _ps.println("");
    }

    private static final String[] fieldNames;

    static {
        // Fills fieldNames once at class load. The labels appear in missing-required exceptions
        // and print output.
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
        // Same routine as in POPOSigningKey but with a different five-value mask. Index 9, for
        // example, takes the default branch because 9 % 5 is 4.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;

    /**
     * Decoded from either a SEQUENCE or a [0] constructed tag, as chosen in decode.
     */
    public POPOSigningKeyInput_authInfo authInfo;

    /**
     * Required SubjectPublicKeyInfo; encode throws when it is null.
     */
    public SubjectPublicKeyInfo publicKey;
}
