/*
 * Holds one of two alternatives and moves it to and from BER: an ASN.1 NULL (choice id 1) or a
 * SignaturePolicyId sequence (choice id 2). Decoding reads the leading tag, rewinds, and hands the
 * whole element to the alternative that tag selects. Encoding dispatches on the stored choice id
 * and delegates to the held element. The STRINGS table is filled when the class loads and supplies
 * the names used by getElemName and print. Successful decode and encode both require
 * CMSVersion.flowFlag to be zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Values stored in choiceID; set_signaturePolicyImplied and the NULL branch of decode use 1,
     * while set_signaturePolicyId and the SEQUENCE branch use 2.
     */
    public static final byte _SIGNATUREPOLICYIMPLIED = (byte) 1;
    public static final byte _SIGNATUREPOLICYID = (byte) 2;
    /**
     * Filled once by the static block below; getElemName reads entries 0, 1 and 2, and print reads
     * entry 3.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            // each character is XORed with a repeating five-value mask
            while (index < chars.length) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            // Interning lets every equal name share one String instance.
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
        setKey(KeyConstants.DecodeKey);
    }

    public SignaturePolicy() {
    }

    /**
     * The caller must pair id 1 with an Asn1Null and id 2 with a SignaturePolicyId, because encode
     * casts the element according to the id.
     */
    public SignaturePolicy(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Id 1 maps to entry 0 and id 2 to entry 2; any other id, including an unset one, falls
        // back to entry 1.
        switch (this.choiceID) {
            case (byte) 1:
                return STRINGS[0];
            case (byte) 2:
                return STRINGS[2];
            default:
                return STRINGS[1];
        }
    }

    public void set_signaturePolicyImplied() {
        // Uses the shared Asn1Null.NULL_VALUE, since the NULL alternative carries no content.
        setElement((byte) 1, Asn1Null.NULL_VALUE);
    }

    public void set_signaturePolicyId(SignaturePolicyId signaturePolicyId) {
        setElement((byte) 2, signaturePolicyId);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flowFlag = CMSVersion.flowFlag;
        Asn1Tag asn1Tag = new Asn1Tag();
        // Marks the position so the header just read can be re-read; after reset, each
        // alternative's decode is called with explicit true and parses its own tag and length.
        buffer.mark(8);
        int decodeTagAndLength;
        try {
            decodeTagAndLength = buffer.decodeTagAndLength(asn1Tag);
            // This is the byte count after the header. Subtracting it from the count after the
            // alternative decodes gives the bytes consumed, which must equal the declared length
            // unless that length is -9999.
            int byteCount = buffer.getByteCount();
            try {
                // Universal primitive tag 5 is the BER NULL type and selects choice 1.
                if (asn1Tag.equals((short) 0, (short) 0, 5)) {
                    buffer.reset();
                    try {
                        Asn1Null asn1Null = new Asn1Null();
                        asn1Null.decode(buffer, true, decodeTagAndLength);
                        setElement((byte) 1, asn1Null);
                        if (flowFlag == 0) {
                            int consumed = buffer.getByteCount() - byteCount;
                            if (decodeTagAndLength != -9999 && decodeTagAndLength != consumed) {
                                throw new Asn1InvalidLengthException();
                            }
                            return;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                try {
                    // Universal constructed tag 16 is a SEQUENCE and selects choice 2; any other
                    // tag reaches the throw below as an invalid choice option.
                    if (asn1Tag.equals((short) 0, (short) 32, 16)) {
                        buffer.reset();
                        try {
                            SignaturePolicyId signaturePolicyId = new SignaturePolicyId();
                            signaturePolicyId.decode(buffer, true, decodeTagAndLength);
                            setElement((byte) 2, signaturePolicyId);
                            if (flowFlag == 0) {
                                int consumed = buffer.getByteCount() - byteCount;
                                if (decodeTagAndLength != -9999 && decodeTagAndLength != consumed) {
                                    throw new Asn1InvalidLengthException();
                                }
                                return;
                            }
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }
                    throw new Asn1InvalidChoiceOptionException(buffer, asn1Tag);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flowFlag = CMSVersion.flowFlag;
        int len = 0;
        try {
            switch (this.choiceID) {
                case (byte) 1:
                    len = 0 + ((Asn1Null) getElement()).encode(buffer, true);
                    if (flowFlag == 0) {
                        return len;
                    }
                    break;
                case (byte) 2:
                    break;
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
            int total = len + ((SignaturePolicyId) getElement()).encode(buffer, true);
            if (flowFlag == 0) {
                return total;
            }
            throw new Asn1InvalidChoiceOptionException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + STRINGS[3]);
            if (this.element != null) {
                this.element.print(_out, getElemName(), _level + 1);
            }
            indent(_out, _level);
            _out.println("");
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }
}
