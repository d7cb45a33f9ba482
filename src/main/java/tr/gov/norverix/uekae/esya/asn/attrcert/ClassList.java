/*
 * Holds a classification BIT STRING whose named bit positions run from unmarked at 0 to topSecret
 * at 5, and prints the whole bit string on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BitString;

import java.io.PrintStream;

/**
 * ClassList ::= BIT STRING {
 *    unmarked (0), unclassified (1), restricted (2), confidential (3), secret (4), topSecret (5) }
 */
public class ClassList extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    /**
     * These are bit indexes, not values: marking only topSecret sets bit 5 alone.
     */
    public static final int unmarked = 0;
    public static final int unclassified = 1;
    public static final int restricted = 2;
    public static final int confidential = 3;
    public static final int secret = 4;
    public static final int topSecret = 5;

    public ClassList() {
        super();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    static {
        setKey(KeyMaterial.DecodeKey);
    }
}
