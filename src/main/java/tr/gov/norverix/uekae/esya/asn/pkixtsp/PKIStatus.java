/*
 * Represents a status value as an ASN.1 INTEGER, inheriting BER encoding and decoding from
 * Asn1Integer and adding named constants for the six codes 0 through 5 plus a one-line print
 * format.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * These constants are for comparison only, since nothing here stops a decoded value outside
     * the range 0 to 5.
     */
    public final static int granted = 0;
    public final static int grantedWithMods = 1;
    public final static int rejection = 2;
    public final static int waiting = 3;
    public final static int revocationWarning = 4;
    public final static int revocationNotification = 5;



    public PKIStatus() {
    }

    public PKIStatus(long value_) {
        super(value_);
    }

    @Override
    public void print( PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the caller's variable name, a fixed label, then the integer's own text form, all
        // on one indented line.
        _out.println(_varName + pkiStatusString + toString());
    }

    private final static String pkiStatusString;
    static {
        String string = "";
        char[] c = string.toCharArray();

        // the string is XOR-masked with a repeating five-value key
        for (int position = 0; position < c.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 101;
                    break;
            }
            c[position] = (char) (c[position] ^ mask);
        }
        pkiStatusString = (new String(c)).intern();
        setKey(KeyConstants.DecodeKey);
    }
}
