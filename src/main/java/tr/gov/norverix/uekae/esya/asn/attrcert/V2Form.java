/*
 * Holds three optional parts of an attribute-certificate issuer form (issuer names, a base
 * certificate identifier and an object digest) and converts them to and from BER as a SEQUENCE.
 * decode reads the fields in a fixed order, taking each only if its tag comes next. It then
 * rejects any of the three tags that is still left over. encode writes the fields last-first into
 * the encode buffer so they come out in order. print walks the same fields, with labels taken from
 * a static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class V2Form extends Asn1Type {
  /**
   * Untagged optional field, recognised by the universal constructed SEQUENCE tag; null when
   * absent.
   */
  public GeneralNames issuerName;
  /**
   * Optional field carried under context tag [0] with implicit tagging; null when absent.
   */
  public IssuerSerial baseCertificateID;
  /**
   * Optional field carried under context tag [1] with implicit tagging; null when absent.
   */
  public ObjectDigestInfo objectDigestInfo;

  public V2Form() {
    init();
  }

  public V2Form(final GeneralNames issuerName_, final IssuerSerial baseCertificateID_, final ObjectDigestInfo objectDigestInfo_) {
    issuerName = issuerName_;
    baseCertificateID = baseCertificateID_;
    objectDigestInfo = objectDigestInfo_;
  }

  /**
   * decode calls this first, so values from an earlier decode are cleared before a message that
   * omits those fields is read.
   */
  public void init() {
    issuerName = null;
    baseCertificateID = null;
    objectDigestInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
    int len;

    // With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the fields.
    // Otherwise the caller has already read the tag and passes the content length.
    if (explicit) {
      try {
        len = matchTag(_b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception _e) {
        throw _e;
      }
    } else {
      len = implicitLen;
    }

    init();
    Asn1BerDecodeContext _lc = new Asn1BerDecodeContext(_b, len);
    IntHolder _l = new IntHolder();

    try {
      // The tag is only peeked (last argument false), so GeneralNames reads its own SEQUENCE tag
      // again through an explicit decode.
      if (_lc.matchElemTag((short) 0, (short) 0x20, 16, _l, false)) {
        issuerName = new GeneralNames();
        issuerName.decode(_b, true, _l.value);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      // Here the [0] tag and length are consumed, so IssuerSerial decodes only its contents, using
      // the matched length. The bytes consumed must equal that length unless the holder carries
      // -9999, which bypasses the check.
      if (_lc.matchElemTag((short) 128, (short) 0x20, 0, _l, true)) {
        int l = _b.getByteCount();
        baseCertificateID = new IssuerSerial();
        baseCertificateID.decode(_b, false, _l.value);
        if (_b.getByteCount() - l != _l.value && _l.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      if (_lc.matchElemTag((short) 128, (short) 0x20, 1, _l, true)) {
        int l = _b.getByteCount();
        objectDigestInfo = new ObjectDigestInfo();
        objectDigestInfo.decode(_b, false, _l.value);
        if (_b.getByteCount() - l != _l.value && _l.value != -9999) {
          throw new Asn1InvalidLengthException();
        }
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      // Any of the three tags still present means a field came out of order or twice. Example: [1]
      // followed by [0]. The [0] test is skipped, [1] is decoded, and the leftover [0] lands here
      // and raises a sequence-order error.
      if (!_lc.expired()) {
        Asn1Tag tag = _b.peekTag();
        if (tag.equals((short) 0, (short) 0x20, 16) ||
            tag.equals((short) 128, (short) 0x20, 0) ||
            tag.equals((short) 128, (short) 0x20, 1)) {
          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }
  } // decode


  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
    // Fields are written last-first because the BER encode buffer fills from the end.
    // objectDigestInfo is emitted before baseCertificateID and issuerName so the output is in
    // declared order. size sums each content length plus its header bytes.
    int size = 0;

    if (objectDigestInfo != null) {
      int l = objectDigestInfo.encode(_b, false);
      size += l + _b.encodeTagAndLength((short) 128, (short) 0x20, 1, l);
    }

    if (baseCertificateID != null) {
      int l = baseCertificateID.encode(_b, false);
      size += l + _b.encodeTagAndLength((short) 128, (short) 0x20, 0, l);
    }

    if (issuerName != null) {
      // issuerName writes its own SEQUENCE tag, so no extra header is added around it.
      size += issuerName.encode(_b, true);
    }

    // Example: a 10-byte IssuerSerial gains a 2-byte [0] header, giving 12. The 2-byte outer
    // SEQUENCE header then makes 14.
    if (explicit) {
      size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
    }
    return size;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints a header line from table entry 1, then each present field one level deeper in
    // declaration order, and ends with a blank line at the original level.
    try {
      indent(_out, _level);
      _out.println(_varName + decodedStrings[1]);

      if (issuerName != null) {
        issuerName.print(_out, decodedStrings[0], _level + 1);
      }
    } catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (baseCertificateID != null) {
        baseCertificateID.print(_out, decodedStrings[3], _level + 1);
      }
    } catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (objectDigestInfo != null) {
        objectDigestInfo.print(_out, decodedStrings[2], _level + 1);
      }
    } catch (Asn1InvalidLengthException e) {
      throw e;
    }

    indent(_out, _level);
    _out.println("");
  }

  private static final long serialVersionUID = 55L;
  private static final String[] decodedStrings;

  // Decodes the XOR-obfuscated string table.
  static {

    // Entries are produced in order. Each pass XORs the characters of the current source string
    // with a key that cycles every five positions, interns the result, stores it in the slot
    // chosen by j, and stops after slot 3.
    final String[] dec = new String[4];

    String s = "";
    int j = -1;

    outer:
    while (true) {
      char[] chars = s.toCharArray();

      for (int i = 0, n = chars.length; n != 1 ? i < n : i == 0; i++) {
        chars[i] ^= i % 5 == 0 ? 0x1F : i % 5 == 1 ? 0x0A : i % 5 == 2 ? 0x57 : i % 5 == 3 ? 0x4F : 0x3F;
      }

      String string = new String(chars).intern();

      switch (j) {
        default:
          dec[0] = string;
          s = "";
          j = 0;
          break;
        case 0:
          dec[1] = string;
          s = "";
          j = 1;
          break;
        case 1:
          dec[2] = string;
          s = "";
          j = 2;
          break;
        case 2:
          dec[3] = string;
          break outer;
      }
    }

    decodedStrings = dec;
    setKey(KeyMaterial.DecodeKey);
  }
}
