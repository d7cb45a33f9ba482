/*
 * Holds three required CMPCertificate fields and converts them to and from BER as a SEQUENCE.
 * decode reads the fields strictly in order and fails if the content ends early or if the next tag
 * is not one a certificate can start with. encode writes the fields last-first and fails on any
 * null. After each field, both methods check a flag copied once from PKIStatusInfo.breakFlag and
 * raise a missing-required error if it is nonzero. Error texts and print labels come from a static
 * string table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type {
  /**
   * Required; decode fills it from the first element, and encode writes it last.
   */
  public CMPCertificate oldWithNew;
  public CMPCertificate newWithOld;
  /**
   * Required; the third element of the sequence.
   */
  public CMPCertificate newWithNew;

  public CAKeyUpdAnnContent() {
    init();
  }

  public CAKeyUpdAnnContent(final CMPCertificate oldWithNew_, final CMPCertificate newWithOld_, final CMPCertificate newWithNew_) {
    oldWithNew = oldWithNew_;
    newWithOld = newWithOld_;
    newWithNew = newWithNew_;
  }

  public void init() {
    oldWithNew = null;
    newWithOld = null;
    newWithNew = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
    int len;

    // Copied once at entry, so a change to PKIStatusInfo.breakFlag during decoding does not affect
    // this call. Any nonzero value makes each field fail right after it is decoded.
    int j = PKIStatusInfo.breakFlag;

    if (explicit) {
      try {
        len = matchTag(_b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception _e) {
        throw _e;
      }
    } else
      len = implicitLen;

    init();
    Asn1BerDecodeContext _lc = new Asn1BerDecodeContext(_b, len);
    IntHolder _l = new IntHolder();


    try {
      // Content that ends before this field means the element is missing. The message text is
      // looked up in the string table by index.
      if (_lc.expired()) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[3]);
      }
      Asn1Tag _t = _b.peekTag();
      // Accepts a universal constructed SEQUENCE or the application-class constructed tags 33 and
      // 34. Any other tag is reported as missing rather than skipped, since all three fields are
      // mandatory.
      if (!((_t.equals((short) 0, (short) 0x20, 16)) || (_t.equals((short) 64, (short) 0x20, 33)) || (_t.equals((short) 64, (short) 0x20, 34)))) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[4]);
      }

      oldWithNew = new CMPCertificate();
      // Decoded with explicit set, so CMPCertificate reads its own tag. No match in this method
      // ever fills the length holder.
      oldWithNew.decode(_b, true, _l.value);
      if (j != 0) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[4]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }


    try {
      // Same checks as for the first field, with different message indices: 2 for early end of
      // content and 5 for a wrong tag.
      if (_lc.expired()) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[2]);
      }
      Asn1Tag _t = _b.peekTag();
      if (!((_t.equals((short) 0, (short) 0x20, 16)) || (_t.equals((short) 64, (short) 0x20, 33)) || (_t.equals((short) 64, (short) 0x20, 34)))) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[5]);
      }

      newWithOld = new CMPCertificate();
      newWithOld.decode(_b, true, _l.value);
      if (j != 0) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[5]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }


    try {
      // Same checks again, using index 0 for early end of content and index 1 for a wrong tag.
      if (_lc.expired()) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[0]);
      }
      Asn1Tag _t = _b.peekTag();
      if (!((_t.equals((short) 0, (short) 0x20, 16)) || (_t.equals((short) 64, (short) 0x20, 33)) || (_t.equals((short) 64, (short) 0x20, 34)))) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
      }

      newWithNew = new CMPCertificate();
      newWithNew.decode(_b, true, _l.value);
      if (j != 0) {
        throw new Asn1MissingRequiredException(_b, decodedStrings[1]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }
  } // decode


  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
    int size = 0;
    // Fields are encoded last-first because the encode buffer fills from the end, which gives
    // oldWithNew, newWithOld, newWithNew in the output. After each field, a nonzero flag stops
    // encoding with that field's message.
    int j = PKIStatusInfo.breakFlag;

    if (newWithNew != null) {
      int _lenNew = newWithNew.encode(_b, true);
      size += _lenNew;
    } else {
      // A null field aborts encoding after the earlier fields are already in the buffer. For
      // example, a null oldWithNew throws with message 12 once the other two have been written.
      throw new Asn1MissingRequiredException(decodedStrings[10]);
    }

    if (j != 0) {
      throw new Asn1MissingRequiredException(decodedStrings[10]);
    }

    if (newWithOld != null) {
      int _lenNew = newWithOld.encode(_b, true);
      size += _lenNew;
    } else {
      throw new Asn1MissingRequiredException(decodedStrings[11]);
    }

    if (j != 0) {
      throw new Asn1MissingRequiredException(decodedStrings[11]);
    }

    if (oldWithNew != null) {
      int _lenNew = oldWithNew.encode(_b, true);
      size += _lenNew;
    } else {
      throw new Asn1MissingRequiredException(decodedStrings[12]);
    }

    if (j != 0) {
      throw new Asn1MissingRequiredException(decodedStrings[12]);
    }
    // size is the sum of the three self-tagged encodings, and explicit adds the outer SEQUENCE
    // header. Example: certificates of 300, 310 and 320 bytes give 930 content bytes. The header
    // is 4 bytes (the tag, 0x82 and two length bytes), for 934 in total.
    if (explicit) {
      size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
    }

    return size;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints a header from entry 6, then oldWithNew, newWithOld and newWithNew one level deeper
    // using entries 8, 9 and 7, skipping nulls, and ends with a blank line.
    try {
      indent(_out, _level);
      _out.println(_varName + decodedStrings[6]);

      if (oldWithNew != null) {
        oldWithNew.print(_out, decodedStrings[8], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (newWithOld != null) {
        newWithOld.print(_out, decodedStrings[9], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (newWithNew != null) {
        newWithNew.print(_out, decodedStrings[7], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent(_out, _level);
    _out.println("");
  }

  private static final long serialVersionUID = 55L;
  private static final String[] decodedStrings;

  // Decodes the XOR-obfuscated string table.
  static {

    // Thirteen slots are filled in order by the j state machine. Each pass XORs the current source
    // characters with a five-step cycling key, interns the result, stores it and advances j, and
    // slot 12 ends the loop.
    final String[] dec = new String[13];

    String s = "";
    int j = -1;

    outer:
    while (true) {
      char[] chars = s.toCharArray();

      // For a one-character string the condition i == 0 runs exactly one pass, the same as i < n
      // would. An empty string skips the loop.
      for (int i = 0, n = chars.length; n != 1 ? i < n : i == 0; i++) {
        chars[i] ^= i % 5 == 0 ? 0x41 : i % 5 == 1 ? 0x25 : i % 5 == 2 ? 0x1E : i % 5 == 3 ? 0x6C : 0x1D;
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
          s = "";
          j = 3;
          break;
        case 3:
          dec[4] = string;
          s = "";
          j = 4;
          break;
        case 4:
          dec[5] = string;
          s = "";
          j = 5;
          break;
        case 5:
          dec[6] = string;
          s = "";
          j = 6;
          break;
        case 6:
          dec[7] = string;
          s = "";
          j = 7;
          break;
        case 7:
          dec[8] = string;
          s = "";
          j = 8;
          break;
        case 8:
          dec[9] = string;
          s = "";
          j = 9;
          break;
        case 9:
          dec[10] = string;
          s = "";
          j = 10;
          break;
        case 10:
          dec[11] = string;
          s = "";
          j = 11;
          break;
        case 11:
          dec[12] = string;
          break outer;
      }
    }

    decodedStrings = dec;
    setKey(KeyConstants.DecodeKey);
  }
}
