/*
 * Holds the two Time values that bound an X.509 validity period and converts them to and from BER
 * as a SEQUENCE. Decoding reads notBefore and then notAfter, and each must carry a UTCTime or
 * GeneralizedTime tag. If either is absent or has another tag, decoding throws
 * Asn1MissingRequiredException. Encoding writes both fields and then the outer header. equals and
 * hashCode compare both fields, and two null fields count as equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Validity extends Asn1Type {

   private static final long serialVersionUID = 55;

   public Time notBefore;

   public Time notAfter;

   /**
    * Both fields start as null, so encode throws until both are assigned.
    */
   public Validity() {
   	init();
   }

   public Validity(
      Time notBefore_,
      Time notAfter_)
   {
      notBefore = notBefore_;
      notAfter = notAfter_;
   }
   
   public void init () {
      notBefore = null;
      notAfter = null;
   }

   public boolean equals (Object obj) {
      if (this == obj)
         return true;

      if (!(obj instanceof Validity))
         return false;

      Validity other_ = (Validity)obj;
      if (notBefore == null) {
         if (other_.notBefore != null)
            return false;
      }
      else if (!notBefore.equals(other_.notBefore))
         return false;
      if (notAfter == null) {
         if (other_.notAfter != null)
            return false;
      }
      else if (!notAfter.equals(other_.notAfter))
         return false;

      return true;
   }

   /**
    * Each non-null field is folded in with a multiplier of 31. With both fields null the result
    * stays 1, and with only notBefore set it is 31 + notBefore.hashCode().
    */
   public int hashCode() {
      int hashCode_ = 1;
      if (notBefore != null)
         hashCode_ = 31*hashCode_ + notBefore.hashCode();
      if (notAfter != null)
         hashCode_ = 31*hashCode_ + notAfter.hashCode();

      return hashCode_;
   }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int expectedTag) throws Asn1Exception, IOException {
        int decodedLen_1 = 0;

        // When explicit is true, the SEQUENCE tag is matched and its length bounds the context.
        // Otherwise the caller's expectedTag value is used as that length.
        if (explicit) {
            decodedLen_1 = super.matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
            decodedLen_1 = expectedTag;
        }

        // Clears both fields so a reused instance keeps nothing from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, decodedLen_1);
        IntHolder intHolder = new IntHolder();

        if (!context.expired()) {
            Asn1Tag asn1Tag_2 = _b.peekTag();
            // Universal tags 23 and 24 are UTCTime and GeneralizedTime, the two Time choices. The
            // tag is only peeked here, and Time.decode then reads it itself.
            if (asn1Tag_2.equals((short) 0, (short) 0, 23) || asn1Tag_2.equals((short) 0, (short) 0, 24)) {

                notBefore = new Time();
                notBefore.decode(_b, true, intHolder.value);

            } else {
                throw new Asn1MissingRequiredException(_b, messages[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, messages[4]);
        }

        // The same check runs for notAfter, so a sequence that holds only one time fails here.
        if (!context.expired()) {
            Asn1Tag asn1Tag_4 = _b.peekTag();
            if (asn1Tag_4.equals((short) 0, (short) 0, 23) || asn1Tag_4.equals((short) 0, (short) 0, 24)) {

                notAfter = new Time();
                notAfter.decode(_b, true, intHolder.value);

            } else {
                throw new Asn1MissingRequiredException(_b, messages[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, messages[2]);
        }

        if (!context.expired()) {

        }
    }

   public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
      int totalEncodedLen_1 = 0;

      // The BER encode buffer fills from its end, so notAfter is written before notBefore to make
      // notBefore come first in the output. The SEQUENCE header over the summed length is added
      // last.
      if (notAfter != null) {
         totalEncodedLen_1 += notAfter.encode(_b, true);
      } else {
         throw new Asn1MissingRequiredException(messages[1]);
      }

      if (notBefore != null) {
         totalEncodedLen_1 += notBefore.encode(_b, true);
      } else {
         throw new Asn1MissingRequiredException(messages[0]);
      }

      // When explicit is false, only the two field encodings are counted, and the caller supplies
      // the enclosing tag and length.
      if (explicit) {
         totalEncodedLen_1 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen_1);
      }

      return totalEncodedLen_1;
   }

   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + messages[6]);

      if (notBefore != null) {
         notBefore.print(_out, messages[8], _level + 1);

      }

      if (notAfter != null) {
         notAfter.print(_out, messages[7], _level + 1);

      }
      indent(_out, _level);
      _out.println("");
   }


    private static final String messages[];

    static {
        messages = (new String[]{
                "", "", "", "", "", "", "", "", ""
        });
        setKey(KeyConstants.DecodeKey);
    }

}
