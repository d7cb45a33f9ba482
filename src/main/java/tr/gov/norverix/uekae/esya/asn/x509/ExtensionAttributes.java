/*
 * Models an ASN.1 SET OF ExtensionAttribute whose size must be 1 to 256. decode reads elements one
 * at a time until the set's content is used up and checks the count only afterwards. encode checks
 * the count first, DER-encodes every element separately, sorts the encodings and writes them so
 * the output appears in sorted order, as DER requires for SET OF. equals compares elements
 * position by position, and hashCode combines them in array order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class ExtensionAttributes extends Asn1Type {

   private static final long serialVersionUID = 55L;
   /**
    * Null until assigned or decoded; encode needs it non-null, with 1 to 256 non-null entries.
    */
   public ExtensionAttribute[] elements;


   public ExtensionAttributes() {
      elements = null;
   }

   /**
    * Creates numRecords null slots, which the caller must fill before encoding or printing.
    */
   public ExtensionAttributes(int numRecords) {
      elements = new ExtensionAttribute[numRecords];
   }

   public ExtensionAttributes(ExtensionAttribute[] elements_) {
      elements = elements_;
   }


   /**
    * Arrays are equal only with the same length and pairwise equal entries, where two null entries
    * match; order matters, so the same elements in a different order compare unequal.
    */
   public boolean equals(Object obj) {

      if (this == obj) return true;

      if (!(obj instanceof ExtensionAttributes))
         return false;

      ExtensionAttributes other = (ExtensionAttributes)obj;
            if (elements == null) {
                if (other.elements != null)
                    return false;
            } else {
                if (other.elements == null)
                    return false;
                if (elements.length != other.elements.length)
                    return false;
                for (int i = 0; i < elements.length; i++) {
                    if ((this.elements[i] == null)
                            || (other.elements[i] == null)) {
                        if ((this.elements[i] != null)
                                || (other.elements[i] != null))
                            return false;
                    } else {
                        if (!this.elements[i].equals(other.elements[i]))
                            return false;
                    }
                }
            }
            return true;
   }


   /**
    * Null entries are skipped, so [a, null] and [null, a] both hash to 31 + a's hash even though
    * equals tells them apart.
    */
   public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (elements != null)
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    result = prime * result + elements[i].hashCode();
            }
        return result;
   }


   public void decode(Asn1BerDecodeBuffer _Asn1Buffer, boolean explicit, int implicit_tlen)
      throws Asn1Exception, IOException
   {
      int total_len;
      if (explicit)
         total_len = matchTag(_Asn1Buffer, Asn1Tag.SET);
      else total_len = implicit_tlen;

      LinkedList _Asn1List = new LinkedList();

      Asn1BerDecodeContext ctx = new Asn1BerDecodeContext (_Asn1Buffer, total_len);
      // Each element matches its own SEQUENCE tag (explicit true), so the loop stops exactly when
      // the set's declared length is consumed.
      while (!ctx.expired ())
      {
         ExtensionAttribute _Asn1structElem = new ExtensionAttribute();
          _Asn1structElem.decode(_Asn1Buffer, true, 0);
         _Asn1List.add(_Asn1structElem);
      }

      elements = new ExtensionAttribute[_Asn1List.size()];
      _Asn1List.toArray(elements);

      // The count is checked only after the whole set is read: an empty set decodes to here and
      // then fails with count 0, and 257 elements fail the same way.
      if ((elements.length < 1) ||
          (elements.length > 256))
      {
         throw new Asn1ConsVioException (stringTable[1],
                 elements.length);
      }
   }

   public int encode(Asn1BerEncodeBuffer _Asn1buf, boolean explicit)
      throws Asn1Exception
   {
      int _Asn1len = 0;

{
// The count is checked before any byte is written, so an out-of-range count leaves the output
// buffer unchanged.
if ((elements.length < 1) ||
(elements.length > 256))
{
   throw new Asn1ConsVioException (stringTable[0],
                  elements.length);
}
 Asn1BerEncodeBuffer _Asn1SaveBuf = _Asn1buf;

    // DER encoding of each element, sorted as SET OF requires
    Asn1BerEncodeBuffer _Asn1TmpBuf = new Asn1DerEncodeBuffer();

 
  // Holds the complete DER bytes of each element, at the same index as in elements.
  Asn1OctetString[] _Asn1SortList = new Asn1OctetString[elements.length];
  int _Asn1len2  = elements.length - 1;
  for (int _i = _Asn1len2; _i >= 0; _i--)
  {
      // Each element is encoded alone with its own SEQUENCE header; its byte count goes into
      // _Asn1len, which therefore equals the SET content length.
      int _Asn1TmpLen = elements[_i].encode(_Asn1TmpBuf, true);
      _Asn1len += _Asn1TmpLen;

      byte[] _tmpSortByte = _Asn1TmpBuf.getMsgCopy();
      Asn1OctetString _Asn1ElemSort = new Asn1OctetString(_tmpSortByte);
      _Asn1SortList[_i] = _Asn1ElemSort;

      // Clearing the temporary buffer makes the next copy hold only the next element's bytes.
      _Asn1TmpBuf.reset();
  }

   _Asn1buf = _Asn1SaveBuf;

   // Orders the encodings by Asn1OctetString's comparison, so the output order does not depend on
   // the order of the elements array.
   Arrays.sort(_Asn1SortList);

    // Writes from last to first because the buffer fills backward, so the first sorted encoding
    // ends up first; false writes the raw bytes with no OCTET STRING tag or length.
    for (int _i = _Asn1SortList.length -1; _i >= 0; _i--)
  {
      _Asn1SortList[_i].encode(_Asn1buf, false);
 }
}

      // Wraps the sorted contents in a universal SET tag and its length.
      if (explicit)
         _Asn1len += _Asn1buf.encodeTagAndLength
            (Asn1Tag.SET, _Asn1len);

      return _Asn1len;
   }


   /**
    * Prints every element at the caller's level, labelled with _varName followed by its index;
    * every entry must be non-null.
    */
   public void print(PrintStream _out, String _varName, int _level)
   {
      if (elements != null)
      for (int _i = 0; _i < elements.length; _i++)
      {
         String _s = _varName + "" + _i + "";
         elements[_i].print(_out, _s, _level);
      }
   }

   // String table, XOR-encoded
   private static final String[] stringTable;
   /**
    * Fills the two labels before first use; index 0 serves encode's size error and index 1 serves
    * decode's.
    */
   static
   {
String[] sT = new String[2];

   sT [0] = decodeString("");
   sT [1] = decodeString("");

stringTable = sT;

   setKey(KeyConstants.DecodeKey);
   }

   /**
    * Uses the same position-keyed XOR as the other string table but with its own five keys, and
    * interns each result.
    */
   private static String decodeString(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int ii = 0; ii < chars.length; ii++)
      {
         int key;
         switch (ii % 5)
         {
            case 0: key = 8; break;
            case 1: key = 2; break;
            case 2: key = 126; break;
            case 3: key = 121; break;
            default: key = 101; break;
         }
         chars[ii] = (char) (chars[ii] ^ key);
      }
      return new String(chars).intern();
   }
}
