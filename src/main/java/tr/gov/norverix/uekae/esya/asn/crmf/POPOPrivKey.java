/*
 * Holds one of three alternatives, each told apart by a context-specific implicit tag [0], [1] or
 * [2]. decode reads a single tag and length, picks the alternative by tag number, decodes its
 * content implicitly and records it with setElement under the matching choice ID, then checks that
 * the declared length was consumed. encode reverses this: it casts getElement() by choiceID,
 * writes the content, then prepends the tag and length. getElemName maps choiceID to a label that
 * print uses for the element.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class POPOPrivKey extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs run 1 to 3, while their tag numbers run 0 to 2, so each tag number is the ID
     * minus one.
     */
    public static final byte _THISMESSAGE = 1;
    public static final byte _SUBSEQUENTMESSAGE = 2;
    public static final byte _DHMAC = 3;

    /**
     * Index 0 is the header suffix printed by print, indices 1, 3 and 4 name the three
     * alternatives, and index 2 is the fallback name.
     */
    private final static String[] labels;

    static {
        String[] strings = new String[5];
        String[] encoded = {"", "", "", "", ""};
        // each label is stored XOR-masked with a five-value cycle
        for (int nStrings = 0; nStrings < strings.length; nStrings++)
        {
            char[] chars = encoded[nStrings].toCharArray();
            int i = 0;
            while (i < chars.length)
            {
                chars[i] ^= i % 5 != 0
                        ? i % 5 != 1
                        ? i % 5 != 2
                        ? i % 5 != 3
                        ? 33
                        : 8
                        : 21
                        : 70
                        : 38;
                i++;
            }
            strings[nStrings] = new String(chars).intern();
        }

        labels = strings;

        // Runs once at class load, after labels is filled.
        setKey(KeyHolder.key);
    }

    public POPOPrivKey(){
        super();
    }

    /**
     * choiceID_ should be one of the three constants, with an element of the matching type,
     * because encode casts getElement() by choiceID.
     */
    public POPOPrivKey(byte choiceID_, Asn1Type element_) {
        setElement(choiceID_, element_);
    }

    @Override
    public String getElemName() {
        // Any other choiceID, such as 0 on a choice never set, falls through to labels[2].
        switch(choiceID) {
            case _THISMESSAGE:
                return labels[1];

            case _SUBSEQUENTMESSAGE:
                return labels[3];

            case _DHMAC:
                return labels[4];
        }

        return labels[2];
    }

    public void set_thisMessage(Asn1BitString val) {
        setElement(_THISMESSAGE, val);
    }

    public void set_subsequentMessage(SubsequentMessage val) {
        setElement(_SUBSEQUENTMESSAGE, val);
    }

    public void set_dhMAC(Asn1BitString val) {
        setElement(_DHMAC, val);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLen)
            throws Asn1Exception, IOException {
        int content_length = implicitLen;
        Asn1Tag elemTag = new Asn1Tag();
        buffer.mark(8);

        // The alternative's own tag and length are read whatever explicit says, and the byte count
        // is taken afterwards so that it measures only the content.
        content_length = buffer.decodeTagAndLength(elemTag);
        int tlvByteCount = buffer.getByteCount();

        // Class 0x80 is context-specific and form 0 is primitive, so [0] holds the BIT STRING
        // content directly, with no inner universal tag.
        if (elemTag.equals((short) 0x80, (short) 0, (int)0x00)) {
            Asn1BitString val = new Asn1BitString();
            val.decode(buffer, false, content_length);
            setElement(_THISMESSAGE, val);

        } else if (elemTag.equals((short) 0x80, (short) 0, (int)0x01)) {
            SubsequentMessage val = new SubsequentMessage();
            val.decode(buffer, false, content_length);
            setElement(_SUBSEQUENTMESSAGE, val);

        } else if (elemTag.equals((short) 0x80, (short) 0, (int)0x02)) {
            Asn1BitString val = new Asn1BitString();
            val.decode(buffer, false, content_length);
            setElement(_DHMAC, val);

        } else {

            // Any other tag, including a universal BIT STRING tag, is rejected.
            throw new Asn1InvalidChoiceOptionException(buffer, elemTag);

        }

        // If the declared length is 5 and decoding consumed 5 bytes, the check passes; if it
        // consumed 4, Asn1InvalidLengthException is thrown.
        tlvByteCount = buffer.getByteCount() - tlvByteCount;
        // -9999 marks an indefinite length
        if (content_length != -9999 &&
                content_length != tlvByteCount) {
            End:
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int bytesEncoded = 0;
        int enc_len = 0;

        // The tag and length go in after the content because their length value is enc_len; for a
        // 3-byte content, the header 0x80 0x03 adds 2 bytes and 5 is returned.
        switch (choiceID) {
            case _THISMESSAGE: {
                enc_len = ((Asn1BitString)getElement()).encode(buffer, false);
                bytesEncoded += enc_len;
                bytesEncoded += buffer.encodeTagAndLength((short) 0x80, (short) 0, (int) 0x00, enc_len);
                break;
            }

            case _SUBSEQUENTMESSAGE: {
                enc_len = ((SubsequentMessage)getElement()).encode(buffer, false);
                bytesEncoded += enc_len;
                bytesEncoded += buffer.encodeTagAndLength((short) 0x80, (short) 0, (int) 0x01, enc_len);
                break;
            }

            case _DHMAC: {
                enc_len = ((Asn1BitString)getElement()).encode(buffer, false);
                bytesEncoded += enc_len;
                bytesEncoded += buffer.encodeTagAndLength((short) 0x80, (short) 0, (int) 0x02, enc_len);
                break;
            }

            // A choice that was never set, or has an unknown ID, cannot be encoded.
            default:
                End:
                {
                    throw new Asn1InvalidChoiceOptionException();
                }
        }
        return bytesEncoded;
    }

    @Override
    public void print(PrintStream out, String valName, int indent) {
        Choice:
        {
            indent(out, indent);
            out.println (valName + labels[0]);
            // With no element set, only the header and a blank line are printed.
            if (element != null) {
                element.print(out, getElemName(), indent + 1);
            }
        }
        indent(out, indent);
        out.println ("");
    }
}
