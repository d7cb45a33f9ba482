/*
 * Holds a message made of a header, a body, an optional protection bit string and optional extra
 * certificates, and converts it to and from BER. decode reads the fields in sequence order: a
 * required header, then a required context-tagged body, then optional [0] protection and [1]
 * extraCerts. encode writes them in reverse order and can wrap them in a SEQUENCE tag. print
 * writes an indented tree of the non-null members, using labels taken from a string table built
 * once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage extends Asn1Type {

	private static final long serialVersionUID = 55L;
  public PKIHeader header;
  public PKIBody body;
  public Asn1BitString protection;
  public PKIMessage_extraCerts extraCerts;

  public PKIMessage () {
    init ();
  }

  public PKIMessage (PKIHeader header_, PKIBody body_,
                     Asn1BitString protection_,
                     PKIMessage_extraCerts extraCerts_) {
    header = header_;
    body = body_;
    protection = protection_;
    extraCerts = extraCerts_;
  }

  /**
   * Leaves protection and extraCerts null, so encode omits both.
   */
  public PKIMessage (PKIHeader header_,
                     PKIBody body_) {
    header = header_;
    body = body_;
  }

  /**
   * decode calls this first, so a reused instance keeps no values from an earlier decode.
   */
  public void init () {
    header = null;
    body = null;
    protection = null;
    extraCerts = null;
  } // init

  // decode method(s)
  @Override
  public void decode (Asn1BerDecodeBuffer _b,
                      boolean _expTag,
                      int _elmtLen)
    throws Asn1Exception, IOException {
    // Shared flag; a non-zero value aborts processing
    int s0 = PKIStatusInfo.breakFlag;
    if (_expTag) {
      // When a tag is expected, the outer SEQUENCE tag is consumed and its content length replaces
      // _elmtLen.
      _elmtLen = matchTag (_b, Asn1Tag.SEQUENCE);
    }

    // Initialize all members
    init ();

    // Record out starting position for length checking
    Asn1BerDecodeContext c1 =
      new Asn1BerDecodeContext (_b, _elmtLen);

    IntHolder tmpLen = new IntHolder ();

    // header: universal constructed SEQUENCE
    if (!c1.matchElemTag
        ((short)0,
         (short)32 /*0x20*/,
         16 /*0x10*/,
         tmpLen,
         false)) {
      // The header must come first as a universal constructed SEQUENCE (class 0, form 0x20, number
      // 16).
      throw new Asn1MissingRequiredException
        (_b, lookupStrings[3]);
    }
    header = new PKIHeader ();
    header.decode (_b, true, tmpLen.value);
    if (s0 != 0) {
      throw new Asn1MissingRequiredException
        (_b, lookupStrings[3]);
    }

    // Running out of content right after the header means the required body is absent.
    if (c1.expired ()) {
      throw new Asn1MissingRequiredException
        (_b, lookupStrings[2]);
    }

    // body: CHOICE with context constructed tags [0] to [27]
    Asn1Tag t1 = _b.peekTag ();
    boolean bodyTagFound = false;
    // Accepts any context-specific constructed tag numbered 0 through 27. For example, a peeked
    // [3] tag matches on the fourth pass and ends the loop, while [28] or a universal tag leaves
    // bodyTagFound false.
    for (int tagNo = 0; tagNo <= 27; tagNo++) {
      if (t1.equals ((short)128 /*0x80*/,
        (short)32 /*0x20*/,
        tagNo)) {
        bodyTagFound = true;
        break;
      }
    }
    if (!bodyTagFound) {
      throw new Asn1MissingRequiredException
        (_b, lookupStrings[4]);
    }

    body = new PKIBody ();
    body.decode (_b, true, tmpLen.value);
    if (s0 != 0) {
      throw new Asn1MissingRequiredException
        (_b, lookupStrings[4]);
    }

    // Protection is decoded only when the next element carries a [0] constructed tag.
    if (c1.matchElemTag
        ((short)128 /*0x80*/,
         (short)32 /*0x20*/,
         0 /*0x0*/,
         tmpLen,
         true)) {

      protection = new Asn1BitString ();
      protection.decode (_b, true, tmpLen.value);

    } // c1.matchElemTag

    // extraCerts is decoded only under a [1] constructed tag, and either optional field may be
    // absent on its own.
    if (c1.matchElemTag
        ((short)128 /*0x80*/,
         (short)32 /*0x20*/,
         1 /*0x1*/,
         tmpLen,
         false)) {

      extraCerts = new PKIMessage_extraCerts ();
      extraCerts.decode (_b, true, tmpLen.value);

    } // c1.matchElemTag

    // Leftover content is checked only against this sequence's own field tags. A repeated header,
    // [0] or [1] means the fields came out of order, while other tags are not rejected here.
    if (!c1.expired ()) {
      Asn1Tag t0 = _b.peekTag ();
      // An element of this sequence appearing again is out of order
      if (t0.equals ((short)0, (short)32 /*0x20*/, 16 /*0x10*/) ||
          t0.equals ((short)128 /*0x80*/, (short)32 /*0x20*/, 0 /*0x0*/) ||
          t0.equals ((short)128 /*0x80*/, (short)32 /*0x20*/, 1 /*0x1*/)) {
        throw new Asn1SeqOrderException ();
      }
    }
  } // decode

  // encode method(s)
  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception {
    int s1 = PKIStatusInfo.breakFlag;
    int _enclen = 0;

    // Fields are written last to first because the BER encode buffer grows backward. extraCerts
    // goes in first and header last, so the header ends up at the front.
    if (extraCerts != null) {
      _enclen +=
        extraCerts.encode (_b, true);
    }

    if (protection != null) {
      int _protlen =
        protection.encode (_b, true);
      // The bit string is wrapped in an explicit [0] constructed tag. For a 10-byte protection
      // encoding, the short-form tag and length add 2 bytes, giving 12.
      _enclen += _protlen + _b.encodeTagAndLength
        ((short)128 /*0x80*/,
         (short)32 /*0x20*/,
         0 /*0x0*/, _protlen);
    }

    // body and header are mandatory, so a null in either one throws instead of producing an
    // incomplete message.
    if (body != null) {
      _enclen +=
        body.encode (_b, true);
      if (s1 != 0) throw new Asn1MissingRequiredException
        (lookupStrings[1]);
    } else throw new Asn1MissingRequiredException
        (lookupStrings[1]);

    if (header != null) {
      _enclen +=
        header.encode (_b, true);
      if (s1 != 0) throw new Asn1MissingRequiredException
        (lookupStrings[0]);
    } else throw new Asn1MissingRequiredException
        (lookupStrings[0]);

    // When _explicit is false, only the field contents are counted and written, leaving the caller
    // to supply the outer tag.
    if (_explicit) {
      _enclen +=
        _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _enclen);
    } // _explicit

    // The count covers every byte this call wrote, including the optional outer tag.
    return _enclen;
  } // encode

  @Override
  public void print
    (PrintStream _out,
     String _varName,
     int _level) {

    indent (_out, _level);
    _out.println (_varName + lookupStrings[7]);

    // Members print one level deeper, each only when it is non-null.
    if (header != null) {
      header.print
         (_out, lookupStrings[5], _level+1);
    }

    if (body != null) {
      body.print
         (_out, lookupStrings[8], _level+1);
    }

    if (protection != null) {
      protection.print
         (_out, lookupStrings[9], _level+1);
    }

    if (extraCerts != null) {
      extraCerts.print
         (_out, lookupStrings[6], _level+1);
    }

    indent (_out, _level);
    _out.println ("");
  } // print

  private final static String[] lookupStrings;

  static {
    // Each entry is transformed once at class load and interned, and the methods above pick labels
    // and messages by position, so the order of this table matters.
    String[] t1 = { "", "", "", "", "", "", "", "", "", "" };
    for (int i1 = 0; i1 < t1.length; i1++) {
      char[] chars = t1[i1].toCharArray ();
      // Each character is XOR-ed with a key cycling over five values
      for (int i0 = 0; i0 < chars.length; i0++) {
        chars[i0] = (char)(chars[i0] ^ (
          i0 % 5 == 0 ? 0x000043 :
          i0 % 5 == 1 ? 0x000016 :
          i0 % 5 == 2 ? 0x00002b :
          i0 % 5 == 3 ? 0x00002c :
          0x000016));
      }
      t1[i1] = new String (chars).intern ();
    }
    lookupStrings = t1;
    setKey (KeyConstants.DecodeKey);
  } // static initializer

} // class
