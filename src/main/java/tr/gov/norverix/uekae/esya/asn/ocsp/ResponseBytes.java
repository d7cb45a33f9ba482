/*
 * Reads and writes the OCSP responseBytes structure, a BER SEQUENCE of an object identifier naming
 * the response type and an octet string carrying the encoded response. decode consumes the outer
 * header and clears both fields. It then requires the identifier and the octet string, in that
 * order, within the sequence length. encode lays them down in reverse: octet string first, then
 * the identifier, then the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ResponseBytes extends Asn1Type {

  public ResponseBytes() {
    init();
  }

  public ResponseBytes(Asn1ObjectIdentifier responseType_, Asn1OctetString response_) {
    responseType = responseType_;
    response = response_;
  }

  /**
   * Wraps raw identifier arcs and raw response bytes in runtime types before storing them.
   */
  public ResponseBytes(int[] responseType_, byte[] response_) {
    responseType = new Asn1ObjectIdentifier(responseType_);
    response = new Asn1OctetString(response_);
  }

  public void init() {
    responseType = null;
    response = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implLen) throws
    Asn1Exception, IOException {
    int strictDER = _ocspValues.strictDER;

    int _len = 0;

    try {
      if (_explicit)
        _len = matchTag(_bb, Asn1Tag.SEQUENCE);
      else
        _len = _implLen;
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }

    // Clearing both fields first means nothing from an earlier decode survives into this one.
    init();

    Asn1BerDecodeContext _lc = new Asn1BerDecodeContext(_bb, _len);
    IntHolder _sublen = new IntHolder();

    try {
      // Universal primitive tag 6 is OBJECT IDENTIFIER; if the identifier is missing, decoding
      // fails with the labels[2] name.
      if (_lc.matchElemTag((short)0,
                           (short)0,
                           6,
                           _sublen,
                           false)) {
        responseType = new Asn1ObjectIdentifier();
        responseType.decode(_bb, true, _sublen.value);

        // a set runtime flag rejects the element as missing
        if (strictDER != 0)
          throw new Asn1MissingRequiredException(_bb, labels[2]);

        // Universal primitive tag 4 is OCTET STRING, required directly after the identifier.
        if (_lc.matchElemTag((short)0,
                             (short)0,
                             4,
                             _sublen,
                             false)) {
          response = new Asn1OctetString();
          response.decode(_bb, true, _sublen.value);

          if (strictDER != 0)
            throw new Asn1MissingRequiredException(_bb, labels[3]);
        }
        else
          throw new Asn1MissingRequiredException(_bb, labels[3]);

      }
      else
        throw new Asn1MissingRequiredException(_bb, labels[2]);
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
    // A further identifier or octet string before the sequence ends counts as a misordered or
    // repeated component; other tags are ignored.
    if (!_lc.expired()) {
      Asn1Tag nextTag = _bb.peekTag();
      try {
        if (nextTag.equals((short)0, (short)0, 6) ||
            nextTag.equals((short)0, (short)0, 4))
        throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception _ex) {
        throw _ex;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
    int strictDER = _ocspValues.strictDER;

    int _totalLen = 0;

    // This is written first because the buffer fills from the end. For example, a 9-byte
    // identifier body (11 bytes with header) and a 100-byte response (102 bytes) give 113 content
    // bytes. With _explicit, a two-byte SEQUENCE header makes 115.
    if (response != null) {
      int _seqlen = response.encode(_bb, true);
      _totalLen += _seqlen;
      if (strictDER != 0)
        throw new Asn1MissingRequiredException(labels[1]);
    }
    else
      throw new Asn1MissingRequiredException(labels[1]);
    if (responseType != null) {
      int _seqlen = responseType.encode(_bb, true);
      _totalLen += _seqlen;
      try {
        if (strictDER != 0)
          throw new Asn1MissingRequiredException(labels[0]);
        if (_explicit) {
          _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                              _totalLen);
        }
      }
      catch (Asn1Exception _ex) {
        throw _ex;
      }
    }
    else
      throw new Asn1MissingRequiredException(labels[0]);

    return _totalLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + labels[5]);
      if (responseType != null)
        responseType.print(_out,labels[6],_level+1);

      try {
        if (response != null) {
          response.print(_out,labels[4],_level+1);
        }
      }
      catch (Asn1MissingRequiredException _ex) {
        throw _ex;
      }
    }
    catch (Asn1MissingRequiredException _ex) {
      throw _ex;
    }
    indent(_out, _level);
    _out.println("");
  }

  // Labels are stored XOR-masked with a key of five repeating values
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0: chars[i] ^= 104; break;
        case 1: chars[i] ^= 19; break;
        case 2: chars[i] ^= 104; break;
        case 3: chars[i] ^= 112; break;
        default: chars[i] ^= 4; break;
      }
    }
    return new String(chars).intern();
  }

  public Asn1ObjectIdentifier responseType;
  public Asn1OctetString response;
  private final static long serialVersionUID = 55L;
  private static final String[] labels;

  static {
    String[] masked = { "", "", "", "", "", "", "" };
    labels = new String[masked.length];
    for (int i = 0; i < masked.length; i++)
      labels[i] = unmask(masked[i]);
    setKey(KeyConstants.DecodeKey);
  }
}
