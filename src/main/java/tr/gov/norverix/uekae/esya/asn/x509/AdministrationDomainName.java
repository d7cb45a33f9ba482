/*
 * Models an ASN.1 CHOICE between a NumericString and a PrintableString, each limited to 16
 * characters, carried under application tag 2. Callers fill it through the two setters or the
 * two-argument constructor, and choiceID then picks the branch that encode, getElemName and print
 * follow. decode reads the inner element's tag to choose the branch, and encode writes the chosen
 * string and, when explicit is true, wraps it in the outer tag. The static label table and the
 * flag read from AlgorithmIdentifier.branchFlag are shared by all instances.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AdministrationDomainName extends Asn1Choice {

   /**
    * Exception messages and printed names, filled once in the static initializer: indexes 0 to 3
    * go to length errors, 4 to 6 to branch names and 7 to the print header.
    */
   private static final String[] domainLabels;
   private static final long serialVersionUID = 55L;
   /**
    * Class bits 64 and form bits 32 with number 2 make an application-class, constructed tag 2;
    * decode matches it and encode writes it only when explicit is true.
    */
   public static final Asn1Tag TAG;
   public static final byte _NUMERIC = 1;
   public static final byte _PRINTABLE = 2;

   static {
      // Each label is stored XOR-masked and unmasked once at class load.
      String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
      String[] decoded = new String[8];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;
         while (pos < chars.length) {
            int mask;
            // The mask cycles through five values by position, so character 7 uses the mask for 7
            // % 5 = 2.
            switch(pos % 5) {
            case 0:
               mask = 44;
               break;
            case 1:
               mask = 73;
               break;
            case 2:
               mask = 116;
               break;
            case 3:
               mask = 103;
               break;
            default:
               mask = 42;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
         }
         decoded[index] = new String(chars).intern();
      }
      domainLabels = decoded;
      TAG = new Asn1Tag((short)64, (short)32, 2);
      setKey(KeyConstants.DecodeKey);
   }


   public AdministrationDomainName() {}

   /**
    * Stores element_ under choiceId_ as given; encode accepts only _NUMERIC or _PRINTABLE as the
    * id.
    */
   public AdministrationDomainName(byte choiceId_, Asn1Type element_) {
      this.setElement(choiceId_, element_);
   }

   @Override
   public String getElemName() {
      try {
         // Any id other than 1 or 2, including an unset choice, yields the label at index 4.
         switch(this.choiceID) {
         case 1:
            return domainLabels[5];
         case 2:
            return domainLabels[6];
         default:
            return domainLabels[4];
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }
   }

   public void set_numeric(Asn1NumericString value) {
      this.setElement(1, value);
   }

   public void set_printable(Asn1PrintableString value) {
      this.setElement(2, value);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // Shared flag that diverts the normal exits when set.
      int flag = AlgorithmIdentifier.branchFlag;
      if(explicit) {
         try {
            implicitLength = this.matchTag(buffer, TAG);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      Asn1Tag tag = new Asn1Tag();
      // Marks the spot before the inner tag so each branch can reset and let the string decoder
      // read the tag and length itself.
      buffer.mark(8);
      int elemLength = buffer.decodeTagAndLength(tag);
      int startCount = buffer.getByteCount();

      decoded: {
         if(tag.equals((short)0, (short)0, 18)) {
            buffer.reset();
            Asn1NumericString numeric = new Asn1NumericString();

            try {
               numeric.decode(buffer, true, elemLength);
               // Enforces the 0..16 size bound after decoding: a 17-character value throws
               // Asn1ConsVioException carrying its length, while 16 passes.
               if(numeric.getLength() < 0 || numeric.getLength() > 16) {
                  throw new Asn1ConsVioException(domainLabels[3], numeric.getLength());
               }

               this.setElement(1, numeric);
               if(flag == 0) {
                  break decoded;
               }
            } catch (Asn1Exception e) {
               throw e;
            }
         }

         try {
            if(tag.equals((short)0, (short)0, 19)) {
               buffer.reset();
               Asn1PrintableString printable = new Asn1PrintableString();
               printable.decode(buffer, true, elemLength);
               if(printable.getLength() < 0 || printable.getLength() > 16) {
                  throw new Asn1ConsVioException(domainLabels[2], printable.getLength());
               }

               this.setElement(2, printable);
               if(flag == 0) {
                  break decoded;
               }
            }

            // Reached when the tag is neither NumericString (universal 18) nor PrintableString
            // (universal 19), so no branch fits.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      int consumed = buffer.getByteCount() - startCount;
      // Unless elemLength is -9999, the bytes read since the inner header must equal the length it
      // declared.
      if(elemLength != -9999 && elemLength != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int flag = AlgorithmIdentifier.branchFlag;
      int length = 0;

      encoded: {
         invalid: {
            // Case 1 checks and writes the NumericString; case 2 leaves the switch into the
            // PrintableString code below; any other id jumps past both to the invalid-choice
            // exception.
            switch(this.choiceID) {
            case 1: {
               Asn1NumericString numeric = (Asn1NumericString)this.getElement();

               try {
                  if(numeric.getLength() < 0 || numeric.getLength() > 16) {
                     throw new Asn1ConsVioException(domainLabels[0], numeric.getLength());
                  }
               } catch (Asn1Exception e) {
                  throw e;
               }

               length += numeric.encode(buffer, true);
               if(flag == 0) {
                  break encoded;
               }
               break;
            }
            case 2:
               break;
            default:
               break invalid;
            }

            Asn1PrintableString printable = (Asn1PrintableString)this.getElement();

            try {
               if(printable.getLength() < 0 || printable.getLength() > 16) {
                  throw new Asn1ConsVioException(domainLabels[1], printable.getLength());
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            length += printable.encode(buffer, true);
            if(flag == 0) {
               break encoded;
            }
         }

         try {
            throw new Asn1InvalidChoiceOptionException();
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // The outer header is written after the content because the encode buffer is filled from the
      // end; 5 content bytes plus a 2-byte header return 7.
      if(explicit) {
         length += buffer.encodeTagAndLength(TAG, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         this.indent(_out, _level);
         _out.println(_varName + domainLabels[7]);
         // With no element set, only the header and the closing line are printed.
         if(this.element != null) {
            this.element.print(_out, this.getElemName(), _level + 1);
         }
      } catch (Asn1ConsVioException e) {
         throw e;
      }

      this.indent(_out, _level);
      _out.println("");
   }
}
