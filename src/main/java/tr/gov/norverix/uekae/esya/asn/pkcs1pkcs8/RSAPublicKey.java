/*
 * Reads and writes an RSA public key as a BER SEQUENCE of two universal INTEGERs, modulus then
 * publicExponent. decode fills both fields from a bounded decode context, and encode writes them
 * back with an optional SEQUENCE header. print dumps whichever fields are set. All three methods
 * take their labels and exception messages from the static strings table.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RSAPublicKey extends Asn1Type {


	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;

	/**
	 * Constructor
	 */
	 public RSAPublicKey() {
		 // Both fields start null, so encode throws until each one is assigned or decode fills
		 // them.
		 init();
	 }

	 /**
	  * Constructor
	  */
	 public RSAPublicKey(
			 Asn1BigInteger modulus_,
			 Asn1BigInteger publicExponent_) {
		 // Stores the given objects as they are; null is accepted here and is only rejected when
		 // encode runs.
		 modulus = modulus_;
		 publicExponent = publicExponent_;
	 }


	 /**
	  * Variable Initialization Method
	  */
	 public void init() {
		 modulus = null;
		 publicExponent = null;
	 }


	 /**
	  * Decode this sequence type using BER
	  */
	 @Override
	 public void decode(
			 Asn1BerDecodeBuffer buffer, boolean decodeTag, int tagLen)
					 throws Asn1Exception, IOException {
		 // The flag is read once from PrivateKeyInfo when decode starts. After each element, a
		 // nonzero value makes decode throw the same missing-element exception it throws for an
		 // absent element.
		 int checkFlag = PrivateKeyInfo.checkFlag;
		 if (decodeTag) {
			 int LocalVarlen = 0;
			 // When the caller has already consumed the outer tag, decodeTag is false and tagLen
			 // must carry the contents length instead.
			 LocalVarlen = matchTag(buffer, Asn1Tag.SEQUENCE);
			 tagLen = LocalVarlen;
		 }
		 // Fields are cleared first, so values from an earlier decode do not survive a later
		 // decode that fails.
		 init();
		 Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
				 tagLen);
		 IntHolder lenHolder = new IntHolder();
		 // Tag class 0, form 0, number 2 is the universal primitive INTEGER, and modulus must be
		 // the first element inside the context bounded by tagLen.
		 if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			 modulus = new Asn1BigInteger();
			 modulus.decode(buffer, true, lenHolder.value);
		 } else {
			 throw new Asn1MissingRequiredException(buffer, strings[6]);
		 }
		 if (checkFlag != 0) {
			 throw new Asn1MissingRequiredException(buffer, strings[6]);
		 }
		 if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			 publicExponent = new Asn1BigInteger();
			 publicExponent.decode(buffer, true, lenHolder.value);
		 } else {
			 throw new Asn1MissingRequiredException(buffer, strings[5]);
		 }
		 if (checkFlag != 0) {
			 throw new Asn1MissingRequiredException(buffer, strings[5]);
		 }
		 // Content left after both integers is allowed unless it starts with another INTEGER,
		 // which is reported as a sequence-order error; other trailing tags are not checked here.
		 if (!context.expired()) {
			 Asn1Tag tag = buffer.peekTag();
			 if (tag.equals((short) 0, (short) 0, 2)) {
				 throw new Asn1SeqOrderException();
			 }
		 }
	 }


	 /**
	  * Encode this sequence type using BER
	  */
	 @Override
	 public int encode(Asn1BerEncodeBuffer buffer, boolean encodeTag)
			 throws Asn1Exception {
		 // Fields are encoded last to first and the SEQUENCE header is added after them using the
		 // summed length in tage, because the encode buffer fills from its end backwards;
		 // publicExponent therefore goes in before modulus.
		 int checkFlag = PrivateKeyInfo.checkFlag;
		 int tage = 0;
		 if (publicExponent == null) {
			 throw new Asn1MissingRequiredException(strings[0]);
		 } else {
			 tage += publicExponent.encode(buffer, true);
		 }
		 if (checkFlag != 0) {
			 throw new Asn1MissingRequiredException(strings[0]);
		 }
		 if (modulus == null) {
			 throw new Asn1MissingRequiredException(strings[1]);
		 } else {
			 tage += modulus.encode(buffer, true);
		 }
		 if (checkFlag != 0) {
			 throw new Asn1MissingRequiredException(strings[1]);
		 }
		 // With encodeTag false no SEQUENCE header is written, and the returned count covers only
		 // the two encoded integers.
		 if (encodeTag) {
			 tage += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tage);
		 }
		 return tage;
	 }


	 
	 /**
	  * Print this sequence's value
	  */
	 @Override
	 public void print(PrintStream _out, String _varName, int _level) {
		 // Prints a header line, then each non-null field one level deeper, then an empty line at
		 // the original indent; null fields are skipped silently.
		 indent(_out, _level);
		 _out.println(_varName + strings[2]);
		 try {
			 if (modulus != null) {
				 modulus.print(_out, strings[3], _level + 1);
			 }
		 } catch (Asn1MissingRequiredException e) {
			 throw e;
		 }
		 try {
			 if (publicExponent != null) {
				 publicExponent.print(_out, strings[4], _level + 1);
			 }
		 } catch (Asn1MissingRequiredException e) {
			 throw e;
		 }
		 indent(_out, _level);
		 _out.println("");
	 }


	 /*---- Values *-*/
	 private static final long serialVersionUID = 55L;
	 /**
	  * Labels and messages used by print and the exception calls, looked up by fixed index; the
	  * static block below fills it once when the class loads.
	  */
	 private static final String[] strings;
	 static {
		 String[] encrypted = { "", "", "", "", "", "", "" };
		 String[] decrypted = new String[encrypted.length];
		 for (int index = 0; index < encrypted.length; index++) {
			 char[] chars = encrypted[index].toCharArray();
			 int position = 0;
			 // XOR each character with a rolling five-character key; the first character is always processed
			 while (position < chars.length) {
				 char key;
				 switch (position % 5) {
				 case 0:
					 key = 'y';
					 break;
				 case 1:
					 key = '{';
					 break;
				 case 2:
					 key = '\u0013';
					 break;
				 case 3:
					 key = 'K';
					 break;
				 default:
					 key = 'u';
				 }
				 chars[position] = (char) (chars[position] ^ key);
				 position++;
			 }
			 // Each entry is interned, so equal labels share one instance.
			 decrypted[index] = new String(chars).intern();
		 }
		 strings = decrypted;
		 setKey(KeyConstants.DecodeKey);
	 }

}
