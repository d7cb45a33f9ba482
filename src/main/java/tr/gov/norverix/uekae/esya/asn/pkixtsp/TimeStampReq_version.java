/*
 * Version number of a time-stamp request, handled as a plain ASN.1 INTEGER whose print output adds
 * a label that is set up once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

public class TimeStampReq_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public TimeStampReq_version() {
        super();
    }
    public TimeStampReq_version(long value) {
        super(value);
    }
    /**
     * Version value 1, the value this INTEGER type is named to carry.
     */
    public static final int v1 = 1;
    /**
     * Filled by the static block and put between the variable name and the value in print output.
     */
    private static final String label;
    @Override
    public void print(java.io.PrintStream os, String varName, int indent) {
        indent(os, indent);
        os.println(varName + label + toString());
    }

    // Reverses the XOR obfuscation of a stored string using a five-value rolling key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, so print always sees the label already assigned.
        label = decodeString("");
        setKey(KeyConstants.DecodeKey);

    }

}
