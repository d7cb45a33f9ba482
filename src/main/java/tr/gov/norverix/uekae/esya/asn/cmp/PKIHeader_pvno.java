/*
 * Represents the pvno protocol version as a BER INTEGER, inheriting all encoding and decoding from
 * Asn1Integer. It adds named constants for the two defined values, and print writes the variable
 * name, a fixed label and the integer text on one indented line. The label is built once in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Class representing:
 * <pre>
 * pvno  INTEGER { cmp1999(1), cmp2000(2) }
 * </pre>
 */
public class PKIHeader_pvno extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * Named value 1; the constructors do not restrict the value to 1 or 2.
     */
    public static final int cmp1999 = 1;

    public static final int cmp2000 = 2;

    public PKIHeader_pvno() {
        super();
    }

    public PKIHeader_pvno(long _val) {
        super(_val);
    }

    /**
     * For debugging purposes
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        // Prints name, label and value with no separator added beyond what label holds.
        _out.println(_varName + label + toString());
    }

    private static final String label;

    static {

        label = decode("");

        setKey(KeyConstants.DecodeKey);
    }

    // XOR-decodes a string literal stored in scrambled form
    private static String decode(String s) {
        char[] u = s.toCharArray();
        for (int i = 0; i < u.length; i++) {
            // Position i is XORed with key character i mod 5; the result is interned.
            u[i] = (char) (u[i] ^ "\043\031u\033q".charAt(i % 5));
        }
        return new String(u).intern();
    }
}
