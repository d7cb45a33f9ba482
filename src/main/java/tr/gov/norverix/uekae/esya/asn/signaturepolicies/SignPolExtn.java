/*
 * Holds one extension as a BER SEQUENCE of an object identifier followed by an octet string, both
 * required. decode reads the identifier and then the value, and throws naming the first one that
 * is missing. encode checks that both are set and writes them in reverse order for the
 * backward-filling buffer, and print shows whichever are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignPolExtn ::= SEQUENCE {
 *    extnID OBJECT IDENTIFIER,
 *    extnValue OCTET STRING }
 */
public class SignPolExtn extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier extnID;

    public Asn1OctetString extnValue;

    public SignPolExtn() {
        init();
    }

    public SignPolExtn(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_) {
        extnID = extnID_;
        extnValue = extnValue_;
    }

    /**
     * Builds both fields from raw arcs and bytes, e.g. the arcs {1, 2, 3} become the identifier
     * 1.2.3.
     */
    public SignPolExtn(int[] extnID_, byte[] extnValue_) {
        extnID = new Asn1ObjectIdentifier(extnID_);
        extnValue = new Asn1OctetString(extnValue_);
    }

    public void init() {
        extnID = null;
        extnValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clearing first keeps no field from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal primitive tag 6 is OBJECT IDENTIFIER, and it must come first in the sequence.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "extnID");
        }

        // Universal primitive tag 4 is OCTET STRING; its content is kept as bytes and not decoded
        // further.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
            extnValue = new Asn1OctetString();
            extnValue.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "extnValue");
        }

        // For a -9999 length the closing end-of-contents tag is consumed, so the buffer ends up
        // after this value.
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Both fields are required; a null one fails before anything is written, and the exception
        // names the type rather than the field.
        if (extnID == null || extnValue == null) {
            throw new Asn1MissingRequiredException("SignPolExtn");
        }
        // The value is written before the identifier so that the identifier comes first in the
        // output.
        int len = extnValue.encode(_buffer, true);
        len += extnID.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (extnID != null) {
            extnID.print(_out, "extnID", _level + 1);
        }
        if (extnValue != null) {
            extnValue.print(_out, "extnValue", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyTable.DecodeKey);
    }
}
