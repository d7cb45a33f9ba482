/*
 * Encodes and decodes, using BER, a SEQUENCE made of a required CertRequest, an optional
 * ProofOfPossession and an optional CertReqMsg_regInfo list, and prints it as an indented tree.
 * decode reads the fields front to back and rejects a missing certReq or an out-of-place SEQUENCE.
 * encode writes the fields back to front and adds the outer tag and length last, so the buffer is
 * built from the end. The static block fills decodedStrings once at class load, and every error
 * message and print label comes from that table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class CertReqMsg
    extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Slots 0 and 5 are the messages for a missing certReq on decode and encode; slots 1 to 4 are
   * print labels.
   */
  private static final String[] decodedStrings;

  static {
    // The block makes six passes, one per slot. Each pass XORs s, stores the result in
    // current[which] and then moves to the next slot.
    String strings[] = new String[6];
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
      // This only decides whether the first pass of the inner loop skips its bounds check; either
      // way each char is XORed exactly once, and a zero-length string falls straight through.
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
        // The key cycles by index mod 5, so char 7 uses case 2 (51) and char 10 uses case 0 again.
        switch (n2 % 5) {
          case 0:
            m = 23;  break;
          case 1:
            m = 44;  break;
          case 2:
            m = 51;  break;
          case 3:
            m = 35;  break;
          default:
            m = 102; break;
        }
        data2[n2] = ((char) (item ^ m));
        n2++;
        n = 1;
      }
      s = new String(data2).intern();
      n = q;
      // p holds the previous state, so the passes run p = -1, 0, 1, 2, 3, 4 and fill slots 0
      // through 5 in order.
      switch (p) {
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
        case 4:
          current[which] = s;
          // The table is published only after its last slot is filled, and setKey runs once, just
          // before the loop exits.
          decodedStrings = strings;
          setKey(KeyHolder.key);
          break decode;
        case 0:
          current[which] = s;
          current = strings;
          which = 2;
          s = "";
          n = 1;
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

  public CertReqMsg()
  {
    init();
  }

  /**
   * No field is checked here; a null certReq only fails later, when encode runs.
   */
  public CertReqMsg(CertRequest _certReq, 
                    ProofOfPossession _pop, 
                    CertReqMsg_regInfo _regInfo)
  {
    certReq = _certReq;
    pop = _pop;
    regInfo = _regInfo;
  }

  public CertReqMsg(CertRequest _certReq)
  {
    certReq = _certReq;
  }

  //
  // Data
  //

  public CertRequest certReq; // Required field
  public ProofOfPossession pop; // Optional field
  public CertReqMsg_regInfo regInfo; // Optional field

  //
  // Methods
  //
  public void init()
  {
    certReq = null;
    pop = null;
    regInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int _aLen)
    throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext _bctxt;

    // When explicit, the universal SEQUENCE tag must come first, and _aLen is replaced by the
    // content length read with it.
    if (explicit) {
      try { _aLen = matchTag(_aBuf, Asn1Tag.SEQUENCE); } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }
    
    // Clearing the fields lets an instance be decoded again without keeping values from an earlier
    // pass, and it makes the null test below always true.
    init();
    _bctxt = new Asn1BerDecodeContext(_aBuf, _aLen);
    IntHolder _lenHolder1 = new IntHolder();

    // Field: certReq: Required field
    if (certReq == null) {
      try { 
        // Class 0 and form 32 mean a universal constructed tag, and 16 is SEQUENCE; if it is
        // absent, decoding stops with a missing-field error.
        if (_bctxt.matchElemTag(
          (short)0, (short)32, 16,
          _lenHolder1, false) == false)
          throw new Asn1MissingRequiredException(_aBuf, decodedStrings[0]);
        certReq = new CertRequest();
        certReq.decode(_aBuf, true, _lenHolder1.value);
      } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }

    if (!_bctxt.expired()) {
      Asn1Tag _lTag = _aBuf.peekTag();
      // Field: pop: optional field
      try { 
        // 128 is the context-specific class, so pop is taken when the next tag is [0] (constructed
        // or primitive), [1], [2] or [3], all constructed; any other tag leaves pop null.
        if ((_lTag.equals((short)128, (short)32, 0))||(_lTag.equals((short)128, (short)0, 0))||(_lTag.equals((short)128, (short)32, 1))||(_lTag.equals((short)128, (short)32, 2))||(_lTag.equals((short)128, (short)32, 3))) {
          pop = new ProofOfPossession();
          pop.decode(_aBuf, true, _lenHolder1.value);
        } 
      } 
      catch (Asn1Exception _e) {
        throw _e;
      } 
    }

    // Field: regInfo: optional field
    try { 
      // regInfo is recognised only by a universal SEQUENCE tag, so when the tag is absent the
      // field stays null.
      if (_bctxt.matchElemTag(
        (short)0, (short)32, 16,
        _lenHolder1, false)) {
        regInfo = new CertReqMsg_regInfo();
        regInfo.decode(_aBuf, true, _lenHolder1.value);
      } 
    } 
    catch (Asn1Exception _e) {
      throw _e;
    } 

    if (!_bctxt.expired()) {
      Asn1Tag _lTag = _aBuf.peekTag();
      try { 
        // A SEQUENCE still left after regInfo means the elements were out of order; other trailing
        // tags are not read here.
        if (_lTag.equals((short)0, (short)32, 16)) {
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
    // The fields are written in reverse order. For example, if certReq takes 40 bytes and pop 10,
    // the total is 50, and with explicit a 2-byte tag and short length brings the result to 52.
    int _totalLen = 0;

    // Field: regInfo: optional field
    if (regInfo != null)
      _totalLen += regInfo.encode(_aBuf, true);

    // Field: pop: optional field
    if (pop != null)
      _totalLen += pop.encode(_aBuf, true);

    // Field: certReq: Required field
    if (certReq != null)
      _totalLen += certReq.encode(_aBuf, true);
    else
      throw new Asn1MissingRequiredException(decodedStrings[5]);

    if (explicit) {
      _totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    }

    return _totalLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // The header line goes at _level, each present child one level deeper, and an indented empty
    // line closes the block.
    indent(_out, _level);
    _out.println(_varName+decodedStrings[1]);

    if (certReq != null)
      certReq.print(_out, decodedStrings[3], _level + 1);

    if (pop != null)
      pop.print(_out, decodedStrings[2], _level + 1);

    if (regInfo != null)
      regInfo.print(_out, decodedStrings[4], _level + 1);

    indent(_out, _level);
    _out.println(""); 
  }
}
