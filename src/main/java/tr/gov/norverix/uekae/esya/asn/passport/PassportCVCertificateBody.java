/*
 * Holds the body of a card-verifiable certificate as seven ASN.1 components and converts it to and
 * from BER. decode reads the components in a fixed order (cpi, car, puk, chr, chat, then optional
 * ced and cxd) under application-class tags. It checks that each primitive element consumed
 * exactly the number of bytes its length announced. encode visits the same components in reverse,
 * writing each value before its tag and length, so the output is built back to front. print writes
 * an indented dump of whichever components are set.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * The fields are public and may be null. encode treats ced and cxd as optional and requires the
 * other five, so a body must have cpi, car, puk, chr and chat set before it can be encoded.
 */
public class PassportCVCertificateBody extends Asn1Type
{

   public Asn1Integer cpi;

   public Asn1OctetString car;

   public ElcPuK puk;

   public Asn1OctetString chr;

   public Chat chat;

   /**
    * ced and cxd are the only components decode may leave null, which it does when their tags are
    * absent.
    */
   public Asn1OctetString ced;

   public Asn1OctetString cxd;

   private static final long serialVersionUID = 55L;
   /**
    * Application class (0x40) and constructed form (0x20) with tag number 0x4e. It is matched on
    * decode and written on encode only when explicit is true.
    */
   public static final Asn1Tag TAG = new Asn1Tag( (short)0x40,
     (short)0x20, 0x4e);

   /**
    * Leaves every component null. decode fills it in, but encode would fail with
    * Asn1MissingRequiredException until the required five are assigned.
    */
   public PassportCVCertificateBody ()
   {
     init ();
   }

   public PassportCVCertificateBody ( long cpi_,
     byte[] car_,
     ElcPuK puk_,
     byte[] chr_,
     Chat chat_,
     byte[] ced_,
     byte[] cxd_ )
   {
     cpi = new Asn1Integer (cpi_);
     car = new Asn1OctetString (car_);
     puk = puk_;
     chr = new Asn1OctetString (chr_);
     chat = chat_;
     ced = new Asn1OctetString (ced_);
     cxd = new Asn1OctetString (cxd_);
   }

   /**
    * Leaves ced and cxd null, so encode omits both elements from the output.
    */
   public PassportCVCertificateBody ( long cpi_,
     byte[] car_,
     ElcPuK puk_,
     byte[] chr_,
     Chat chat_ )
   {
     cpi = new Asn1Integer (cpi_);
     car = new Asn1OctetString (car_);
     puk = puk_;
     chr = new Asn1OctetString (chr_);
     chat = chat_;
   }

   public PassportCVCertificateBody ( Asn1Integer cpi_,
     Asn1OctetString car_,
     ElcPuK puk_,
     Asn1OctetString chr_,
     Chat chat_,
     Asn1OctetString ced_,
     Asn1OctetString cxd_ )
   {
     cpi = cpi_;
     car = car_;
     puk = puk_;
     chr = chr_;
     chat = chat_;
     ced = ced_;
     cxd = cxd_;
   }

   public PassportCVCertificateBody ( Asn1Integer cpi_,
     Asn1OctetString car_,
     ElcPuK puk_,
     Asn1OctetString chr_,
     Chat chat_ )
   {
     cpi = cpi_;
     car = car_;
     puk = puk_;
     chr = chr_;
     chat = chat_;
   }

   /**
    * Resets every component so that a reused instance carries no values from an earlier decode.
    */
   public void init ()
   {
     cpi = null;
     car = null;
     puk = null;
     chr = null;
     chat = null;
     ced = null;
     cxd = null;
   }

   public static boolean skipChecks;

   @Override
   public void decode (Asn1BerDecodeBuffer berBuf, boolean explicit,
                        int implicitLen) throws Asn1Exception, java.io.IOException
   {
      // The static flag is read once, so a change made by another caller during this decode does
      // not affect it partway through.
      boolean skipChecksLcl = skipChecks;

      int vlen;
      try
      {
         // With explicit true, the outer tag is consumed and its length is taken. Otherwise the
         // caller has already read the tag and passes the content length in.
         vlen = explicit ? matchTag (berBuf, TAG) : implicitLen;
      }
      catch (com.objsys.asn1j.runtime.Asn1Exception ex)
      {
         throw ex;
      }

      // Clearing first matters for the optional ced and cxd: without it, a decode of input that
      // lacks them would keep values from a previous decode.
      init ();

      // Limits element matching to the vlen content bytes of this body, which lets expired() at
      // the end tell whether bytes are left over.
      Asn1BerDecodeContext context_ = new Asn1BerDecodeContext (berBuf, vlen);
      IntHolder lenHolder_ = new IntHolder();

      if (!context_.matchElemTag ((short)0x40, (short)0x00, 0x29, lenHolder_, true))
         throw new Asn1MissingRequiredException (berBuf, elementNames[3]);

      {
         // The byte count is captured before decoding so the bytes actually consumed can be
         // compared with the announced length. For example, a cpi element announced as 1 byte
         // whose integer decode consumes 2 raises Asn1InvalidLengthException. A length of -9999
         // skips the comparison.
         int vlenX_ = berBuf.getByteCount ();
         cpi = new Asn1Integer ();
         cpi.decode (berBuf, false, lenHolder_.value);
         int nsd_;
         if ( (nsd_=berBuf.getByteCount () - vlenX_) != lenHolder_.value &&
            lenHolder_.value != -9999)
         {
           throw new Asn1InvalidLengthException ();
         }
      }

      if (skipChecksLcl)
      {
         BaseASNWrapper.toggled = !BaseASNWrapper.toggled;
         throw new Asn1MissingRequiredException (berBuf, elementNames[3]);
      }

      if (context_.matchElemTag ((short)0x40, (short)0x00, 0x02, lenHolder_, true))
      {
         int vlenX_ = berBuf.getByteCount ();
         car = new Asn1OctetString ();
         car.decode (berBuf, false, lenHolder_.value);

         // size constraint (8..16) is checked before the length check
         if (car.getLength () < 8 || car.getLength () > 16)
            throw new Asn1ConsVioException (elementNames[4], car.getLength ());

         int nsd_;
         if ( (nsd_=berBuf.getByteCount () - vlenX_) != lenHolder_.value &&
            lenHolder_.value != -9999)
         {
           throw new Asn1InvalidLengthException ();
         }
      }
      else
         throw new Asn1MissingRequiredException (berBuf, elementNames[1]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (berBuf, elementNames[1]);

      // puk and chat are constructed elements. They are decoded with explicit true and need no
      // consumed-length check here, unlike the primitive octet string and integer fields.
      if (!context_.matchElemTag ((short)0x40, (short)0x20, 0x49, lenHolder_, false))
         throw new Asn1MissingRequiredException (berBuf, elementNames[2]);

      puk = new ElcPuK ();
      puk.decode (berBuf, true, lenHolder_.value);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (berBuf, elementNames[2]);

      if (context_.matchElemTag ((short)0x40, (short)0x00, 0x20, lenHolder_, true))
      {
         int vlenX_ = berBuf.getByteCount ();
         chr = new Asn1OctetString ();
         chr.decode (berBuf, false, lenHolder_.value);
         int nsd_;
         if ( (nsd_=berBuf.getByteCount () - vlenX_) != lenHolder_.value &&
            lenHolder_.value != -9999)
         {
           throw new Asn1InvalidLengthException ();
         }
      }
      else
         throw new Asn1MissingRequiredException (berBuf, elementNames[0]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (berBuf, elementNames[0]);

      if (!context_.matchElemTag ((short)0x40, (short)0x20, 0x4c, lenHolder_, false))
         throw new Asn1MissingRequiredException (berBuf, elementNames[5]);

      chat = new Chat ();
      chat.decode (berBuf, true, lenHolder_.value);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (berBuf, elementNames[5]);

      // ced and cxd are optional. A missing tag simply leaves the field null, where every earlier
      // required element throws instead.
      if (context_.matchElemTag ((short)0x40, (short)0x00, 0x25, lenHolder_, true))
      {
         int vlenX_ = berBuf.getByteCount ();
         ced = new Asn1OctetString ();
         ced.decode (berBuf, false, lenHolder_.value);
         int nsd_;
         if ( (nsd_=berBuf.getByteCount () - vlenX_) != lenHolder_.value &&
            lenHolder_.value != -9999)
         {
           throw new Asn1InvalidLengthException ();
         }
      }

      if (context_.matchElemTag ((short)0x40, (short)0x00, 0x24, lenHolder_, true))
      {
         int vlenX_ = berBuf.getByteCount ();
         cxd = new Asn1OctetString ();
         cxd.decode (berBuf, false, lenHolder_.value);
         int nsd_;
         if ( (nsd_=berBuf.getByteCount () - vlenX_) != lenHolder_.value &&
            lenHolder_.value != -9999)
         {
           throw new Asn1InvalidLengthException ();
         }
      }

      // If content remains and its next tag belongs to one of the seven components, that element
      // is duplicated or out of order, so the order exception is raised. A tag outside the seven
      // is left unread.
      if (!context_.expired())
      {
        Asn1Tag elmTag = berBuf.peekTag();
        if (elmTag.equals((short)0x40, (short)0x00, 0x29) ||
            elmTag.equals((short)0x40, (short)0x00, 0x02) ||
            elmTag.equals((short)0x40, (short)0x20, 0x49) ||
            elmTag.equals((short)0x40, (short)0x00, 0x20) ||
            elmTag.equals((short)0x40, (short)0x20, 0x4c) ||
            elmTag.equals((short)0x40, (short)0x00, 0x25) ||
            elmTag.equals((short)0x40, (short)0x00, 0x24))
          throw new Asn1SeqOrderException();
      }

      // -9999 marks an indefinite outer length. In that case the content ends with an
      // end-of-contents tag, which must be consumed here.
      if (explicit && vlen == -9999)
         matchTag (berBuf, Asn1Tag.EOC);
   }

   @Override
   public int encode (Asn1BerEncodeBuffer berBuf, boolean explicit)
          throws Asn1Exception
   {
      boolean skipChecksLcl = skipChecks;
      // vlen is reused for each component's content length. bytesEncoded accumulates values, tags
      // and lengths together.
      int vlen=0;
      int bytesEncoded = 0;

      // The encode buffer is filled back to front, so the last component, cxd, is written first.
      // Each primitive value is written before its own tag and length.
      if (cxd != null)
      {
         vlen = cxd.encode (berBuf, false);
         bytesEncoded += vlen;
         bytesEncoded += berBuf.encodeTagAndLength ((short)0x40, (short)0x00, 0x24, vlen);
      }

      if (ced != null)
      {
         vlen = ced.encode (berBuf, false);
         bytesEncoded += vlen;
         bytesEncoded += berBuf.encodeTagAndLength ((short)0x40, (short)0x00, 0x25, vlen);
      }

      // chat and puk are encoded with explicit true, so their returned count already includes
      // their own tag and length. No encodeTagAndLength call follows them.
      if (chat != null)
      {
         vlen = chat.encode (berBuf, true);
         bytesEncoded += vlen;
      }
      else
         throw new Asn1MissingRequiredException (elementNames[16]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (elementNames[16]);

      if (chr != null)
      {
         vlen = chr.encode (berBuf, false);
         bytesEncoded += vlen;
         bytesEncoded += berBuf.encodeTagAndLength ((short)0x40, (short)0x00, 0x20, vlen);
      }
      else
         throw new Asn1MissingRequiredException (elementNames[19]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (elementNames[19]);

      if (puk != null)
      {
         vlen = puk.encode (berBuf, true);
         bytesEncoded += vlen;
      }
      else
         throw new Asn1MissingRequiredException (elementNames[14]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (elementNames[14]);

      if (car != null)
      {
         // The 8 to 16 byte size is checked before anything is written. A 7-byte or 17-byte car
         // raises Asn1ConsVioException carrying that length.
         if (car.getLength () < 8 || car.getLength () > 16)
            throw new Asn1ConsVioException (elementNames[17], car.getLength ());
         vlen = car.encode (berBuf, false);
         bytesEncoded += vlen;
         bytesEncoded += berBuf.encodeTagAndLength ((short)0x40, (short)0x00, 0x02, vlen);
      }
      else
         throw new Asn1MissingRequiredException (elementNames[18]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (elementNames[18]);

      // cpi is written last, so it ends up first in the output, matching the order decode expects.
      if (cpi != null)
      {
         vlen = cpi.encode (berBuf, false);
         bytesEncoded += vlen;
         bytesEncoded += berBuf.encodeTagAndLength ((short)0x40, (short)0x00, 0x29, vlen);
      }
      else
         throw new Asn1MissingRequiredException (elementNames[15]);

      if (skipChecksLcl)
         throw new Asn1MissingRequiredException (elementNames[15]);

      // bytesEncoded now spans every inner element including its tag and length, so it is exactly
      // the content length of the outer tag. For example, 180 inner bytes give an outer length of
      // 180.
      if (explicit)
         bytesEncoded += berBuf.encodeTagAndLength (TAG, bytesEncoded);
      return bytesEncoded;
   }

   @Override
   public void print (PrintStream _out, String _varName, int _level)
   {
      // The starting level is kept so the closing blank line is indented at the same depth as the
      // header line. Each component prints one level deeper.
      int _saveLevel = _level;
      try
      {
         indent (_out, _level);
         _out.println(_varName + elementNames[8]);
         // Components that are null are skipped, so a partly filled body prints only what is set.
         if (cpi != null)
            cpi.print (_out, elementNames[9], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (car != null)
         car.print (_out, elementNames[7], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (puk != null)
         puk.print (_out, elementNames[11], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (chr != null)
         chr.print (_out, elementNames[12], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (chat != null)
         chat.print (_out, elementNames[10], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (ced != null)
         ced.print (_out, elementNames[6], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      try
      {
      if (cxd != null)
         cxd.print (_out, elementNames[13], _level+1);
      }
      catch (com.objsys.asn1j.runtime.Asn1InvalidLengthException ex1)
      {
         throw ex1;
      }

      indent (_out, _saveLevel);
      _out.println ("");
   }

   // Element names are stored XOR-masked with a repeating 5-value key
   private static String unmask (String masked)
   {
      // Each character is XORed with the key picked by its index modulo 5. For example, index 7
      // gives 7 % 5 = 2 and uses 90, and index 10 wraps back to 38.
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0: key = 38; break;
            case 1: key = 66; break;
            case 2: key = 90; break;
            case 3: key = 82; break;
            default: key = 88; break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes every equal result share one String instance.
      return new String(chars).intern();
   }

   // Declare table of element names
   static private final String elementNames[] = new String[20];
   static {
      elementNames[0] = unmask("");
      elementNames[1] = unmask("");
      elementNames[2] = unmask("");
      elementNames[3] = unmask("");
      elementNames[4] = unmask("");
      elementNames[5] = unmask("");
      elementNames[6] = unmask("");
      elementNames[7] = unmask("");
      elementNames[8] = unmask("");
      elementNames[9] = unmask("");
      elementNames[10] = unmask("");
      elementNames[11] = unmask("");
      elementNames[12] = unmask("");
      elementNames[13] = unmask("");
      elementNames[14] = unmask("");
      elementNames[15] = unmask("");
      elementNames[16] = unmask("");
      elementNames[17] = unmask("");
      elementNames[18] = unmask("");
      elementNames[19] = unmask("");
      setKey(KeyConstants.DecodeKey);
   } // static

}
