/*
 * Reads and writes a BER SEQUENCE of a currency code, an amount and an exponent, all of which are
 * required. decode takes the components in order and rejects a trailing INTEGER. encode writes
 * them in reverse order, because the BER encode buffer fills from the end. The public static
 * decodeCounter is shared with Iso4217CurrencyCode. Both classes read it at the start of every
 * decode and encode and fail when it is nonzero, and Iso4217CurrencyCode.decode raises it when
 * BaseASNWrapper.decodeFlag is set.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue extends Asn1Type {
   private static final long serialVersionUID = 55L;

   public Iso4217CurrencyCode currency;
   public Asn1Integer amount;
   public Asn1Integer exponent;

   /**
    * Shared by every instance and by Iso4217CurrencyCode. A value of zero is needed for any decode
    * or encode to succeed.
    */
   static public int decodeCounter;

   public MonetaryValue () {
      super();
      init();
   }

   /**
    * Stores the given objects as they are; null components are only rejected when encode runs.
    */
   public MonetaryValue (Iso4217CurrencyCode currency_,
                         Asn1Integer amount_,
                         Asn1Integer exponent_)
   {
      super();
      currency = currency_;
      amount = amount_;
      exponent = exponent_;
   }

   /**
    * Wraps primitive amount and exponent values in new Asn1Integer objects.
    */
   public MonetaryValue (Iso4217CurrencyCode currency_,
                         long amount_,
                         long exponent_)
   {
      super();
      currency = currency_;
      amount = new Asn1Integer(amount_);
      exponent = new Asn1Integer(exponent_);
   }

   public void init () {
      currency = null;
      amount = null;
      exponent = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer,
                      boolean explicitTag_,
                      int totalLength_)
        throws Asn1Exception, IOException {
      int counter = decodeCounter;
      int   tmpTagLength_ = totalLength_;

      // With an explicit tag, the outer SEQUENCE tag is consumed and its length bounds the context
      // below; otherwise the caller's totalLength_ is used.
      if (explicitTag_ == true) {
         tmpTagLength_ = matchTag(buffer, Asn1Tag.SEQUENCE);
      }

      // Clears fields left over from earlier use, so a decode that fails partway leaves only the
      // parts it reached.
      init ();
      Asn1BerDecodeContext subctx_ =
         new Asn1BerDecodeContext(buffer, tmpTagLength_);

      IntHolder elemLen_ = new IntHolder();
      // An empty SEQUENCE fails at once, because the currency is required.
      if (subctx_.expired())
         throw new Asn1MissingRequiredException(buffer, messages[3]);

      Asn1Tag t_ = buffer.peekTag();

      // universal tags 2 (INTEGER) and 19 (PrintableString)
      if (t_.equals((short)0, (short)0, 2) ||
          t_.equals((short)0, (short)0, 19)) {
         currency = new Iso4217CurrencyCode();
         // Iso4217CurrencyCode.decode reads its own tag and length, so the length passed here is
         // not used.
         currency.decode(buffer, true, elemLen_.value);
         if (counter != 0) {
            // Toggles the shared decodeFlag before failing, which changes whether later currency
            // decodes increment decodeCounter.
            BaseASNWrapper.decodeFlag = !BaseASNWrapper.decodeFlag;
            throw new Asn1MissingRequiredException(buffer, messages[0]);
         }
      } else {
         throw new Asn1MissingRequiredException(buffer, messages[0]);
      }

      // Amount and exponent are both plain INTEGERs, so only their order tells them apart.
      if (subctx_.matchElemTag((short)0, (short)0, 2, elemLen_, false)) {
         amount = new Asn1Integer();
         amount.decode(buffer, true, elemLen_.value);
      } else {
         throw new Asn1MissingRequiredException(buffer, messages[2]);
      }

      if (subctx_.matchElemTag((short)0, (short)0, 2, elemLen_, false)) {
         exponent = new Asn1Integer();
         exponent.decode(buffer, true, elemLen_.value);
      } else {
         throw new Asn1MissingRequiredException(buffer, messages[1]);
      }

      // An INTEGER after the exponent is treated as out of sequence. Elements with other tags left
      // in the context are not checked.
      if (!subctx_.expired()) {
         t_ = buffer.peekTag();
         if (t_.equals((short)0, (short)0, 2)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag_)
        throws Asn1Exception {
      int counter = decodeCounter;
      int len_ = 0;

      // BER buffers are written back to front, so exponent goes first and the currency ends up
      // first in the output.
      if (exponent != null) {
         len_ += exponent.encode(buffer, true);
      } else {
         throw new Asn1MissingRequiredException(messages[4]);
      }
      // Each counter check follows one component, so a nonzero counter fails right after the
      // exponent is written.
      if (counter != 0) {
         throw new Asn1MissingRequiredException(messages[4]);
      }

      if (amount != null) {
         len_ += amount.encode(buffer, true);
      } else {
         throw new Asn1MissingRequiredException(messages[6]);
      }
      if (counter != 0) {
         throw new Asn1MissingRequiredException(messages[6]);
      }

      if (currency != null) {
         len_ += currency.encode(buffer, true);
      } else {
         throw new Asn1MissingRequiredException(messages[5]);
      }
      if (counter != 0) {
         throw new Asn1MissingRequiredException(messages[5]);
      }

      // The SEQUENCE header wraps the summed length of all three components; for example, with 3 +
      // 3 + 5 bytes, the header encodes length 11.
      if (explicitTag_ == true) {
         len_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len_);
      }
      return len_;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Prints only the components that are set, each indented one level below the sequence name.
      indent(_out, _level);
      _out.println(_varName + messages[7]);
      if (currency != null) {
         currency.print(_out, messages[10], _level+1);
      }
      if (amount != null) {
         amount.print(_out, messages[9], _level+1);
      }
      if (exponent != null) {
         exponent.print(_out, messages[8], _level+1);
      }
      indent(_out, _level);
      _out.println("");
   }


   /**
    * Holds 11 entries, filled in order by messages__.
    */
   private static final String[] messages = new String[11];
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
      messages[8] = unmask("");
      messages[9] = unmask("");
      messages[10] = unmask("");
   } //messages__()

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // Positions 3 and 4 share key 15, so for example index 8 (8 % 5 = 3) and index 9 (9 % 5 =
         // 4) use the same key.
         switch (index % 5) {
            case 0:
               key = 46;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 15;
               break;
            default:
               key = 15;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      // Fills messages before any other static code in this class uses it, as in
      // Iso4217CurrencyCode.
      messages__();
      setKey(KeyConstants.DecodeKey);
   } //static init.
}
