package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class Definition: Trinomial
 *
 * Definition in ASN.1:
 *
 *   Trinomial ::= INTEGER
 */
public class Trinomial extends Asn1Integer {

	private static final long serialVersionUID = 55;

static private final String valueSeparator;

    static {
	valueSeparator = decodeLabel("");
	setKey (AlgorithmsRuntimeKey.key);
    }

/**
 * Removes the XOR mask from an embedded string literal.
 */
private static String decodeLabel(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 5) {
            case 0:
                mask = 38;
                break;
            case 1:
                mask = 60;
                break;
            case 2:
                mask = 28;
                break;
            case 3:
                mask = 95;
                break;
            default:
                mask = 113;
                break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

/**
 * Constructs an empty Trinomial object.
 */
public Trinomial() { }

/**
 * Constructs an Trinomial object using the data passed in as parameters.
 *
 * @param  value_ (long type)
 */
public Trinomial(long value_) {
    super (value_);
}

/**
 * Decodes a Trinomial object from the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream containing ASN.1 BER encoded type.
 * @param  explicit Tagging mode.
 * @param  implicitLength Implicit length of type, if tagging mode is IMPLICIT.
 */
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                   int implicitLength)
    throws Asn1Exception, IOException {
    super.decode (buffer, explicit, implicitLength);
}

/**
 * Encodes a Trinomial object into the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream to encode ASN.1 BER type.
 * @param  explicit Tagging mode.
 * @return number of encoded bytes
 */
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {

    int total_encoded_len, encoded_len;

    encoded_len = super.encode(buffer, explicit);
    total_encoded_len = encoded_len;
    return total_encoded_len;
}

/**
 * Prints the Trinomial object.
 *
 * @param  _out - Print stream.
 * @param  _varName - Variable name.
 * @param  _level - Print level.
 */
public void print(PrintStream _out, String _varName, int _level) {

    indent(_out, _level);
    _out.println(_varName + valueSeparator + toString());
}

}
