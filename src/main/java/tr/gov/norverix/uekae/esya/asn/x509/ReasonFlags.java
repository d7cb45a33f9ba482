/*
 * Bit string of revocation reasons, whose named constants are bit positions, not values. All
 * encoding and decoding is inherited from Asn1BitString; only printing is overridden, writing the
 * variable name and the inherited text form on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

import java.io.PrintStream;

/**
 * ReasonFlags ::= BIT STRING {
 *    unused (0), keyCompromise (1), cACompromise (2), affiliationChanged (3), superseded (4),
 *    cessationOfOperation (5), certificateHold (6), privilegeWithdrawn (7), aACompromise (8) }
 */
public class ReasonFlags extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    /**
     * Bit indexes: a string with only keyCompromise set has bit 1 on and bit 0 off.
     */
    public static final int unused = 0;
    public static final int keyCompromise = 1;
    public static final int cACompromise = 2;
    public static final int affiliationChanged = 3;
    public static final int superseded = 4;
    public static final int cessationOfOperation = 5;
    public static final int certificateHold = 6;
    public static final int privilegeWithdrawn = 7;
    public static final int aACompromise = 8;

    public ReasonFlags() {
        super();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
