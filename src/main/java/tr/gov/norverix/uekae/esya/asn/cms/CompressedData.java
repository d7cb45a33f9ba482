/*
 * Holds a CMS compressed-content value made of three required elements: a version, a compression
 * algorithm identifier and the encapsulated content. It converts that value to and from BER.
 * decode reads the elements in that order from a SEQUENCE and rejects a missing element or a
 * repeated expected tag. encode writes the elements in reverse into the buffer and then adds the
 * SEQUENCE header. print writes a tree of whichever elements are set, and a table built at class
 * load supplies the names used in exceptions and printed labels.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Element names used in exception messages and print labels; each call site picks a fixed
     * index, so reordering entries changes which name every site reports.
     */
    private static final String[] lookupStrings;

    static {
        // element names are stored encoded and decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decodeString(encoded[i]);
        }
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Returns the string with each character XORed by a mask chosen by its position modulo 5, then
     * interned so equal results share one instance; for example, the character at position 7 uses
     * the case-2 mask.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * All three fields are required by encode; leaving any of them null makes encode throw
     * Asn1MissingRequiredException.
     */
    public CMSVersion version;
    public AlgorithmIdentifier compressionAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;

    public CompressedData () {
        init();
    }

    /**
     * Stores the given references as they are, with no null checks, so a null argument only fails
     * later in encode.
     */
    public CompressedData (CMSVersion version_,
                           AlgorithmIdentifier compressionAlgorithm_,
                           EncapsulatedContentInfo encapContentInfo_) {
        version = version_;
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    public CompressedData (long version_,
                           AlgorithmIdentifier compressionAlgorithm_,
                           EncapsulatedContentInfo encapContentInfo_) {
        version = new CMSVersion (version_);
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * decode calls this first, so values from an earlier decode never carry over into a new one.
     */
    public void init () {
        version = null;
        compressionAlgorithm = null;
        encapContentInfo = null;
    }

    /**
     * Takes the SEQUENCE length either by matching the tag itself (expl true) or from implicitLen
     * when an outer tag was already consumed.
     */
    public void decode (Asn1BerDecodeBuffer buf, boolean expl, int implicitLen)
        throws Asn1Exception, java.io.IOException {

        // Read once, so all three element checks see the same value; when the flag is nonzero, an
        // element that decoded correctly is still reported as missing.
        int controlFlag = CMSVersion.controlFlag;
        int len = 0;
        Asn1BerDecodeContext seqContext = null;

        try {

            // matchTag returns the content length; the value -9999 is checked at the end to handle
            // the indefinite-length form.
            if (expl) len = matchTag (buf, Asn1Tag.SEQUENCE);
            else len = implicitLen;
            init ();
            seqContext = new Asn1BerDecodeContext (buf, len);
            IntHolder elemLenHolder = new IntHolder ();

            // Universal class, primitive form, tag 2 (INTEGER); on a match the element length is
            // placed in elemLenHolder and the element is decoded with its tag already read.
            if (seqContext.matchElemTag ((short)0, (short)0,
                                         2,
                                         elemLenHolder, false)) {
                version = new CMSVersion();
                version.decode (buf, true, elemLenHolder.value);
                if (controlFlag != 0)
                    throw new Asn1MissingRequiredException (buf, lookupStrings[4]);
            }
            else throw new Asn1MissingRequiredException (buf, lookupStrings[4]);

            // Universal class, constructed form (32), tag 16 (SEQUENCE); the next element uses the
            // same test, so only its position tells the algorithm identifier from the content
            // info.
            if (seqContext.matchElemTag ((short)0, (short)32,
                                         16, elemLenHolder, false)) {
                compressionAlgorithm = new AlgorithmIdentifier ();
                compressionAlgorithm.decode (buf, true, elemLenHolder.value);
                if (controlFlag != 0)
                    throw new Asn1MissingRequiredException (buf, lookupStrings[5]);
            }
            else throw new Asn1MissingRequiredException (buf, lookupStrings[5]);

            if (seqContext.matchElemTag ((short)0, (short)32,
                                         16, elemLenHolder, false)) {
                encapContentInfo = new EncapsulatedContentInfo ();
                encapContentInfo.decode (buf, true, elemLenHolder.value);
                if (controlFlag != 0)
                    throw new Asn1MissingRequiredException (buf, lookupStrings[3]);
            }
            else throw new Asn1MissingRequiredException (buf, lookupStrings[3]);

            // If content remains and the next tag is INTEGER or SEQUENCE, an element repeats or is
            // out of order and is rejected; any other trailing tag is left unread.
            if (!seqContext.expired ()) {
                Asn1Tag nextTag = buf.peekTag();
                if (nextTag.equals ((short)0,
                                    (short)0,
                                    2)
                    ||
                    nextTag.equals ((short)0,
                                    (short)32,
                                    16))
                    throw new Asn1SeqOrderException ();
            }

            // indefinite length: consume the end-of-contents marker
            if (expl && len == -9999) {
                // Runs only when this call matched the SEQUENCE tag; with implicit decoding, no
                // end marker is consumed here.
                matchTag (buf, Asn1Tag.EOC);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

    } // decode

    /**
     * Returns the bytes written; elements go last to first because the buffer is filled toward its
     * start, which leaves them in version, algorithm, content order.
     */
    public int encode (Asn1BerEncodeBuffer buf,
                       boolean expl)
        throws Asn1Exception {

        int controlFlag = CMSVersion.controlFlag;
        int dataLen = 0;

        if(encapContentInfo != null) {
            dataLen += encapContentInfo.encode(buf, true);
            if (controlFlag != 0)
                throw new Asn1MissingRequiredException (lookupStrings[2]);
        }
        else throw new Asn1MissingRequiredException (lookupStrings[2]);

        if(compressionAlgorithm != null) {
            dataLen += compressionAlgorithm.encode(buf, true);
            if (controlFlag != 0)
                throw new Asn1MissingRequiredException (lookupStrings[0]);
        }
        else throw new Asn1MissingRequiredException (lookupStrings[0]);

        if(version != null) {
            dataLen += version.encode(buf, true);
            if (controlFlag != 0)
                throw new Asn1MissingRequiredException (lookupStrings[1]);
        }
        else throw new Asn1MissingRequiredException (lookupStrings[1]);

        // Example: elements of 3, 15 and 20 bytes give dataLen 38; one tag byte plus a one-byte
        // short-form length add 2, so the result is 40, or 38 when expl is false.
        if (expl) {
            dataLen += buf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, dataLen);
        }

        return dataLen;

    } // encode

    /**
     * Prints the name with a table suffix, then each non-null element one level deeper, then a
     * blank line at the starting indent; null elements are skipped silently.
     */
    public void print (java.io.PrintStream s,
                       String name,
                       int indent) {

        try {
            indent (s, indent);
            s.println (name + lookupStrings[8]);
            try {
                if(version != null) {
                    version.print (s, lookupStrings[6], indent + 1);
                }
            }
            catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if(compressionAlgorithm != null) {
                    compressionAlgorithm.print (s, lookupStrings[7], indent + 1);
                }
            }
            catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            try {
                if(encapContentInfo != null) {
                    encapContentInfo.print (s, lookupStrings[9], indent + 1);
                }
            }
            catch (Asn1MissingRequiredException ex) {
                throw ex;
            }
            indent (s, indent);
            s.println ("");
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

    } // print

} // CompressedData
