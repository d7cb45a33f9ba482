/*
 * Models a time-stamp response as an ASN.1 SEQUENCE of a required status and an optional token,
 * and converts it to and from BER. Both elements carry the universal SEQUENCE tag, so decode tells
 * them apart only by position: the first SEQUENCE is the status and the second is the token.
 * encode writes the token before the status because the buffer fills from its end. A label table,
 * filled at class load, names the elements in error messages and print output.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

public class TimeStampResp extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required; decode fails without it and encode throws when it is null.
     */
    public PKIStatusInfo status;
    /**
     * Optional; null leaves it out of the encoding.
     */
    public tr.gov.norverix.uekae.esya.asn.cms.ContentInfo timeStampToken;
    public TimeStampResp() {
        init();
    }
    public TimeStampResp(PKIStatusInfo status, tr.gov.norverix.uekae.esya.asn.cms.ContentInfo timeStampToken) {
        this.status = status;
        this.timeStampToken = timeStampToken;
    }
    /**
     * Builds a response with no token, so only the status is encoded.
     */
    public TimeStampResp(PKIStatusInfo status) {
        this.status = status;
    }
    public void init() {
        status = null;
        timeStampToken = null;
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
        // Clears both fields so a reused object keeps no token from an earlier decode.
        init();
        context = new Asn1BerDecodeContext(buffer, decodedLength);
        
        try {
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
                status = new PKIStatusInfo();
                status.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        if (status == null) {
            throw new Asn1MissingRequiredException(buffer, strings[0]);
        }
        
        try {
            // Same tag as the status; this match only succeeds for a second SEQUENCE inside the
            // content.
            if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
                timeStampToken = new tr.gov.norverix.uekae.esya.asn.cms.ContentInfo();
                timeStampToken.decode(buffer, true, lenHolder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        // A third SEQUENCE inside the content is reported as an order error; any other leftover
        // tag is left unread.
        if (!context.expired()) {
            
            try {
                tag = buffer.peekTag();
                if (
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
        if (timeStampToken != null) {
            seqlen += timeStampToken.encode(buffer, true);
        }
        if (status != null) {
            seqlen += status.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[4]);
        }
        if (explicit) {
            seqlen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqlen);
        }
        return seqlen;
    }
    /**
     * Index 0 names the field in decode errors, 4 in encode errors, and 1 to 3 serve as print
     * labels.
     */
    private final static String[] strings = {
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
            os.println(varName + strings[1]);
            if (status != null) {
                status.print(os, strings[2], (indent+1));
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (timeStampToken != null) {
                timeStampToken.print(os, strings[3], (indent+1));
            }        } catch (Asn1MissingRequiredException e) {
        throw e;
    }
        indent(os, indent);
        os.println("");
    }

    // Reverses the XOR obfuscation of a stored string using a five-value rolling key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Rewrites every label once at class load, before decode, encode or print can use them.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decodeString(strings[i]);
        }
        setKey(KeyConstants.DecodeKey);

    }

}
