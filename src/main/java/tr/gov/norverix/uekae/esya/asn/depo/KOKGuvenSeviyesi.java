/*
 * Models an ASN.1 ENUMERATED with three legal values, 1, 2 and 3, each backed by one shared
 * instance that the static initializer creates. valueOf maps an int to its shared instance and
 * rejects anything else. The nested Decoder reads an enumerated value from a BER buffer and passes
 * it through valueOf, so decoded results are those same instances. encode refuses to write a value
 * outside 1 to 3, and toString and print take their texts from the valueNames table built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KOKGuvenSeviyesi extends Asn1Enumerated {

   public static final int _KANUNI = 1;
   public static final int _KURUMSAL = 2;
   public static final int _KISISEL = 3;
   protected static final KOKGuvenSeviyesi _kanuni;
   protected static final KOKGuvenSeviyesi _kurumsal;
   protected static final KOKGuvenSeviyesi _kisisel;
   public static final KOKGuvenSeviyesi.Decoder DECODER;

   /**
    * The constructor is protected, so outside callers reach values through the three accessors or
    * valueOf rather than building new instances.
    */
   protected KOKGuvenSeviyesi(int value_) {
      super(value_);
   }

   public static KOKGuvenSeviyesi kanuni() {
      return _kanuni;
   }

   public static KOKGuvenSeviyesi kurumsal() {
      return _kurumsal;
   }

   public static KOKGuvenSeviyesi kisisel() {
      return _kisisel;
   }

   /**
    * Returns the shared constant for 1, 2 or 3; any other value, such as 0 or 4, throws
    * Asn1InvalidEnumException carrying that value.
    */
   public static KOKGuvenSeviyesi valueOf(int _value) throws Asn1InvalidEnumException {
      switch(_value) {
      case 1:
         return kanuni();
      case 2:
         return kurumsal();
      case 3:
         return kisisel();
      default:
         throw new Asn1InvalidEnumException(_value);
      }
   }

   /**
    * The range check runs before delegating to the base ENUMERATED encoding, so an instance whose
    * value is outside 1 to 3 writes nothing and throws.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {
      try {
         if(this.value != 1 && this.value != 2 && this.value != 3) {
            throw new Asn1InvalidEnumException(this.value);
         } else {
            return super.encode(_encodeBuffer, _explicit);
         }
      } catch (Asn1Exception ex) {
         throw ex;
      }
   }

   @Override
   public int getValue() {
      return this.value;
   }

   /**
    * Labels are not stored in value order: 1 maps to slot 3, 2 to slot 1, 3 to slot 2, and any
    * other value to slot 4. Slot 0 is the separator that print places between the variable name
    * and this text.
    */
   @Override
   public String toString() {
      switch(this.value) {
      case 1:
         return valueNames[3];
      case 2:
         return valueNames[1];
      case 3:
         return valueNames[2];
      default:
         return valueNames[4];
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + valueNames[0] + this.toString());
   }

   private static final long serialVersionUID = 55L;
   private static final String[] valueNames;

   // Builds the name table from the encoded strings and creates the constants.
   static {
      // Five slots: the default case fills slot 0, states 0 to 2 fill slots 1 to 3, and state 3
      // fills slot 4 and ends the loop.
      String[] names = new String[5];
      int index = 0;
      String encoded = "";
      int state = -1;
      nextString:
      while(true) {
         char[] chars = encoded.toCharArray();
         int pos = 0;
         int length;
         int phase = (length = chars.length) == 1?0:1;

         while(true) {
            if(phase == 0) {
               char[] target = chars;
               int at = pos;

               while(true) {
                  int ch = target[at];
                  int key;
                  // Each character is XORed with a key chosen by its position modulo 5, the same
                  // cycle as in the other enumerated tables.
                  switch(pos % 5) {
                  case 0:
                     key = 75;
                     break;
                  case 1:
                     key = 37;
                     break;
                  case 2:
                     key = 21;
                     break;
                  case 3:
                     key = 84;
                     break;
                  default:
                     key = 107;
                  }

                  target[at] = (char)(ch ^ key);
                  ++pos;
                  if(length != 0) {
                     break;
                  }

                  target = chars;
                  at = length;
               }

               phase = 1;
            } else {
               if(length <= pos) {
                  String decoded = (new String(chars)).intern();
                  switch(state) {
                  case 0:
                     names[index] = decoded;
                     index = 2;
                     encoded = "";
                     state = 1;
                     continue nextString;
                  case 1:
                     names[index] = decoded;
                     index = 3;
                     encoded = "";
                     state = 2;
                     continue nextString;
                  case 2:
                     names[index] = decoded;
                     index = 4;
                     encoded = "";
                     state = 3;
                     continue nextString;
                  case 3:
                     names[index] = decoded;
                     // The table is assigned first and setKey is called next; only then are the
                     // three shared constants and DECODER created, each exactly once, since this
                     // case runs a single time.
                     valueNames = names;
                     setKey(KeyConstants.DecodeKey);
                     _kanuni = new KOKGuvenSeviyesi(1);
                     _kurumsal = new KOKGuvenSeviyesi(2);
                     _kisisel = new KOKGuvenSeviyesi(3);
                     DECODER = new KOKGuvenSeviyesi.Decoder();
                     break nextString;
                  default:
                     names[index] = decoded;
                     index = 1;
                     encoded = "";
                     state = 0;
                     continue nextString;
                  }
               }

               phase = 0;
            }
         }
      }
   }

   public static class Decoder implements Asn1BerDecoder {

      @Override
      public Asn1Type decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedThisLen) throws Asn1Exception, IOException {
         // Reads the enumerated integer, with or without its own tag according to _explicit, and
         // maps it through valueOf, so an out-of-range number fails here instead of producing a
         // new instance.
         int _value = _decodeBuffer.decodeEnumValue(_explicit, _expectedThisLen);
         return KOKGuvenSeviyesi.valueOf(_value);
      }

      public Decoder() {
      }
   }
}
