/*
 * Maps the TAG-wrapped structure onto an object identifier and seven optional octet-string parts,
 * and converts it to and from BER. parts() and the local array in decode line the fields up by
 * index with partNames and context tags [1] to [7], so decode, encode and print all use index i
 * for tag i + 1. decode clears every field with init first, so absent parts stay null. encode
 * requires oid.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ElcPuK ::= [APPLICATION 73] IMPLICIT SEQUENCE {  -- public key data object 7F49 (BSI TR-03110)
 *    oid  OBJECT IDENTIFIER,
 *    p    [1] IMPLICIT OCTET STRING OPTIONAL,  -- prime modulus (modulus n for RSA)
 *    a    [2] IMPLICIT OCTET STRING OPTIONAL,  -- first coefficient (exponent e for RSA)
 *    b    [3] IMPLICIT OCTET STRING OPTIONAL,  -- second coefficient
 *    g    [4] IMPLICIT OCTET STRING OPTIONAL,  -- base point
 *    r    [5] IMPLICIT OCTET STRING OPTIONAL,  -- order of the base point
 *    y    [6] IMPLICIT OCTET STRING OPTIONAL,  -- public point
 *    f    [7] IMPLICIT OCTET STRING OPTIONAL } -- cofactor
 */
public class ElcPuK extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.CONS, 73);

    /**
     * Indexed like parts(): entry i names the field carried under context tag i + 1.
     */
    private static final String[] partNames = {"p", "a", "b", "g", "r", "y", "f"};

    public Asn1ObjectIdentifier oid;
    /** The key parts [1] to [7] (p, a, b, g, r, y, f); null where absent. */
    public Asn1OctetString p, a, b, g, r, y, f;

    public ElcPuK() {
        init();
    }

    public ElcPuK(Asn1ObjectIdentifier oid_, Asn1OctetString p_, Asn1OctetString a_, Asn1OctetString b_,
            Asn1OctetString g_, Asn1OctetString r_, Asn1OctetString y_, Asn1OctetString f_) {
        oid = oid_;
        p = p_;
        a = a_;
        b = b_;
        g = g_;
        r = r_;
        y = y_;
        f = f_;
    }

    public void init() {
        oid = null;
        p = a = b = g = r = y = f = null;
    }

    /**
     * Builds a fresh array on each call, so storing into it does not change the fields.
     */
    private Asn1OctetString[] parts() {
        return new Asn1OctetString[] {p, a, b, g, r, y, f};
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Class 0, primitive, number 6 is the universal OBJECT IDENTIFIER tag, and without it
        // decoding fails as missing oid.
        if (!context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            throw new Asn1MissingRequiredException(_buffer, "oid");
        }
        oid = new Asn1ObjectIdentifier();
        oid.decode(_buffer, true, elemLen.value);
        Asn1OctetString[] parts = new Asn1OctetString[7];
        for (int i = 0; i < parts.length; i++) {
            // Tags are tried in order [1] to [7]. An absent part is skipped and stays null, and a
            // present one is decoded implicitly with the matched length.
            if (context.matchElemTag((short) 0x80, (short) 0, i + 1, elemLen, true)) {
                parts[i] = new Asn1OctetString();
                parts[i].decode(_buffer, false, elemLen.value);
            }
        }
        p = parts[0];
        a = parts[1];
        b = parts[2];
        g = parts[3];
        r = parts[4];
        y = parts[5];
        f = parts[6];
        // Leftover content, such as a part out of order, a repeated tag or an unknown element,
        // ends decoding with Asn1SeqOrderException.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        if (oid == null) {
            throw new Asn1MissingRequiredException("oid");
        }
        int len = 0;
        Asn1OctetString[] parts = parts();
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i] != null) {
                int partLen = parts[i].encode(_buffer, false);
                // Each part is written without its own tag, then given context tag i + 1. A
                // 65-byte y at index 5 gets tag byte 0x86 and one length byte, adding 67.
                len += partLen + _buffer.encodeTagAndLength((short) 0x80, (short) 0, i + 1, partLen);
            }
        }
        // Encoded after the parts because the buffer fills from the back, which leaves oid first
        // in the output.
        len += oid.encode(_buffer, true);
        if (explicit) {
            len += _buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (oid != null) {
            oid.print(_out, "oid", _level + 1);
        }
        Asn1OctetString[] parts = parts();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                parts[i].print(_out, partNames[i], _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        // This class passes RuntimeKey.key to setKey when it loads, unlike the cms classes above.
        setKey(RuntimeKey.key);
    }
}
