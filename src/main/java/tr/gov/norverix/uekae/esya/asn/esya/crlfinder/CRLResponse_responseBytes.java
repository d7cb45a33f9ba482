/*
 * Encodes and decodes a pair made of an object identifier that names the response type and the
 * response bytes as an OCTET STRING, inside a BER SEQUENCE with untagged fields. decode matches
 * OID tag 6 and then OCTET STRING tag 4 in that order, and throws a missing-required error for the
 * first one that is absent. encode checks both fields, writes the octet string before the OID into
 * the backward-filling buffer and returns the byte count.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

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
 * CRLResponse_responseBytes ::= SEQUENCE {
 *    responseType  OBJECT IDENTIFIER,
 *    response      OCTET STRING }
 * (the shape of OCSP ResponseBytes)
 */
public class CRLResponse_responseBytes extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier responseType;
    public Asn1OctetString response;

    public CRLResponse_responseBytes() {
        init();
    }

    /**
     * The references are stored as given, and encode throws if either one is null.
     */
    public CRLResponse_responseBytes(Asn1ObjectIdentifier responseType_, Asn1OctetString response_) {
        responseType = responseType_;
        response = response_;
    }

    public void init() {
        responseType = null;
        response = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // The SEQUENCE header is read only when explicit; otherwise implicitLength is the contents
        // length. A -9999 length has no byte count and ends with the EOC match below.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // false leaves tag 6 unread, so the OID decode with true reads its own tag and length.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            responseType = new Asn1ObjectIdentifier();
            responseType.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "responseType");
        }
        // The response must directly follow the OID; anything else in its place is reported as a
        // missing response.
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            response = new Asn1OctetString();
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
        // The null checks run in write order, so when both fields are missing the error names
        // response.
        if (response == null) {
            throw new Asn1MissingRequiredException("response");
        }
        if (responseType == null) {
            throw new Asn1MissingRequiredException("responseType");
        }
        // The buffer fills from its end, so response is written first and responseType before it,
        // and the output starts with the OID.
        int len = response.encode(_buffer, true);
        len += responseType.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (responseType != null) {
            responseType.print(_out, "responseType", _level + 1);
        }
        if (response != null) {
            response.print(_out, "response", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        // Registers this package's runtime key once, when the class loads.
        setKey(RuntimeKey.key);
    }
}
