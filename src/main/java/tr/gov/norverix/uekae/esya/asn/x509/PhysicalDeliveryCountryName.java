/*
 * An ASN.1 CHOICE with two alternatives: a NumericString of exactly three characters (choice 1) or
 * a PrintableString of exactly two characters (choice 2). decode reads the leading tag to pick the
 * alternative, rewinds, and lets that string type decode its own tag and content. encode writes
 * whichever element choiceID selects. Both directions enforce the fixed length. getElemName and
 * print look up their labels in the static messages table, which is filled once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PhysicalDeliveryCountryName extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * These ids are what setElement stores in choiceID; getElemName and encode switch on them to
     * find the element's type.
     */
    public static final byte _X121_DCC_CODE = 1;
    public static final byte _ISO_3166_ALPHA2_CODE = 2;

    public PhysicalDeliveryCountryName() {
    }

    /**
     * choiceId_ must agree with the runtime type of element_, because encode casts getElement()
     * according to choiceID.
     */
    public PhysicalDeliveryCountryName(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Each known choice maps to a fixed messages entry; any other choiceID, including an unset
        // one, falls back to messages[1].
        switch (choiceID) {
            case PhysicalDeliveryCountryName._X121_DCC_CODE:
                return messages[2];
            case PhysicalDeliveryCountryName._ISO_3166_ALPHA2_CODE:
                return messages[0];
        }
        return messages[1];
    }

    /**
     * No length check happens here; a value of the wrong size is only rejected later, when encode
     * runs.
     */
    public void set_x121_dcc_code(Asn1NumericString _x121_dcc_code) {
        setElement(PhysicalDeliveryCountryName._X121_DCC_CODE, _x121_dcc_code);
    }

    public void set_iso_3166_alpha2_code(Asn1PrintableString _iso_3166_alpha2_code) {
        setElement(PhysicalDeliveryCountryName._ISO_3166_ALPHA2_CODE, _iso_3166_alpha2_code);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _taginfo, int _explen) throws Asn1Exception, IOException {
        // A non-zero flag makes a matched alternative fall through to the next check
        final boolean notBr = (AlgorithmIdentifier.branchFlag == 0);
        // Tag and length
        Asn1Tag _t = new Asn1Tag();
        // The mark lets the tag and length be read once to choose an alternative, then rewound so
        // the chosen string type can decode them itself.
        _b.mark(8);
        int _l = _b.decodeTagAndLength(_t);
        // Byte count after the tag and length; the final length check measures the content against
        // this starting point.
        int _lenbytes = _b.getByteCount();
        boolean _decoded = false;

        // UNIVERSAL class, primitive form, tag number 18 is the NumericString tag.
        if (_t.equals((short) 0, (short) 0, 18)) {
            _b.reset();
            Asn1NumericString _val = new Asn1NumericString();
            try {
                // Passing true makes the string decode the tag it was rewound to, using _l as the
                // expected content length.
                _val.decode(_b, true, _l);
                // Size constraint: for example, the three-character content "123" is accepted,
                // while "12" fails with the length 2 reported.
                if (_val.getLength() != 3) {
                    throw new Asn1ConsVioException(messages[5], _val.getLength());
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }

            setElement(PhysicalDeliveryCountryName._X121_DCC_CODE, _val);

            // When branchFlag is non-zero, _decoded stays false and the PrintableString test below
            // still runs on the same tag.
            _decoded = notBr;
        }

        // UNIVERSAL tag 19 is PrintableString; this branch runs only when the NumericString branch
        // did not set _decoded.
        if (!_decoded && _t.equals((short) 0, (short) 0, 19)) {
            _b.reset();
            Asn1PrintableString _val = new Asn1PrintableString();
            try {
                _val.decode(_b, true, _l);
                if (_val.getLength() != 2) {
                    throw new Asn1ConsVioException(messages[6], _val.getLength());
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }

            setElement(PhysicalDeliveryCountryName._ISO_3166_ALPHA2_CODE, _val);

            _decoded = notBr;
        }

        // Only tags 18 and 19 are recognised here; any other tag leaves the choice unset and
        // raises an invalid-option error.
        if (!_decoded) {
            throw new Asn1InvalidChoiceOptionException(_b, _t);
        }

        // The bytes consumed since the tag and length must equal the declared length, unless _l is
        // -9999.
        int _bytesdecoded = _b.getByteCount() - _lenbytes;
        if ((_l != -9999) && (_l != _bytesdecoded)) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagnum) throws Asn1Exception {

        int _totallen = 0;
        // Decide which element of the choice to encode

        final boolean notBr = (AlgorithmIdentifier.branchFlag == 0);

        // The switch does not read _tagnum; each alternative always writes its own UNIVERSAL tag.
        switch (choiceID) {

            case PhysicalDeliveryCountryName._X121_DCC_CODE: {
                Asn1NumericString _val = (Asn1NumericString) getElement();
                try {
                    // The size is checked before anything is written to the buffer, so a
                    // wrong-length value adds no bytes.
                    if (_val.getLength() != 3) {
                        throw new Asn1ConsVioException(messages[3], _val.getLength());
                    }
                } catch (Asn1Exception _e) {
                    throw _e;
                }

                // The string's encode returns its tag, length and content bytes. For "US" that is
                // 1 + 1 + 2 = 4.
                _totallen += _val.encode(_b, true);

                if (notBr) return _totallen;
            }

            case PhysicalDeliveryCountryName._ISO_3166_ALPHA2_CODE: {
                Asn1PrintableString _val = (Asn1PrintableString) getElement();
                try {
                    if (_val.getLength() != 2) {
                        throw new Asn1ConsVioException(messages[4], _val.getLength());
                    }
                } catch (Asn1Exception _e) {
                    throw _e;
                }

                _totallen += _val.encode(_b, true);

                if (notBr) return _totallen;
            }

            // Reached when choiceID is neither 1 nor 2, for example on an instance built with the
            // no-argument constructor and never set.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    // Pretty print
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name with a label, then the selected element one level deeper under
        // the name from getElemName, then a blank line.
        indent(_out, _level);
        _out.println(_varName + messages[7]);
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    /* Element names and messages, stored XOR-encoded. */
    private static final String[] messages;

    static {
        // Each entry is decoded character by character. The mask is chosen by the position modulo
        // 5, the result is interned, and the loop runs once during class initialisation.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
        String[] tempMessages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int currentIndex = 0; currentIndex < chars.length; currentIndex++) {
                int mask;
                switch (currentIndex % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[currentIndex] = (char) (chars[currentIndex] ^ mask);
            }
            tempMessages[index] = new String(chars).intern();
        }
        messages = tempMessages;
        setKey(KeyConstants.DecodeKey);
    }
}
