/*
 * Holds a card-verifiable certificate as a constructed application-tagged ASN.1 structure made of
 * a certificate body and a signature octet string, and converts it to and from BER. decode reads
 * the outer tag when asked to, then the body under application tag 78 and then the signature under
 * application tag 55, in that order, and rejects either tag if it appears again afterwards. encode
 * writes the signature before the body and adds the outer tag last, because the tag's length field
 * needs the content length. print writes an indented dump of the two fields.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class PassportCVCerticate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public PassportCVCertificateBody certificateBody;
    public Asn1OctetString signature;

    /**
     * Class value 64 is the BER application class, 32 marks a constructed encoding, and 33 is the
     * tag number; decode and encode use this outer tag only when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag (
            (short) 64, (short) 32, 33);
    /**
     * Labels for print output and missing-field errors: indexes 4 and 3 name the body and
     * signature on decode, 6 and 5 name them on encode, and 0 to 2 are used by print.
     */
    private static final String elementNames[] = {unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
    };
    static {
        setKey (KeyConstants.DecodeKey);
    }

    // Removes the XOR mask from a string constant.
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the char's position modulo 5 and cycles 80, 113, 121, 18,
            // 99; for example the char at index 7 uses 7 % 5 = 2, so it is XORed with 121.
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Both fields start null and must be set, or filled by decode, before encode is called.
     */
    public PassportCVCerticate() {
        init();
    }

    /**
     * The raw signature bytes are wrapped in a new octet string, while the body object is stored
     * as given.
     */
    public PassportCVCerticate(PassportCVCertificateBody certificateBody,
        byte[] signature) {
        this.certificateBody = certificateBody;
        this.signature = new Asn1OctetString (signature);
    }

    public PassportCVCerticate(
        PassportCVCertificateBody certificateBody,
        Asn1OctetString signature) {
        this.certificateBody = certificateBody;
        this.signature = signature;
    }

    /**
     * decode calls this before reading, so no field value from an earlier decode survives into a
     * new one.
     */
    public void init() {
        this.certificateBody = null;
        this.signature = null;
    }


    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
          throws Asn1Exception, IOException {
        // Without an explicit tag the caller's length bounds the content; with one, the length
        // read after the outer tag replaces it.
        int explicitLen = implicitLen;

        if (explicit) {
            try {
                explicitLen = matchTag (buffer, TAG);
            } catch(Asn1Exception ex) { throw ex; }
        }

        init();

        Asn1BerDecodeContext context =
        new Asn1BerDecodeContext (buffer, explicitLen);
        IntHolder l_val = new IntHolder();

        try {
            // The body must come first, under constructed application tag 78; its decode is passed
            // explicit true, so it reads that tag and length itself.
            if (context.matchElemTag((short) 64,
                                     (short) 32,
                                     78,
                                     l_val,
                                     false)) {
                certificateBody = new PassportCVCertificateBody();
                certificateBody.decode (buffer, true, l_val.value);
                if (PassportCVCertificateBody.skipChecks)
                    throw new Asn1MissingRequiredException (buffer, elementNames[4]);
            } else
                throw new Asn1MissingRequiredException (buffer, elementNames[4]);
        } catch(Asn1Exception ex) {
            throw ex;
        }

        try{ if(context.matchElemTag ((short) 64,
                                            (short) 0,
                                            55,
                                            l_val,
                                            true)) {
        // Byte counts taken before and after the read check that the octet string used exactly the
        // length from its header; with a header length of 64 and only 63 bytes read, an
        // invalid-length error is thrown unless the length is -9999.
        int bytesRead = buffer.getByteCount();
        signature = new Asn1OctetString();
        signature.decode (buffer, false, l_val.value);
        int byteCnt = buffer.getByteCount() - bytesRead;
        if ( byteCnt != l_val.value && l_val.value != -9999)
            throw new Asn1InvalidLengthException();
        if (PassportCVCertificateBody.skipChecks)
            throw new Asn1MissingRequiredException (buffer, elementNames[3]);
        } else
            throw new Asn1MissingRequiredException (buffer, elementNames[3]);
        } catch(Asn1Exception ex){
            throw ex;
        }

        // When content remains, another body or signature tag means a field is repeated or out of
        // order; any other trailing element is left unread.
        try{        if (! context.expired()) {
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals ((short) 64, (short) 32,                                                      78) ||nextTag.equals ((short) 64, (short) 0,                                             55))
                throw new Asn1SeqOrderException();
        }}catch(Asn1Exception ex){
            throw ex;
        }

        // When an explicit outer tag has length -9999, its content ends with an end-of-contents
        // marker, and matching it here leaves the buffer positioned after the whole structure.
        try{   if (explicit && explicitLen == -9999) {
            matchTag (buffer, Asn1Tag.EOC);
        }}catch(Asn1Exception ex){
            throw ex;
        }
    }

    /**
     * Tags and lengths are added after their content is encoded, so the fields are written in
     * reverse: signature first, then body, then the outer tag. The returned count covers every
     * byte this call writes.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
                        throws Asn1Exception {
        int totalLen = 0;
        int len;
        try{if (signature != null) {
            // The signature is encoded without its own tag and then prefixed with the primitive
            // application tag 55 and the length just produced.
            len = signature.encode (buffer, false);
            totalLen += len + buffer.encodeTagAndLength ((short) 64,
                                                   (short) 0,
                                                   55, len);
            if (PassportCVCertificateBody.skipChecks)
                throw new Asn1MissingRequiredException (elementNames[6]);
        } else
            throw new Asn1MissingRequiredException (elementNames[6]);}catch(Asn1Exception ex){
            throw ex;
        }
        try{ if (certificateBody != null) {
            // The body writes its own tag, so the length it returns already includes that tag.
            len = certificateBody.encode (buffer, true);
            totalLen += len;
            if (PassportCVCertificateBody.skipChecks)
                throw new Asn1MissingRequiredException (elementNames[5]);
        } else
            throw new Asn1MissingRequiredException (elementNames[5]);}catch(Asn1Exception ex){
            throw ex;
        }
        if (explicit) {
            // The outer tag and length enclose both fields; with explicit false the caller must
            // supply the tag.
            totalLen += buffer.encodeTagAndLength (TAG, totalLen);
        }
        return totalLen;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then a closing line at the
     * starting indent; null fields are skipped and not reported.
     */
    public void print (PrintStream out, String varName, int level) {
        try{ indent (out, level);
        out.println (varName + elementNames[0]);
        if (certificateBody != null) {
            certificateBody.print (out, elementNames[2], level+1);
        }
        }catch(Asn1MissingRequiredException ex){
            throw ex;
        }
        try{ if (signature != null) {
            signature.print (out, elementNames[1], level+1);
        }
        }catch(Asn1MissingRequiredException ex){
            throw ex;
        }
        indent (out, level);
        out.println ("");
    }
}
