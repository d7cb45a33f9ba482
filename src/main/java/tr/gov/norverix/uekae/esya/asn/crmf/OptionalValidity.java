/*
 * Holds an ASN.1 SEQUENCE of two optional Time values, notBefore under context tag [0] and
 * notAfter under [1], and converts it to and from BER. decode clears both fields with init, then
 * fills each one whose tag appears, so an absent element stays null. encode writes only the
 * non-null fields. Both directions hand the inner value to Time, and print walks the same two
 * fields.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type {
   private static final String texts[] = {"", "", ""};
   private static final long serialVersionUID = 55L;
   /**
    * Null means the element is absent, here and for notAfter; decode, encode and print all test
    * for null rather than a sentinel value.
    */
   public Time notBefore; 
   public Time notAfter; 

   static {
      setKey(KeyHolder.key);
   }

   /**
    * Calls init so that both elements start out absent.
    */
   public OptionalValidity() {
      init();
   }

   public OptionalValidity(
      Time notBefore_,       Time notAfter_) {
      notBefore = notBefore_;
      notAfter = notAfter_;
   }

   public void init() {
      notBefore = null;
      notAfter = null;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
   throws Asn1Exception, IOException {
      // With _explicit, the outer SEQUENCE tag is read here and its content length replaces _len.
      // Otherwise the caller has already consumed the tag, and _len is the content length.
      if (_explicit) {
         try {
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception _e) {
            throw _e;
         }
      }
      // Clearing before matching means a reused instance cannot keep a value from an earlier
      // decode when that element is now missing.
      init();
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
      IntHolder _l = new IntHolder();
      boolean val;
      int begPos;
      // context-specific, constructed [0]
      if (_c.matchElemTag((short) 128, (short) 32, (int)0, _l, true)) {
         begPos = _b.getByteCount();
         notBefore = new Time();
         notBefore.decode(_b, false, _l.value);
         // Checks that Time consumed exactly the length given in the [0] header. A mismatch raises
         // Asn1InvalidLengthException unless the length is -9999.
         val = _b.getByteCount() - begPos == _l.value;
         try {
            if (!val && _l.value != -9999) throw new Asn1InvalidLengthException();
         } catch (Asn1Exception _e) {
            throw _e;
         }
      }
      // context-specific, constructed [1]
      if (_c.matchElemTag((short) 128, (short) 32, (int)1, _l, true)) {
         begPos = _b.getByteCount();
         notAfter = new Time();
         notAfter.decode(_b, false, _l.value);
         val = _b.getByteCount() - begPos == _l.value;
         try {
            if (!val && _l.value != -9999) throw new Asn1InvalidLengthException();
         } catch (Asn1Exception _e) {
            throw _e;
         }
      }
      try {
         // Bytes left in the sequence with tag [0] or [1] mean an element is out of order or
         // repeated. For example, content [1] then [0] skips the [0] match, fills notAfter, and
         // leaves [0] here, which raises Asn1SeqOrderException.
         if (!_c.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 128, (short) 32, (int)0) ||
               tag.equals((short) 128, (short) 32, (int)1))
               throw new Asn1SeqOrderException();
         }
      } catch (Asn1Exception _e) {
         throw _e;
      }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
   throws Asn1Exception {
      int _enclen = 0;
      // Each tag and length is written after its contents, so the buffer fills back to front.
      // notAfter therefore goes in before notBefore, and the output reads [0] then [1].
      if (notAfter != null) {
         int _totlen = 0;
         _totlen += notAfter.encode(_b, false);
         _totlen += _b.encodeTagAndLength((short) 128, (short) 32 , (int)1, _totlen);
         _enclen += _totlen;
      }
      if (notBefore != null) {
         int _totlen = 0;
         _totlen += notBefore.encode(_b, false);
         _totlen += _b.encodeTagAndLength((short) 128, (short) 32 , (int)0, _totlen);
         _enclen += _totlen;
      }
      // At this point _enclen covers both elements, so the SEQUENCE header wraps exactly them; the
      // return value is the total byte count added.
      if (_explicit) {
         _enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
      }
      return _enclen;
   }

   public void print(java.io.PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + texts[0]);
      if (notBefore != null) {
         notBefore.print(_out, texts[2], _level + 1);
      }
      if (notAfter != null) {
         notAfter.print(_out, texts[1], _level + 1);
      }
      indent(_out, _level);
      _out.println("");
   }
}
