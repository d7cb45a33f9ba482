/*
 * Restricts the INTEGER version field used by ECPrivateKey to the value 1. decode rejects any
 * other value after the base Asn1Integer has read it, and encode rejects it before anything is
 * written. print writes the field name, a label and the value on one indented line, and
 * versionLabels supplies that label and the exception texts.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey_version extends Asn1Integer {


    /**
     * Constructor
     */

    public ECPrivateKey_version() {
        super();
    }

    public ECPrivateKey_version(long value_) {
        super(value_);
    }

    /**
     * Decoding function for this class
     */

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int elmLength) throws Asn1Exception, java.io.IOException {
        int decodedLength = elmLength;

        // The base class reads the integer first, so when the check below throws, the buffer has
        // already moved past the element.
        super.decode(buffer, explicit, decodedLength);

        if (!(value == 1)) {
            throw new Asn1ConsVioException(versionLabels[2], value);
        }
    }

    /**
     * Encoding function for this class
     */

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        // Checking before super.encode means an invalid value writes nothing to the buffer.
        if (!(value == 1)) {
            throw new Asn1ConsVioException(versionLabels[0], value);
        }

        return super.encode(buffer, explicit);
    }

    /**
     * Print function for this class
     */

    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + versionLabels[1] + toString());
    }

    /**
     * Member variables
     */

    private static final long serialVersionUID = 55L;
    /**
     * Equals the only version value that decode and encode accept.
     */
    public static final int ecPrivkeyVer1 = 1;

    private static final String[] versionLabels;

    static {
        String[] name = new String[3];
        name[0] = decodeLabel("");
        name[1] = decodeLabel("");
        name[2] = decodeLabel("");
        versionLabels = name;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Removes the XOR mask from an encoded label; the first character is
     * processed before the length is checked.
     */

    private static String decodeLabel(String encoded) {
        // Uses the same per-position XOR scheme as ECPrivateKey, with its own five-value mask
        // cycle from labelMask.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ labelMask(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int labelMask(int index) {
        switch (index % 5) {
            case 0:
                return 49;
            case 1:
                return 17;
            case 2:
                return 54;
            case 3:
                return 115;
            default:
                return 70;
        }
    }
}
