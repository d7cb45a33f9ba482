/*
 * Encodes and decodes, using BER, a SEQUENCE made of a required INTEGER certReqId, a required
 * CertTemplate and an optional Controls, and prints it as an indented tree. decode matches the
 * fields in that fixed order and rejects an INTEGER or SEQUENCE left over at the end. encode
 * writes controls, then certTemplate, then certReqId, and adds the outer SEQUENCE tag last, so the
 * buffer is filled from the back. All messages and labels come from the eight-slot decodedStrings
 * table that the static block fills once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest
    extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  private static final String[] decodedStrings;

  static {
    // The passes run p = -1, 0, 1, 2, 3, 4, 5, 6 and fill slots 0 to 7 in order. The switch lists
    // its cases out of sequence, but each case hands over to the next p, and only case 6 publishes
    // the table and exits.
    String strings[] = new String[8];
    String current[] = strings;
    int which = 0;
    String s = "";
    int n = -1;
    // each entry is XOR-decoded in place with a five-value key
    decode:
    for (;;) {
      int p = n;
      char[] data = s.toCharArray();
      int q = data.length;
      int n2 = 0;
      char[] data2 = data;
      // This only skips the bounds check on the first pass of the inner loop; every char, if there
      // is any, is XORed once.
      if (q == 1) {
        n = 0;
      } else {
        n = 1;
      }
      pack:
      for (;;) {
        if (n != 0) {
          if (q <= n2) {
            break pack;
          }
          n = 0;
          continue pack;
        }
        char item = data2[n2];
        int m = 0;
        // The key is chosen by char index mod 5. For example, index 3 uses 20 and index 9 uses 2.
        switch (n2 % 5) {
          case 0:
            m = 31;  break;
          case 1:
            m = 110; break;
          case 2:
            m = 39;  break;
          case 3:
            m = 20;  break;
          default:
            m = 2;   break;
        }
        data2[n2] = ((char) (item ^ m));
        n2++;
        n = 1;
      }
      s = new String(data2).intern();
      n = q;
      // Each case stores the finished string, then sets which to the next slot and n to the next
      // state value.
      switch (p) {
        case 4:
          current[which] = s;
          current = strings;
          which = 6;
          s = "";
          n = 5;
          break;
        case 0:
          current[which] = s;
          current = strings;
          which = 2;
          s = "";
          n = 1;
          break;
        case 1:
          current[which] = s;
          current = strings;
          which = 3;
          s = "";
          n = 2;
          break;
        case 2:
          current[which] = s;
          current = strings;
          which = 4;
          s = "";
          n = 3;
          break;
        case 3:
          current[which] = s;
          current = strings;
          which = 5;
          s = "";
          n = 4;
          break;
        case 6:
          current[which] = s;
          decodedStrings = strings;
          setKey(KeyHolder.key);
          break decode;
        case 5:
          current[which] = s;
          current = strings;
          which = 7;
          s = "";
          n = 6;
          break;
        default:
          current[which] = s;
          current = strings;
          which = 1;
          s = "";
          n = 0;
          break;
      }
    }
  }

  //
  // Constructors
  //

  public CertRequest()
  {
    init();
  }

  /**
   * The long overloads below wrap the number in a new Asn1Integer; the two-argument forms leave
   * controls null.
   */
  public CertRequest(Asn1Integer _certReqId, 
                     CertTemplate _certTemplate, 
                     Controls _controls)
  {
    certReqId = _certReqId;
    certTemplate = _certTemplate;
    controls = _controls;
  }

  public CertRequest(Asn1Integer _certReqId, 
                     CertTemplate _certTemplate)
  {
    certReqId = _certReqId;
    certTemplate = _certTemplate;
  }

  public CertRequest(long _certReqId, 
                     CertTemplate _certTemplate, 
                     Controls _controls)
  {
    certReqId = new Asn1Integer(_certReqId);
    certTemplate = _certTemplate;
    controls = _controls;
  }

  public CertRequest(long _certReqId, 
                     CertTemplate _certTemplate)
  {
    certReqId = new Asn1Integer(_certReqId);
    certTemplate = _certTemplate;
  }

  //
  // Data
  //

  public Asn1Integer certReqId; // Required field
  public CertTemplate certTemplate; // Required field
  public Controls controls; // Optional field

  //
  // Methods
  //
  public void init()
  {
    certReqId = null;
    certTemplate = null;
    controls = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int _aLen)
    throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext _bctxt;

    // When explicit, a universal SEQUENCE tag is required, and its content length becomes _aLen.
    if (explicit) {
      try { _aLen = matchTag(_aBuf, Asn1Tag.SEQUENCE); } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }
    
    // Resetting here makes both required-field checks below always run and drops values from any
    // earlier decode.
    init();
    _bctxt = new Asn1BerDecodeContext(_aBuf, _aLen);
    IntHolder _lenHolder1 = new IntHolder();

    // Field: certReqId: Required field
    if (certReqId == null) {
      try { 
        // Class 0 and form 0 give a universal primitive tag, and tag 2 is INTEGER; if certReqId is
        // missing, decoding fails with message slot 3.
        if (_bctxt.matchElemTag(
          (short)0, (short)0, 2,
          _lenHolder1, false) == false)
          throw new Asn1MissingRequiredException(_aBuf, decodedStrings[3]);
        certReqId = new Asn1Integer();
        certReqId.decode(_aBuf, true, _lenHolder1.value);
      } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }

    // Field: certTemplate: Required field
    if (certTemplate == null) {
      try { 
        // certTemplate must be a universal constructed SEQUENCE (form 32, tag 16); if it is
        // absent, the error uses message slot 2.
        if (_bctxt.matchElemTag(
          (short)0, (short)32, 16,
          _lenHolder1, false) == false)
          throw new Asn1MissingRequiredException(_aBuf, decodedStrings[2]);
        certTemplate = new CertTemplate();
        certTemplate.decode(_aBuf, true, _lenHolder1.value);
      } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }

    // Field: controls: optional field
    try { 
      // controls carries the same SEQUENCE tag as certTemplate, so the two are told apart only by
      // position; a second SEQUENCE here is taken as controls.
      if (_bctxt.matchElemTag(
        (short)0, (short)32, 16,
        _lenHolder1, false)) {
        controls = new Controls();
        controls.decode(_aBuf, true, _lenHolder1.value);
      } 
    } 
    catch (Asn1Exception _e) {
      throw _e;
    } 

    if (!_bctxt.expired()) {
      Asn1Tag _lTag = _aBuf.peekTag();
      try { 
        // A leftover INTEGER or SEQUENCE means an element came in the wrong order; other trailing
        // tags are left unread.
        if ((_lTag.equals((short)0, (short)0, 2))||(_lTag.equals((short)0, (short)32, 16))) {
          throw new Asn1SeqOrderException();
        } 
      } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }

  }

  @Override
  public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
    throws Asn1Exception
  {
    // The order is reversed for the back-to-front buffer. certTemplate is checked before
    // certReqId, so if both are null the error reports message slot 0, and controls has already
    // been written by then.
    int _totalLen = 0;

    // Field: controls: optional field
    if (controls != null)
      _totalLen += controls.encode(_aBuf, true);

    // Field: certTemplate: Required field
    if (certTemplate != null)
      _totalLen += certTemplate.encode(_aBuf, true);
    else
      throw new Asn1MissingRequiredException(decodedStrings[0]);

    // Field: certReqId: Required field
    if (certReqId != null)
      _totalLen += certReqId.encode(_aBuf, true);
    else
      throw new Asn1MissingRequiredException(decodedStrings[1]);

    // When explicit, the returned count also includes the outer SEQUENCE tag and length bytes.
    if (explicit) {
      _totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    }

    return _totalLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Slot 7 is the header suffix, and slots 4, 6 and 5 label certReqId, certTemplate and
    // controls, each one level deeper; absent fields print nothing.
    indent(_out, _level);
    _out.println(_varName+decodedStrings[7]);

    if (certReqId != null)
      certReqId.print(_out, decodedStrings[4], _level + 1);

    if (certTemplate != null)
      certTemplate.print(_out, decodedStrings[6], _level + 1);

    if (controls != null)
      controls.print(_out, decodedStrings[5], _level + 1);

    indent(_out, _level);
    _out.println(""); 
  }
}
