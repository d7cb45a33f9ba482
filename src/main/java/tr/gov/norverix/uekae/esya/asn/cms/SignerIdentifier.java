/*
 * Represents the SignerIdentifier CHOICE between an IssuerAndSerialNumber and a subject key
 * identifier held as an Asn1OctetString. decode picks the alternative from the next tag and
 * records it with setElement. encode switches on choiceID to write the matching tag, and print
 * labels the element with getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignerIdentifier ::= CHOICE {
 *    issuerAndSerialNumber IssuerAndSerialNumber,
 *    subjectKeyIdentifier [0] IMPLICIT SubjectKeyIdentifier }
 */
public class SignerIdentifier extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * These ids are the values setElement stores in choiceID and that encode and getElemName
     * switch on; 0 stays the unset state.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    public SignerIdentifier() {
        super();
    }

    public SignerIdentifier(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return "issuerAndSerialNumber";
            case _SUBJECTKEYIDENTIFIER:
                return "subjectKeyIdentifier";
            default:
                return "UNDEFINED";
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber _data) {
        setElement(_ISSUERANDSERIALNUMBER, _data);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString _data) {
        setElement(_SUBJECTKEYIDENTIFIER, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The mark allows a rewind to before the tag when the alternative must read its own
        // header.
        _buffer.mark(8);
        int len = _buffer.decodeTagAndLength(tag);
        // start is the offset after the header, used for the final length check.
        int start = _buffer.getByteCount();

        // The untagged issuerAndSerialNumber is recognised by a universal SEQUENCE tag; the buffer
        // is rewound so IssuerAndSerialNumber reads that tag itself.
        if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
            _buffer.reset();
            IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
            issuerAndSerialNumber.decode(_buffer, true, len);
            setElement(_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 0)) {
            Asn1OctetString subjectKeyIdentifier = new Asn1OctetString();
            // The tag has already been read, so only the octet content is decoded, with explicit
            // false and the read length.
            subjectKeyIdentifier.decode(_buffer, false, len);
            setElement(_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier);
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
        // With a definite length, the bytes consumed since start must equal len; a -9999 length
        // skips this check.
        if (len != -9999 && _buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                // IssuerAndSerialNumber writes its own SEQUENCE header, so nothing is added.
                return element.encode(_buffer, true);
            case _SUBJECTKEYIDENTIFIER: {
                int len = element.encode(_buffer, false);
                // The octet content is written first and the primitive context [0] header then
                // goes in front of it; the return covers both.
                return len + _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, len);
            }
            default:
                // An unset choice (0), or any id other than the two alternatives, cannot be
                // encoded.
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
