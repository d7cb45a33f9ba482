/*
 * Models an ASN.1 ENUMERATED type with two permitted values, 0 and 1, each backed by one shared
 * instance built in the static block. valueOf maps an integer to its shared instance or rejects
 * it. The nested Decoder reads a BER enumerated value and passes it through valueOf, so a decoded
 * result is one of the two shared objects. encode checks the stored value before handing BER
 * encoding to the base class.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum
  extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;
  public static final int _ASKIDA = 0;
  public static final int _GECERLI = 1;
  protected static final ESYAYeniSertifikaDurumu_durum _askida;
  protected static final ESYAYeniSertifikaDurumu_durum _gecerli;
  public static final Decoder DECODER;
  
  static
  {
    setKey(KeyConstants.DecodeKey);
    
    _askida = new ESYAYeniSertifikaDurumu_durum(0);
    _gecerli = new ESYAYeniSertifikaDurumu_durum(1);
    DECODER = new Decoder();
  }
  

  /**
   * Protected, so outside code gets instances through askida, gecerli or valueOf rather than
   * building new ones.
   */
  protected ESYAYeniSertifikaDurumu_durum(int value_)
  {
    super(value_);
  }
  
  public static ESYAYeniSertifikaDurumu_durum askida()
  {
    return _askida;
  }
  
  public static ESYAYeniSertifikaDurumu_durum gecerli()
  {
    return _gecerli;
  }
  
  /**
   * Any other integer, such as 2 or -1, falls out of the switch and raises
   * Asn1InvalidEnumException carrying that value.
   */
  public static ESYAYeniSertifikaDurumu_durum valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    try
    {
      switch (_value)
      {

      case 0: 
        return askida();
      
      case 1: 
        return gecerli();
      }
      throw new Asn1InvalidEnumException(_value);
    }
    catch (Asn1InvalidEnumException err)
    {
      throw err;
    }
  }
  

  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception
  {
    try
    {
      // The inherited value field is checked before any bytes are written, so an out-of-range
      // value fails here instead of being encoded.
      switch (value)
      {

      case 0: 
        break;
      

      case 1: 
        break;
      
      default: 
        throw new Asn1InvalidEnumException(value);
      }
      
      return super.encode(_b, explicit);
    }
    catch (Asn1Exception err) {
      throw err;
    }
  }
  
  public String toString()
  {
    try
    {
      // Value 0 maps to label index 1, value 1 to index 3, and any other value to index 2, so an
      // out-of-range value still yields a label.
      switch (value)
      {

      case 0: 
        return durumLabels[1];
      

      case 1: 
        return durumLabels[3];
      }
      
      return durumLabels[2];
    }
    catch (Asn1InvalidEnumException err)
    {
      throw err;
    }
  }
  
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    // Label index 0 sits between the variable name and the value's label.
    _out.println(_varName + durumLabels[0] + toString());
  }
  
  private static final String[] durumLabels = { "", "", "", "" };
  

  public static class Decoder
    implements Asn1BerDecoder
  {
    public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
      // explicit and implicitLen go straight to the buffer's enumerated decoder, and an unknown
      // number is rejected by valueOf.
      final ESYAYeniSertifikaDurumu_durum ret = ESYAYeniSertifikaDurumu_durum.valueOf(_b.decodeEnumValue(explicit, implicitLen));
      

      return ret;
    }
  }
}
