/*
 * Holds and BER-codes a four-way ASN.1 CHOICE: a NULL marker or one of three structures, each
 * carried under its own context tag [0] to [3]. As in the other choice classes, the setters and
 * constructor store an option number and element in the Asn1Choice base. decode maps the incoming
 * tag to an option and decodes the matching type, and encode wraps the stored element in that
 * option's tag. keyEncipherment and keyAgreement share the POPOPrivKey type and differ only by
 * tag, so the option number, not the element's class, decides how a value is encoded. The static
 * initializer fills the name table and passes KeyHolder.key to setKey when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class ProofOfPossession extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Option indicator for element raVerified
     *
     * @see #set_raVerified
     * @see #set_signature
     * @see #set_keyEncipherment
     * @see #set_keyAgreement
     */
    public static final byte _RAVERIFIED = 1;

    /**
     * Option indicator for element signature
     *
     * @see #set_raVerified
     * @see #set_signature
     * @see #set_keyEncipherment
     * @see #set_keyAgreement
     */
    public static final byte _SIGNATURE = 2;

    /**
     * Option indicator for element keyEncipherment
     *
     * @see #set_raVerified
     * @see #set_signature
     * @see #set_keyEncipherment
     * @see #set_keyAgreement
     */
    public static final byte _KEYENCIPHERMENT = 3;

    /**
     * Option indicator for element keyAgreement
     *
     * @see #set_raVerified
     * @see #set_signature
     * @see #set_keyEncipherment
     * @see #set_keyAgreement
     */
    public static final byte _KEYAGREEMENT = 4;

    /**
     * ASN.1 Element names
     */
    private static final String[] elemNames;
    static {
        // Each pass XORs the characters of s with a value picked by position modulo 5 and interns
        // the result into the next slot. The sidx chain runs from -1 to 4 and breaks on the sixth
        // pass, so tmp[0..5] are all filled.
        String tmp[] = new String[6];
        int sidx = -1, eidx = 0;
        String s = "";
        int len;
        for (;;) {
            char[] data = s.toCharArray();
            len = data.length - 1;
            for (int p=0; p <= len; p++)
                data[p] ^= ((p % 5) != 0 ?
                            (((p % 5) == 1) ? 126 :
                             (((p % 5) == 2) ? 8 :
                              (((p % 5) == 3) ? 76 :
                               9))):
                            9);
            tmp[eidx++] = new String(data).intern();
            if (sidx == -1)
              sidx = 0;
            else if (sidx == 0)
              sidx = 1;
            else if (sidx == 1)
              sidx = 2;
            else if (sidx == 2)
              sidx = 3;
            else if (sidx == 3)
              sidx = 4;
            else
              break;
            s = "";
        }
        elemNames = tmp;
        setKey(KeyHolder.key);
    }


    public ProofOfPossession() {}

    public ProofOfPossession(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            // Options 1 to 4 map to slots 2, 1, 0 and 4. Any other choiceID, including an unset
            // one, maps to slot 3, and slot 5 is read only by print.
            switch(choiceID) {
                case _RAVERIFIED:
                    return elemNames[2];
                case _SIGNATURE:
                    return elemNames[1];
                case _KEYENCIPHERMENT:
                    return elemNames[0];
                case _KEYAGREEMENT:
                    return elemNames[4];
                default:
                    return elemNames[3];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
    }

    public void set_raVerified() {
        // raVerified carries no data, so the shared NULL value stands in as its element.
        setElement(_RAVERIFIED, Asn1Null.NULL_VALUE);
    }

    public void set_signature(POPOSigningKey value) {
        setElement(_SIGNATURE, value);
    }

    public void set_keyEncipherment(POPOPrivKey value) {
        setElement(_KEYENCIPHERMENT, value);
    }

    public void set_keyAgreement(POPOPrivKey value) {
        setElement(_KEYAGREEMENT, value);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean isImplicit, int implicitHdrLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // Marks the start of the header before it is read, as in the other choice classes.
        decBuf.mark(8);
        int choiceLen = decBuf.decodeTagAndLength(tag);
        int startPos = decBuf.getByteCount();
        try {

            // Context tag [0] is accepted in both constructed and primitive form. The form flag is
            // passed on, so a constructed wrapper makes the NULL read its own inner header, while
            // a primitive [0] is taken as the NULL itself.
            if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 128, (short) 0, 0)) {
                Asn1Null raVerified = new Asn1Null();
                raVerified.decode(decBuf, tag.mForm == 32, choiceLen);
                setElement(_RAVERIFIED, raVerified);
            }

            else if (tag.equals((short) 128, (short) 32, 1)) {
                POPOSigningKey signature = new POPOSigningKey();
                // [1] selects signature. Its header is already consumed and there is no rewind, so
                // POPOSigningKey decodes from the bytes inside that wrapper.
                signature.decode(decBuf, false, choiceLen);
                setElement(_SIGNATURE, signature);
            }

            else if (tag.equals((short) 128, (short) 32, 2)) {
                POPOPrivKey keyEncipherment = new POPOPrivKey();
                // [2] and [3] both hold a POPOPrivKey, and the tag alone decides whether the value
                // is stored as keyEncipherment or keyAgreement.
                keyEncipherment.decode(decBuf, false, choiceLen);
                setElement(_KEYENCIPHERMENT, keyEncipherment);
            }

            else if (tag.equals((short) 128, (short) 32, 3)) {
                POPOPrivKey keyAgreement = new POPOPrivKey();
                keyAgreement.decode(decBuf, false, choiceLen);
                setElement(_KEYAGREEMENT, keyAgreement);
            }

            else {
                throw new Asn1InvalidChoiceOptionException(decBuf, tag);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // For a definite length, the bytes consumed after the header must equal the declared
        // length, or Asn1InvalidLengthException is raised.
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
            case _RAVERIFIED:
                {
                    int encodeLength = 0;
                    // Encoding always uses the constructed [0] form with the NULL's own tag
                    // inside. A 2-byte NULL plus a 2-byte header returns 4, so a value that
                    // arrived as primitive [0] is written back in the constructed form.
                    int encodedLen = ((Asn1Null)getElement()).encode(berBuf, true);
                    encodeLength = encodedLen +
                        berBuf.encodeTagAndLength((short) 128, (short) 32, 0, encodedLen);
                    len += encodeLength;
                }

                return len;
            case _SIGNATURE:
                {
                    int encodeLength = 0;
                    // The content is encoded first, and its length then sizes the constructed [1]
                    // header. The returned count covers both.
                    int encodedLen = ((POPOSigningKey)getElement()).encode(berBuf, false);
                    encodeLength = encodedLen +
                        berBuf.encodeTagAndLength((short) 128, (short) 32, 1, encodedLen);
                    len += encodeLength;
                }

                return len;
            case _KEYENCIPHERMENT:
                {
                    int encodeLength = 0;
                    // The tag written here must stay [2], matching decode, because it is the only
                    // thing that tells this option apart from keyAgreement.
                    int encodedLen = ((POPOPrivKey)getElement()).encode(berBuf, false);
                    encodeLength = encodedLen +
                        berBuf.encodeTagAndLength((short) 128, (short) 32, 2, encodedLen);
                    len += encodeLength;
                }

                return len;
            case _KEYAGREEMENT:
                {
                    int encodeLength = 0;
                    // Written under [3], so decode reads it back as keyAgreement, not
                    // keyEncipherment.
                    int encodedLen = ((POPOPrivKey)getElement()).encode(berBuf, false);
                    encodeLength = encodedLen +
                        berBuf.encodeTagAndLength((short) 128, (short) 32, 3, encodedLen);
                    len += encodeLength;
                }

                return len;
            default:
                // This branch is reached when no option was chosen before encoding.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints the variable name with the slot-5 suffix, then the element one level deeper
            // under its option name, and ends with an indented empty line.
            _out.println(_varName + elemNames[5]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }
}
