/*
 * Represents a common name as an ASN.1 PrintableString whose length must be 1 to 256, and checks
 * this bound both after decoding and before encoding. The two error texts come from a table built
 * once when the class loads, using the same character-by-character XOR scheme as the other message
 * tables.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString {

    private static final long serialVersionUID = 55L;

    public CommonName() {
        super();
    }

    public CommonName(String value_) {
        super(value_);
    }

    /**
     * The inherited decode runs first, so the string has already been read and stored when the
     * bound check fails; an empty value (length 0) or a 257-character value both raise the
     * exception.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLengthValue) throws Asn1Exception, IOException {
        super.decode(buf, explicit, implicitLengthValue);
        if ((getLength() < 1) || (getLength() > 256))
            throw new Asn1ConsVioException(errorMessages[1], getLength());
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // The check comes before any bytes are written, so a value out of range, such as an empty
        // string, leaves the buffer untouched.
        if ((getLength() < 1) || (getLength() > 256))
            throw new Asn1ConsVioException(errorMessages[0], getLength());
        return super.encode(buf, explicit);
    }

    /**
     * Index 1 is the decode error text and index 0 is the encode one.
     */
    private static final String[] errorMessages;
    static {
        // Builds two entries: each character of the source string is XORed with one of five key
        // characters chosen by its position modulo 5, and the result is interned and stored at
        // slot k.
        String[] t = new String[2];

    A: {
            String encoded = "";
            int k = -1;
            while (true) {
                k++;
                char[] chars = encoded.toCharArray();
                int i = 0;
                int length = chars.length;
                int done = (length != 1 ? 1 : 0);
                while (true) {
                    if (done != 0) {
                        if (length <= i)
                            break;
                        done = 0;
                    } else {
                        char[] keys
                                = chars;
                        int index = i;
                        for (;;) {
                            char ch = keys[index];
                            switch (i % 5) {
                                case 0:
                                    char c0 = ch;
                                    ch = '\037';
                                    ch
                                            = (char) (ch ^ c0);
                                    break;
                                case 1:
                                    char c1 = ch;
                                    ch = '0';
                                    ch
                                            = (char) (ch ^ c1);
                                    break;
                                case 2:
                                    char c2 = ch;
                                    ch = '\036';
                                    ch
                                            = (char) (ch ^ c2);
                                    break;
                                case 3:
                                    char c3 = ch;
                                    ch = 'G';
                                    ch
                                            = (char) (ch ^ c3);
                                    break;
                                default:
                                    char c4 = ch;
                                    ch = 'Z';
                                    ch
                                            = (char) (ch ^ c4);
                                    break;
                            }
                            keys[index] = ch;
                            i++;
                            if (length != 0)
                                break;
                            keys = chars;
                            index = length;
                        }
                        done = 1;
                    }
                }
                String text = new String(chars);
                String string = text.intern();
                // Slot 0 goes on to the second string; the default case fills slot 1, calls setKey
                // and leaves the block, so the loop runs exactly twice.
                switch (k) {
                    case 0:
                        t[0] = string;
                        encoded = "";
                        break;
                    default:
                        t[1] = string;
                        setKey(KeyConstants.DecodeKey);
                        break A;
                }
            }
        }
        errorMessages = t;
    }
}
