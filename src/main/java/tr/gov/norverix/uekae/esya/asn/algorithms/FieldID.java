/*
 * Carries a field identifier: an object identifier naming the field type, plus parameters whose
 * form depends on that type. The parameters are kept as an open type and are not interpreted here.
 * decode requires both parts in order: it reads the object identifier by its tag, then takes
 * whatever single element follows as the parameters. encode checks that both parts are present
 * before writing parameters and then fieldType into the back-to-front buffer.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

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
 * FieldID ::= SEQUENCE {
 *    fieldType   OBJECT IDENTIFIER,
 *    parameters  ANY DEFINED BY fieldType }   -- Prime-p INTEGER or Characteristic-two
 */
public class FieldID extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier fieldType;
    /**
     * The parameters element as an open type, whatever its tag.
     */
    public Asn1OpenType parameters;

    public FieldID() {
        init();
    }

    public FieldID(Asn1ObjectIdentifier fieldType_, Asn1OpenType parameters_) {
        fieldType = fieldType_;
        parameters = parameters_;
    }

    public FieldID(int[] fieldType_, Asn1OpenType parameters_) {
        fieldType = new Asn1ObjectIdentifier(fieldType_);
        parameters = parameters_;
    }

    public void init() {
        fieldType = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Universal tag 6 is OBJECT IDENTIFIER. A value that does not start with one is rejected.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            fieldType = new Asn1ObjectIdentifier();
            fieldType.decode(_buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "fieldType");
        }
        // The parameters are taken as the next complete element with any tag. The only check is
        // that something remains in the sequence.
        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(_buffer, true, 0);
        } else {
            throw new Asn1MissingRequiredException(_buffer, "parameters");
        }
        if (explicit && len == INDEFINITE_LENGTH) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Both checks run before anything is written, so a missing part leaves the buffer
        // untouched.
        if (parameters == null) {
            throw new Asn1MissingRequiredException("parameters");
        }
        if (fieldType == null) {
            throw new Asn1MissingRequiredException("fieldType");
        }
        // parameters is written first because the buffer grows from its end, which leaves
        // fieldType first on the wire.
        int len = parameters.encode(_buffer, true);
        len += fieldType.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (fieldType != null) {
            fieldType.print(_out, "fieldType", _level + 1);
        }
        if (parameters != null) {
            parameters.print(_out, "parameters", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(AlgorithmsRuntimeKey.key);
    }
}
