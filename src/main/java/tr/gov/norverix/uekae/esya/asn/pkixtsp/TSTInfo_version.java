/*
 * Holds a version number as an ASN.1 INTEGER, taking BER encoding and decoding from Asn1Integer
 * and adding a named constant v1 and a one-line print format; the type does not restrict the value
 * to that constant.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TSTInfo_version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * This is the only named value; other integers still decode and encode unchanged.
     */
    public final static int v1 = 1;


    public TSTInfo_version() {
    }

    public TSTInfo_version(long value_) {
        super(value_);
    }

    @Override
    public void print( PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Output is the variable name, a fixed label and the integer's text on one indented line.
        _out.println(_varName + tstinfoString + toString());
    }

    private final static String tstinfoString;
    static {
        String string = "";
        char[] c = string.toCharArray();

        // the string is XOR-masked with a repeating five-value key
        for (int position = 0; position < c.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 121;
                    break;
            }
            c[position] = (char) (c[position] ^ mask);
        }
        tstinfoString = (new String(c)).intern();
        setKey(KeyConstants.DecodeKey);
    }
}
