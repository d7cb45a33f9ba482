/*
 * Limits a PrintableString to exactly two characters. The inherited decode runs before the length
 * check, and the length check runs before the inherited encode, so only two-character values pass
 * either way.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CountryOfResidence extends Asn1PrintableString {

    public CountryOfResidence() {
        super();
    }
    public CountryOfResidence(String value_) {
        super(value_);
    }
    @Override
    public void decode(Asn1BerDecodeBuffer reader, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        try {
            super.decode(reader, explicit, implicitLength);
            if (getLength() != 2)
                throw new Asn1ConsVioException(errorMessages[0], getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reader, boolean explicit) throws Asn1Exception {
        try {
            if (getLength() != 2)
                throw new Asn1ConsVioException(errorMessages[1], getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
        return super.encode(reader, explicit);
    }

    private static final long serialVersionUID = 55L;

    /**
     * Message table filled once at class load: entry 0 is used by decode and entry 1 by encode.
     */
    private static final String[] errorMessages;
    
    static {
        String[] errors = {
            decodeString(""),
            decodeString(""),
        };
		errorMessages = errors;
        setKey(KeyHolder.key);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
