/*
 * Models an ASN.1 CHOICE of five character-string types (UTF8String, PrintableString,
 * TeletexString, UniversalString, BMPString), each limited to 1 to 128 characters. The setters or
 * the two-argument constructor pick a member and record its choiceID. encode switches on that
 * choiceID, checks the length and writes the member. decode reads the leading tag, builds the
 * matching member, decodes it, checks its length and then checks the consumed bytes against the
 * declared length. getElemName, print and the error messages take their text from a table that the
 * static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

public class X520CountrySerialUTF8liUcubeName extends com.objsys.asn1j.runtime.Asn1Choice {

private static final long serialVersionUID = 55L;
/**
 * Choice ids 1 to 5 are the values the switches below test; any other choiceID, including the
 * unset one left by the no-argument constructor, counts as no valid member.
 */
public static final byte _UTF8STRING = 1;
public static final byte _PRINTABLESTRING = 2;
public static final byte _TELETEXSTRING = 3;
public static final byte _UNIVERSALSTRING = 4;
public static final byte _BMPSTRING = 5;
/**
 * Filled once in the static block; each error site and member name reads a fixed index.
 */
private static final String[] stringTable;

/**
 * Constructor. Does not allocate an object for the member.
 */
public X520CountrySerialUTF8liUcubeName() {
}

/**
 * Sets the choiceID according to the first parameter and the
 * object to be the second.
 *
 * @param   choiceId A discriminator value for the selected member.
 * @param   element An object to be referenced by the choiced member.
 */
public X520CountrySerialUTF8liUcubeName(byte choiceId, Asn1Type element) {
// setElement stores both values together; nothing here checks that the element's type matches the
// id.
setElement(choiceId, element);
}

@Override
public String getElemName() {
try {
// Any id outside 1 to 5 falls through to entry 2 after the switch.
switch(choiceID) {
case _PRINTABLESTRING: return stringTable[6];
case _TELETEXSTRING: return stringTable[4];
case _UTF8STRING: return stringTable[1];
case _UNIVERSALSTRING: return stringTable[5];
case _BMPSTRING: return stringTable[3];
}
return stringTable[2];
} catch (com.objsys.asn1j.runtime.Asn1ConsVioException e) {
throw e;
}
}
static {
String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
String[] decoded = new String[17];
for (int index = 0; index < encoded.length; index++) {
char[] chars = encoded[index].toCharArray();
int pos = 0;
// each character is XORed with a rotating five-value mask
for (; pos < chars.length; ++pos) {
int mask;
switch(pos % 5){
case 0:mask=93;break;
case 1:mask=12;break;
case 2:mask=27;break;
case 3:mask=44;break;
default:mask=46;}
chars[pos] = (char) (chars[pos] ^ mask);
}
// Interning lets equal decoded entries share one String instance.
decoded[index] = new String(chars).intern();
}
stringTable = decoded;
setKey(KeyConstants.DecodeKey);
}
public void set_utf8String (Asn1UTF8String value)
 {
// None of the setters checks the length; the 1 to 128 bound is enforced only when encode or decode
// runs.
setElement(_UTF8STRING, value);
}

public void set_printableString (Asn1PrintableString value)
 {
setElement(_PRINTABLESTRING, value);
}

public void set_teletexString (Asn1T61String value)
 {
setElement(_TELETEXSTRING, value);
}

public void set_universalString (Asn1UniversalString value)
 {
setElement(_UNIVERSALSTRING, value);
}

public void set_bmpString (Asn1BMPString value)
 {
setElement(_BMPSTRING, value);
}

/**
 * Decodes the object.
 *
 * @param   buffer The stream from which the encoded object is read.
 */
@Override
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
Asn1Tag tag = new Asn1Tag();
// Marking before the tag and length are read lets each branch reset and have the member re-read
// its own header, because it decodes with explicit set to true.
buffer.mark(8);

// elemLen is the length from the header; startPos is the byte count right after that header.
int elemLen = buffer.decodeTagAndLength(tag);
int startPos = buffer.getByteCount();
// Universal class, primitive form, tag number 12 is UTF8String; the later branches test 19
// (PrintableString), 20 (TeletexString), 28 (UniversalString) and 30 (BMPString).
if (tag.equals((short)0, (short)0, 12)) {
buffer.reset();
Asn1UTF8String element = new Asn1UTF8String();
try {
// The bound is inclusive: a length of 1 or 128 passes, while 0 or 129 throws a constraint
// violation that carries the offending length.
element.decode(buffer, true, elemLen);if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[8], element.getLength());
try {
setElement(_UTF8STRING, element); } catch (Asn1Exception e) {
throw e; }
} catch (Asn1Exception e) {
throw e; }
} else if (tag.equals((short)0, (short)0, 19)) {
buffer.reset();
Asn1PrintableString element = new Asn1PrintableString();
try {
element.decode(buffer, true, elemLen);if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[10], element.getLength());
try {
setElement(_PRINTABLESTRING, element); } catch (Asn1Exception e) {
throw e; }
} catch (Asn1Exception e) {
throw e; }
} else if (tag.equals((short)0, (short)0, 20)) {
buffer.reset();
Asn1T61String element = new Asn1T61String();
try {
element.decode(buffer, true, elemLen);if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[7], element.getLength());
try {
setElement(_TELETEXSTRING, element); } catch (Asn1Exception e) {
throw e; }
} catch (Asn1Exception e) {
throw e; }
} else if (tag.equals((short)0, (short)0, 28)) {
buffer.reset();
Asn1UniversalString element = new Asn1UniversalString();
try {
element.decode(buffer, true, elemLen);if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[11], element.getLength());
try {
setElement(_UNIVERSALSTRING, element); } catch (Asn1Exception e) {
throw e; }
} catch (Asn1Exception e) {
throw e; }
} else if (tag.equals((short)0, (short)0, 30)) {
buffer.reset();
Asn1BMPString element = new Asn1BMPString();
try {
element.decode(buffer, true, elemLen);if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[9], element.getLength());
try {
setElement(_BMPSTRING, element); } catch (Asn1Exception e) {
throw e; }
} catch (Asn1Exception e) {
throw e; }
} else
throw new Asn1InvalidChoiceOptionException(buffer, tag);

// -9999 marks an indefinite length, which is not checked
if (elemLen != -9999) {
// Any difference between the bytes consumed and the declared length, in either direction, is
// treated as malformed input.
int bytesDecoded = buffer.getByteCount() - startPos;
if (bytesDecoded != elemLen)
throw new Asn1InvalidLengthException();
}
}

/**
 * Encodes this object and any contained within it.
 *
 * @param   buffer The stream to which the encoded object is written.
 * @return  The number of bytes encoded.
 */
@Override
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
// Holds the byte count returned by the single member that is encoded.
int encodeLen = 0;

switch(choiceID) {
case _UTF8STRING: {
// The cast relies on the element matching choiceID, which the typed setters guarantee and the
// two-argument constructor does not.
Asn1UTF8String element = (Asn1UTF8String) getElement();
try {
// This repeats the decode bound, so a value that is too short or too long and was stored through a
// setter fails here before any bytes are written.
if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[16], element.getLength());
try {
// With explicit set to true, the member writes its own universal tag, and that tag is what lets
// decode pick the branch again.
encodeLen +=  element.encode(buffer, true); } catch (Asn1Exception e1) {
throw e1; }
} catch (Asn1Exception e1) {
throw e1; }
break; }
case _PRINTABLESTRING: {
Asn1PrintableString element = (Asn1PrintableString) getElement();
try {
if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[15], element.getLength());
try {
encodeLen +=  element.encode(buffer, true); } catch (Asn1Exception e1) {
throw e1; }
} catch (Asn1Exception e1) {
throw e1; }
break; }
case _TELETEXSTRING: {
Asn1T61String element = (Asn1T61String) getElement();
try {
if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[12], element.getLength());
try {
encodeLen +=  element.encode(buffer, true); } catch (Asn1Exception e1) {
throw e1; }
} catch (Asn1Exception e1) {
throw e1; }
break; }
case _UNIVERSALSTRING: {
Asn1UniversalString element = (Asn1UniversalString) getElement();
try {
if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[13], element.getLength());
try {
encodeLen +=  element.encode(buffer, true); } catch (Asn1Exception e1) {
throw e1; }
} catch (Asn1Exception e1) {
throw e1; }
break; }
case _BMPSTRING: {
Asn1BMPString element = (Asn1BMPString) getElement();
try {
if ((element.getLength() < 1) || (element.getLength() > 128)) 
throw new com.objsys.asn1j.runtime.Asn1ConsVioException(stringTable[14], element.getLength());
try {
encodeLen +=  element.encode(buffer, true); } catch (Asn1Exception e1) {
throw e1; }
} catch (Asn1Exception e1) {
throw e1; }
break; }
default:
try {
// This is reached when no member was ever chosen, for example after the no-argument constructor.
throw new Asn1InvalidChoiceOptionException();
} catch (Asn1Exception e) {
throw e;
}
}

// The total includes the member's tag and length bytes.
return encodeLen;
}

/**
 * Prints the value of this object to <code>out</code>.
 * @param out The <code>PrintStream</code> to print to.
 * @param varName The <code>String</code> printed before the value.
 * @param level The indentation level of the first line.
 */
@Override
public void print(java.io.PrintStream out, String varName, int level) {

try {
indent (out, level);
// A header line prefixed with varName comes first, then the member one indentation level deeper
// under its element name, then a closing line back at the original level.
out.println(varName + stringTable[0]);
// An empty choice prints only the header and closing lines.
if (element != null) {
element.print(out, getElemName(), level + 1);
}
} catch (com.objsys.asn1j.runtime.Asn1ConsVioException e) {
throw e;
}
indent (out, level);
out.println(""); 
}
}
