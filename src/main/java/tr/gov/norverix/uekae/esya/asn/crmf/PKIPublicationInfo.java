/*
 * Models a SEQUENCE with a required INTEGER, action, and an optional SEQUENCE OF entries,
 * pubInfos, and converts it to and from BER. decode reads action first and fails if it is missing,
 * then takes pubInfos when a universal SEQUENCE tag follows. encode writes the fields back to
 * front and refuses a null action. The long constructors wrap the number in a
 * PKIPublicationInfo_action, and the one-argument constructors leave pubInfos null, meaning
 * absent.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type {
   private static final String texts[] = {"", "", "", "", ""};
   private static final long serialVersionUID = 55L;
   /**
    * Required: encode throws Asn1MissingRequiredException when this is null.
    */
   public PKIPublicationInfo_action action; 
   /**
    * Optional; when null, no pubInfos element is written.
    */
   public PKIPublicationInfo_pubInfos pubInfos; 

   static {
      setKey(KeyHolder.key);
   }

   public PKIPublicationInfo() {
      init();
   }

   public PKIPublicationInfo(
      PKIPublicationInfo_action action_,       PKIPublicationInfo_pubInfos pubInfos_) {
      action = action_;
      pubInfos = pubInfos_;
   }

   public PKIPublicationInfo(
      PKIPublicationInfo_action action_) {
      action = action_;
   }

   public PKIPublicationInfo(
      long action_,       PKIPublicationInfo_pubInfos pubInfos_) {
      action = new  PKIPublicationInfo_action(action_);
      pubInfos = pubInfos_;
   }

   public PKIPublicationInfo(
      long action_) {
      action = new  PKIPublicationInfo_action(action_);
   }

   public void init() {
      action = null;
      pubInfos = null;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
   throws Asn1Exception, IOException {
      if (_explicit) {
         try {
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception _e) {
            throw _e;
         }
      }
      // init resets both fields so that an omitted pubInfos reads back as null.
      init();
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _len);
      IntHolder _l = new IntHolder();
      try {
         // universal, primitive INTEGER
         if (_c.matchElemTag((short) 0, (short) 0, (int)2, _l, false)) {
            action = new PKIPublicationInfo_action();
            action.decode(_b, true, _l.value);
            if (CertId.breakFlag) throw new Asn1MissingRequiredException(_b, texts[1]);
         } else {
            throw new Asn1MissingRequiredException(_b, texts[1]);
         }
         // universal, constructed SEQUENCE
         if (_c.matchElemTag((short) 0, (short) 32, (int)16, _l, false)) {
            pubInfos = new PKIPublicationInfo_pubInfos();
            pubInfos.decode(_b, true, _l.value);
         }
         // A second INTEGER or SEQUENCE left over marks a duplicated or misplaced element and
         // raises Asn1SeqOrderException.
         if (!_c.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0, (int)2) ||
               tag.equals((short) 0, (short) 32, (int)16))
               throw new Asn1SeqOrderException();
         }
      } catch (Asn1Exception _e) {
         throw _e;
      }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
   throws Asn1Exception {
      int _enclen = 0;
      // Encoding runs back to front, so pubInfos is written first in order to come out after
      // action. Both use explicit encoding so that they carry their own INTEGER and SEQUENCE
      // headers.
      if (pubInfos != null) {
         _enclen += pubInfos.encode(_b, true);
      }
      if (action != null) {
         _enclen += action.encode(_b, true);
         if (CertId.breakFlag) throw new Asn1MissingRequiredException(texts[0]);
      } else {
         throw new Asn1MissingRequiredException(texts[0]);
      }
      if (_explicit) {
         _enclen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
      }
      return _enclen;
   }

   public void print(java.io.PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + texts[4]);
      if (action != null) {
         action.print(_out, texts[2], _level + 1);
      }
      if (pubInfos != null) {
         pubInfos.print(_out, texts[3], _level + 1);
      }
      indent(_out, _level);
      _out.println("");
   }
}
