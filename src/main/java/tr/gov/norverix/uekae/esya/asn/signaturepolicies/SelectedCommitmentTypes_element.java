/*
 * Represents a CHOICE between an ASN.1 NULL and a CommitmentType, identified by choice ids 1 and
 * 2. decode picks the option from the next tag in the buffer, and encode writes the chosen element
 * with that element's own tag. getElemName and print name the option that is held.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The element of SelectedCommitmentTypes: CHOICE {
 *    empty NULL,
 *    recognizedCommitmentType CommitmentType }
 */
public class SelectedCommitmentTypes_element extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * The ids start at 1, and encode accepts only 1 and 2.
     */
    public static final byte _EMPTY = 1;
    public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

    public SelectedCommitmentTypes_element() {
        super();
    }

    /**
     * Does not check that choiceId_ matches the element's type; encode checks only the id range
     * and that an element is set.
     */
    public SelectedCommitmentTypes_element(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _EMPTY:
                return "empty";
            case _RECOGNIZEDCOMMITMENTTYPE:
                return "recognizedCommitmentType";
            default:
                return "UNDEFINED";
        }
    }

    public void set_empty(Asn1Null _data) {
        setElement(_EMPTY, _data);
    }

    public void set_recognizedCommitmentType(CommitmentType _data) {
        setElement(_RECOGNIZEDCOMMITMENTTYPE, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        // The tag is only peeked, not consumed, so the chosen element can read it itself by
        // decoding with explicit true.
        Asn1Tag tag = _buffer.peekTag();
        // Universal primitive 5 is NULL and universal constructed 16 is SEQUENCE; any other tag,
        // or none at all, throws Asn1InvalidChoiceOptionException.
        if (tag != null && tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 5)) {
            Asn1Null empty = new Asn1Null();
            empty.decode(_buffer, true, 0);
            setElement(_EMPTY, empty);
        } else if (tag != null && tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
            CommitmentType recognizedCommitmentType = new CommitmentType();
            recognizedCommitmentType.decode(_buffer, true, 0);
            setElement(_RECOGNIZEDCOMMITMENTTYPE, recognizedCommitmentType);
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // Rejects an element that was never set, or an id outside 1..2, before anything is
        // written.
        if (choiceID < _EMPTY || choiceID > _RECOGNIZEDCOMMITMENTTYPE || element == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        // The choice adds no tag of its own, so _expl is not consulted and the element always
        // writes its own tag.
        return element.encode(_buffer, true);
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
        setKey(KeyTable.DecodeKey);
    }
}
