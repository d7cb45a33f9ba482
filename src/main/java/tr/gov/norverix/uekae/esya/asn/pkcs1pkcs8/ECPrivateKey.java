/*
 * Holds an elliptic-curve private key as a BER SEQUENCE of a version, the private key octets, an
 * optional [0]-tagged parameters element and an optional [1]-tagged public key bit string. decode
 * reads the fields in that order through a context bounded by the sequence length. encode writes
 * them in reverse, because each element's content goes into the buffer before its tag and length.
 * Both directions accept only version 1 and consult the shared PrivateKeyInfo.checkFlag. The
 * keyLabels array, built once in the static block, supplies the names used in exception messages
 * and print output.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey extends Asn1Type {

    /**
     * Constructor
     */

    public ECPrivateKey() {
        init();
    }

    /**
     * Stores the given objects as they are; a null parameters or publicKey leaves that optional
     * field out of the encoding.
     */
    public ECPrivateKey(ECPrivateKey_version version_, Asn1OctetString privateKey_, Asn1OpenType parameters_, Asn1BitString publicKey_) {
        version = version_;
        privateKey = privateKey_;
        parameters = parameters_;
        publicKey = publicKey_;
    }

    /**
     * Leaves parameters and publicKey null, so the encoding holds only version and privateKey.
     */
    public ECPrivateKey(ECPrivateKey_version version_, Asn1OctetString privateKey_) {
        version = version_;
        privateKey = privateKey_;
    }

    /**
     * Wraps the raw number and bytes in their ASN.1 types; the version is not checked against 1
     * until encode runs.
     */
    public ECPrivateKey(long version_, byte[] privateKey_, Asn1OpenType parameters_, Asn1BitString publicKey_) {
        version = new ECPrivateKey_version(version_);
        privateKey = new Asn1OctetString(privateKey_);
        parameters = parameters_;
        publicKey = publicKey_;
    }

    public ECPrivateKey(long version_, byte[] privateKey_) {
        version = new ECPrivateKey_version(version_);
        privateKey = new Asn1OctetString(privateKey_);
    }

    /**
     * Initialize members of this class
     */

    public void init() {
        // Clearing all four fields lets decode reuse an instance without keeping optional fields
        // from an earlier value.
        version = null;
        privateKey = null;
        parameters = null;
        publicKey = null;
    }

    /**
     * Decoding function for this class
     */

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int elmLength) throws Asn1Exception, java.io.IOException {
        // elmLength serves as the content length only when explicit is false; otherwise matchTag
        // consumes the SEQUENCE tag and returns its length.
        int decodedLength = elmLength;
        IntHolder lenHolder;

        if (explicit) {
            decodedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        }


        init();

        // The context limits field matching to decodedLength bytes, so optional fields are never
        // looked for past the end of the sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);

        lenHolder = new IntHolder();

        // A universal INTEGER (tag number 2) must come first; a missing version throws rather than
        // taking a default.
        if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {

            version = new ECPrivateKey_version();

            // version.decode already rejects any value other than 1, so the check that follows
            // applies the same rule a second time.
            version.decode(buffer, true, lenHolder.value);

            if (!(version.value == 1)) {
                throw new Asn1ConsVioException(keyLabels[9], version.value);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, keyLabels[10]);
        }


        // The private key must follow as a universal OCTET STRING (tag number 4).
        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {

            privateKey = new Asn1OctetString();

            privateKey.decode(buffer, true, lenHolder.value);

            if (PrivateKeyInfo.checkFlag != 0) {
                throw new Asn1MissingRequiredException(buffer, keyLabels[8]);
            }

        } else {
            throw new Asn1MissingRequiredException(buffer, keyLabels[8]);
        }


        // Context-specific constructed [0] wraps the parameters; the open type is decoded with
        // explicit true and length 0 so that it takes the whole inner element from the buffer.
        if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {

            parameters = new Asn1OpenType();

            parameters.decode(buffer, true, 0);

        }


        if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {

            int startPos = buffer.getByteCount();

            publicKey = new Asn1BitString();

            publicKey.decode(buffer, true, lenHolder.value);

            // Compares bytes consumed with the [1] wrapper's length, so a bit string that is
            // shorter or longer than its wrapper throws; a length of -9999 skips the comparison.
            int totalRead = buffer.getByteCount() - startPos;

            if (totalRead != lenHolder.value) {
                if (lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }

        }


        // When bytes remain in the sequence, a leftover INTEGER, OCTET STRING or primitive [1] tag
        // counts as an out-of-order field and throws; any other tag makes decode return and leaves
        // those bytes unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (!(tag.equals((short) 0, (short) 0, 2))) {
                if (!(tag.equals((short) 0, (short) 0, 4))) {
                    if (!(tag.equals((short) 128, (short) 0, 1))) {

                        return;
                    }
                }
            }
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Encoding function for this class
     */

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Reading checkFlag once means every check below sees the same value.
        int checkFlag = PrivateKeyInfo.checkFlag;
        int encodedLength = 0;

        // Fields go in last to first because each element lands before those already in the
        // buffer; for a tagged field the content goes in first and its [n] tag and length are then
        // added in front of it.
        if (publicKey != null) {
            int length = publicKey.encode(buffer, true);
            encodedLength += length;
            encodedLength += buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }
        if (parameters != null) {
            // With explicit false only the open type's stored bytes are written, and the [0]
            // wrapper is added around them.
            int length = parameters.encode(buffer, false);
            encodedLength += length;
            encodedLength += buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }
        if (privateKey != null) {
            encodedLength += privateKey.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(keyLabels[2]);
        }

        if (checkFlag != 0) {
            throw new Asn1MissingRequiredException(keyLabels[2]);
        }

        // Encoding the version last places it first in the sequence; any value other than 1
        // throws.
        if (version != null) {
            if (version.value == 1) {
                encodedLength += version.encode(buffer, true);
                if (checkFlag != 0) {
                    throw new Asn1MissingRequiredException(keyLabels[1]);
                }
            } else {
                throw new Asn1ConsVioException(keyLabels[0], version.value);
            }
        } else {
            throw new Asn1MissingRequiredException(keyLabels[1]);
        }

        // With explicit, the SEQUENCE tag and total length are added and counted in the result,
        // e.g. 40 content bytes plus a two-byte tag and short-form length returns 42.
        if (explicit) {
            encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }
        return encodedLength;
    }

    /**
     * Print function for this class
     */

    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the type heading, then each field that is present one level deeper, and ends with
        // an indented blank line.
        indent(_out, _level);
        _out.println(_varName + keyLabels[6]);

        if (version != null) {
            version.print(_out, keyLabels[4], _level + 1);
        }


        if (privateKey != null) {
            privateKey.print(_out, keyLabels[7], _level + 1);
        }


        if (parameters != null) {
            parameters.print(_out, keyLabels[3], _level + 1);
        }


        if (publicKey != null) {
            publicKey.print(_out, keyLabels[5], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Member variables
     */

    private static final long serialVersionUID = 55L;
    public ECPrivateKey_version version;
    public Asn1OctetString privateKey;
    public Asn1OpenType parameters; //optional
    public Asn1BitString publicKey; //optional

    /**
     * Exception and print names indexed by decode, encode and print; eleven entries are built.
     */
    private static final String[] keyLabels;

    static {
        String[] name = new String[11];
        name[0] = decodeLabel("");
        name[1] = decodeLabel("");
        name[2] = decodeLabel("");
        name[3] = decodeLabel("");
        name[4] = decodeLabel("");
        name[5] = decodeLabel("");
        name[6] = decodeLabel("");
        name[7] = decodeLabel("");
        name[8] = decodeLabel("");
        name[9] = decodeLabel("");
        name[10] = decodeLabel("");
        keyLabels = name;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Removes the XOR mask from an encoded label; the first character is
     * processed before the length is checked.
     */

    private static String decodeLabel(String encoded) {
        // XORs each character with a mask chosen by its position and interns the result, so equal
        // labels share one String instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ labelMask(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int labelMask(int index) {
        // The mask cycles through five values, so characters at indexes 0, 5 and 10 share the same
        // mask.
        switch (index % 5) {
            case 0:
                return 55;
            case 1:
                return 19;
            case 2:
                return 55;
            case 3:
                return 117;
            default:
                return 69;
        }
    }
}
