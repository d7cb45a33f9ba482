/*
 * Represents a two-field ASN.1 SEQUENCE: an integer under primitive context tag [0], limited to
 * 0..256, and an open-type value under constructed context tag [1]. decode reads the SEQUENCE
 * header only when explicit, then reads both fields in order, rejecting a missing field, an
 * out-of-range integer, a length mismatch or a repeated [0] field. encode writes the fields back
 * to front and adds the SEQUENCE header when explicit. Both fields are required for encoding,
 * while equals, hashCode and print accept null fields. Error and print labels come from a static
 * string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ExtensionAttribute extends Asn1Type {

   private static final long serialVersionUID = 55L;
   /**
    * Required; allowed values are 0 to 256 inclusive, checked on both decode and encode.
    */
   public Asn1Integer extension_attribute_type;
   /**
    * Required; the value bytes are kept as an open type and not interpreted here.
    */
   public Asn1OpenType extension_attribute_value;


   public ExtensionAttribute() { init(); }

   public ExtensionAttribute(
      Asn1Integer extension_attribute_type_,
      Asn1OpenType extension_attribute_value_
   ) {
      extension_attribute_type = extension_attribute_type_;      extension_attribute_value = extension_attribute_value_;   }

   public ExtensionAttribute(
      long extension_attribute_type_,
      Asn1OpenType extension_attribute_value_
   ) {
      // The long is wrapped in an Asn1Integer without a range check; the 0..256 limit is enforced
      // only by encode.
      extension_attribute_type = new Asn1Integer(extension_attribute_type_);      extension_attribute_value = extension_attribute_value_;   }

   /**
    * decode calls this first, so field values from an earlier decode never carry over into a new
    * one.
    */
   public void init() {
      extension_attribute_type = null;      extension_attribute_value = null;   }


   /**
    * Compares both fields null-safely, so two instances whose fields are both null are equal.
    */
   public boolean equals(Object obj) {

      if (this == obj) return true;

      if (!(obj instanceof ExtensionAttribute))
         return false;

      ExtensionAttribute other = (ExtensionAttribute)obj;
            if (extension_attribute_type == null) {
                if (other.extension_attribute_type != null)
                    return false;
            } else if (!extension_attribute_type.equals(other.extension_attribute_type))
                return false;
            if (extension_attribute_value == null) {
                if (other.extension_attribute_value != null)
                    return false;
            } else if (!extension_attribute_value.equals(other.extension_attribute_value))
                return false;
            return true;
   }


   /**
    * Null fields are skipped rather than hashed as zero, so an instance with only a value set
    * hashes to 31 + the value's hash.
    */
   public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (extension_attribute_type != null)
            result = prime * result
                   + extension_attribute_type.hashCode();
        if (extension_attribute_value != null)
            result = prime * result
                   + extension_attribute_value.hashCode();
        return result;
   }


   public void decode(Asn1BerDecodeBuffer _Asn1Buffer, boolean explicit, int implicit_tlen)
      throws Asn1Exception, IOException
   {
      // When explicit, the universal SEQUENCE tag is matched here and its length is used;
      // otherwise the caller has already consumed the tag and passes the content length.
      int total_len;
      if (explicit)
         total_len = matchTag(_Asn1Buffer, Asn1Tag.SEQUENCE);
      else total_len = implicit_tlen;

      init();

      // The context bounds the element scan to total_len bytes, so matchElemTag and expired know
      // where the sequence ends.
      Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (
         _Asn1Buffer, total_len);

      IntHolder _Asn1tlen = new IntHolder();

      // [0] extension_attribute_type, primitive, range 0..256
      if (ctx.matchElemTag ((short) 128, (short) 0, 0, _Asn1tlen, true))
      {
         // Records the buffer position so the bytes the integer actually consumed can be compared
         // with the length its tag declared.
         int _Asn1SaveIdx = _Asn1Buffer.getByteCount ();
         extension_attribute_type = new Asn1Integer();
         extension_attribute_type.decode(_Asn1Buffer, false, _Asn1tlen.value);

         // For example, 257 raises a constraint violation that carries 257.
         if ((extension_attribute_type.value < 0L) ||
             (extension_attribute_type.value > 256L))
         {
            throw new Asn1ConsVioException (stringTable[4],
                           extension_attribute_type.value);
         }

         // A declared length of 2 with only 1 byte consumed raises an invalid-length error.
         int _Asn1taglen = _Asn1Buffer.getByteCount() - _Asn1SaveIdx;
         // -9999 marks an indefinite length
         if ((_Asn1taglen != _Asn1tlen.value) &&
             (_Asn1tlen.value != -9999))
            throw new Asn1InvalidLengthException ();
      }
      else throw new Asn1MissingRequiredException (_Asn1Buffer, stringTable[3]);

      // [1] extension_attribute_value, constructed
      if (ctx.matchElemTag ((short) 128, (short) 32, 1, _Asn1tlen, true))
      {
         extension_attribute_value = new Asn1OpenType();
         // matchElemTag has already consumed the [1] tag and length; the open type then reads the
         // element that follows as its contents.
         extension_attribute_value.decode(_Asn1Buffer, true, 0);
      }
      else throw new Asn1MissingRequiredException (_Asn1Buffer);

      // Leftover bytes that start with another primitive [0] tag mean the type field repeats after
      // the value, and this is reported as an ordering error; other trailing content is not
      // checked.
      if (!ctx.expired ())
      {
         Asn1Tag _Asn1tag = _Asn1Buffer.peekTag();
         if (_Asn1tag.equals ((short) 128, (short) 0, 0))
            throw new Asn1SeqOrderException ();
      }
   }

   public int encode(Asn1BerEncodeBuffer _Asn1buf, boolean explicit)
      throws Asn1Exception
   {
      // The buffer fills from the end backward: each content is written before its tag and length,
      // and the fields go in reverse order, value first and then type.
      int _Asn1len = 0;

{
      int _Asn1totlen;
if (extension_attribute_value != null)
{ 
   _Asn1totlen = extension_attribute_value.encode(_Asn1buf, true);
   // encodeTagAndLength returns the byte count of the tag and length, which is added to the
   // running total together with the content size.
   _Asn1len += _Asn1totlen + _Asn1buf.encodeTagAndLength ((short) 128, (short) 32,
                             1, _Asn1totlen);
}
else
{
throw new Asn1MissingRequiredException(stringTable[0]);
}
if (extension_attribute_type != null)
{
if ((extension_attribute_type.value < 0L) ||
(extension_attribute_type.value > 256L))
{
   throw new Asn1ConsVioException (stringTable[1],
                  extension_attribute_type.value);
}
   _Asn1totlen = extension_attribute_type.encode(_Asn1buf, false);
   // For type 5, the integer content is one byte and [0] adds one tag byte and one length byte, so
   // 3 bytes are added to _Asn1len.
   _Asn1len += _Asn1totlen + _Asn1buf.encodeTagAndLength ((short) 128, (short) 0,
                             0, _Asn1totlen);
}
else
{
throw new Asn1MissingRequiredException(stringTable[2]);
}
}

      // At this point _Asn1len covers only the two field encodings, which is exactly the SEQUENCE
      // content length.
      if (explicit)
         _Asn1len += _Asn1buf.encodeTagAndLength
            (Asn1Tag.SEQUENCE, _Asn1len);

      return _Asn1len;
   }


   /**
    * Prints a header line, then each non-null field one level deeper, then a closing line at the
    * original indent.
    */
   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + stringTable[5]);
{
if (extension_attribute_type != null)
extension_attribute_type.print(_out, stringTable[6], _level + 1);

if (extension_attribute_value != null)
extension_attribute_value.print(_out, stringTable[7], _level + 1);

}
      indent(_out, _level);
      _out.println("");
   }

   // String table, XOR-encoded
   private static final String[] stringTable;
   /**
    * Fills the table before any instance is used; decode, encode and print index into it by
    * position.
    */
   static
   {
String[] sT = new String[8];

   sT [0] = decodeString("");
   sT [1] = decodeString("");
   sT [2] = decodeString("");
   sT [3] = decodeString("");
   sT [4] = decodeString("");
   sT [5] = decodeString("");
   sT [6] = decodeString("");
   sT [7] = decodeString("");

stringTable = sT;

   setKey(KeyConstants.DecodeKey);
   }

   /**
    * Each character is XORed with one of five fixed keys chosen by its position modulo 5, and the
    * result is interned so equal labels share one instance.
    */
   private static String decodeString(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int ii = 0; ii < chars.length; ii++)
      {
         int key;
         switch (ii % 5)
         {
            case 0: key = 84; break;
            case 1: key = 46; break;
            case 2: key = 3; break;
            case 3: key = 77; break;
            default: key = 96; break;
         }
         chars[ii] = (char) (chars[ii] ^ key);
      }
      return new String(chars).intern();
   }
}
