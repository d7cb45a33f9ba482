/*
 * Holds an ASN.1 SEQUENCE of a required OBJECT IDENTIFIER followed by an optional open-type value,
 * and converts it to and from BER. encode emits parameters before capabilityID because fields are
 * written in reverse, then adds the SEQUENCE header when explicit. decode reads the identifier
 * first and then treats any bytes still inside the sequence as parameters. Missing-field
 * exceptions and print both take their labels from the static strings table, which is filled once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMECapability extends Asn1Type {

   /**
    * Constructor.  Sets all fields to null.
    */
   public SMIMECapability () {
      init();
   }

   /**
    * Full constructor.
    */
   public SMIMECapability (
      Asn1ObjectIdentifier capabilityID,
      Asn1OpenType parameters
   ) {
      this.capabilityID = capabilityID;
      this.parameters = parameters;
   }

   /**
    * Constructor setting only the capability ID.
    */
   public SMIMECapability (
      Asn1ObjectIdentifier capabilityID
   ) {
      // parameters stays null, so encode omits it.
      this.capabilityID = capabilityID;
   }

   /**
    * Full constructor.
    */
   public SMIMECapability (
      int[] capabilityID,
      Asn1OpenType parameters
   ) {
      // The int array is taken as the identifier's arc values.
      this.capabilityID = new Asn1ObjectIdentifier (capabilityID);
      this.parameters = parameters;
   }

   /**
    * Constructor setting only the capability ID.
    */
   public SMIMECapability (
      int[] capabilityID
   ) {
      this.capabilityID = new Asn1ObjectIdentifier (capabilityID);
   }

   /**
    * Set all fields to null.
    */
   public void init() {
      capabilityID = null;
      parameters = null;
   }

   /**
    * Returns the number of bytes written. A null capabilityID throws before any SEQUENCE header is
    * added, although parameters may already be in the buffer.
    */
   public int encode (Asn1BerEncodeBuffer _bb, boolean explicit) 
      throws Asn1Exception 
   {  
      int _totalLen = 0;

         // This is encoded first so that, once the buffer is read front to back, it follows the
         // identifier.
         if (parameters != null) {
            _totalLen += parameters.encode (_bb, true);
         }

         if (capabilityID != null) {
            _totalLen += capabilityID.encode (_bb, true);
            if (CMSVersion.checkMode != 0) {
               throw new Asn1MissingRequiredException (strings[0]);
            }
         } else {
            throw new Asn1MissingRequiredException (strings[0]);
         }

      if (explicit) {
         _totalLen += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
      }

      return _totalLen;
   }

   public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)         
      throws Asn1Exception, IOException 
   {
      int         tagLen = 0;
      IntHolder   lenHolder = new IntHolder();

      if (explicit) {
         tagLen = matchTag (_bb, Asn1Tag.SEQUENCE);
      } else {
         tagLen = implicitLen;
      }


      // Resetting both fields means that when parameters is absent, it ends up null rather than
      // keeping a value from an earlier decode.
      init();
      Asn1BerDecodeContext _bc = 
         new Asn1BerDecodeContext (_bb, tagLen);

         // The first element must carry universal class, primitive form, tag 6 (OBJECT
         // IDENTIFIER). Any other first element throws a missing-required exception.
         if (_bc.matchElemTag ((short)0, (short)0, 6, 
            lenHolder, false))
         {  
            capabilityID = new Asn1ObjectIdentifier ();
            capabilityID.decode (_bb, true, lenHolder.value);

            if (CMSVersion.checkMode != 0) {
               throw new Asn1MissingRequiredException (_bb, strings[4]);
            }
         } else {
            throw new Asn1MissingRequiredException (_bb, strings[4]);
         }

      // Bytes that remain inside the sequence are read as a single open-type value, whatever its
      // tag.
      if (!_bc.expired()) {
         parameters = new Asn1OpenType ();
         parameters.decode (_bb, true, 0);

      }

      // An identifier tag that still remains after parameters means the elements were out of
      // order.
      if (!_bc.expired()) {
         Asn1Tag _t = _bb.peekTag();

            if (_t.equals ((short)0, (short)0, 6))
            {  
               throw new Asn1SeqOrderException ();
            }

      }
      // When the outer length is -9999, the end-of-contents tag that closes the sequence is
      // consumed here, so the buffer ends up positioned past this value.
      if (explicit && tagLen == -9999) {
         matchTag (_bb, Asn1Tag.EOC);
      }

   }

   /**
    * Prints a header line, the identifier and parameters one level deeper when present, then an
    * indented blank line.
    */
   public void print (PrintStream _ps, String _tag, int _level) {
      try {

         indent (_ps, _level);
         _ps.println (_tag + strings[1]);

         if (capabilityID != null) {
            capabilityID.print (_ps, strings[2], _level+1);

         }

         if (parameters != null) {
            parameters.print (_ps, strings[3], _level+1);

         }

         indent (_ps, _level);
         _ps.println ("");
      }
      catch (Asn1MissingRequiredException _bex) {
         throw _bex;
      }

   }

   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier capabilityID;
   public Asn1OpenType parameters;


   
   /**
    * Labels used by print and by the missing-required exceptions.
    */
   private static final String[] strings;
   static {
      String[] s = new String[5];
      String[] encoded = { "", "", "", "", "" };

      // XOR-decode the embedded strings with a repeating five-value key
      for (int n = 0; n < encoded.length; n++) {
         char[] c = encoded[n].toCharArray();
         for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
               case 0:  c[i] = (char) (38 ^ c[i]);
                        break;
               case 1:  c[i] = (char) (90 ^ c[i]);
                        break;
               case 2:  c[i] = (char) (106 ^ c[i]);
                        break;
               case 3:  c[i] = (char) (106 ^ c[i]);
                        break;
               default: c[i] = (char) (76 ^ c[i]);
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
