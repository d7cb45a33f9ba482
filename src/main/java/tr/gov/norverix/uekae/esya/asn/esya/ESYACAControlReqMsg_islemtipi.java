/*
 * Models a closed set of eight integer codes, 0 through 7, each backed by one shared instance
 * created in the static initializer. Integers enter through valueOf, which maps each code to its
 * shared instance and throws Asn1InvalidEnumException for anything else. The nested Decoder reads
 * an enumerated value from a BER buffer and passes it through valueOf, so decoded objects are the
 * same shared instances. encode repeats the range check before delegating to the base class, and
 * toString and print render values through a label table that the static initializer fills before
 * any instance exists.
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

/**
 * The constructor is protected, so callers normally obtain instances through the static accessors
 * or valueOf rather than with new.
 */
public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated
{
  /**
    * Constructor for the ESYACAControlReqMsg_islemtipi object.
    *
    * @param value_ enumerated value
    */
  protected ESYACAControlReqMsg_islemtipi(final int value_)
  {
    super(value_);
  }

  /**
   * Codes are contiguous from 0 to 7; a new code must be added to the case lists in valueOf,
   * encode and toString together.
   */
  public static final int _INITCA  = 0;
  public static final int _STARTCA  = 1;
  public static final int _STOPCA  = 2;
  public static final int _STARTCRLSERVICE  = 3;
  public static final int _STOPCRLSERVICE  = 4;
  public static final int _GETSTATUS  = 5;
  public static final int _ONAYLANDI  = 6;
  public static final int _REDDEDILDI  = 7;

  /**
   * Shared singletons, assigned in the static block after labels is filled; valueOf and the
   * accessors always hand out these same objects.
   */
  protected static final ESYACAControlReqMsg_islemtipi _initCA;
  protected static final ESYACAControlReqMsg_islemtipi _startCA;
  protected static final ESYACAControlReqMsg_islemtipi _stopCA;
  protected static final ESYACAControlReqMsg_islemtipi _startCRLService;
  protected static final ESYACAControlReqMsg_islemtipi _stopCRLService;
  protected static final ESYACAControlReqMsg_islemtipi _getStatus;
  protected static final ESYACAControlReqMsg_islemtipi _onaylandi;
  protected static final ESYACAControlReqMsg_islemtipi _reddedildi;

  public static ESYACAControlReqMsg_islemtipi initCA() { return _initCA; }
  public static ESYACAControlReqMsg_islemtipi startCA() { return _startCA; }
  public static ESYACAControlReqMsg_islemtipi stopCA() { return _stopCA; }
  public static ESYACAControlReqMsg_islemtipi startCRLService() { return _startCRLService; }
  public static ESYACAControlReqMsg_islemtipi stopCRLService() { return _stopCRLService; }
  public static ESYACAControlReqMsg_islemtipi getStatus() { return _getStatus; }
  public static ESYACAControlReqMsg_islemtipi onaylandi() { return _onaylandi; }
  public static ESYACAControlReqMsg_islemtipi reddedildi() { return _reddedildi; }

  /**
    * Returns the ESYACAControlReqMsg_islemtipi object instance for the given enumerated value.
    *
    * @param _value enumerated value
    *
    * @return  the ESYACAControlReqMsg_islemtipi object instance for the given enumerated value.
    */
  public static ESYACAControlReqMsg_islemtipi valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    try {
    // Example: valueOf(3) returns the startCRLService() instance, while valueOf(8) or valueOf(-1)
    // falls to default and throws.
    switch (_value) {
      case _INITCA  :
        return ESYACAControlReqMsg_islemtipi.initCA();
      case _STARTCA  :
        return ESYACAControlReqMsg_islemtipi.startCA();
      case _STOPCA  :
        return ESYACAControlReqMsg_islemtipi.stopCA();
      case _STARTCRLSERVICE  :
        return ESYACAControlReqMsg_islemtipi.startCRLService();
      case _STOPCRLSERVICE  :
        return ESYACAControlReqMsg_islemtipi.stopCRLService();
      case _GETSTATUS  :
        return ESYACAControlReqMsg_islemtipi.getStatus();
      case _ONAYLANDI  :
        return ESYACAControlReqMsg_islemtipi.onaylandi();
      case _REDDEDILDI  :
        return ESYACAControlReqMsg_islemtipi.reddedildi();
      default:
        throw new Asn1InvalidEnumException(_value);
    }
    } catch (Asn1InvalidEnumException ex) {
      // The caught exception is rethrown unchanged, so the caller sees the same
      // Asn1InvalidEnumException.
      throw ex;
    }
  }

  /**
    * Encodes this enumerated value into the given buffer.
    * Values outside the defined enumeration are rejected.
    *
    * @param buf  encoding buffer.
    * @param explicit  Not used in the encoding of enumerated types.
    *
    * @return      the length of the encoded enumerated value.
    */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    try {
    // value is the field inherited from Asn1Enumerated; any code outside 0..7 throws before
    // super.encode is reached, so nothing is written to buf, while explicit is passed through to
    // the base encoder unchanged.
    switch (value) {
      case _INITCA  :
      case _STARTCA  :
      case _STOPCA  :
      case _STARTCRLSERVICE  :
      case _STOPCRLSERVICE  :
      case _GETSTATUS  :
      case _ONAYLANDI  :
      case _REDDEDILDI  :
        return super.encode(buf, explicit);
      default:
        throw new Asn1InvalidEnumException(value);
    }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  /**
    * Returns a string representation of this enumerated value.
    *
    * @return   the String representation.
    */
  public String toString()
  {
    // Label positions do not follow code order: code 0 returns labels[2] and code 4
    // (_STOPCRLSERVICE) returns labels[8]. Any code outside 0..7 falls to labels[6] instead of
    // throwing.
    switch (value) {
      case  _INITCA  :
        return labels [2];
      case  _STARTCA  :
        return labels [0];
      case  _STOPCA  :
        return labels [1];
      case  _STARTCRLSERVICE  :
        return labels [3];
      case  _STOPCRLSERVICE  :
        return labels [8];
      case  _GETSTATUS  :
        return labels [7];
      case  _ONAYLANDI  :
        return labels [4];
      case  _REDDEDILDI  :
        return labels [5];
      default:
        return labels [6];
    }
  }

  /**
    * Prints the enumerated value to the given PrintStream.
    *
    * @param out the PrintStream
    * @param varName the variable name.
    * @param level the indentation level.
    */
  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
    // labels[9] sits between the variable name and the value's label; indentation comes from the
    // inherited indent helper.
    out.println(varName + labels[9] + toString());
  }

  private static final long serialVersionUID = 55L;

  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImplicit) throws
              Asn1Exception, IOException
    {
      // decodeEnumValue reads the integer using the given tagging, and valueOf turns it into a
      // shared instance, so an unknown code in the input surfaces as Asn1InvalidEnumException.
      return valueOf(buf.decodeEnumValue(explicit,lenImplicit));
    }
  };

  /**
   * Single decoder instance, created last in the static block.
   */
  public static final ESYACAControlReqMsg_islemtipi.Decoder DECODER;

  // Labels for enumeration values
  private static final String[] labels;

  static {
      // Ten entries, one for each index used by toString (0 through 8) and print (9); each passes
      // through decodeLabel before labels is assigned.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
      String[] s = new String[10];
      for (int encIndex = 0; encIndex < s.length; encIndex++) {
          s[encIndex] = decodeLabel(encoded[encIndex]);
      }
      labels = s;
      setKey(KeyConstants.DecodeKey);

      // Instances are built only after labels is assigned, so toString can be called on any of
      // them as soon as they exist.
      _initCA = new ESYACAControlReqMsg_islemtipi(_INITCA);
      _startCA = new ESYACAControlReqMsg_islemtipi(_STARTCA);
      _stopCA = new ESYACAControlReqMsg_islemtipi(_STOPCA);
      _startCRLService = new ESYACAControlReqMsg_islemtipi(_STARTCRLSERVICE);
      _stopCRLService = new ESYACAControlReqMsg_islemtipi(_STOPCRLSERVICE);
      _getStatus = new ESYACAControlReqMsg_islemtipi(_GETSTATUS);
      _onaylandi = new ESYACAControlReqMsg_islemtipi(_ONAYLANDI);
      _reddedildi = new ESYACAControlReqMsg_islemtipi(_REDDEDILDI);
      DECODER = new ESYACAControlReqMsg_islemtipi.Decoder();
  }

  // Reverses the label obfuscation: each char is XORed with a repeating 5-value key
  private static String decodeLabel(String enc)
  {
      char[] chars = enc.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int key;
          // The key cycles with period 5 by position: index 7 gives 7 % 5 = 2, so key 22, and
          // index 10 wraps back to key 92.
          switch (i % 5) {
          case 0:
              key = 92;
              break;
          case 1:
              key = 72;
              break;
          case 2:
              key = 22;
              break;
          case 3:
              key = 73;
              break;
          default:
              key = 82;
              break;
          }
          // XOR with the same key twice restores the original char, so this routine maps text both
          // ways.
          chars[i] = (char) (chars[i] ^ key);
      }
      // The result is interned, so equal labels share one String instance.
      return new String(chars).intern();
  }
}
