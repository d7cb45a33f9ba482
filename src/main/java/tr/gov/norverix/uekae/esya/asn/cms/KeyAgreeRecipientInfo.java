/*
 * Holds the five fields of a key-agreement recipient entry and converts them to and from BER. The
 * encoding is a SEQUENCE of: a version INTEGER, a [0] constructed originator, an optional [1]
 * constructed octet string, and two nested SEQUENCEs. decode reads these in order from a bounded
 * context and fails when a required element is missing or when a known element appears again after
 * the last one. encode writes them in reverse order and returns the total byte count, and print
 * walks the same fields for a readable dump. The names used in error messages and printing come
 * from a table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyAgreeRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public OriginatorIdentifierOrKey originator;
    public Asn1OctetString ukm;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public RecipientEncryptedKeys recipientEncryptedKeys;
    /**
     * Indices 0 to 3 name elements in decode errors, 4 to 9 label print output, and 10 to 13 name
     * elements in encode errors.
     */
    private static final String[] elementNames;

    static {
        // Element names are stored XOR-obfuscated and decoded once at class load.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key repeats every five characters and is chosen by the character's index
                // within its own string, not by its position across the table.
                switch (i % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal names share one String instance.
            decoded[index] = new String(chars).intern();
        }
        elementNames = decoded;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Starts with every field null, the same state that decode begins from.
     */
    public KeyAgreeRecipientInfo() {
        this.init();
    }

    /**
     * Stores the given references as they are; a null required field is accepted here but makes
     * encode throw Asn1MissingRequiredException.
     */
    public KeyAgreeRecipientInfo(CMSVersion version_, OriginatorIdentifierOrKey originator_, Asn1OctetString ukm_, AlgorithmIdentifier keyEncryptionAlgorithm_, RecipientEncryptedKeys recipientEncryptedKeys_) {
        this.version = version_;
        this.originator = originator_;
        this.ukm = ukm_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Leaves ukm null, so encode omits the optional [1] element.
     */
    public KeyAgreeRecipientInfo(CMSVersion version_, OriginatorIdentifierOrKey originator_, AlgorithmIdentifier keyEncryptionAlgorithm_, RecipientEncryptedKeys recipientEncryptedKeys_) {
        this.version = version_;
        this.originator = originator_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Wraps the raw version number and key material in their ASN.1 types before storing them.
     */
    public KeyAgreeRecipientInfo(long version_, OriginatorIdentifierOrKey originator_, byte[] ukm_, AlgorithmIdentifier keyEncryptionAlgorithm_, RecipientEncryptedKeys recipientEncryptedKeys_) {
        this.version = new CMSVersion(version_);
        this.originator = originator_;
        this.ukm = new Asn1OctetString(ukm_);
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Like the constructor above, but ukm stays null and no [1] element is encoded.
     */
    public KeyAgreeRecipientInfo(long version_, OriginatorIdentifierOrKey originator_, AlgorithmIdentifier keyEncryptionAlgorithm_, RecipientEncryptedKeys recipientEncryptedKeys_) {
        this.version = new CMSVersion(version_);
        this.originator = originator_;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
        this.recipientEncryptedKeys = recipientEncryptedKeys_;
    }

    /**
     * Clearing every field lets decode reuse an instance, so an absent ukm reads as null instead
     * of keeping a value from an earlier decode.
     */
    public void init() {
        this.version = null;
        this.originator = null;
        this.ukm = null;
        this.keyEncryptionAlgorithm = null;
        this.recipientEncryptedKeys = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int branchFlag = CMSVersion.branchFlag;
        // When explicit is set, the outer SEQUENCE tag is matched here and its length is read from
        // the stream; otherwise the caller has already consumed the tag and passes the length in.
        int valueLength = explicit ? this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        // The context limits element matching to valueLength bytes, so matching stops at the end
        // of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, valueLength);
        IntHolder holder = new IntHolder();

        // version is a universal INTEGER (class 0, primitive, tag 2), and holder.value receives
        // the matched length that is passed to the nested decode.
        if (!context.matchElemTag((short)0, (short)0, 2, holder, false)) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[2]);
        }
        this.version = new CMSVersion();
        this.version.decode(decodeBuffer, true, holder.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[2]);
        }

        // originator sits inside a context-specific constructed [0] wrapper, so the inner decode
        // is explicit and its byte count is then checked against the wrapper length.
        if (!context.matchElemTag((short)128, (short)32, 0, holder, true)) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[0]);
        }
        int startCount = decodeBuffer.getByteCount();
        this.originator = new OriginatorIdentifierOrKey();
        this.originator.decode(decodeBuffer, true, holder.value);
        // For example, a wrapper length of 20 requires the inner decode to consume exactly 20
        // bytes, otherwise the length is rejected.
        int consumed = decodeBuffer.getByteCount() - startCount;

        // -9999 marks an indefinite length that is closed by an EOC tag
        if (consumed != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if (holder.value == -9999) {
            this.matchTag(decodeBuffer, Asn1Tag.EOC);
        }
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[0]);
        }

        // ukm is optional: if the next tag is not [1], the field stays null from init and decoding
        // moves on to the algorithm SEQUENCE.
        if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
            this.ukm = new Asn1OctetString();
            this.ukm.decode(decodeBuffer, true, holder.value);
            if (holder.value == -9999) {
                this.matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }

        // Both remaining elements are universal constructed SEQUENCEs (tag 16), so only their
        // position tells keyEncryptionAlgorithm apart from recipientEncryptedKeys.
        if (!context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[3]);
        }
        this.keyEncryptionAlgorithm = new AlgorithmIdentifier();
        this.keyEncryptionAlgorithm.decode(decodeBuffer, true, holder.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[3]);
        }

        if (!context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[1]);
        }
        this.recipientEncryptedKeys = new RecipientEncryptedKeys();
        this.recipientEncryptedKeys.decode(decodeBuffer, true, holder.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(decodeBuffer, elementNames[1]);
        }

        // Leftover content that starts with the tag of any element of this type means a repeated
        // or misplaced element and raises Asn1SeqOrderException; bytes with any other tag are left
        // unread.
        if (!context.expired()) {
            Asn1Tag nextTag = decodeBuffer.peekTag();
            if (nextTag.equals((short)0, (short)0, 2)
                    || nextTag.equals((short)128, (short)32, 0)
                    || nextTag.equals((short)128, (short)32, 1)
                    || nextTag.equals((short)0, (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An explicit outer SEQUENCE with indefinite length still has its closing EOC to consume.
        if (explicit && valueLength == -9999) {
            this.matchTag(decodeBuffer, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the number of bytes written, which includes the outer SEQUENCE header only when
     * explicit is true.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer xbuf, boolean explicit) throws Asn1Exception {
        int branchFlag = CMSVersion.branchFlag;
        int length = 0;

        // Fields are written last to first because the BER encode buffer fills from its end toward
        // its start, so writing recipientEncryptedKeys first and version last yields SEQUENCE
        // order.
        if (this.recipientEncryptedKeys == null) {
            throw new Asn1MissingRequiredException(elementNames[11]);
        }
        length += this.recipientEncryptedKeys.encode(xbuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[11]);
        }

        if (this.keyEncryptionAlgorithm == null) {
            throw new Asn1MissingRequiredException(elementNames[10]);
        }
        length += this.keyEncryptionAlgorithm.encode(xbuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[10]);
        }

        if (this.ukm != null) {
            int ukmLength = this.ukm.encode(xbuf, true);
            // The [1] header is written after its content so that it precedes it in the output;
            // for example, a 10-byte encoded octet string gets tag byte 0xA1 and length byte 0x0A,
            // adding 12 bytes in total.
            length += ukmLength + xbuf.encodeTagAndLength((short)128, (short)32, 1, ukmLength);
        }

        if (this.originator == null) {
            throw new Asn1MissingRequiredException(elementNames[13]);
        }
        int originatorLength = this.originator.encode(xbuf, true);
        // Uses the same wrapping with context tag [0] (0xA0): the originator's own encode returns
        // its inner length, which becomes the wrapper's length field.
        length += originatorLength + xbuf.encodeTagAndLength((short)128, (short)32, 0, originatorLength);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[13]);
        }

        if (this.version == null) {
            throw new Asn1MissingRequiredException(elementNames[12]);
        }
        length += this.version.encode(xbuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(elementNames[12]);
        }

        if (explicit) {
            // At this point length is the sum of all element encodings, which is exactly the
            // SEQUENCE content length.
            length += xbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Writes a header line, then each non-null field one level deeper, then a closing line at the
     * starting level; absent fields print nothing.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        this.indent(out, level);
        out.println(varName + elementNames[7]);

        try {
            if (this.version != null) {
                this.version.print(out, elementNames[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.originator != null) {
                this.originator.print(out, elementNames[6], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.ukm != null) {
                this.ukm.print(out, elementNames[5], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.keyEncryptionAlgorithm != null) {
                this.keyEncryptionAlgorithm.print(out, elementNames[8], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.recipientEncryptedKeys != null) {
                this.recipientEncryptedKeys.print(out, elementNames[9], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        this.indent(out, level);
        out.println("");
    }
}
