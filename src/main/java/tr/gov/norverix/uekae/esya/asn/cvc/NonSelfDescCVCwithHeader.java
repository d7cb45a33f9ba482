/*
 * Holds an ASN.1 value under constructed application tag 34 and converts it to and from BER. The
 * value has two required parts: a NonSelfDescCVC element tagged application 33, then an octet
 * string tagged primitive application 13. decode reads them in that order and rejects a missing
 * part, a length mismatch or a repeated tag. encode needs both fields set and writes them in
 * reverse, because the BER encode buffer fills from its end. print writes the set fields as an
 * indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVCwithHeader extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(
    Asn1Tag.APPL,
    Asn1Tag.CONSTRUCTED,
    34
  );

  /**
   * Both fields are required by encode; null means not yet set or not decoded.
   */
  public NonSelfDescCVC cvc;
  public Asn1OctetString header;

  /**
   * init leaves both fields null, so encode throws until they are assigned.
   */
  public NonSelfDescCVCwithHeader() {
    init();
  }

  public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc, Asn1OctetString header) {
    this.cvc = cvc;
    this.header = header;
  }

  public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc, byte[] header) {
    this.cvc = cvc;
    this.header = new Asn1OctetString(header);
  }

  public void init() {
    this.cvc = null;
    this.header = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean berConstructed, int berLength)
           throws Asn1Exception, IOException {

    // When berConstructed is true, this consumes the outer tag and takes its length; otherwise the
    // caller has already consumed it and passed berLength in.
    if (berConstructed) {
      berLength = matchTag(_b, TAG);
    }
    init();
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext(_b, berLength);
    IntHolder _holder = new IntHolder();

    // The advance flag is false, so the tag stays in the buffer and NonSelfDescCVC.decode matches
    // its own tag again.
    if (_context.matchElemTag(
      Asn1Tag.APPL,
      Asn1Tag.CONSTRUCTED, 33, _holder, false)) {
      cvc = new NonSelfDescCVC();
      cvc.decode(_b, true, _holder.value);
    }

    else {
      throw new Asn1MissingRequiredException(_b, labels[0]);
    }

    // The advance flag is true, so the tag is consumed here and the octet string decodes
    // implicitly over the length just read.
    if (_context.matchElemTag(
      Asn1Tag.APPL,
      Asn1Tag.PRIMITIVE, 13, _holder, true)) {
      int _l0 = _b.getByteCount();
      header = new Asn1OctetString();
      header.decode(_b, false, _holder.value);
      int _l1 = _b.getByteCount() - _l0;
      // -9999 marks indefinite length, which cannot be checked; otherwise a declared length of 8
      // with only 6 bytes read fails here.
      if ((_l1 != _holder.value) && (_holder.value != -9999))
        throw new Asn1InvalidLengthException();
    }

    else {
      throw new Asn1MissingRequiredException(_b, labels[1]);
    }

    // Bytes left in this element that start with either member tag mean a duplicate or
    // out-of-order member.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag();
      if (_tag.equals(
        Asn1Tag.APPL,
        Asn1Tag.CONSTRUCTED, 33) ||
        _tag.equals(
          Asn1Tag.APPL,
          Asn1Tag.PRIMITIVE, 13)) throw new Asn1SeqOrderException();
    }

    // Indefinite-length input ends with an end-of-contents marker, which must be consumed so the
    // caller resumes at the next element.
    if (berConstructed && berLength == -9999)
      matchTag(_b, Asn1Tag.EOC);
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging)
          throws Asn1Exception {
    int _totalLen = 0;
    // Because the buffer fills backwards, header is written first so that it follows cvc in the
    // output. For example, a 5-byte header adds 5 + 1 tag byte + 1 length byte = 7.
    if (header != null) {
      int len = header.encode(_b, false);
      len += _b.encodeTagAndLength(
        Asn1Tag.APPL,
        Asn1Tag.PRIMITIVE, 13, len);
      _totalLen += len;
    }

    else {
      throw new Asn1MissingRequiredException(labels[5]);
    }

    if (cvc != null) {
      _totalLen += cvc.encode(_b, true);
    }

    else {
      throw new Asn1MissingRequiredException(labels[6]);
    }

    // Wraps the total in tag 34; a caller that applies its own tag passes false.
    if (explicitTagging)
      _totalLen += _b.encodeTagAndLength(TAG, _totalLen);
    return _totalLen;
  }

  // labels are stored XOR-enciphered with a repeating five-value key
  private static final String labels[] = {
    decipher(""),
    decipher(""),
    decipher(""),
    decipher(""),
    decipher(""),
    decipher(""),
    decipher("")
  };

  static {
    setKey(RuntimeKey.key);
  }

  /**
   * XORs each character with a key chosen by its position modulo 5, so indexes 0 and 5 share key
   * 43 and index 7 uses 68, then returns the interned string.
   */
  private static String decipher(String enciphered) {
    char[] chars = enciphered.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 97;
          break;
        default:
          key = 125;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level){
    // Prints the header line at _level, then each non-null field one level deeper, then an
    // indented blank line.
    indent(_out, _level);
    _out.println(_varName + labels[2]);
    if (cvc != null) {
      cvc.print(_out, labels[4], _level + 1);
    }
    if (header != null) {
      header.print(_out, labels[3], _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }

  public static int decodeGuard = 0;

}
