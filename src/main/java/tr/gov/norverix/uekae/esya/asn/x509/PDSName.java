/*
 * Restricts a BER PrintableString to 1 to 16 characters and delegates all encoding and decoding to
 * the base class. The length rule is checked after decoding and before encoding.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class PDSName extends Asn1PrintableString {

  private static final long serialVersionUID = 55L;

  public PDSName () {
  }

  public PDSName (String val)
  {
    super (val);
  }

  private static final String[] errorMessages;

  // Decodes the XOR-encoded message table and registers the runtime key.
  static {
    errorMessages = new String[] {
      decodeMessage (""),
      decodeMessage ("")
    };
    setKey (KeyConstants.DecodeKey);
  }

  /**
   * XORs each character with a mask chosen by its index modulo 5 from 28, 96, 35, 42 and 104;
   * index 3 uses mask 42.
   */
  private static String decodeMessage (String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 28;
          break;
        case 1:
          mask = 96;
          break;
        case 2:
          mask = 35;
          break;
        case 3:
          mask = 42;
          break;
        default:
          mask = 104;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern();
  }

  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitTagLen)
    throws Asn1Exception, IOException
  {
    // The base class decodes first, so on a length violation the out-of-range value is already
    // stored in this object.
    super.decode (_decodeBuf, _explicit, _implicitTagLen);
    if ((getLength() < 1) || (getLength() > 16))
      throw new Asn1ConsVioException (errorMessages[1], getLength());
  }

  public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
    throws Asn1Exception
  {
    // The length is checked before the base class writes anything, so an out-of-range value adds
    // nothing to the buffer.
    if ((getLength() < 1) || (getLength() > 16))
      throw new Asn1ConsVioException (errorMessages[0], getLength());

    return super.encode (_encodeBuf, _explicit);
  }
}
