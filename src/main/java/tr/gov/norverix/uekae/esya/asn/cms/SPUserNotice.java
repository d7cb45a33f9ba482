/*
 * Models a user notice made of an optional NoticeReference and an optional DisplayText, and
 * converts it to and from a BER SEQUENCE. decode resets both fields through init, then reads them
 * in order inside a decode context bounded by the sequence length. encode writes them in reverse
 * order and adds the SEQUENCE header only when asked. print writes each present field as a nested
 * line, using labels from a table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import java.io.PrintStream;

public class SPUserNotice extends com.objsys.asn1j.runtime.Asn1Type {

    
	private static final long serialVersionUID = 55L;

	/* Sequence elements */
    public NoticeReference  noticeRef;
    public DisplayText      explicitText;

    public SPUserNotice() { init(); }

    /**
     * Either argument may be null; encode then omits that field.
     */
    public SPUserNotice(NoticeReference noticeRef_, DisplayText explicitText_) {
        noticeRef = noticeRef_;
        explicitText = explicitText_;
    }

    /** 
     * Initialize SPUserNotice
     */
    public void init() {
        // decode calls this first, so a reused instance never keeps a field from earlier input
        // that is absent in the new input.
        noticeRef = null;
        explicitText = null;
    }

    /**
     * Method to decode SPUserNotice type
     */
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
            boolean explicit, int implicitLen)
                    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        int elemLen = 0;
        // With explicit true the SEQUENCE tag is read here and its length used; otherwise the
        // caller has already consumed the tag and passes the content length.
        if (explicit)
            elemLen = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        else
            elemLen = implicitLen;

        /* Initialize SequenceImpl components */
        init();

        com.objsys.asn1j.runtime.Asn1BerDecodeContext seqContext =
                new com.objsys.asn1j.runtime.Asn1BerDecodeContext(buffer, elemLen);
        com.objsys.asn1j.runtime.IntHolder totLen = new com.objsys.asn1j.runtime.IntHolder();

        /*
         * Decode NoticeReference
         */
        if (seqContext.matchElemTag((short)0,(short)0x20, 16,totLen, false)) {
            // Reached only when the next element has the universal constructed SEQUENCE tag (16);
            // matchElemTag stores its length in totLen, which this decode call receives.
            noticeRef = new NoticeReference();
            noticeRef.decode(buffer, true, totLen.value);
        }

        /*
         * Decode explicitText
         */
        if (!seqContext.expired()) {
            boolean checkExplicitText = true;

            // The tag is only peeked, not consumed, so DisplayText can read it again itself.
            com.objsys.asn1j.runtime.Asn1Tag chooseTag = buffer.peekTag();

            try {
                // Universal tags 12, 26 and 30 are UTF8String, VisibleString and BMPString;
                // checkExplicitText turns false when one of them is seen, and only then is a
                // DisplayText decoded.
                if (chooseTag.equals((short)0,(short)0x00,12))
                    checkExplicitText = false;
                else if (chooseTag.equals((short)0,(short)0x00,26))
                    checkExplicitText = false;
                else if (chooseTag.equals((short)0,(short)0x00,30))
                    checkExplicitText = false;
                if (!checkExplicitText) {
                    explicitText = new DisplayText();
                    explicitText.decode(buffer, true, totLen.value );
                }
            }
            catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
                // A decode error is passed on only when a DisplayText tag was seen; otherwise it
                // is dropped and explicitText stays null.
                if (!checkExplicitText)
                    throw ex;
            }
        }

        if (!seqContext.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag tmpTag = buffer.peekTag();
            // A SEQUENCE still left at this point would be a NoticeReference after the text,
            // breaking the field order, so it is rejected.
            if (tmpTag.equals((short)0,(short)0x20, 16))
                throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
        }

    } 

    /*
     * Method to encode SPUserNotice type
     */
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
            boolean explicit)
                    throws com.objsys.asn1j.runtime.Asn1Exception {
        int len = 0;

        // Fields are written last to first because the encode buffer fills from the end, which
        // leaves noticeRef first in the output.
        if (explicitText != null) { 
            len += explicitText.encode(buffer, true);
        }

        if (noticeRef != null) { 
            len += noticeRef.encode(buffer, true);
        }

        // len covers both fields; for a 12-byte noticeRef and a 7-byte text it is 19, and the
        // SEQUENCE tag and length add 2 for a total of 21. With both fields null, only the header
        // is written.
        if (explicit)
            len += buffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, len);

        return len;
    }

    /* Labels are stored scrambled and unscrambled when the class is loaded */
    private static final String[] userNoticeLabels = {
        unscramble(""),
        unscramble(""),
        unscramble("")
    };

    /* XOR-unscrambles a stored label with a rolling five-value key */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 100;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 112;
                break;
            default:
                key = 62;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
    	setKey(KeyConstants.DecodeKey);
    }

    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Label index 0 heads the block, index 2 names noticeRef and index 1 names explicitText.
        _out.println(_varName + userNoticeLabels[0]);

        if( noticeRef != null )
            noticeRef.print(_out, userNoticeLabels[2], _level+1 );

        if( explicitText != null )
            explicitText.print(_out, userNoticeLabels[1], _level+1 );
        
        indent(_out, _level);
        _out.println("");
    }
}
