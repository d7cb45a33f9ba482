/*
 * Represents one certificate response entry: a request id, a status, and optionally a certified
 * key pair and response info. Converts it to and from BER. Decoding matches the fields by tag,
 * strictly in schema order, and fails if either required field is absent. Encoding refuses to run
 * without the required fields and writes the fields in reverse order, because the buffer fills
 * from the back. init clears every field, so a reused object holds only what the latest decode
 * found.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertResponse ::= SEQUENCE {
 *    certReqId         INTEGER,
 *    status            PKIStatusInfo,
 *    certifiedKeyPair  CertifiedKeyPair OPTIONAL,
 *    rspInfo           OCTET STRING   OPTIONAL }
 */
public class CertResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1Integer certReqId;
    public PKIStatusInfo status;
    public CertifiedKeyPair certifiedKeyPair;
    public Asn1OctetString rspInfo;

    public CertResponse() {
        init();
    }

    public CertResponse(Asn1Integer certReqId_, PKIStatusInfo status_, CertifiedKeyPair certifiedKeyPair_,
            Asn1OctetString rspInfo_) {
        certReqId = certReqId_;
        status = status_;
        certifiedKeyPair = certifiedKeyPair_;
        rspInfo = rspInfo_;
    }

    public void init() {
        certReqId = null;
        status = null;
        certifiedKeyPair = null;
        rspInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Tag 2, universal primitive, is INTEGER. It must be the first element, or decoding stops
        // with a missing-field error.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            certReqId = new Asn1Integer();
            certReqId.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "certReqId");
        }
        // status must be a SEQUENCE (universal constructed tag 16) directly after certReqId.
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            status = new PKIStatusInfo();
            status.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "status");
        }
        // certifiedKeyPair also carries a SEQUENCE tag, so a SEQUENCE right after status is
        // decoded as this field. If something else comes next, the field stays null and decoding
        // moves on.
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            certifiedKeyPair = new CertifiedKeyPair();
            certifiedKeyPair.decode(_buffer, true, elemLen.value);
        }
        // Tag 4 is OCTET STRING. rspInfo is looked for only after the key pair slot, so it can
        // only appear last.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            rspInfo = new Asn1OctetString();
            rspInfo.decode(_buffer, true, elemLen.value);
        }
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Both required fields are checked before any byte is written, so a failed encode leaves
        // the buffer unchanged.
        if (certReqId == null) {
            throw new Asn1MissingRequiredException("certReqId");
        }
        if (status == null) {
            throw new Asn1MissingRequiredException("status");
        }
        int len = 0;
        // Optional fields go first because the buffer fills from the back. Writing rspInfo,
        // certifiedKeyPair, status and then certReqId puts them in schema order on the wire.
        if (rspInfo != null) {
            len += rspInfo.encode(_buffer, true);
        }
        if (certifiedKeyPair != null) {
            len += certifiedKeyPair.encode(_buffer, true);
        }
        len += status.encode(_buffer, true);
        len += certReqId.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (certReqId != null) {
            certReqId.print(_out, "certReqId", _level + 1);
        }
        if (status != null) {
            status.print(_out, "status", _level + 1);
        }
        if (certifiedKeyPair != null) {
            certifiedKeyPair.print(_out, "certifiedKeyPair", _level + 1);
        }
        if (rspInfo != null) {
            rspInfo.print(_out, "rspInfo", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
