/*
 * Models a time-stamp request as an ASN.1 SEQUENCE and converts it to and from BER with the ASN.1
 * runtime. The fields are, in order, a version, a message imprint, an optional policy identifier,
 * an optional nonce, a certificate-request flag that defaults to false, and optional extensions
 * under context tag [0]. decode reads the elements in that order and checks that the two required
 * ones are present. encode writes them in reverse order and leaves out absent ones and a false
 * flag. A shared label table, filled once at class load, supplies the print labels and the names
 * in missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class TimeStampReq extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required element, read from the first universal INTEGER of the sequence; encode throws when
     * it is null.
     */
    public TimeStampReq_version version;
    /**
     * Required element, read from the first universal SEQUENCE after the version.
     */
    public MessageImprint messageImprint;
    /**
     * Optional policy OID; null leaves it out of the encoding.
     */
    public Asn1ObjectIdentifier reqPolicy;
    /**
     * Optional; shares the INTEGER tag with version, so only an INTEGER that follows the imprint
     * lands here.
     */
    public Asn1BigInteger nonce;
    /**
     * Defaults to a false object rather than null, and a false value is never written by encode.
     */
    public Asn1Boolean certReq;
    /**
     * Optional; carried under context-specific constructed tag [0], which replaces its own
     * SEQUENCE tag.
     */
    public tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions;
    public TimeStampReq() {
        init();
    }
    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint, Asn1ObjectIdentifier reqPolicy, Asn1BigInteger nonce, Asn1Boolean certReq, tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions) {
        this.version = version;
        this.messageImprint = messageImprint;
        this.reqPolicy = reqPolicy;
        this.nonce = nonce;
        this.certReq = certReq;
        this.extensions = extensions;
    }
    /**
     * Only the required fields are set; certReq becomes false and the optional fields stay null.
     */
    public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint) {
        this.version = version;
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }
    /**
     * Wraps plain values: the version number in its INTEGER type and the OID arcs in an object
     * identifier.
     */
    public TimeStampReq(long version, MessageImprint messageImprint, int[] reqPolicy, Asn1BigInteger nonce, boolean certReq, tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions) {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.reqPolicy = new Asn1ObjectIdentifier(reqPolicy);
        this.nonce = nonce;
        this.certReq = new Asn1Boolean(certReq);
        this.extensions = extensions;
    }
    public TimeStampReq(long version, MessageImprint messageImprint) {
        this.version = new TimeStampReq_version(version);
        this.messageImprint = messageImprint;
        this.certReq = new Asn1Boolean(false);
    }
    public void init() {
        version = null;
        messageImprint = null;
        reqPolicy = null;
        nonce = null;
        certReq = new Asn1Boolean(false);
        extensions = null;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext context;
        Asn1Tag tag;
        int decodedLength = 0;
        IntHolder lenHolder = new IntHolder();
        try {
            if (explicit) {
                decodedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            else {
                decodedLength = implicitLength;
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        // Resets every field so a reused object keeps nothing from an earlier decode, and restores
        // certReq to false when the flag is absent.
        init();
        // The context limits element matching to the length of this sequence.
        context = new Asn1BerDecodeContext(buffer, decodedLength);
        
        try {
            // Example: content INTEGER 1, SEQUENCE, INTEGER 42 gives version 1, then the imprint;
            // the policy is skipped because the next tag is 2 and not 6, so the nonce becomes 42.
            if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
                version = new TimeStampReq_version();
                version.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        if (version == null) {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }
        
        try {
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
                messageImprint = new MessageImprint();
                messageImprint.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        if (messageImprint == null) {
            throw new Asn1MissingRequiredException(buffer, strings[2]);
        }
        
        try {
            if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
                reqPolicy = new Asn1ObjectIdentifier();
                reqPolicy.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        
        try {
            if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        
        try {
            if (context.matchElemTag((short)0, (short)0, 1, lenHolder, false)) {
                certReq = new Asn1Boolean();
                certReq.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        
        try {
            // Tag class 0x80 with the constructed bit 32 and number 0 is [0]; the extensions are
            // decoded implicitly because the tag replaces their own.
            if (context.matchElemTag((short)0x80, (short)32, 0, lenHolder, true)) {
                // Records where the announced content should end so that the bytes actually
                // consumed can be checked against it.
                int stopPos = buffer.getByteCount() + lenHolder.value;
                extensions = new tr.gov.norverix.uekae.esya.asn.x509.Extensions();
                extensions.decode(buffer, false, lenHolder.value);
                int actualLen = buffer.getByteCount();
                // Unless the length holder carries -9999, the extensions must use up exactly their
                // announced length.
                if (lenHolder.value != -9999 && (actualLen - stopPos) != 0) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        // If bytes remain, a tag that belongs to one of this sequence's elements means that
        // element arrived out of order. Any other tag is left unread and the method returns.
        if (!context.expired()) {
            
            try {
                tag = buffer.peekTag();
                if (tag.equals((short)0x80, (short)32, 0) ||
                    tag.equals((short)0, (short)0, 2) ||
                    tag.equals((short)0, (short)0, 1) ||
                    tag.equals((short)0, (short)0, 6) ||
                    tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            return;
        }
    }
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int sublen = 0; int seqlen = 0;
        if (extensions != null) {
            // Encodes the content without its own tag, then adds the [0] tag and length over
            // sublen.
            sublen = extensions.encode(buffer, false);
            seqlen += sublen;
            seqlen += buffer.encodeTagAndLength((short)0x80, (short)32, 0, sublen);
        }
        try {
            // A null or false flag is left out, which matches the false that decode assumes when
            // the flag is absent.
            if (certReq != null &&
            !certReq.equals(false)) {
                seqlen += certReq.encode(buffer, true);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        if (nonce != null) {
            seqlen += nonce.encode(buffer, true);
        }
        if (reqPolicy != null) {
            seqlen += reqPolicy.encode(buffer, true);
        }
        // Because of the reverse order, a missing imprint is reported before a missing version
        // when both are null.
        if (messageImprint != null) {
            seqlen += messageImprint.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        try {
            if (version != null) {
                seqlen += version.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(strings[1]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        // When explicit is false, the caller supplies the enclosing tag and length.
        if (explicit) {
            seqlen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqlen);
        }
        return seqlen;
    }
    /**
     * Labels for print and names for missing-field errors; the static block rewrites each entry
     * once at class load.
     */
    private final static String[] strings = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };

    @Override
    public void print(java.io.PrintStream os, String varName, int indent) {
        try {
            indent(os, indent);
            os.println(varName + strings[5]);
            if (version != null) {
                version.print(os, strings[6], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        try {
            if (messageImprint != null) {
                messageImprint.print(os, strings[4], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        try {
            if (reqPolicy != null) {
                reqPolicy.print(os, strings[8], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        try {
            if (nonce != null) {
                nonce.print(os, strings[9], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        try {
            if (certReq != null) {
                certReq.print(os, strings[10], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        try {
            if (extensions != null) {
                extensions.print(os, strings[7], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        indent(os, indent);
        os.println("");
    }

    // Reverses the XOR obfuscation of a stored string using a five-value rolling key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        // Keys repeat every five characters: index 7 uses 7 % 5 = 2, so key 19. Because XOR is its
        // own inverse, applying the same keys again gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Entries are replaced in place, so they are ready before any print call or error uses
        // them.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decodeString(strings[i]);
        }
        setKey(KeyConstants.DecodeKey);

    }

}
