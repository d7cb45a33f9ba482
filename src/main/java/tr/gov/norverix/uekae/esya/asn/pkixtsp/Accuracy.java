/*
 * Reads and writes an accuracy value as a BER SEQUENCE with three optional parts: seconds as a
 * plain INTEGER, millis under context tag 0 and micros under context tag 1. Both tagged parts must
 * lie in 1 to 999. decode checks that range and each tagged element's consumed length as it reads,
 * and encode checks the range before writing. Null fields mean absent to both encode and print.
 * Labels and messages come from the static strings table.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

public class Accuracy extends Asn1Type {


	public Asn1Integer seconds;
	public Asn1Integer millis;
	public Asn1Integer micros;

	/**
	 * Constructor
	 */
	 public Accuracy() {
		 init();
	 }

	 /**
	  * Constructor
	  */
	 public Accuracy(
			 Asn1Integer seconds_,
			 Asn1Integer millis_,
			 Asn1Integer micros_) {
		 seconds = seconds_;
		 millis = millis_;
		 micros = micros_;
	 }

	 /**
	  * Constructor
	  */
	 public Accuracy(
			 long seconds_,
			 long millis_,
			 long micros_) {
		 // Wraps every value, so all three fields are present, but ranges are not checked here.
		 // For example, new Accuracy(1, 0, 5) is built, but encode then throws because millis 0 is
		 // below 1.
		 seconds = new Asn1Integer(seconds_);
		 millis = new Asn1Integer(millis_);
		 micros = new Asn1Integer(micros_);
	 }


	 /**
	  * Variable Initialization Method
	  */
	 public void init() {
		 // Every field is optional, so clearing them all to null gives an empty but valid
		 // sequence.
		 seconds = null;
		 millis = null;
		 micros = null;
	 }


	 /**
	  * Decode this sequence type using BER
	  */
	 @Override
	 public void decode(
			 Asn1BerDecodeBuffer buffer, boolean decodeTag, int tagLen)
					 throws Asn1Exception, IOException {
		 int consLen = 0;
		 if (decodeTag) {
			 int LocalVarlen = 0;
			 LocalVarlen = matchTag(buffer, Asn1Tag.SEQUENCE);
			 tagLen = LocalVarlen;
		 }
		 init();
		 Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
				 tagLen);
		 IntHolder lenHolder = new IntHolder();
		 // seconds is optional: if the next element is not a universal INTEGER, decoding moves on
		 // to the tagged fields.
		 if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			 seconds = new Asn1Integer();
			 seconds.decode(buffer, true, lenHolder.value);
		 }
		 // Context-specific tag 0 marks millis with an implicit tag, so the value is decoded with
		 // decodeTag false, using the length that matchElemTag has just read.
		 if (context.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) 
		 {
			 // The byte count taken before and after decoding gives the bytes consumed. These must
			 // equal the declared length unless the length holder holds -9999.
			 consLen = buffer.getByteCount();
			 millis = new Asn1Integer();
			 millis.decode(buffer, false, lenHolder.value);
			 // The allowed range is 1 to 999 inclusive; for example, 0 or 1000 throws a constraint
			 // violation that carries the offending value.
			 if (millis.value < 1L || millis.value > 999L) 
			 {
				 throw new Asn1ConsVioException(strings[2], millis.value);
			 }
			 consLen = buffer.getByteCount() - consLen;
			 if (consLen != lenHolder.value && lenHolder.value != -9999) {
				 throw new Asn1InvalidLengthException();
			 }
		 }
		 // Same steps as for millis, but with context tag 1 and its own message entry.
		 if (context.matchElemTag((short) 128, (short) 0, 1, lenHolder, true))
			 {
			 consLen = buffer.getByteCount();
			 micros = new Asn1Integer();
			 micros.decode(buffer, false, lenHolder.value);
			 if (micros.value < 1L || micros.value > 999L) 
			 {
				 throw new Asn1ConsVioException(strings[3], micros.value);
			 }
			 consLen = buffer.getByteCount() - consLen;
			 if (consLen != lenHolder.value && lenHolder.value != -9999) {
				 throw new Asn1InvalidLengthException();
			 }
		 }
		 // Leftover content that starts with one of the three field tags means a field was
		 // repeated or out of order, and it is rejected. For example, [0] millis followed by an
		 // INTEGER seconds fails the seconds match, decodes millis, then finds the INTEGER still
		 // pending. Other trailing tags are left unread.
		 if (!context.expired()) {
			 Asn1Tag tag = buffer.peekTag();
			 if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 128, 
					 (short) 0, 0) || tag.equals((short) 128, (short) 0, 1)) {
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
		 // Fields are written last to first because the encode buffer fills backwards from its
		 // end, so each tagged value's length is known before its tag and length are put in front
		 // of it.
		 int tage = 0;
		 if (micros != null) {
			 if (micros.value < 1L || micros.value > 999L) {
				 throw new Asn1ConsVioException(strings[1], micros.value);
			 }
			 // The INTEGER is encoded without its own tag, so len first counts the contents only;
			 // the bytes of the context tag 1 header written around it are then added.
			 int len = micros.encode(buffer, false);
			 tage += len;
			 len = buffer.encodeTagAndLength((short) 128, (short) 0, 1, 
					 len);
			 tage += len;
		 }
		 if (millis != null) {
			 // The range is checked before millis is written, but micros may already be in the
			 // buffer when this throws.
			 if (millis.value < 1L || millis.value > 999L) {
				 throw new Asn1ConsVioException(strings[0], millis.value);
			 }
			 int len = millis.encode(buffer, false);
			 tage += len;
			 len = buffer.encodeTagAndLength((short) 128, (short) 0, 0, 
					 len);
			 tage += len;
		 }
		 // seconds keeps its universal INTEGER tag, matching the untagged match on the decode
		 // side.
		 if (seconds != null) {
			 tage += seconds.encode(buffer, true);
		 }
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
		 // Prints seconds, millis and micros in sequence order, each non-null one a level deeper,
		 // and ends with an empty line at the starting indent.
		 indent(_out, _level);
		 _out.println(_varName + strings[7]);
		 try {
			 if (seconds != null) {
				 seconds.print(_out, strings[5], _level + 1);
			 }
		 } catch (Asn1ConsVioException e) {
			 throw e;
		 }
		 try {
			 if (millis != null) {
				 millis.print(_out, strings[6], _level + 1);
			 }
		 } catch (Asn1ConsVioException e) {
			 throw e;
		 }
		 try {
			 if (micros != null) {
				 micros.print(_out, strings[4], _level + 1);
			 }
		 } catch (Asn1ConsVioException e) {
			 throw e;
		 }
		 indent(_out, _level);
		 _out.println("");
	 }


	 /*---- Values *-*/
	 private static final long serialVersionUID = 55L;
	 /**
	  * Message and label table indexed by the methods above; encode and decode use separate
	  * entries for the same field.
	  */
	 private static final String[] strings;
	 static {
		 String[] encrypted = { "", "", "", "", "", "", "", "" };
		 String[] decrypted = new String[encrypted.length];
		 for (int index = 0; index < encrypted.length; index++) {
			 char[] chars = encrypted[index].toCharArray();
			 int position = 0;
			 // XOR each character with a rolling five-character key; the first character is always processed
			 while (position < chars.length) {
				 char key;
				 switch (position % 5) {
				 case 0:
					 key = 'W';
					 break;
				 case 1:
					 key = 'k';
					 break;
				 case 2:
					 key = 'h';
					 break;
				 case 3:
					 key = 'v';
					 break;
				 default:
					 key = '~';
				 }
				 chars[position] = (char) (chars[position] ^ key);
				 position++;
			 }
			 // Entries are interned, so repeated labels share one instance.
			 decrypted[index] = new String(chars).intern();
		 }
		 strings = decrypted;
		 setKey(KeyConstants.DecodeKey);
	 }

}
