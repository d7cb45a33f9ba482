/*
 * Holds a certificate body and its signature under constructed application tag 33 and converts it
 * to and from BER. decode expects a CertContentTemplate element tagged constructed application 78,
 * then an octet string tagged primitive application 55. It throws when either part is missing,
 * when the signature length does not match, or when a member tag repeats. encode demands both
 * fields and writes the signature first, since the encode buffer grows from its end. print writes
 * the set fields as an indented tree.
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

public class SelfDescCVC extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(
    Asn1Tag.APPL,
    Asn1Tag.CONSTRUCTED,
    33
  );

  /**
   * Both fields must be non-null before encode; decode leaves them null if it fails partway.
   */
  public CertContentTemplate certContentTemplate;
  public Asn1OctetString signature;

  public SelfDescCVC() {
    init();
  }

  public SelfDescCVC(CertContentTemplate certContentTemplate, Asn1OctetString signature) {
    this.certContentTemplate = certContentTemplate;
    this.signature = signature;
  }

  /**
   * Wraps the raw signature bytes in an Asn1OctetString.
   */
  public SelfDescCVC(CertContentTemplate certContentTemplate, byte[] signature) {
    this.certContentTemplate = certContentTemplate;
    this.signature = new Asn1OctetString(signature);
  }

  public void init() {
    this.certContentTemplate = null;
    this.signature = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean berConstructed, int berLength)
           throws Asn1Exception, IOException {

    // Matching TAG here replaces berLength with the length read from the buffer; with
    // berConstructed false, the caller supplies the length instead.
    if (berConstructed) {
      berLength = matchTag(_b, TAG);
    }
    init();
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext(_b, berLength);
    IntHolder _holder = new IntHolder();

    // The tag is not consumed here, because CertContentTemplate.decode is called with explicit
    // tagging and reads the tag itself.
    if (_context.matchElemTag(
      Asn1Tag.APPL,
      Asn1Tag.CONSTRUCTED, 78, _holder, false)) {
      certContentTemplate = new CertContentTemplate();
      certContentTemplate.decode(_b, true, _holder.value);
    }

    else {
      throw new Asn1MissingRequiredException(_b, labels[1]);
    }

    // The signature tag is consumed by this match, so the octet string is decoded without a tag,
    // using the length in _holder.
    if (_context.matchElemTag(
      Asn1Tag.APPL,
      Asn1Tag.PRIMITIVE, 55, _holder, true)) {
      int _l0 = _b.getByteCount();
      signature = new Asn1OctetString();
      signature.decode(_b, false, _holder.value);
      int _l1 = _b.getByteCount() - _l0;
      // The number of bytes consumed must equal the declared length, for instance 64 for a 64-byte
      // signature, unless the length is the indefinite marker -9999.
      if ((_l1 != _holder.value) && (_holder.value != -9999))
        throw new Asn1InvalidLengthException();
    }

    else {
      throw new Asn1MissingRequiredException(_b, labels[0]);
    }

    // If content remains and it begins with either member tag, the member appears twice or out of
    // order.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag();
      if (_tag.equals(
        Asn1Tag.APPL,
        Asn1Tag.CONSTRUCTED, 78) ||
        _tag.equals(
          Asn1Tag.APPL,
          Asn1Tag.PRIMITIVE, 55)) throw new Asn1SeqOrderException();
    }

    // Only an indefinite outer length leaves an end-of-contents marker to consume.
    if (berConstructed && berLength == -9999)
      matchTag(_b, Asn1Tag.EOC);
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging)
          throws Asn1Exception {
    int _totalLen = 0;
    // The signature is encoded before the template because each write goes in front of the
    // previous one, so the final byte order is template, then signature.
    if (signature != null) {
      int len = signature.encode(_b, false);
      len += _b.encodeTagAndLength(
        Asn1Tag.APPL,
        Asn1Tag.PRIMITIVE, 55, len);
      _totalLen += len;
    }

    else {
      throw new Asn1MissingRequiredException(labels[3]);
    }

    if (certContentTemplate != null) {
      _totalLen += certContentTemplate.encode(_b, true);
    }

    else {
      throw new Asn1MissingRequiredException(labels[2]);
    }

    // The returned count includes the outer tag bytes only when explicitTagging is true.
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
   * The key for each character is picked by index % 5, so index 6 takes key 119 like index 1; each
   * character is XORed with its key and the result interned.
   */
  private static String decipher(String enciphered) {
    char[] chars = enciphered.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 91;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level){
    // Each member prints one indent level deeper than the label line, and absent members are
    // skipped.
    indent(_out, _level);
    _out.println(_varName + labels[6]);
    if (certContentTemplate != null) {
      certContentTemplate.print(_out, labels[4], _level + 1);
    }
    if (signature != null) {
      signature.print(_out, labels[5], _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }

}
