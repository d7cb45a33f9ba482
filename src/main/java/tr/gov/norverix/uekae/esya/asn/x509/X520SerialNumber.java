/*
 * Restricts a PrintableString to between 1 and 64 characters, adding a length check around the
 * inherited BER decode and encode. Decode checks after the superclass has read the value; encode
 * checks before anything is written. The explicit flag and the length are passed through
 * unchanged, and the two error messages come from a table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * X520SerialNumber: a PrintableString of 1..64 characters.
 */
public class X520SerialNumber extends Asn1PrintableString {
    private static final long serialVersionUID = 55L;

    public X520SerialNumber() {
    }

    /**
     * The length is not checked here, so an out-of-range value is accepted until encode is called.
     */
    public X520SerialNumber(String value_) {
        super(value_);
    }

    /**
     * Decode the X520SerialNumber from an ASN.1 encode buffer.
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int elmLength_)
            throws Asn1Exception, IOException {
        try {
            // The check follows the superclass decode, so on a violation this object already holds
            // the out-of-range value that was read.
            super.decode(decodeBuffer_, explicit_, elmLength_);
            if (getLength() < 1 || getLength() > 64)
                throw new Asn1ConsVioException(_string[0], getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encode the X520SerialNumber element into an ASN.1 reverse encode buffer.
     */
    public int encode(Asn1BerEncodeBuffer reverseEncodeBuffer_, boolean explicit_)
            throws Asn1Exception {
        try {
            // Checking before super.encode means a value of 0 or 65 characters writes nothing to
            // the buffer.
            if (getLength() < 1 || getLength() > 64)
                throw new Asn1ConsVioException(_string[1], getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(reverseEncodeBuffer_, explicit_);
    }

    // XOR-unmasks an encoded string literal with a repeating five-value key
    private static char[] unmask(String masked) {
        // The key cycles through 21, 67, 55, 82 and 46 by index mod 5; for example, index 8 gives
        // 8 % 5 = 3, so key 82.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int keyPart;
            switch (i % 5) {
                case 0:
                    keyPart = 21;
                    break;
                case 1:
                    keyPart = 67;
                    break;
                case 2:
                    keyPart = 55;
                    break;
                case 3:
                    keyPart = 82;
                    break;
                default:
                    keyPart = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyPart);
        }
        return chars;
    }

    /**
     * Entry 0 is the decode violation message and entry 1 is the encode violation message.
     */
    private static final String _string[] = new String[2];
    static {
/* 0 */
        _string[0] = (new String(unmask("")).intern());
/* 1 */
        _string[1] = (new String(unmask("")).intern());
        // Runs once during class initialization, after both table entries are assigned.
        setKey(KeyConstants.DecodeKey);
    }
}
