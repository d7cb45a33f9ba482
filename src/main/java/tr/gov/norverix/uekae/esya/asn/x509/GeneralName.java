/*
 * Holds one alternative of a general name, keyed by a choice ID that is one more than its context
 * tag number. Decoding reads the context tag, picks a type for it and decodes the content
 * implicitly. The exception is the directory name, whose tag wraps a complete Name that is read
 * with its own SEQUENCE tag. Encoding reverses this by writing the content and then a context tag
 * numbered choiceID minus one, constructed for the four structured alternatives. Setters and the
 * two-argument constructor store the element under the given ID, and that ID alone decides how
 * encode tags it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * GeneralName ::= CHOICE {
 *    otherName                 [0] AnotherName,
 *    rfc822Name                [1] IA5String,
 *    dNSName                   [2] IA5String,
 *    x400Address               [3] ORAddress,
 *    directoryName             [4] Name,
 *    ediPartyName              [5] EDIPartyName,
 *    uniformResourceIdentifier [6] IA5String,
 *    iPAddress                 [7] OCTET STRING,
 *    registeredID              [8] OBJECT IDENTIFIER }   -- IMPLICIT TAGS, Name explicit
 */
public class GeneralName extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Each ID is one above its tag number, so _DNSNAME (3) is carried as [2] and _REGISTEREDID (9)
     * as [8].
     */
    public static final byte _OTHERNAME = 1;
    public static final byte _RFC822NAME = 2;
    public static final byte _DNSNAME = 3;
    public static final byte _X400ADDRESS = 4;
    public static final byte _DIRECTORYNAME = 5;
    public static final byte _EDIPARTYNAME = 6;
    public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
    public static final byte _IPADDRESS = 8;
    public static final byte _REGISTEREDID = 9;

    /**
     * Indexed by choice ID; index 0 is the label returned for an unset or out-of-range ID.
     */
    private static final String[] elemNames = {"UNDEFINED", "otherName", "rfc822Name", "dNSName",
            "x400Address", "directoryName", "ediPartyName", "uniformResourceIdentifier", "iPAddress",
            "registeredID"};

    public GeneralName() {
        super();
    }

    public GeneralName(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        return choiceID > 0 && choiceID < elemNames.length ? elemNames[choiceID] : elemNames[0];
    }

    public void set_otherName(AnotherName _data) {
        setElement(_OTHERNAME, _data);
    }

    public void set_rfc822Name(Asn1IA5String _data) {
        setElement(_RFC822NAME, _data);
    }

    public void set_dNSName(Asn1IA5String _data) {
        setElement(_DNSNAME, _data);
    }

    public void set_x400Address(ORAddress _data) {
        setElement(_X400ADDRESS, _data);
    }

    public void set_directoryName(Name _data) {
        setElement(_DIRECTORYNAME, _data);
    }

    public void set_ediPartyName(EDIPartyName _data) {
        setElement(_EDIPARTYNAME, _data);
    }

    public void set_uniformResourceIdentifier(Asn1IA5String _data) {
        setElement(_UNIFORMRESOURCEIDENTIFIER, _data);
    }

    public void set_iPAddress(Asn1OctetString _data) {
        setElement(_IPADDRESS, _data);
    }

    public void set_registeredID(Asn1ObjectIdentifier _data) {
        setElement(_REGISTEREDID, _data);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The tag is always read here, so the encoding must start with this choice's own context
        // tag.
        int len = _buffer.decodeTagAndLength(tag);
        // Byte count before the content, kept so the content can be checked below to have used
        // exactly len bytes.
        int start = _buffer.getByteCount();
        Asn1Type data;

        if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
            data = new AnotherName();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1) || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)
                || tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6)) {
            data = new Asn1IA5String();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
            data = new ORAddress();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4)) {
            // Decoded with explicit tagging because the [4] tag wraps a complete Name. The element
            // is stored right away, and data is set to null so the shared implicit path below is
            // skipped.
            Name directoryName = new Name();
            directoryName.decode(_buffer, true, len);
            // If the [4] wrapper has length -9999, its end-of-contents tag follows the Name and
            // must be consumed before the length check.
            if (len == -9999) {
                matchTag(_buffer, Asn1Tag.EOC);
            }
            setElement(_DIRECTORYNAME, directoryName);
            data = null;
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5)) {
            data = new EDIPartyName();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7)) {
            data = new Asn1OctetString();
        } else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
            data = new Asn1ObjectIdentifier();
        } else {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }

        if (data != null) {
            data.decode(_buffer, false, len);
            // Choice ID comes from the tag number; for example, tag [6] gives 7, the uniform
            // resource identifier.
            setElement(tag.mIDCode + 1, data);
        }
        // For a definite length, bytes consumed must equal the declared length. For -9999 the
        // check is skipped because the end-of-contents tag has already closed the content.
        if (len != -9999 && _buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // Rejects an unset or out-of-range ID and a null element before anything is written to the
        // buffer.
        if (choiceID < _OTHERNAME || choiceID > _REGISTEREDID || element == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        boolean explicitName = choiceID == _DIRECTORYNAME;
        // Only the directory name keeps its own tag. Every other alternative is written
        // implicitly, so its universal tag is replaced by the context tag added below.
        int len = element.encode(_buffer, explicitName);
        boolean constructed = explicitName || choiceID == _OTHERNAME || choiceID == _X400ADDRESS
                || choiceID == _EDIPARTYNAME;
        // Tag number is choiceID minus one; for example, _IPADDRESS (8) goes out as primitive [7],
        // and the header's length covers the len bytes just written.
        len += _buffer.encodeTagAndLength(Asn1Tag.CTXT, constructed ? Asn1Tag.CONS : Asn1Tag.PRIM, choiceID - 1, len);
        return len;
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
