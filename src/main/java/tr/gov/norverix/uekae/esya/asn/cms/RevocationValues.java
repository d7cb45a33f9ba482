/*
 * Holds an ASN.1 SEQUENCE of three optional context-tagged fields (CRL values [0], OCSP values [1]
 * and other revocation values [2]) and converts it to and from BER. encode writes the fields in
 * reverse order, [2] then [1] then [0], and adds the outer SEQUENCE header last when explicit, so
 * the finished encoding reads in ascending tag order. decode reads the fields in ascending order
 * and leaves any absent one null. print writes a nested text dump whose labels come from the
 * static strings table, which is built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RevocationValues extends Asn1Type {

   /**
    * Constructor.  Sets all fields to null.
    */
   public RevocationValues () {
      // Every field starts null, so a default instance encodes as an empty SEQUENCE, with only a
      // header when explicit.
      init();
   }

   /**
    * Full constructor.
    */
   public RevocationValues (
      _SeqOfCertificateList crlVals,
      _SeqOfBasicOCSPResponse ocspVals,
      OtherRevVals otherRevVals
   ) {
      this.crlVals = crlVals;
      this.ocspVals = ocspVals;
      this.otherRevVals = otherRevVals;
   }

   /**
    * Set all fields to null.
    */
   public void init() {
      crlVals = null;
      ocspVals = null;
      otherRevVals = null;
   }

   /**
    * Returns the number of bytes added. Each present field is encoded with its own header and then
    * wrapped in a constructed context-specific tag (class 128, form 32) whose number is the
    * field's position, and the running total counts both. For example, a 10-byte ocspVals under a
    * 2-byte wrapper header adds 12.
    */
   public int encode (Asn1BerEncodeBuffer _bb, boolean explicit) 
      throws Asn1Exception 
   {  
      int _totalLen = 0;
      int _seqLen;

         if (otherRevVals != null) {
            _seqLen = otherRevVals.encode (_bb, true);
            _totalLen += _seqLen;
            _totalLen += _bb.encodeTagAndLength ((short)128, (short)32, 2, _seqLen);
         }

         if (ocspVals != null) {
            _seqLen = ocspVals.encode (_bb, true);
            _totalLen += _seqLen;
            _totalLen += _bb.encodeTagAndLength ((short)128, (short)32, 1, _seqLen);
         }

         if (crlVals != null) {
            _seqLen = crlVals.encode (_bb, true);
            _totalLen += _seqLen;
            _totalLen += _bb.encodeTagAndLength ((short)128, (short)32, 0, _seqLen);
         }

      // When explicit is false the caller supplies its own tag, so only the content length is
      // returned.
      if (explicit) {
         _totalLen += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
      }

      return _totalLen;
   }

   /**
    * implicitLen is used as the content length only when explicit is false. Otherwise the length
    * comes from the matched SEQUENCE header.
    */
   public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)         
      throws Asn1Exception, IOException 
   {
      int         _p1, _p2;
      int         tagLen = 0;
      IntHolder   lenHolder = new IntHolder();

      if (explicit) {
         tagLen = matchTag (_bb, Asn1Tag.SEQUENCE);
      } else {
         tagLen = implicitLen;
      }


      // Clearing the fields first means a reused instance keeps no value from an earlier decode
      // for a field that is now absent.
      init();
      Asn1BerDecodeContext _bc = 
         new Asn1BerDecodeContext (_bb, tagLen);

         // Fields must appear in tag order, and the context limits matching to tagLen bytes. Each
         // decoded field's byte count must equal its wrapper length; the check is skipped when
         // that length is -9999.
         if (_bc.matchElemTag ((short)128, (short)32, 0, 
            lenHolder, true))
         {  
            _p1 = _bb.getByteCount();

            crlVals = new _SeqOfCertificateList ();
            crlVals.decode (_bb, true, lenHolder.value);

            _p2 = _bb.getByteCount() - _p1;
            if ((_p2 != lenHolder.value) &&
               (lenHolder.value != -9999))
            {
               throw new Asn1InvalidLengthException ();
            }
         }

         if (_bc.matchElemTag ((short)128, (short)32, 1, 
            lenHolder, true))
         {  
            _p1 = _bb.getByteCount();

            ocspVals = new _SeqOfBasicOCSPResponse ();
            ocspVals.decode (_bb, true, lenHolder.value);

            _p2 = _bb.getByteCount() - _p1;
            if ((_p2 != lenHolder.value) &&
               (lenHolder.value != -9999))
            {
               throw new Asn1InvalidLengthException ();
            }
         }

         if (_bc.matchElemTag ((short)128, (short)32, 2, 
            lenHolder, true))
         {  
            _p1 = _bb.getByteCount();

            otherRevVals = new OtherRevVals ();
            otherRevVals.decode (_bb, true, lenHolder.value);

            _p2 = _bb.getByteCount() - _p1;
            if ((_p2 != lenHolder.value) &&
               (lenHolder.value != -9999))
            {
               throw new Asn1InvalidLengthException ();
            }
         }

      // Leftover bytes that start with one of the three field tags mean a field came out of order,
      // for example [0] after [1]. Any other leftover tag is not rejected here.
      if (!_bc.expired()) {
         Asn1Tag _t = _bb.peekTag();

            if (_t.equals ((short)128, (short)32, 0)
                 || _t.equals ((short)128, (short)32, 1)
                 || _t.equals ((short)128, (short)32, 2))
            {  
               throw new Asn1SeqOrderException ();
            }

      }
   }

   /**
    * Prints a header line, then each present field one level deeper, then an indented blank line.
    */
   public void print (PrintStream _ps, String _tag, int _level) {
      try {

         indent (_ps, _level);
         _ps.println (_tag + strings[2]);

         if (crlVals != null) {
            crlVals.print (_ps, strings[0], _level+1);

         }

         if (ocspVals != null) {
            ocspVals.print (_ps, strings[1], _level+1);

         }

         if (otherRevVals != null) {
            otherRevVals.print (_ps, strings[3], _level+1);

         }

         indent (_ps, _level);
         _ps.println ("");
      }
      catch (Asn1InvalidLengthException _bex) {
         throw _bex;
      }

   }

   private static final long serialVersionUID = 55L;
   public _SeqOfCertificateList crlVals;
   public _SeqOfBasicOCSPResponse ocspVals;
   public OtherRevVals otherRevVals;


   
   /**
    * Labels used by print; the static block below fills them once.
    */
   private static final String[] strings;
   static {
      String[] s = new String[4];
      String[] encoded = { "", "", "", "" };

      // XOR-decode the embedded strings with a repeating five-value key
      for (int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();
         for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
               case 0:  c[i] = (char) (19 ^ c[i]);
                        break;
               case 1:  c[i] = (char) (101 ^ c[i]);
                        break;
               case 2:  c[i] = (char) (57 ^ c[i]);
                        break;
               case 3:  c[i] = (char) (50 ^ c[i]);
                        break;
               default: c[i] = (char) (28 ^ c[i]);
                        break;
            }
         }
         // Interning makes each label a shared canonical String instance.
         s[n] = (new String(c)).intern();
      }

      strings = s;

      setKey (KeyConstants.DecodeKey);
   }

}
