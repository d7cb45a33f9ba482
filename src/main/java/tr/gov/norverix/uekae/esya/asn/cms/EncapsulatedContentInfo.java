/*
 * Reads and writes an EncapsulatedContentInfo value in BER: a required object identifier for the
 * content type and optional content octets inside an explicit context-specific [0] tag. decode
 * reads the identifier, then the tagged content, checks that the wrapper length agrees, and
 * rejects misplaced elements. encode writes the content and its wrapper first, then the
 * identifier, then the SEQUENCE header. Both methods work on the two public fields, which decode
 * resets through init.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncapsulatedContentInfo extends Asn1Type {
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier eContentType;
  public Asn1OctetString  eContent; /* OPTIONAL */

  /**
   * The array-taking constructors wrap the integers in a new Asn1ObjectIdentifier and the bytes in
   * a new Asn1OctetString; fields they are not given stay null.
   */
  public EncapsulatedContentInfo () { init(); }
  public EncapsulatedContentInfo (
    Asn1ObjectIdentifier eContentType, Asn1OctetString eContent)
  {
    this.eContentType = eContentType; this.eContent = eContent;
  }
  public EncapsulatedContentInfo (
    Asn1ObjectIdentifier eContentType)
  {
    this.eContentType = eContentType;
  }
  public EncapsulatedContentInfo (
    int[] eContentType, byte[] eContent)
  {
    this.eContentType = new Asn1ObjectIdentifier(eContentType); this.eContent = new Asn1OctetString(eContent);
  }
  public EncapsulatedContentInfo (
    int[] eContentType)
  {
    this.eContentType = new Asn1ObjectIdentifier(eContentType);
  }
  public void init () {
    eContentType = null; eContent = null;
  }
  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean _expTag, int _elmLen) throws Asn1Exception, IOException {
    int sqle3;
    try {
      sqle3 = (_expTag) ? matchTag(_b, Asn1Tag.SEQUENCE) : _elmLen;
    } catch (Asn1Exception _e) {
      throw _e;
    }
    int _seqElmLen0 = sqle3;
    init();
    Asn1BerDecodeContext _dc0 = new Asn1BerDecodeContext(_b, _seqElmLen0);
    IntHolder _lh0 = new IntHolder();
    try {
      // The first element must be a universal OBJECT IDENTIFIER (tag 6); any other tag raises a
      // missing-required exception.
      if (_dc0.matchElemTag((short)0, (short)0, 6, _lh0, false)) {
        eContentType = new Asn1ObjectIdentifier();
        eContentType.decode(_b, true, _lh0.value);
        if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException(_b, strings[4]);
      } else throw new Asn1MissingRequiredException(_b, strings[4]);
    } catch (Asn1Exception _e) {
      throw _e;
    }
    // eContent sits inside an explicit constructed [0] wrapper, so once the wrapper is matched the
    // inner OCTET STRING is decoded with its own tag.
    if (_dc0.matchElemTag((short)128, (short)32, 0, _lh0, true)) {
      // The byte counts taken before and after the inner decode give the size it used, which is
      // compared with the length the wrapper declared.
      int _elmLen1_0 = _b.getByteCount();
      eContent = new Asn1OctetString();
      eContent.decode(_b, true, _lh0.value);
      int _elmLen1 = _b.getByteCount() - _elmLen1_0;
      try {
        // A wrapper that declares 12 bytes around an octet string that used 10 fails with an
        // invalid length. An indefinite wrapper (-9999) skips this check and needs an
        // end-of-contents tag instead.
        if (_elmLen1 != _lh0.value)  {
          if (_lh0.value != -9999) {
            throw new Asn1InvalidLengthException();
          }
        }
        if (_lh0.value == -9999)
          matchTag(_b, Asn1Tag.EOC);
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
    // Leftover content that starts with another object identifier or [0] tag means a repeated or
    // misordered field, so decoding stops with a sequence-order error.
    if (!_dc0.expired()) {
      Asn1Tag _tag0 = _b.peekTag();
      try {
        if (_tag0.equals((short)0, (short)0, 6) || _tag0.equals((short)128, (short)32, 0))
          throw new Asn1SeqOrderException();
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
    try {
      // Consumes the end-of-contents tag that closes an indefinite-length outer sequence.
      if (_expTag && _seqElmLen0 == -9999)
        matchTag(_b, Asn1Tag.EOC);
    } catch (Asn1Exception _e) {
      throw _e;
    }
  }
  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
    int i2, i1 = 0;
    // The content is encoded first and its length i2 is then wrapped in the [0] constructed tag,
    // which matches the explicit tag that decode expects. i1 gains both the inner bytes and the
    // wrapper header.
    if (eContent != null) {
      i2 = eContent.encode(_b, true);
      i1 += i2;
      i1 += (_b.encodeTagAndLength((short)128, (short)32, 0, i2));
    }
    try {
      // A null eContentType stops encoding because the field is required.
      if (eContentType != null) {
        i1 += eContentType.encode(_b, true);
      } else throw new Asn1MissingRequiredException(strings[3]);
      if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException(strings[3]);
    } catch (Asn1Exception _e) {
      throw _e;
    }
    i2 = i1;
    // Returns only the content length when _explicit is false, and otherwise the content plus the
    // SEQUENCE header.
    if (_explicit) {
      i2 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, i1);
    }
    return i2;
  }
  /**
   * Prints a heading label, then each field that is present one level deeper, then an indented
   * blank line.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + strings[2]);
      if (eContentType != null) {
        eContentType.print(_out, strings[1], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (eContent != null) {
        eContent.print(_out, strings[0], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out, _level);
    _out.println("");
  }
  /**
   * Labels for print and for the missing-required messages, filled once by the static block.
   */
  final private static String[] strings;
  // XOR-decodes the string table
  static {
    String[] s = new String[5];
    for (int index = 0; index < s.length; index++) {
      String key = "";
      char[] cs = key.toCharArray();
      for (int i = 0; i < cs.length; i++) {
        char c = cs[i];
        switch (i % 5) {
        case 0: cs[i] = (char)(c ^ 0x6E); break;
        case 1: cs[i] = (char)(c ^ 0xC); break;
        case 2: cs[i] = (char)(c ^ 0x12); break;
        case 3: cs[i] = (char)(c ^ 0xA); break;
        default: cs[i] = (char)(c ^ 0x62); break;
        }
      }
      s[index] = new String(cs).intern();
    }
    strings = s;
    // Hands KeyConstants.DecodeKey to the inherited setKey after the table is built.
    setKey(KeyConstants.DecodeKey);
  }

}
