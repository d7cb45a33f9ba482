/*
 * Represents an ASN.1 SEQUENCE holding one required ENUMERATED element, configType, and converts
 * it to and from BER. decode reads the SEQUENCE header (or takes the given implicit length),
 * clears the field through init, decodes the single ENUMERATED within that length, and then
 * rejects a second ENUMERATED. encode writes the element first and prefixes the SEQUENCE header
 * using the element's byte count. print and the exception messages take their text from a labels
 * table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAServiceConfigType extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Required: encode throws when it is null, and decode either sets it or throws.
   */
  public ESYAServiceConfigType_configType configType;

  public ESYAServiceConfigType ()
  {
    init ();
  }

  /**
   * Unlike the no-argument constructor, this one does not call init; it stores the given value,
   * which may be null until encode checks it.
   */
  public ESYAServiceConfigType (
    ESYAServiceConfigType_configType configType_
    )
  {
    configType = configType_;
  }

  public void init ()
  {
    configType = null;
  }

  public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int bytesDecoded = 0;
    if (explicit) {
      try {
        // matchTag consumes the SEQUENCE tag and length and returns the content length, which
        // bounds the decode context below; with explicit false the caller has already read the
        // header and passes that length in.
        bytesDecoded = matchTag (_buf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    } else
      bytesDecoded += implicitLen;
    
    // Clears any value from an earlier use of this object before the new element is read.
    init ();


    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext (_buf, bytesDecoded);
    IntHolder elemLen = new IntHolder ();

    /*########################################*/
    /* ELEMANLARIN VERILERINI DECODE EDIYORUZ */
    /*########################################*/
    try {
        // Tag class 0 and form 0 with number 10 is the universal primitive ENUMERATED tag; elemLen
        // receives its length for the decodeEnumValue call.
        if (_context.matchElemTag ((short)(0), (short)(0), 10, elemLen, false))
        {
          configType =
            ESYAServiceConfigType_configType.valueOf (_buf.decodeEnumValue
                (ESYAServiceConfigType_configType.TAG, true, elemLen.value));
        }
        else throw new Asn1MissingRequiredException(_buf, labels[3]                 );
        // When the _esyaValues.disabled flag is set, decoding fails with the same missing-required
        // error even after a successful read.
        if (_esyaValues.disabled) throw new Asn1MissingRequiredException(_buf, labels[3]);
    }
    catch (Asn1Exception _e) {
      throw _e;
    }


    // Bytes left inside the sequence are checked only for a repeated ENUMERATED, which raises
    // Asn1SeqOrderException.
    if (! _context.expired ()) {
      Asn1Tag tag =
        _buf.peekTag ();
      try {
      
        if (tag.equals((short)(0), (short)(0), 10))
          throw new Asn1SeqOrderException ();
      }
      catch (Asn1Exception _e)
      {

        throw _e;
      }
    }
  }

  public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
    throws Asn1Exception
  {
    int _bytesEncoded = 0;

    /* ENCODE ELEMENTS IN REVERSE ORDER */

    if (configType != null) {
      
      // The element is encoded with its own tag first; for value 1 that is 3 bytes (tag, length 1,
      // content 1).
      _bytesEncoded += configType.encode (_buf, true);
      try {
        if (_esyaValues.disabled) throw new Asn1MissingRequiredException(labels[0]);
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    } else
      throw new Asn1MissingRequiredException(labels[0]);

      if (explicit) {
      // The SEQUENCE tag and length are written using the element's byte count; for the 3-byte
      // element this adds 2 bytes, so encode returns 5.
      _bytesEncoded +=
        _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
    }

    return _bytesEncoded;
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      // Prints a header line, then the child indented one level deeper when present, then an empty
      // line at the original indent.
      _out.println (_varName + labels[1]);
      
      if (configType != null) configType.print (_out, labels[2], _level + 1);
    }
    catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent (_out, _level);
    _out.println ("");
  }
 
  /**
   * Indices 0 and 3 name the missing field in exceptions; indices 1 and 2 are print text.
   */
  private static final String[] labels = new String[4];

  // Reverses the repeating five-value XOR mask applied to the stored labels
  private static String xorString (String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 35; break;
        case 1: mask = 27; break;
        case 2: mask = 33; break;
        case 3: mask = 56; break;
        default: mask = 56; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars);
  }

  /**
   * Runs once at class load; each entry is passed through xorString and interned before any
   * instance can use labels.
   */
  static
  {
    {
      /*########################################*/
      /* ELEMANLARIN VERILERINI DECODE EDIYORUZ */
      /*########################################*/

      String temp0=  "";
      String temp1=  "";
      String temp2= "";
      String temp3=  "";

      temp0 = xorString (temp0);
      temp1 = xorString (temp1);
      temp2 = xorString (temp2);
      temp3 = xorString (temp3);

      labels[0] = temp0.intern ();
      labels[1] = temp1.intern ();
      labels[2] = temp2.intern ();
      labels[3] = temp3.intern ();
    }//------decode

    setKey(KeyConstants.DecodeKey);
  }

}
