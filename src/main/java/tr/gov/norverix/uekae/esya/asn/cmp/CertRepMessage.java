/*
 * Represents a certificate response message, with an optional list of CA certificates and a
 * required list of per-request responses, and converts it to and from BER. Decode looks for caPubs
 * only when the next tag is the context tag [1], then insists on a SEQUENCE for response. Encode
 * writes the two fields in reverse order, because the buffer fills from the back. init clears both
 * fields and decode calls it first, so nothing from an earlier decode survives.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertRepMessage ::= SEQUENCE {  -- EXPLICIT TAGS
 *    caPubs    [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL,
 *    response      SEQUENCE OF CertResponse }
 */
public class CertRepMessage extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CertRepMessage_caPubs caPubs;
    public CertRepMessage_response response;

    public CertRepMessage() {
        init();
    }

    public CertRepMessage(CertRepMessage_caPubs caPubs_, CertRepMessage_response response_) {
        caPubs = caPubs_;
        response = response_;
    }

    public void init() {
        caPubs = null;
        response = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // caPubs sits inside an explicit context tag [1] (class 0x80, constructed 0x20). After the
        // inner SEQUENCE decodes, the wrapper must be closed by an end-of-contents tag, or the
        // bytes consumed must equal the wrapper length. Otherwise an invalid-length error is
        // thrown.
        if (context.matchElemTag((short) 0x80, (short) 0x20, 1, elemLen, true)) {
            int start = _buffer.getByteCount();
            caPubs = new CertRepMessage_caPubs();
            caPubs.decode(_buffer, true, 0);
            if (elemLen.value == -9999) {
                matchTag(_buffer, Asn1Tag.EOC);
            } else if (_buffer.getByteCount() - start != elemLen.value) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Universal constructed tag 16 is SEQUENCE. The inner decode runs with explicit set, so it
        // reads that SEQUENCE tag itself.
        if (context.matchElemTag((short) 0, (short) 0x20, 16, elemLen, false)) {
            response = new CertRepMessage_response();
            response.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "response");
        }
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // response is required, so encoding fails before any byte is written if it is missing.
        if (response == null) {
            throw new Asn1MissingRequiredException("response");
        }
        int len = response.encode(_buffer, true);
        if (caPubs != null) {
            int caPubsLen = caPubs.encode(_buffer, true);
            // The [1] wrapper's length is caPubsLen, the inner encoding alone. len grows by both
            // the inner bytes and the wrapper's tag and length bytes.
            len += caPubsLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, caPubsLen);
        }
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (caPubs != null) {
            caPubs.print(_out, "caPubs", _level + 1);
        }
        if (response != null) {
            response.print(_out, "response", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
