/*
 * Represents a three-way CHOICE of certificate status: decode reads whichever context-tagged
 * alternative comes next, and encode writes the one that is set. The choice id equals the context
 * tag number plus one, so [0] is good (1), [1] is revoked (2) and [2] is unknown (3), and decode
 * and encode both rely on this mapping. Only revoked is constructed and holds a RevokedInfo; the
 * other two hold an Asn1Null.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

/**
 * CertStatus ::= CHOICE {
 *    good [0] IMPLICIT NULL,
 *    revoked [1] IMPLICIT RevokedInfo,
 *    unknown [2] IMPLICIT UnknownInfo }   -- UnknownInfo ::= NULL
 */
public class CertStatus extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    public static final byte _GOOD = 1;
    public static final byte _REVOKED = 2;
    public static final byte _UNKNOWN = 3;

    private static final String[] elemNames = {"UNDEFINED", "good", "revoked", "unknown"};

    public CertStatus() {
        super();
    }

    public CertStatus(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Ids outside 1..3, including 0 before any element is set, map to the name UNDEFINED.
        return choiceID > 0 && choiceID < elemNames.length ? elemNames[choiceID] : elemNames[0];
    }

    public void set_good(Asn1Null _data) {
        setElement(_GOOD, _data);
    }

    public void set_revoked(RevokedInfo _data) {
        setElement(_REVOKED, _data);
    }

    public void set_unknown(Asn1Null _data) {
        setElement(_UNKNOWN, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // A CHOICE has no tag of its own, so the chosen alternative's tag and length are read
        // directly here.
        int len = _buffer.decodeTagAndLength(tag);
        int start = _buffer.getByteCount();
        Asn1Type data;

        // The form must match as well, so a constructed [0] or a primitive [1] is rejected as an
        // invalid choice option.
        if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 0) || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)) {
            data = new Asn1Null();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
            data = new RevokedInfo();
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
        // The contents are decoded implicitly against the length just read and then checked: a
        // -9999 length needs an EOC, and any other length must equal the bytes consumed.
        data.decode(_buffer, false, len);
        if (len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        } else if (_buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
        // For example, tag [1] has mIDCode 1, which gives choiceID 2 (_REVOKED).
        setElement(tag.mIDCode + 1, data);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // An unset choice or a null element is rejected before anything is written.
        if (choiceID < _GOOD || choiceID > _UNKNOWN || element == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        int len = element.encode(_buffer, false);
        // The form follows the alternative: constructed for revoked and primitive for the two
        // NULLs; for example, _UNKNOWN (3) is encoded as primitive [2].
        short form = choiceID == _REVOKED ? Asn1Tag.CONS : Asn1Tag.PRIM;
        return len + _buffer.encodeTagAndLength(Asn1Tag.CTXT, form, choiceID - 1, len);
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
