/*
 * Represents the attribute-certificate issuer as a two-way CHOICE and converts it to and from BER
 * by looking at the next tag. A universal SEQUENCE tag selects the GeneralNames form. Context tag
 * [0] constructed selects V2Form under implicit tagging. Any other tag is rejected. The chosen
 * alternative and its id are stored through setElement, and encode and print read them back via
 * choiceID and getElement.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * AttCertIssuer ::= CHOICE {
 *    v1Form   GeneralNames,  -- MUST NOT be used in this profile
 *    v2Form   [0] V2Form }   -- v2 only (IMPLICIT TAGS)
 */
public class AttCertIssuer extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Ids kept in choiceID. Any other value is reported as UNDEFINED by getElemName and refused by
     * encode.
     */
    public static final byte _V1FORM = 1;
    public static final byte _V2FORM = 2;

    public AttCertIssuer() {
        super();
    }

    public AttCertIssuer(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _V1FORM:
                return "v1Form";
            case _V2FORM:
                return "v2Form";
            default:
                return "UNDEFINED";
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        // _expl and _explLen are not used: the choice has no tag of its own, so the alternative is
        // picked from the next tag alone.
        Asn1Tag tag = _buffer.peekTag();
        if (tag != null && tag.equals(Asn1Tag.SEQUENCE)) {
            GeneralNames v1Form = new GeneralNames();
            v1Form.decode(_buffer, true, 0);
            setElement(_V1FORM, v1Form);
        } else if (tag != null && tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
            // The [0] tag takes the place of V2Form's own SEQUENCE tag. It is read here, and its
            // length is handed to V2Form, which decodes with explicit false.
            int len = _buffer.decodeTagAndLength(tag);
            // The byte count before the contents, used below to check that V2Form consumed exactly
            // len bytes.
            int start = _buffer.getByteCount();
            V2Form v2Form = new V2Form();
            v2Form.decode(_buffer, false, len);
            setElement(_V2FORM, v2Form);
            // With len -9999 the end-of-contents tag is consumed. With a definite length, a
            // mismatch such as len 20 with 18 bytes read throws an invalid-length error.
            if (len == -9999) {
                matchTag(_buffer, Asn1Tag.EOC);
            } else if (_buffer.getByteCount() - start != len) {
                throw new Asn1InvalidLengthException();
            }
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        switch (choiceID) {
            case _V1FORM:
                return ((GeneralNames) getElement()).encode(_buffer, true);
            case _V2FORM:
                // V2Form is encoded without its own tag and then wrapped in [0] constructed,
                // mirroring decode; the returned count covers both.
                int len = ((V2Form) getElement()).encode(_buffer, false);
                return len + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyMaterial.DecodeKey);
    }
}
