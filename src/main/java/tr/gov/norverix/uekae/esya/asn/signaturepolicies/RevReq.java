/*
 * Holds a revocation requirement as a BER SEQUENCE made of a required EnuRevReq and an optional
 * SignPolExtensions. decode expects the enumerated first and takes the extensions only when a
 * SEQUENCE follows. encode writes the fields in reverse for the backward-filling buffer, and print
 * shows whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RevReq ::= SEQUENCE {
 *    enuRevReq EnuRevReq,
 *    exRevReq SignPolExtensions OPTIONAL }
 */
public class RevReq extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public EnuRevReq enuRevReq;

    /**
     * Null means absent: decode leaves it null when no SEQUENCE follows, and encode then writes
     * nothing for it.
     */
    public SignPolExtensions exRevReq;  // optional

    public RevReq() {
        init();
    }

    public RevReq(EnuRevReq enuRevReq_, SignPolExtensions exRevReq_) {
        enuRevReq = enuRevReq_;
        exRevReq = exRevReq_;
    }

    public RevReq(EnuRevReq enuRevReq_) {
        enuRevReq = enuRevReq_;
    }

    public void init() {
        enuRevReq = null;
        exRevReq = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clearing first means that a decode without extensions leaves exRevReq null, even if this
        // object held extensions before.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal primitive tag 10 is ENUMERATED; the value goes through EnuRevReq.valueOf, so
        // it is one of the shared instances and an unknown number throws.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10, elemLen, false)) {
            enuRevReq = EnuRevReq.valueOf(_buffer.decodeEnumValue(EnuRevReq.TAG, true, elemLen.value));
        } else {
            throw new Asn1MissingRequiredException(_buffer, "enuRevReq");
        }

        // Only a constructed universal tag 16 (SEQUENCE) is taken as the extensions; with any
        // other tag the field stays null.
        if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
            exRevReq = new SignPolExtensions();
            exRevReq.decode(_buffer, true, elemLen.value);
        }

        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (exRevReq != null) {
            // The optional field is written first because the buffer fills backwards, so in the
            // output it ends up after the enumerated.
            len += exRevReq.encode(_buffer, true);
        }
        if (enuRevReq == null) {
            throw new Asn1MissingRequiredException("enuRevReq");
        }
        // Encoding the enumerated runs its range check, so an out-of-range value throws here.
        len += enuRevReq.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (enuRevReq != null) {
            enuRevReq.print(_out, "enuRevReq", _level + 1);
        }
        if (exRevReq != null) {
            exRevReq.print(_out, "exRevReq", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyTable.DecodeKey);
    }
}
