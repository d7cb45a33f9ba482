/*
 * Wraps a name whose only alternative is an RDN sequence, so the choice has a single ID. Decoding
 * peeks at the next tag without consuming it and, if that tag is a SEQUENCE, lets the RDN sequence
 * read its own tag and content. Encoding delegates the same way with explicit tagging. The choice
 * adds no tag of its own, so its encoding is exactly the RDN sequence's encoding.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Name ::= CHOICE { rdnSequence RDNSequence }
 */
public class Name extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _RDNSEQUENCE = 1;

    public Name() {
        super();
    }

    public Name(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        return choiceID == _RDNSEQUENCE ? "rdnSequence" : "UNDEFINED";
    }

    public void set_rdnSequence(RDNSequence _data) {
        setElement(_RDNSEQUENCE, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        // peekTag leaves the tag in the buffer so that RDNSequence.decode below can match it; a
        // null or non-SEQUENCE tag means no alternative fits.
        Asn1Tag tag = _buffer.peekTag();
        if (tag == null || !tag.equals(Asn1Tag.SEQUENCE)) {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
        RDNSequence rdnSequence = new RDNSequence();
        rdnSequence.decode(_buffer, true, 0);
        setElement(_RDNSEQUENCE, rdnSequence);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        if (choiceID != _RDNSEQUENCE) {
            throw new Asn1InvalidChoiceOptionException();
        }
        // The cast expects an RDNSequence under _RDNSEQUENCE, which is what set_rdnSequence and
        // decode store.
        return ((RDNSequence) getElement()).encode(_buffer, true);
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
