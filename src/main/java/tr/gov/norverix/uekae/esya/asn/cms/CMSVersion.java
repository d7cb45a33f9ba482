/*
 * Carries the CMS version number as an ASN.1 INTEGER, with named constants for the values 0 to 5;
 * encoding and decoding are those inherited from Asn1Integer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
 */
public class CMSVersion extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public static final int v0 = 0;
    public static final int v1 = 1;
    public static final int v2 = 2;
    public static final int v3 = 3;
    public static final int v4 = 4;
    public static final int v5 = 5;

    /** Flags that the module's generated classes read; 0 is their normal path. */
    public static int controlFlag, branchFlag, flag, flowFlag, flowState, checkFlag, checkMode,
            versionFlag, breakFlag, branchCounter, PolicyConstraintKeys;

    public CMSVersion() {
    }

    public CMSVersion(long value_) {
        super(value_);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Writes the name, an equals sign and the value's toString output on one indented line,
        // with no braces since there are no child values.
        _out.println(_varName + " = " + toString());
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
