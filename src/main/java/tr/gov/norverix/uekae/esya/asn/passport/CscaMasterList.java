/*
 * Converts a versioned certificate list between object fields and BER, as a SEQUENCE of an INTEGER
 * version followed by a SET of certificates. decode reads version and then certList, and rejects
 * repeated or reordered elements. encode writes the two fields in reverse into the backward-filled
 * buffer. Both paths bracket each child with start and end element calls on the runtime event
 * dispatcher, so listeners on the buffer's context see where each element begins and ends.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class CscaMasterList extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CscaMasterListVersion version;

    public _SetOfCertificate certList;


    public CscaMasterList() {
        init();
    }

    public CscaMasterList(CscaMasterListVersion version, _SetOfCertificate certList) {
        this.version = version;
        this.certList = certList;
    }

    /**
     * Wraps a plain number in a new CscaMasterListVersion; CscaMasterListVersion.v1 is 1.
     */
    public CscaMasterList(long version, _SetOfCertificate certList) {
        this.version = new CscaMasterListVersion(version);
        this.certList = certList;
    }

    /**
     * decode calls this first, so fields from an earlier decode don't survive a failed one.
     */
    public void init() {
        version = null;
        certList = null;
    }
    
	@Override
	public void decode(Asn1BerDecodeBuffer __dcBuf, boolean __explicit, 
    int __len) throws Asn1Exception, java.io.IOException {

        boolean skipChecks = PassportCVCertificateBody.skipChecks;
        int __elemLen = __len;

        // Explicit mode consumes the universal SEQUENCE tag and uses its length as the bound for
        // the decode context.
        if (__explicit) 
            __elemLen = matchTag(__dcBuf, Asn1Tag.SEQUENCE);

        init();
        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext(__dcBuf, __elemLen);             

        com.objsys.asn1j.runtime.IntHolder lenHolder_0 = new com.objsys.asn1j.runtime.IntHolder();
        // The version must come first with universal tag 2 (INTEGER); it is matched without
        // advancing, so the explicit child decode reads the tag itself.
        if (!context.matchElemTag((short)0x0, (short)0x0, 2, lenHolder_0, false)) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[10]);
        // Dispatcher events surround the child decode so that element boundaries are reported in
        // document order.
        __dcBuf.getContext().eventDispatcher.startElement(lookupStrings[12], -1);
        version = new CscaMasterListVersion();
        version.decode(__dcBuf, true, lenHolder_0.value);
        __dcBuf.getContext().eventDispatcher.endElement(lookupStrings[11], -1);
        if (skipChecks) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[10]);
        // The certificate list must follow with universal constructed tag 17 (SET), again matched
        // without advancing before its explicit decode.
        if (!context.matchElemTag((short)0x0, (short)0x20, 17, lenHolder_0, false)) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[14]);
        __dcBuf.getContext().eventDispatcher.startElement(lookupStrings[13], -1);
        certList = new _SetOfCertificate();
        certList.decode(__dcBuf, true, lenHolder_0.value);
        __dcBuf.getContext().eventDispatcher.endElement(lookupStrings[9], -1);
        if (skipChecks) throw new Asn1MissingRequiredException(__dcBuf, lookupStrings[14]);
        // Any leftover element carrying the version or set tag would be a repeat or out of order,
        // so it is rejected.
        if (!context.expired()) {
            Asn1Tag peekedTag3 = __dcBuf.peekTag();
            if (peekedTag3.equals((short)0x0, (short)0x0, 2)) throw new Asn1SeqOrderException();
            if (peekedTag3.equals((short)0x0, (short)0x20, 17)) throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __ecBuf, boolean __explicit) 
        throws Asn1Exception {
        boolean skipChecks = PassportCVCertificateBody.skipChecks;
        int __encLen  = 0;

        // The buffer is filled from its end, so certList is encoded before version to come out
        // second; a missing field throws instead of producing partial output.
        if (certList != null) {
            __ecBuf.getContext().eventDispatcher.startElement(lookupStrings[0], -1);
            __encLen += certList.encode(__ecBuf, true);
            __ecBuf.getContext().eventDispatcher.endElement(lookupStrings[3], -1);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[5]);
        }
        if (skipChecks) throw new Asn1MissingRequiredException(lookupStrings[5]);
        // The version is written last, which places it first in the encoded SEQUENCE.
        if (version != null) {
            __ecBuf.getContext().eventDispatcher.startElement(lookupStrings[2], -1);
            __encLen += version.encode(__ecBuf, true);
            __ecBuf.getContext().eventDispatcher.endElement(lookupStrings[4], -1);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[1]);
        }
        if (skipChecks) throw new Asn1MissingRequiredException(lookupStrings[1]);

        // The SEQUENCE header is added only in explicit mode and counted in the returned length.
        if (__explicit) { 
            __encLen += 
                __ecBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, __encLen);
        }

        return __encLen;
    }

    /**
     * Prints the field name, then version and certList one level deeper when set, then a blank
     * line.
     */
    @Override
    public void print(java.io.PrintStream __out, String __fieldName, int __indentLevel) {

        indent(__out, __indentLevel);
        __out.println(__fieldName + lookupStrings[7]);
        if (version != null) {
            version.print(__out, lookupStrings[8], __indentLevel + 1);
        }
        if (certList != null) {
            certList.print(__out, lookupStrings[6], __indentLevel + 1);
        }
        indent(__out, __indentLevel);
        __out.println("");
    } 


////////////////////////// String table //////////////////////////////////

    private static final String[] lookupStrings;

    static {
    // Fifteen entries, used for print labels, dispatcher element names and missing-element
    // messages.
    String[] s = new String[15];
    s[0] = decodeString("");
    s[1] = decodeString("");
    s[2] = decodeString("");
    s[3] = decodeString("");
    s[4] = decodeString("");
    s[5] = decodeString("");
    s[6] = decodeString("");
    s[7] = decodeString("");
    s[8] = decodeString("");
    s[9] = decodeString("");
    s[10] = decodeString("");
    s[11] = decodeString("");
    s[12] = decodeString("");
    s[13] = decodeString("");
    s[14] = decodeString("");

    lookupStrings = s;
    setKey(KeyConstants.DecodeKey);
    }

    // Each character is XOR-ed with a five-value repeating key.
    private static String decodeString(String encoded) {
    char[] c = encoded.toCharArray();
    int key;
    for (int i = 0; i < c.length; i++) {
        // The key repeats every five characters; for example, index 3 uses key 106 and index 8
        // uses it again.
        switch (i%5) {
            case 0: key = 56; break; // 0x38
            case 1: key = 123; break; // 0x7b
            case 2: key = 21; break; // 0x15
            case 3: key = 106; break; // 0x6a
            default: key = 116; break; // 0x74
        }
        c[i] = (char)(c[i] ^ key);
    }
    return (new String(c)).intern();
    }

}
