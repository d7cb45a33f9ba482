/*
 * Holds one of two time encodings as an ASN.1 CHOICE: a choice number, _UTCTIME or _GENERALTIME,
 * paired with an element of the matching type. The number and element are set by the two-argument
 * constructor, by either setter, or by decode, which peeks at the next tag to pick the
 * alternative. encode, print and getElemName all branch on that same number, and encode throws
 * unless it is one of the two constants.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime }
 */
public class Time extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _UTCTIME = 1;
    public static final byte _GENERALTIME = 2;

    public Time() {
        super();
    }

    public Time(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Returns "UNDEFINED" when no alternative has been chosen, so print can still label its
        // output.
        switch (choiceID) {
            case _UTCTIME:
                return "utcTime";
            case _GENERALTIME:
                return "generalTime";
            default:
                return "UNDEFINED";
        }
    }

    public void set_utcTime(Asn1UTCTime _data) {
        setElement(_UTCTIME, _data);
    }

    public void set_generalTime(Asn1GeneralizedTime _data) {
        setElement(_GENERALTIME, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The tag and length are read only to choose the alternative. mark and reset rewind the
        // buffer so the chosen element can read its own tag again, since it decodes with explicit
        // set to true.
        _buffer.mark(8);
        int len = _buffer.decodeTagAndLength(tag);
        _buffer.reset();

        // Universal class, primitive form, tag 23 is UTCTime and tag 24 below is GeneralizedTime.
        // No other tag can start this CHOICE, so any other tag is rejected.
        if (tag.equals((short) 0, (short) 0, 23)) {
            Asn1UTCTime utcTime = new Asn1UTCTime(true);
            utcTime.decode(_buffer, true, len);
            setElement(_UTCTIME, utcTime);
        } else if (tag.equals((short) 0, (short) 0, 24)) {
            Asn1GeneralizedTime generalTime = new Asn1GeneralizedTime(true);
            generalTime.decode(_buffer, true, len);
            setElement(_GENERALTIME, generalTime);
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // The CHOICE has no tag of its own, so _expl is ignored and the element always writes its
        // own universal tag.
        switch (choiceID) {
            case _UTCTIME:
                return ((Asn1UTCTime) getElement()).encode(_buffer, true);
            case _GENERALTIME:
                return ((Asn1GeneralizedTime) getElement()).encode(_buffer, true);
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
        setKey(KeyConstants.DecodeKey);
    }
}
