/*
 * Holds an object identifier and an octet string as one ASN.1 value and converts it to and from
 * BER through the asn1j runtime. decode reads the two fields in that order from a buffer. encode
 * writes them in reverse because the BER encode buffer is filled from its end, then adds the outer
 * tag. print writes an indented dump. The static string table supplies the labels and the element
 * names that the three paths use in messages and exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class Chat extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG;
    static {
    	// Tag class 0x40 (application), constructed bit 0x20, tag number 76; decode matches it and
    	// encode writes it only in explicit mode.
    	TAG = new Asn1Tag((short) 0x40, (short) 0x20, 76);
    }

    public com.objsys.asn1j.runtime.Asn1ObjectIdentifier oid;

    public com.objsys.asn1j.runtime.Asn1OctetString value;


    public Chat() {
        init();
    }
    

    /**
     * Stores the given objects by reference and does not call init.
     */
    public Chat(Asn1ObjectIdentifier oid, Asn1OctetString value) {
        this.oid = oid;
        this.value = value;
    }

    /**
     * Wraps the raw arc array and byte array in new runtime objects.
     */
    public Chat(int[] oid, byte[] value) {
        this.oid = new Asn1ObjectIdentifier(oid);
        this.value = new Asn1OctetString(value);
    }

    /**
     * decode calls this first, so a reused instance keeps no field from an earlier call when a
     * required element turns out to be missing.
     */
    public void init() {
        oid = null;
        value = null;
    }
    
	@Override
	public void decode(Asn1BerDecodeBuffer __dcBuf, boolean __explicit, 
    int __len) throws Asn1Exception, java.io.IOException {

        boolean skipChecks = PassportCVCertificateBody.skipChecks;
        int __elemLen = __len;

        // In explicit mode the outer tag is consumed and its length replaces the caller's __len;
        // otherwise __len must already be the content length.
        if (__explicit) 
            __elemLen = matchTag(__dcBuf, TAG);

        init();
        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext(__dcBuf, __elemLen);             

        com.objsys.asn1j.runtime.IntHolder lenHolder_0 = new com.objsys.asn1j.runtime.IntHolder();
        // The first element must carry universal tag 6 (OBJECT IDENTIFIER); it is matched without
        // advancing (last argument false), so the explicit OID decode reads the tag itself.
        if (!context.matchElemTag((short)0x0, (short)0x0, 6, lenHolder_0, false)) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[3]);
        oid = new Asn1ObjectIdentifier();
        oid.decode(__dcBuf, true, lenHolder_0.value);
        if (skipChecks) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[3]);
        // The second element uses application tag 19 in place of the octet string tag; it is
        // matched and consumed here (last argument true), so the octet string is decoded with
        // explicit false and the length found here.
        if (!context.matchElemTag((short)0x40, (short)0x0, 19, lenHolder_0, true)) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[4]);
        // Byte counts before and after the decode measure what the octet string really consumed;
        // with a header length of 5, reading 5 bytes passes and reading 4 throws, while -9999
        // marks indefinite length and skips the check.
        int lengthOnStartOfOctetStringValue_value = __dcBuf.getByteCount();
        value = new Asn1OctetString();
        value.decode(__dcBuf, false, lenHolder_0.value);
        int lengthOfOctetStringValue_value = __dcBuf.getByteCount() - lengthOnStartOfOctetStringValue_value;
        if (lengthOfOctetStringValue_value != lenHolder_0.value && lenHolder_0.value != -9999)
            throw new Asn1InvalidLengthException();
        if (skipChecks) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[4]);
        // Leftover content that starts with either field's tag means a repeated or reordered
        // element, so it is rejected.
        if (!context.expired()) {
            Asn1Tag peekedTag3 = __dcBuf.peekTag();
            if (peekedTag3.equals((short)0x0, (short)0x0, 6)) throw new Asn1SeqOrderException();
            if (peekedTag3.equals((short)0x40, (short)0x0, 19)) throw new Asn1SeqOrderException();
        }

        // An explicit outer tag with indefinite length (-9999) is closed by an end-of-contents
        // marker, which must be consumed here.
        if (__explicit && __elemLen == -9999)
            matchTag(__dcBuf, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __ecBuf, boolean __explicit) 
        throws Asn1Exception {
        boolean skipChecks = PassportCVCertificateBody.skipChecks;
        int __encLen  = 0;

        // The buffer is filled backwards, so the last field is written first; its tag 19 and
        // length are written after the content because they precede it in the output.
        if (value != null) {
            int ElemEncLen3 = value.encode(__ecBuf, false);
            __encLen += ElemEncLen3;
            __encLen += __ecBuf.encodeTagAndLength((short) 0x40, (short) 0x0, 19, ElemEncLen3);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[6]);
        }
        if (skipChecks) throw new Asn1MissingRequiredException(lookupStrings[6]);
        // The OID carries its own universal tag; a missing field throws instead of producing a
        // partial encoding.
        if (oid != null) {
            __encLen += oid.encode(__ecBuf, true);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }
        if (skipChecks) throw new Asn1MissingRequiredException(lookupStrings[5]);

        // The returned length includes the outer tag and length only in explicit mode.
        if (__explicit) { 
            __encLen += 
                __ecBuf.encodeTagAndLength(TAG, __encLen);
        }

        return __encLen;
    }

    /**
     * Prints the field name line, then each non-null field one level deeper, then a closing blank
     * line.
     */
    @Override
    public void print(java.io.PrintStream __out, String __fieldName, int __indentLevel) {

        indent(__out, __indentLevel);
        __out.println(__fieldName + lookupStrings[0]);
        if (oid != null) {
            oid.print(__out, lookupStrings[2], __indentLevel + 1);
        }
        if (value != null) {
            value.print(__out, lookupStrings[1], __indentLevel + 1);
        }
        indent(__out, __indentLevel);
        __out.println("");
    } 


////////////////////////// String table //////////////////////////////////

    private static final String[] lookupStrings;

    static {
    // Seven entries, indexed by print, decode and encode.
    String[] s = new String[7];
    s[0] = decodeString("");
    s[1] = decodeString("");
    s[2] = decodeString("");
    s[3] = decodeString("");
    s[4] = decodeString("");
    s[5] = decodeString("");
    s[6] = decodeString("");

    lookupStrings = s;
    setKey(KeyConstants.DecodeKey);
    }

    // Each character is XOR-ed with a five-value repeating key.
    private static String decodeString(String encoded) {
    char[] c = encoded.toCharArray();
    int key;
    for (int i = 0; i < c.length; i++) {
        // The key cycles with the character position; for example, index 7 gives 7 % 5 = 2 and key
        // 36, and because XOR undoes itself the same key reverses the step.
        switch (i%5) {
            case 0: key = 23; break; // 0x17
            case 1: key = 51; break; // 0x33
            case 2: key = 36; break; // 0x24
            case 3: key = 111; break; // 0x6f
            default: key = 66; break; // 0x42
        }
        c[i] = (char)(c[i] ^ key);
    }
    // Interning returns the shared canonical instance for equal text.
    return (new String(c)).intern();
    }

}
