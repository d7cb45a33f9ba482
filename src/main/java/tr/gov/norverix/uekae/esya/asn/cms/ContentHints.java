/*
 * Holds CMS content hints: an optional UTF-8 description and a required content-type object
 * identifier, with BER decode, encode and print. decode expects the description first, when
 * present, and the type second. encode writes them in reverse into the buffer and adds the
 * SEQUENCE header when asked. Both directions reject a zero-length description with
 * Asn1ConsVioException.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

public class ContentHints extends Asn1Type {

    private static final long serialVersionUID = 55L;

    private static final String[] lookupStrings;

    static {
        // element names are stored encoded and decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decodeString(encoded[i]);
        }
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Uses the same position-modulo-5 XOR scheme as CompressedData but with different masks, so
     * the two classes' tables cannot be swapped.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Optional; when set, its length must be at least 1 for both encode and decode to accept it.
     */
    public Asn1UTF8String contentDescription;
    /**
     * Required; encode throws Asn1MissingRequiredException when this is null.
     */
    public Asn1ObjectIdentifier contentType;

    /**
     * Leaves both fields null, so contentType must be set before encode.
     */
    public ContentHints () {
        init();
    }

    public ContentHints (Asn1ObjectIdentifier contentType_) {
        contentType = contentType_;

    }

    /**
     * Builds the identifier from its arc values, for example {1, 2, 840} for 1.2.840, and leaves
     * the description null.
     */
    public ContentHints (int contentType_[]) {
        contentType = new Asn1ObjectIdentifier
            (contentType_);

    }

    public ContentHints (Asn1UTF8String contentDescription_,
                         Asn1ObjectIdentifier contentType_) {
        contentDescription = contentDescription_;
        contentType = contentType_;
    }

    public ContentHints (String contentDescription_,
                         int contentType_[]) {
        contentDescription = new Asn1UTF8String (contentDescription_);
        contentType = new Asn1ObjectIdentifier
            (contentType_);

    }

    public void init () {
        contentDescription = null;
        contentType = null;
    }

    /**
     * Decodes the optional description and then the required type within the SEQUENCE bounds; a
     * missing type fails even when a description was read.
     */
    public void decode (Asn1BerDecodeBuffer buf, boolean expl, int implicitLen)
        throws Asn1Exception, java.io.IOException {

        int len = 0;
        Asn1BerDecodeContext seqContext = null;

        try {

            if (expl) len = matchTag (buf, Asn1Tag.SEQUENCE);
            else len = implicitLen;
            init ();
            seqContext = new Asn1BerDecodeContext (buf, len);
            IntHolder elemLenHolder = new IntHolder ();

            // Universal primitive tag 12 (UTF8String); when it does not match, decoding moves on
            // to the type because the description is optional.
            if (seqContext.matchElemTag ((short)0, (short)0,
                                         12,
                                         elemLenHolder, false)) {
                contentDescription = new Asn1UTF8String ();
                contentDescription.decode (buf, true, elemLenHolder.value);
                // A zero-length description is a constraint violation and is reported with its
                // actual length, 0.
                if (contentDescription.getLength() < 1)
                    throw new Asn1ConsVioException (lookupStrings[1],
                                                    contentDescription.getLength());
            }

            // Universal primitive tag 6 (OBJECT IDENTIFIER); an absent type is always an error.
            if (seqContext.matchElemTag ((short)0, (short)0,
                                         6,
                                         elemLenHolder, false)) {
                contentType = new Asn1ObjectIdentifier ();
                contentType.decode (buf, true, elemLenHolder.value);
                // When CMSVersion.controlFlag is nonzero, a type that decoded correctly is still
                // reported as missing.
                if (CMSVersion.controlFlag != 0)
                    throw new Asn1MissingRequiredException (buf, lookupStrings[0]);
            }
            else throw new Asn1MissingRequiredException (buf, lookupStrings[0]);

            // A leftover UTF8String or OBJECT IDENTIFIER tag means an element repeats or is out of
            // order; other trailing tags are left unread.
            if (!seqContext.expired ()) {
                Asn1Tag nextTag = buf.peekTag();
                if (nextTag.equals ((short)0,
                                    (short)0,
                                    12)
                    ||
                    nextTag.equals ((short)0,
                                    (short)0,
                                    6))
                    throw new Asn1SeqOrderException ();
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

    } // decode

    /**
     * Writes the type before the description because the buffer is filled toward its start; for
     * example, a 5-byte description and an 11-byte type give dataLen 16, and with expl the header
     * adds 2 for a result of 18.
     */
    public int encode (Asn1BerEncodeBuffer buf,
                       boolean expl)
        throws Asn1Exception {

        int dataLen = 0;

        if(contentType != null) {
            dataLen += contentType.encode(buf, true);
            if (CMSVersion.controlFlag != 0)
                throw new Asn1MissingRequiredException (lookupStrings[5]);
        }
        else throw new Asn1MissingRequiredException (lookupStrings[5]);
        try {
            if(contentDescription != null) {
                // The length check runs before the description is written, but by then the type is
                // already in the buffer.
                if (contentDescription.getLength() < 1)
                    throw new Asn1ConsVioException (lookupStrings[6],
                                                    contentDescription.getLength());
                dataLen += contentDescription.encode(buf, true);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        if (expl) {
            dataLen += buf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, dataLen);
        }

        return dataLen;

    } // encode

    /**
     * Prints a header line, each set element one level deeper, and a trailing blank line; the
     * catch blocks pass exceptions on unchanged, ending the print.
     */
    public void print (java.io.PrintStream s,
                       String name,
                       int indent) {

        try {
            indent (s, indent);
            s.println (name + lookupStrings[3]);
            try {
                if(contentDescription != null) {
                    contentDescription.print (s, lookupStrings[4], indent + 1);
                }
            }
            catch (Asn1ConsVioException ex) {
                throw ex;
            }
            try {
                if(contentType != null) {
                    contentType.print (s, lookupStrings[2], indent + 1);
                }
            }
            catch (Asn1ConsVioException ex) {
                throw ex;
            }
            indent (s, indent);
            s.println ("");
        }
        catch (Asn1ConsVioException ex) {
            throw ex;
        }

    } // print

}
