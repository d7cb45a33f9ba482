/*
 * Holds and BER-codes an ASN.1 CHOICE whose value is either a PKMACValue or a GeneralName, using
 * the Asn1Choice base to store the chosen option number and element. The setters and the
 * two-argument constructor record an option through setElement. decode reads one header, picks the
 * option from its tag and fills the element, and encode writes the element back with the tag that
 * decode expects. The static initializer builds the name table that getElemName and print read,
 * then passes KeyHolder.key to setKey once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class POPOSigningKeyInput_authInfo extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Option indicator for element publicKeyMAC
     *
     * @see #set_publicKeyMAC
     * @see #set_sender
     */
    public static final byte _PUBLICKEYMAC = 1;

    /**
     * Option indicator for element sender
     *
     * @see #set_publicKeyMAC
     * @see #set_sender
     */
    public static final byte _SENDER = 2;

    /**
     * ASN.1 Element names
     */
    private static final String[] elemNames;
    static {
        // Each pass XORs the characters of s with a value picked by position modulo 5 and interns
        // the result into the next slot of tmp. The sidx chain moves from -1 to 2 and breaks on
        // the fourth pass, so exactly tmp[0..3] are filled.
        String tmp[] = new String[4];
        int sidx = -1, eidx = 0;
        String s = "";
        int len;
        for (;;) {
            char[] data = s.toCharArray();
            len = data.length - 1;
            for (int p=0; p <= len; p++)
                data[p] ^= ((p % 5) != 0 ?
                            (((p % 5) == 1) ? 7 :
                             (((p % 5) == 2) ? 28 :
                              (((p % 5) == 3) ? 88 :
                               15))):
                            48);
            tmp[eidx++] = new String(data).intern();
            if (sidx == -1)
              sidx = 0;
            else if (sidx == 0)
              sidx = 1;
            else if (sidx == 1)
              sidx = 2;
            else
              break;
            s = "";
        }
        elemNames = tmp;
        setKey(KeyHolder.key);
    }


    public POPOSigningKeyInput_authInfo() {}

    public POPOSigningKeyInput_authInfo(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            // Option 1 maps to slot 2 and option 2 to slot 0, and any other choiceID, including an
            // unset one, maps to slot 1. Slot 3 is read only by print.
            switch(choiceID) {
                case _PUBLICKEYMAC:
                    return elemNames[2];
                case _SENDER:
                    return elemNames[0];
                default:
                    return elemNames[1];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
    }

    public void set_publicKeyMAC(PKMACValue value) {
        setElement(_PUBLICKEYMAC, value);
    }

    public void set_sender(GeneralName value) {
        setElement(_SENDER, value);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean isImplicit, int implicitHdrLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark lets the buffer rewind to the start of the header when the publicKeyMAC branch
        // needs its element to read the header again.
        decBuf.mark(8);
        int choiceLen = decBuf.decodeTagAndLength(tag);
        int startPos = decBuf.getByteCount();
        try {

            // Universal class, constructed form, tag 16 is an untagged SEQUENCE, which is read as
            // publicKeyMAC. After the rewind, true makes PKMACValue decode its own header.
            if (tag.equals((short) 0, (short) 32, 16)) {
                decBuf.reset();
                PKMACValue publicKeyMAC = new PKMACValue();
                publicKeyMAC.decode(decBuf, true, choiceLen);
                setElement(_PUBLICKEYMAC, publicKeyMAC);
            }

            else if (tag.equals((short) 128, (short) 32, 0)) {
                // A constructed context tag [0] selects sender. Its header has already been
                // consumed and there is no rewind, so the GeneralName decodes from the bytes
                // inside that wrapper.
                GeneralName sender = new GeneralName();
                sender.decode(decBuf, false, choiceLen);
                setElement(_SENDER, sender);
            }

            else {
                throw new Asn1InvalidChoiceOptionException(decBuf, tag);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // For a definite length, the bytes consumed after the header must equal the declared
        // length. For example, a header that declares 20 bytes and an element that uses 18 raise
        // Asn1InvalidLengthException.
        int actualLen = decBuf.getByteCount() - startPos;
        try {
            // -9999 marks an indefinite length
            if ((choiceLen != -9999) && (choiceLen != actualLen) )
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            throws Asn1Exception {
        int len = 0;
        switch (choiceID) {
            case _PUBLICKEYMAC:
                len = ((PKMACValue)getElement()).encode(berBuf, true);
                return len;
            case _SENDER:
                {
                    int encodeLength = 0;
                    // The content is encoded first, and its length is then used to write the
                    // constructed [0] header around it. The result is content plus header, so a
                    // 30-byte GeneralName with a 2-byte header returns 32.
                    int encodedLen = ((GeneralName)getElement()).encode(berBuf, false);
                    encodeLength = encodedLen +
                        berBuf.encodeTagAndLength((short) 128, (short) 32, 0, encodedLen);
                    len += encodeLength;
                }

                return len;
            default:
                // This branch is reached when no option has been set through a setter, the
                // constructor or decode.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints the variable name with the slot-3 suffix, then the element one level deeper
            // under its option name, and finally an indented empty line.
            _out.println(_varName + elemNames[3]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }
}
