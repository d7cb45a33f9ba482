/*
 * Reads and writes the four-element SEQUENCE of a key-transport recipient entry in BER: an INTEGER
 * version, a recipient identifier, an algorithm identifier and an OCTET STRING key. decode walks
 * the elements in order inside a length-bounded context and fills the public fields. encode writes
 * the same fields last to first, then adds the SEQUENCE header from the summed byte count. Both
 * methods check the shared CMSVersion.flowFlag after each element and throw on a non-zero value.
 * Element names for exceptions and print output come from a label table built once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * encode needs all four fields; each one is null after the no-argument constructor or init
     * until the caller sets it.
     */
    public CMSVersion version;
    public RecipientIdentifier rid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;
    public KeyTransRecipientInfo() {
		init();
	}

    public KeyTransRecipientInfo(CMSVersion version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey) {
        this.version = version;
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Wraps a plain number and raw key bytes in their ASN.1 types, while rid and the algorithm are
     * assigned as given.
     */
    public KeyTransRecipientInfo(long version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
        this.version = new CMSVersion(version);
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

	/**
	 * decode calls this before reading, so if decoding fails part-way, only the elements read
	 * before the failure are set.
	 */
	public void init() {
		this.version = null;
		this.rid = null;
		this.keyEncryptionAlgorithm = null;
		this.encryptedKey = null;
	}

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int explicit_len) throws Asn1Exception, IOException {
        // Any non-zero value of this shared flag makes every decode step fail
        int flowFlag = CMSVersion.flowFlag;
        if (explicit) {
            try {
                // With an outer tag, the SEQUENCE tag is matched here and its content length
                // replaces explicit_len.
                explicit_len = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        init();
        // The context bounds element matching to explicit_len bytes, so expired() reports when the
        // SEQUENCE content is used up.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, explicit_len);
        IntHolder length = new IntHolder();
        // Checks that the next tag is universal primitive INTEGER (number 2) and records its
        // content length in length.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, length, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[7]);
        }
        this.version = new CMSVersion();
        this.version.decode(asn1BerDecodeBuffer, true, length.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[7]);
        }
        // Ending right after the version means the identifier and the later elements are absent.
        if (asn1BerDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[6]);
        }
        // rid is a choice, so its tag is only peeked. A constructed SEQUENCE or a context-specific
        // primitive [0] is accepted, and any other tag counts as a missing element.
        Asn1Tag asn1Tag5 = asn1BerDecodeBuffer.peekTag();
        if (!asn1Tag5.equals((short) 0, (short) 32, 16) && !asn1Tag5.equals((short) 128, (short) 0, 0)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[4]);
        }
        this.rid = new RecipientIdentifier();
        this.rid.decode(asn1BerDecodeBuffer, true, length.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[4]);
        }
        // Universal constructed tag 16 is SEQUENCE.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, length, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[8]);
        }
        this.keyEncryptionAlgorithm = new AlgorithmIdentifier();
        this.keyEncryptionAlgorithm.decode(asn1BerDecodeBuffer, true, length.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[8]);
        }
        // Universal primitive tag 4 is OCTET STRING.
        if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, length, false)) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[5]);
        }
        this.encryptedKey = new Asn1OctetString();
        this.encryptedKey.decode(asn1BerDecodeBuffer, true, length.value);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[5]);
        }
        // If bytes remain and the next tag is one that this SEQUENCE already used, the elements
        // are out of order. Any other trailing tag is left unread.
        if (!asn1BerDecodeContext.expired()) {
            Asn1Tag asn1Tag9 = asn1BerDecodeBuffer.peekTag();
            if (asn1Tag9.equals((short) 0, (short) 0, 2) || asn1Tag9.equals((short) 0, (short) 32, 16) || asn1Tag9.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 marks indefinite-length form, whose end-of-contents marker must be
        // consumed to leave the buffer after this value.
        if (explicit && explicit_len == -9999) {
            matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // The shared value is read once into a local, so a change to it during this call has no
        // effect here.
        int flowFlag = CMSVersion.flowFlag;
        int len = 0;
        // Fields are written in the reverse of decode's order, starting with encryptedKey. A null
        // field throws before the remaining fields are written.
        if (this.encryptedKey == null) {
            try {
                throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[3]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        len += this.encryptedKey.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[3]);
        }
        if (this.keyEncryptionAlgorithm == null) {
            try {
                throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[2]);
            } catch (Asn1Exception e2) {
                throw e2;
            }
        }
        len += this.keyEncryptionAlgorithm.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[2]);
        }
        if (this.rid == null) {
            try {
                throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[0]);
            } catch (Asn1Exception e3) {
                throw e3;
            }
        }
        len += this.rid.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[0]);
        }
        if (this.version == null) {
            try {
                throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[1]);
            } catch (Asn1Exception e4) {
                throw e4;
            }
        }
        len += this.version.encode(asn1BerEncodeBuffer, true);
        if (flowFlag != 0) {
            throw new Asn1MissingRequiredException(KeyTransRecipientInfo.labels[1]);
        }
        // Without explicit, only the content bytes are written and counted, leaving the tag to the
        // caller.
        if (explicit) {
            len += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        // For example, 50 content bytes plus a two-byte SEQUENCE header (tag, then short-form
        // length 50) returns 52.
        return len;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        indent(printStream, level);
        // Prints a header line, then each non-null field nested one level deeper, in decode order.
        printStream.println(varName + KeyTransRecipientInfo.labels[12]);
        try {
            if (this.version != null) {
                this.version.print(printStream, KeyTransRecipientInfo.labels[13], level + 1);
            }
            if (this.rid != null) {
                this.rid.print(printStream, KeyTransRecipientInfo.labels[9], level + 1);
            }
            if (this.keyEncryptionAlgorithm != null) {
                this.keyEncryptionAlgorithm.print(printStream, KeyTransRecipientInfo.labels[11], level + 1);
            }
            if (this.encryptedKey != null) {
                this.encryptedKey.print(printStream, KeyTransRecipientInfo.labels[10], level + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        // The closing indent and blank line end the block that the header line opened.
        indent(printStream, level);
        printStream.println("");
    }

    /**
     * Decode, encode and print index this table directly with fixed numbers from 0 to 13, so its
     * order must stay in step with those uses.
     */
    private static final String[] labels;
    // Labels are stored XOR-masked and unmasked once when the class loads
    static {
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] values = new String[14];
        // Each entry is unmasked separately, so values[i] always matches masked[i].
        for (int index = 0; index < masked.length; index++) {
            values[index] = unmask(masked[index]);
        }
        labels = values;
        // Runs once, after labels has been assigned.
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * XORs each character with a key that repeats every five positions. For example, index 7 gives
     * 7 % 5 = 2 and mask 100. Applying it twice restores the input.
     */
    private static String unmask(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 102;
                break;
            case 1:
                mask = 62;
                break;
            case 2:
                mask = 100;
                break;
            case 3:
                mask = 19;
                break;
            default:
                mask = 69;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The string is interned, so equal labels share one instance.
        return new String(chars).intern();
    }
}
