/*
 * Represents a revocation reason as one of a fixed set of shared instances, one for each defined
 * code. At class load the static block fills the values table from the labels table and leaves a
 * gap wherever a label is null. valueOf, encode and the nested Decoder all check codes against
 * that table, so a code outside it fails on both reading and writing.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CRLReason ::= ENUMERATED {
 *    unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3), superseded (4),
 *    cessationOfOperation (5), certificateHold (6), removeFromCRL (8), privilegeWithdrawn (9),
 *    aACompromise (10) }
 */
public class CRLReason extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    public static final int _UNSPECIFIED = 0;
    public static final int _KEYCOMPROMISE = 1;
    public static final int _CACOMPROMISE = 2;
    public static final int _AFFILIATIONCHANGED = 3;
    public static final int _SUPERSEDED = 4;
    public static final int _CESSATIONOFOPERATION = 5;
    public static final int _CERTIFICATEHOLD = 6;
    public static final int _REMOVEFROMCRL = 8;
    public static final int _PRIVILEGEWITHDRAWN = 9;
    public static final int _AACOMPROMISE = 10;

    /**
     * Indexed by code; the null at index 7 keeps code 7 out of the set, while codes 8 to 10 keep
     * their own positions.
     */
    private static final String[] labels = {"unspecified", "keyCompromise", "cACompromise",
            "affiliationChanged", "superseded", "cessationOfOperation", "certificateHold", null,
            "removeFromCRL", "privilegeWithdrawn", "aACompromise"};

    /**
     * Same length as labels, so a code is valid exactly when its slot holds an instance after the
     * static block has run.
     */
    private static final CRLReason[] values = new CRLReason[labels.length];

    public static final Decoder DECODER = new Decoder();

    protected CRLReason(int value_) {
        super(value_);
    }

    public static CRLReason valueOf(int _value) throws Asn1InvalidEnumException {
        // One test covers both the bounds and the gap: valueOf(7) and valueOf(11) throw, and
        // valueOf(8) returns the removeFromCRL instance.
        if (_value < 0 || _value >= values.length || values[_value] == null) {
            throw new Asn1InvalidEnumException(_value);
        }
        return values[_value];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Called only for its check, so an invalid value fails before any byte is written.
        valueOf(value);
        return super.encode(_buffer, explicit);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Gives the same answer as valueOf for validity, but returns "UNDEFINED" where valueOf
        // would throw.
        return value >= 0 && value < labels.length && labels[value] != null ? labels[value] : "UNDEFINED";
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
                throws Asn1Exception, IOException {
            // The decoded integer goes through valueOf, so the result is a shared instance, and an
            // unknown code throws instead of producing a new object.
            return valueOf(_buf.decodeEnumValue(explicit, implicitLength));
        }
    }

    static {
        // Creates one instance per labelled code; the protected constructor keeps these the usual
        // source of instances.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                values[i] = new CRLReason(i);
            }
        }
        setKey(KeyConstants.DecodeKey);
    }
}
