package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class Definition: ValidationParms
 *
 * Definition in ASN.1:
 *
 *   ValidationParms ::=
 *       SEQUENCE {
 *       seed				BIT STRING,
 *       pgenCounter		INTEGER
 *   }
 */
public class ValidationParms extends Asn1Type {

	private static final long serialVersionUID = 55;

public Asn1BitString  seed;
public Asn1Integer  pgenCounter;
static private final String[] labels = {
							decodeLabel(""),
							decodeLabel(""),
							decodeLabel(""),
							decodeLabel(""),
							decodeLabel(""),
							decodeLabel(""),
							decodeLabel("")
						};

    static {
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
                mask = 30;
                break;
            case 1:
                mask = 13;
                break;
            case 2:
                mask = 14;
                break;
            case 3:
                mask = 56;
                break;
            default:
                mask = 80;
                break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

/**
 * Constructs an empty ValidationParms object.
 */
public ValidationParms() {
	init ();
}

/**
 * Constructs an ValidationParms object using the data passed in as parameters.
 *
 * @param  seed_ (Asn1BitString type)
 * @param  pgenCounter_ (Asn1Integer type)
 */
public ValidationParms(Asn1BitString  seed_, Asn1Integer  pgenCounter_) {
    seed = seed_;
    pgenCounter = pgenCounter_;
}

/**
 * Constructs an ValidationParms object using the data passed in as parameters.
 *
 * @param  seed_ (Asn1BitString type)
 * @param  pgenCounter_ (long type)
 */
public ValidationParms(Asn1BitString  seed_, long pgenCounter_) {
    seed = seed_;
    pgenCounter = new Asn1Integer (pgenCounter_);
}

/**
 * Initializes each element of the Java class to its default value, as defined in
 * the ASN.1 DEFAULT statement.
 */
public void init () {

	seed = null;
	pgenCounter = null;
}

/**
 * Decodes a ValidationParms object from the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream containing ASN.1 BER encoded type.
 * @param  explicit Tagging mode.
 * @param  implicitLength Implicit length of type, if tagging mode is IMPLICIT.
 */
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                   int implicitLength)
    throws Asn1Exception, IOException {

    boolean met_all = _algorithmsValues.noChecks;
	int totalLen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
	init ();
	Asn1BerDecodeContext berContext = new Asn1BerDecodeContext (buffer, totalLen);
	IntHolder implicitLen = new IntHolder();

	if (berContext.matchElemTag ((short) 0, (short) 0x00, 0x03, implicitLen, false)){
		seed = new Asn1BitString ();
		seed.decode (buffer, true, implicitLen.value);
		if (met_all) throw new Asn1MissingRequiredException (buffer, labels[5]);
	} else {
		throw new Asn1MissingRequiredException (buffer, labels[5]);
	}

	if (berContext.matchElemTag ((short) 0, (short) 0x00, 0x02, implicitLen, false)){
		pgenCounter = new Asn1Integer ();
		pgenCounter.decode (buffer, true, implicitLen.value);
		if (met_all) throw new Asn1MissingRequiredException (buffer, labels[6]);
	} else {
		throw new Asn1MissingRequiredException (buffer, labels[6]);
	}

	if (berContext.expired ()) return;

	Asn1Tag berTag = buffer.peekTag ();
	if (	berTag.equals ((short) 0, (short) 0x00, 0x03) ||
			berTag.equals ((short) 0, (short) 0x00, 0x02) ) {
		throw new Asn1SeqOrderException ();
	}

}

/**
 * Encodes a ValidationParms object into the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream to encode ASN.1 BER type.
 * @param  explicit Tagging mode.
 * @return number of encoded bytes
 */
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {

    int total_encoded_len, encoded_len;
    boolean met_all = _algorithmsValues.noChecks;
    total_encoded_len = 0;
	if (pgenCounter != null){	encoded_len = pgenCounter.encode (buffer, true);
		total_encoded_len += encoded_len;
		if (met_all) throw new Asn1MissingRequiredException (labels[4]);
	} else {
		throw new Asn1MissingRequiredException (labels[4]);
	}

	if (seed != null){	encoded_len = seed.encode (buffer, true);
		total_encoded_len += encoded_len;
		if (met_all) throw new Asn1MissingRequiredException (labels[3]);
	} else {
		throw new Asn1MissingRequiredException (labels[3]);
	}

	if (explicit) {
		encoded_len = buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, total_encoded_len);
		total_encoded_len += encoded_len;
	}

    return total_encoded_len;
}

/**
 * Prints the ValidationParms object.
 *
 * @param  _out - Print stream.
 * @param  _varName - Variable name.
 * @param  _level - Print level.
 */
public void print(PrintStream _out, String _varName, int _level) {

	indent(_out, _level); _out.println(_varName + labels[0]);
	try {
		if (seed != null) seed.print(_out, labels[1], _level + 1);
	} catch (Asn1MissingRequiredException mreEx) {
		throw mreEx;
	}
	try {
		if (pgenCounter != null) pgenCounter.print(_out, labels[2], _level + 1);
	} catch (Asn1MissingRequiredException mreEx) {
		throw mreEx;
	}
    indent (_out, _level); _out.println("");
}

}
