/*
 * Reads and writes an ISO 4217 currency code as a BER CHOICE. The numeric option is an INTEGER
 * that must be in 1..999, and the alphabetic option is a PrintableString of exactly three
 * characters. decode and encode both read the shared counter MonetaryValue.decodeCounter on entry
 * and succeed only while it is zero. When BaseASNWrapper.decodeFlag is set, a completed decode
 * increments that counter.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class Iso4217CurrencyCode extends Asn1Choice {
   private static final long serialVersionUID = 55L;

   /**
    * Choice identifiers stored in choiceID. getElemName and encode dispatch on them, so they must
    * match the tags decode accepts.
    */
   public static final byte _NUMERIC = 1;
   public static final byte _ALPHABETIC = 2;

   public Iso4217CurrencyCode() {
   }

   public Iso4217CurrencyCode(byte choiceId_, Asn1Type element_) {
      setElement(choiceId_, element_);
   }

   @Override
   public String getElemName() {
      // Maps the chosen option to its display name for print, using a fallback entry when no
      // option is set.
      String name_ = null;
      switch (choiceID) {
         case _NUMERIC:
            name_ = messages[7];
            break;
         case _ALPHABETIC:
            name_ = messages[6];
            break;
         default:
            name_ = messages[5];
      }
      return name_;
   }

   public void set_numeric(Asn1Integer val) {
      setElement(_NUMERIC, val);
   }

   public void set_alphabetic(Asn1PrintableString val) {
      setElement(_ALPHABETIC, val);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer,
                      boolean explicitTag_,
                      int totalLength_)
        throws Asn1Exception, IOException {
      // Read before any decoding, so a counter raised by an earlier decode rejects this one even
      // after its element has been parsed.
      int counter = MonetaryValue.decodeCounter;
      int   tmpTagLength_ = totalLength_;
      Asn1Tag t_ = new Asn1Tag();
      // Reads the tag only to choose the option, then rewinds to the mark so the element's own
      // decode reads tag and length again; totalLength_ is not used.
      buffer.mark(8);
      int elemLen_ = buffer.decodeTagAndLength(t_);
      int len_ = buffer.getByteCount();

      // universal tag 2: INTEGER
      if (t_.equals((short)0, (short)0, 2)) {
         buffer.reset();
         Asn1Integer val = new Asn1Integer();
         val.decode(buffer, true, elemLen_);
         // For example, 978 passes, while 0 or 1000 throws a constraint violation before the
         // element is stored.
         if ((val.value <1) || (val.value >999)) {
            throw new Asn1ConsVioException(messages[4], val.value);
         };
         setElement(_NUMERIC, val);
         if (counter != 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, t_);
         }
      // universal tag 19: PrintableString
      } else if (t_.equals((short)0, (short)0, 19)) {
         buffer.reset();
         Asn1PrintableString val = new Asn1PrintableString();
         val.decode(buffer, true, elemLen_);
         // Checks the character count, so "EU" or "EURO" is rejected.
         if (val.getLength () != 3) {
            throw new Asn1ConsVioException(messages[3], val.getLength ());
         };
         setElement(_ALPHABETIC, val);
         if (counter != 0) {
            throw new Asn1InvalidChoiceOptionException(buffer, t_);
         }
      } else {
         // Any tag other than universal INTEGER or PrintableString is not a valid option.
         throw new Asn1InvalidChoiceOptionException(buffer, t_);
      }

      // Bytes actually consumed must equal the declared definite length; the indefinite form skips
      // this check.
      int totLen_ = buffer.getByteCount() - len_;
      // -9999 marks an indefinite length
      if (elemLen_ != -9999 && elemLen_ != totLen_) {
         throw new Asn1InvalidLengthException ();
      }
      // Writes the increment back to the shared static, which later decode and encode calls in
      // both classes read.
      if (BaseASNWrapper.decodeFlag){
         counter++;
         MonetaryValue.decodeCounter = counter;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag_)
        throws Asn1Exception {
      int counter = MonetaryValue.decodeCounter;
      int len_ = 0;

      // Encoding returns its length only while the counter is zero; with a nonzero counter,
      // control leaves the switch and reaches the invalid-option exception.
      switch (choiceID) {
      case Iso4217CurrencyCode._NUMERIC:
         Asn1Integer num_ = (Asn1Integer) getElement();
         if (num_.value <1 || num_.value >999) {
            throw new Asn1ConsVioException(messages[0], num_.value);
         }
         len_ += num_.encode(buffer, true);
         if (counter == 0) {
            return len_;
         }
         // falls through when the counter is set
      case Iso4217CurrencyCode._ALPHABETIC:
         Asn1PrintableString alpha_ = (Asn1PrintableString) getElement();
         if (alpha_.getLength () != 3) {
            throw new Asn1ConsVioException(messages[1], alpha_.getLength ());
         }
         len_ += alpha_.encode(buffer, true);
         if (counter == 0) {
            return len_;
         }
         break;
      default:
         break;
      }

      throw new Asn1InvalidChoiceOptionException();
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Prints the variable name, then the chosen element one level deeper under the name from
      // getElemName.
      indent(_out, _level);
      _out.println(_varName + messages[2]);
      if (element != null) {
         element.print(_out, getElemName(), _level+1);
      }
      indent(_out, _level);
      _out.println("");
   }

   /**
    * Declared above the static block, so the array exists when messages__ fills it during class
    * initialisation.
    */
   private static final String[] messages = new String[8];
   // Initializes the descriptive message strings used in exceptions and printing.
   private static void messages__() {
      messages[0] = unmask("");
      messages[1] = unmask("");
      messages[2] = unmask("");
      messages[3] = unmask("");
      messages[4] = unmask("");
      messages[5] = unmask("");
      messages[6] = unmask("");
      messages[7] = unmask("");
   } //messages__()

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The key cycles with the character position; for example, index 7 gives 7 % 5 = 2 and
         // uses key 42.
         switch (index % 5) {
            case 0:
               key = 109;
               break;
            case 1:
               key = 105;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 13;
               break;
            default:
               key = 38;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }

   static {
      // Runs messages__ first, so the messages array is filled before any other static code in
      // this class uses it.
      messages__();
      setKey(KeyConstants.DecodeKey);
   } //static init.

}
