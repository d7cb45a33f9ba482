/*
 * Pairs a policy qualifier identifier with a qualifier value whose type depends on that
 * identifier. Both fields are required. Decoding expects them in that order inside one SEQUENCE,
 * and encoding refuses to run while either is null. init clears both fields and runs at the start
 * of every decode.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PolicyQualifierInfo ::= SEQUENCE {
 *    policyQualifierId  PolicyQualifierId,
 *    qualifier          ANY DEFINED BY policyQualifierId }
 */
public class PolicyQualifierInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier policyQualifierId;
    /**
     * Held as an open type, not a specific type, because its meaning depends on policyQualifierId.
     */
    public Asn1OpenType qualifier;

    public PolicyQualifierInfo() {
        init();
    }

    public PolicyQualifierInfo(Asn1ObjectIdentifier policyQualifierId_, Asn1OpenType qualifier_) {
        policyQualifierId = policyQualifierId_;
        qualifier = qualifier_;
    }

    public void init() {
        policyQualifierId = null;
        qualifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears both fields first, so a reused instance keeps nothing from an earlier decode if
        // this one fails part way.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Matches universal tag 6, OBJECT IDENTIFIER, and reports its length in elemLen; if the
        // first element is missing or different, the required-field error is raised.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            policyQualifierId = new Asn1ObjectIdentifier();
            policyQualifierId.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "policyQualifierId");
        }
        // Anything left in the sequence becomes the qualifier; if the sequence ends right after
        // the identifier, the qualifier is reported missing.
        if (!context.expired()) {
            qualifier = new Asn1OpenType();
            qualifier.decode(_buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "qualifier");
        }
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        if (policyQualifierId == null) {
            throw new Asn1MissingRequiredException("policyQualifierId");
        }
        if (qualifier == null) {
            throw new Asn1MissingRequiredException("qualifier");
        }
        // Written in reverse field order because the buffer fills from its end: the qualifier goes
        // in first, so the identifier ends up in front of it.
        int len = qualifier.encode(_buffer, true);
        len += policyQualifierId.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (policyQualifierId != null) {
            policyQualifierId.print(_out, "policyQualifierId", _level + 1);
        }
        if (qualifier != null) {
            qualifier.print(_out, "qualifier", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
