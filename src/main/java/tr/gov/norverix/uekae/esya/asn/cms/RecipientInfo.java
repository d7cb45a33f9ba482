/*
 * Represents the RecipientInfo CHOICE, keeping the chosen alternative in the inherited choiceID
 * and element. decode looks at the next tag to pick the alternative, encode writes it back with
 * the matching tag, and print labels it through getElemName. The kekri alternative is held as an
 * Asn1OpenType, so its content is kept and rewritten without being parsed.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RecipientInfo ::= CHOICE {
 *    ktri KeyTransRecipientInfo,
 *    kari [1] KeyAgreeRecipientInfo,
 *    kekri [2] KEKRecipientInfo,
 *    pwri [3] PasswordRecipientInfo,
 *    ori [4] OtherRecipientInfo }   -- IMPLICIT TAGS
 * kekri is kept as its raw content (no KEKRecipientInfo class).
 */
public class RecipientInfo extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice ids run from 1 to 5, and ids 2 to 5 are exactly one more than the context tag number
     * of their alternative; decode and encode both depend on that offset.
     */
    public static final byte _KTRI = 1;
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _PWRI = 4;
    public static final byte _ORI = 5;

    private static final String[] elemNames = {"UNDEFINED", "ktri", "kari", "kekri", "pwri", "ori"};

    public RecipientInfo() {
        super();
    }

    public RecipientInfo(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Any id outside 1..5, including 0 for an unset choice, maps to UNDEFINED.
        return choiceID > 0 && choiceID < elemNames.length ? elemNames[choiceID] : elemNames[0];
    }

    public void set_ktri(KeyTransRecipientInfo _data) {
        setElement(_KTRI, _data);
    }

    public void set_kari(KeyAgreeRecipientInfo _data) {
        setElement(_KARI, _data);
    }

    public void set_kekri(Asn1OpenType _data) {
        setElement(_KEKRI, _data);
    }

    public void set_pwri(PasswordRecipientInfo _data) {
        setElement(_PWRI, _data);
    }

    public void set_ori(OtherRecipientInfo _data) {
        setElement(_ORI, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark lets the ktri branch rewind to before the tag, so KeyTransRecipientInfo can
        // match its own SEQUENCE header.
        _buffer.mark(8);
        int len = _buffer.decodeTagAndLength(tag);
        // start is the offset just after the tag and length; the check at the end uses it to
        // confirm the alternative consumed exactly len bytes.
        int start = _buffer.getByteCount();

        // ktri carries no tag of its own, so a universal constructed SEQUENCE tag (16) selects it.
        if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
            _buffer.reset();
            KeyTransRecipientInfo ktri = new KeyTransRecipientInfo();
            ktri.decode(_buffer, true, len);
            setElement(_KTRI, ktri);
        } else {
            Asn1Type data;
            if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
                data = new KeyAgreeRecipientInfo();
            } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 2)) {
                data = new Asn1OpenType();
            } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
                data = new PasswordRecipientInfo();
            } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4)) {
                data = new OtherRecipientInfo();
            } else {
                throw new Asn1InvalidChoiceOptionException(_buffer, tag);
            }
            // The tagged alternatives are IMPLICIT, so their tag is already read and they decode
            // only the content, with explicit false and the read length.
            data.decode(_buffer, false, len);
            // For a -9999 length, the alternative's content ends in an EOC marker, which is
            // consumed here.
            if (len == -9999) {
                matchTag(_buffer, Asn1Tag.EOC);
            }
            // The choice id is the tag number plus one; for example, tag [3] gives 4, which is
            // _PWRI.
            setElement(tag.mIDCode + 1, data);
        }
        // The length comparison is skipped for -9999 because such content has no declared byte
        // count.
        if (len != -9999 && _buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // An unset choice or a null element cannot be encoded and raises an invalid-choice error.
        if (choiceID < _KTRI || choiceID > _ORI || element == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        if (choiceID == _KTRI) {
            // ktri writes its own SEQUENCE tag, so no header is added here.
            return element.encode(_buffer, true);
        }
        int len = element.encode(_buffer, false);
        // The other alternatives get an implicit constructed context tag numbered choiceID - 1;
        // for _KARI (2) that is [1]. The returned total covers both content and header.
        return len + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, choiceID - 1, len);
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
