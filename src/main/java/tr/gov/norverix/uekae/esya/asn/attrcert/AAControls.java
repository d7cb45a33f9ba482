package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class Definition: AAControls
 *
 * Definition in ASN.1:
 *
 *   AAControls ::=
 *       SEQUENCE {
 *       pathLenConstraint 		INTEGER (0..MAX) OPTIONAL,
 *       permittedAttrs 			[0] AttrSpec OPTIONAL,
 *       excludedAttrs 			[1] AttrSpec OPTIONAL,
 *       permitUnSpecified 		BOOLEAN DEFAULT TRUE
 *   }
 */
public class AAControls extends Asn1Type {

	private static final long serialVersionUID = 55;

public Asn1Integer  pathLenConstraint;
public AttrSpec  permittedAttrs;
public AttrSpec  excludedAttrs;
public Asn1Boolean  permitUnSpecified;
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
	setKey (KeyMaterial.DecodeKey);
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
                mask = 91;
                break;
            case 1:
                mask = 17;
                break;
            case 2:
                mask = 24;
                break;
            case 3:
                mask = 58;
                break;
            default:
                mask = 104;
                break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

/**
 * Constructs an empty AAControls object.
 */
public AAControls() {
	init ();
}

/**
 * Constructs an AAControls object using the data passed in as parameters.
 *
 * @param  pathLenConstraint_ (Asn1Integer type)
 * @param  permittedAttrs_ (AttrSpec type)
 * @param  excludedAttrs_ (AttrSpec type)
 * @param  permitUnSpecified_ (Asn1Boolean type)
 */
public AAControls(Asn1Integer  pathLenConstraint_, AttrSpec  permittedAttrs_, AttrSpec  excludedAttrs_, Asn1Boolean  permitUnSpecified_) {
    pathLenConstraint = pathLenConstraint_;
    permittedAttrs = permittedAttrs_;
    excludedAttrs = excludedAttrs_;
    permitUnSpecified = permitUnSpecified_;
}

/**
 * Constructs an AAControls object using the data passed in as parameters.
 *
 * @param  pathLenConstraint_ (long type)
 * @param  permittedAttrs_ (AttrSpec type)
 * @param  excludedAttrs_ (AttrSpec type)
 * @param  permitUnSpecified_ (boolean type)
 */
public AAControls(long pathLenConstraint_, AttrSpec  permittedAttrs_, AttrSpec  excludedAttrs_, boolean permitUnSpecified_) {
    pathLenConstraint = new Asn1Integer (pathLenConstraint_);
    permittedAttrs = permittedAttrs_;
    excludedAttrs = excludedAttrs_;
    permitUnSpecified = new Asn1Boolean (permitUnSpecified_);
}

/**
 * Initializes each element of the Java class to its default value, as defined in
 * the ASN.1 DEFAULT statement.
 */
public void init () {

	pathLenConstraint = null;
	permittedAttrs = null;
	excludedAttrs = null;
	permitUnSpecified = new Asn1Boolean (true);
}

/**
 * Decodes a AAControls object from the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream containing ASN.1 BER encoded type.
 * @param  explicit Tagging mode.
 * @param  implicitLength Implicit length of type, if tagging mode is IMPLICIT.
 */
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                   int implicitLength)
    throws Asn1Exception, IOException {


	int totalLen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
	init ();
	Asn1BerDecodeContext berContext = new Asn1BerDecodeContext (buffer, totalLen);
	IntHolder implicitLen = new IntHolder();

	if (berContext.matchElemTag ((short) 0, (short) 0x00, 0x02, implicitLen, false)){
		pathLenConstraint = new Asn1Integer ();
		pathLenConstraint.decode (buffer, true, implicitLen.value);
		if (!(pathLenConstraint.value >= 0L)) throw new Asn1ConsVioException (labels[6], pathLenConstraint.value);
	}

	// -9999 marks an indefinite length
	if (berContext.matchElemTag ((short) 0x80, (short) 0x20, 0x00, implicitLen, true)){
		int elemLen = buffer.getByteCount ();
		permittedAttrs = new AttrSpec ();
		permittedAttrs.decode (buffer, false, implicitLen.value);
		elemLen = buffer.getByteCount () - elemLen;
		if (!((elemLen == implicitLen.value) || (implicitLen.value == -9999))) throw new Asn1InvalidLengthException ();
	}

	if (berContext.matchElemTag ((short) 0x80, (short) 0x20, 0x01, implicitLen, true)){
		int elemLen = buffer.getByteCount ();
		excludedAttrs = new AttrSpec ();
		excludedAttrs.decode (buffer, false, implicitLen.value);
		elemLen = buffer.getByteCount () - elemLen;
		if (!((elemLen == implicitLen.value) || (implicitLen.value == -9999))) throw new Asn1InvalidLengthException ();
	}

	if (berContext.matchElemTag ((short) 0, (short) 0x00, 0x01, implicitLen, false)){
		permitUnSpecified = new Asn1Boolean ();
		permitUnSpecified.decode (buffer, true, implicitLen.value);
	}

	if (berContext.expired ()) return;

	Asn1Tag berTag = buffer.peekTag ();
	if (	berTag.equals ((short) 0, (short) 0x00, 0x02) ||
			berTag.equals ((short) 0x80, (short) 0x20, 0x00) ||
			berTag.equals ((short) 0x80, (short) 0x20, 0x01) ||
			berTag.equals ((short) 0, (short) 0x00, 0x01) ) {
		throw new Asn1SeqOrderException ();
	}

}

/**
 * Encodes a AAControls object into the stream buffer passed in as a parameter.
 *
 * @param  buffer Buffer stream to encode ASN.1 BER type.
 * @param  explicit Tagging mode.
 * @return number of encoded bytes
 */
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {

    int total_encoded_len, encoded_len;

    total_encoded_len = 0;
	if (permitUnSpecified != null){
		if (!(permitUnSpecified.equals (true))){	encoded_len = permitUnSpecified.encode (buffer, true);
			total_encoded_len += encoded_len;
		}
	}

	if (excludedAttrs != null){		encoded_len = 0;
		encoded_len += excludedAttrs.encode (buffer, false);
		encoded_len += buffer.encodeTagAndLength ((short) 0x80, (short) 0x20, 0x01, encoded_len);
		total_encoded_len += encoded_len;
	}

	if (permittedAttrs != null){		encoded_len = 0;
		encoded_len += permittedAttrs.encode (buffer, false);
		encoded_len += buffer.encodeTagAndLength ((short) 0x80, (short) 0x20, 0x00, encoded_len);
		total_encoded_len += encoded_len;
	}

	if (pathLenConstraint != null){
		if (!(pathLenConstraint.value >= 0L)) throw new Asn1ConsVioException (labels[5], pathLenConstraint.value);

		encoded_len = pathLenConstraint.encode (buffer, true);
		total_encoded_len += encoded_len;
	}

	if (explicit) {
		encoded_len = buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, total_encoded_len);
		total_encoded_len += encoded_len;
	}

    return total_encoded_len;
}

/**
 * Prints the AAControls object.
 *
 * @param  _out - Print stream.
 * @param  _varName - Variable name.
 * @param  _level - Print level.
 */
public void print(PrintStream _out, String _varName, int _level) {

	indent(_out, _level); _out.println(_varName + labels[4]);
	try {
		if (pathLenConstraint != null) pathLenConstraint.print(_out, labels[3], _level + 1);
	} catch (Asn1ConsVioException mreEx) {
		throw mreEx;
	}
	try {
		if (permittedAttrs != null) permittedAttrs.print(_out, labels[1], _level + 1);
	} catch (Asn1ConsVioException mreEx) {
		throw mreEx;
	}
	try {
		if (excludedAttrs != null) excludedAttrs.print(_out, labels[2], _level + 1);
	} catch (Asn1ConsVioException mreEx) {
		throw mreEx;
	}
	try {
		if (permitUnSpecified != null) permitUnSpecified.print(_out, labels[0], _level + 1);
	} catch (Asn1ConsVioException mreEx) {
		throw mreEx;
	}
    indent (_out, _level); _out.println("");
}

}
