/*
 * Models a sequence of two required INTEGERs, certReqId and checkAfter, plus an optional
 * PKIFreeText reason, and converts it to and from BER. decode reads the components in that order
 * inside a length-bounded context and rejects missing or out-of-order ones. encode writes them
 * last-to-first and can add the SEQUENCE tag and length, and print dumps the fields indented. The
 * public fields are the shared state: decode overwrites them, while encode and print only read
 * them.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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


public class PollRepContent_element extends Asn1Type {

  /**
   * All three fields start null, so encode throws Asn1MissingRequiredException until certReqId and
   * checkAfter are set.
   */
  public PollRepContent_element () {
    init ();
  }

  public PollRepContent_element
    (Asn1Integer certReqId_,
     Asn1Integer checkAfter_,
     PKIFreeText reason_) {
    certReqId = certReqId_;
    checkAfter = checkAfter_;
    reason = reason_;
  }

  /**
   * reason is left null here, so encode omits it.
   */
  public PollRepContent_element
    (Asn1Integer certReqId_,
     Asn1Integer checkAfter_) {
    certReqId = certReqId_;
    checkAfter = checkAfter_;
  }

  /**
   * The long values are wrapped in new Asn1Integer objects, while reason is stored as the given
   * reference.
   */
  public PollRepContent_element
    (long certReqId_,
     long checkAfter_,
     PKIFreeText reason_) {
    certReqId = new Asn1Integer (certReqId_);
    checkAfter = new Asn1Integer (checkAfter_);
    reason = reason_;
  }

  public PollRepContent_element
    (long certReqId_,
     long checkAfter_) {
    certReqId = new Asn1Integer (certReqId_);
    checkAfter = new Asn1Integer (checkAfter_);
  }

  /**
   * decode calls this first so that a reused object keeps no component from an earlier decode,
   * such as a reason that is absent from the new input.
   */
  public void init () {
    certReqId = null;
    checkAfter = null;
    reason = null;
  }

@Override
public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {
  int seq_tlen;
  Asn1BerDecodeContext seq_elements;
  IntHolder lenHolder = new IntHolder ();

  // With explicit false the caller has already read the SEQUENCE tag and passes its content
  // length; with explicit true, matchTag reads the tag and supplies the length.
  seq_tlen = implicitLength;
  if (explicit) {
    seq_tlen = matchTag (_b, Asn1Tag.SEQUENCE);
  }
  init ();
  // The context limits matchElemTag and expired to the seq_tlen content bytes, so no component is
  // read past the end of this sequence.
  seq_elements = new Asn1BerDecodeContext (_b, seq_tlen);


  // Decode component certReqId (universal, primitive INTEGER)
  if (seq_elements.matchElemTag
      ((short) 0, (short) 0, 2, lenHolder, false)) {
    certReqId = new Asn1Integer ();
    certReqId.decode (_b, true, lenHolder.value);
    // Even after a successful decode, a nonzero PKIStatusInfo.breakFlag is reported as this
    // component being missing.
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (_b, stringTable[7]);
    }
  }
  else {
    throw new Asn1MissingRequiredException
      (_b, stringTable[7]);
  }


  // Decode component checkAfter (universal, primitive INTEGER)
  if (seq_elements.matchElemTag
      ((short) 0, (short) 0, 2, lenHolder, false)) {
    checkAfter = new Asn1Integer ();
    checkAfter.decode (_b, true, lenHolder.value);
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (_b, stringTable[6]);
    }
  }
  else {
    throw new Asn1MissingRequiredException
      (_b, stringTable[6]);
  }


  // Decode optional component reason (universal, constructed SEQUENCE)
  if (seq_elements.matchElemTag
      ((short) 0, (short) 32, 16, lenHolder, false)) {
    // Only a universal constructed tag 16 is taken as reason; any other next tag leaves reason
    // null.
    reason = new PKIFreeText ();
    reason.decode (_b, true, lenHolder.value);
  }


  // Content that is still left is checked here: an INTEGER or SEQUENCE tag means a component was
  // repeated or out of order, for example a second certReqId, and raises Asn1SeqOrderException;
  // other tags raise nothing here.
  if (!seq_elements.expired ()) {
    Asn1Tag missedTag = _b.peekTag ();
    if (missedTag.equals ((short) 0, (short) 0, 2)) {
      throw new Asn1SeqOrderException ();
    }
    if (missedTag.equals ((short) 0, (short) 32, 16)) {
      throw new Asn1SeqOrderException ();
    }
  }
}

@Override
public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
  throws Asn1Exception {
  int serialSize = 0;

  // Encode optional component reason
  if (reason != null) {
    // Components are written last-to-first and the header is added only after the content size is
    // known, so the output reads certReqId, checkAfter, reason, which is the order decode expects.
    serialSize += reason.encode (_b, true);
  }


  // Encode component checkAfter
  if (checkAfter != null) {
    serialSize += checkAfter.encode (_b, true);
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (stringTable[0]);
    }
  }
  else {
    throw new Asn1MissingRequiredException
      (stringTable[0]);
  }


  // Encode component certReqId
  if (certReqId != null) {
    serialSize += certReqId.encode (_b, true);
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (stringTable[1]);
    }
  }
  else {
    throw new Asn1MissingRequiredException
      (stringTable[1]);
  }

  // serialSize counts only content bytes, and the explicit form adds the header; for example, 9
  // content bytes give 9 + 2 = 11, since a length under 128 takes one byte.
  if (explicit) {
    return serialSize + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, serialSize);
  }
  else {
    return serialSize;
  }
}

@Override
public void print (PrintStream _out,
                   String _varName, int _level) {
  // Each component is printed in its own try block that rethrows Asn1MissingRequiredException
  // unchanged, and null components are skipped rather than reported.
  try {

    indent (_out, _level);
    _out.println (_varName + stringTable[3]);


    // print component certReqId
    if (certReqId != null) {
      certReqId.print (_out, stringTable[2], _level + 1);
    }

  }
  catch (Asn1MissingRequiredException _e) {
    throw _e;
  }

  try {

    // print component checkAfter
    if (checkAfter != null) {
      checkAfter.print (_out, stringTable[4], _level + 1);
    }

  }
  catch (Asn1MissingRequiredException _e) {
    throw _e;
  }

  try {

    // print optional component reason
    if (reason != null) {
      reason.print (_out, stringTable[5], _level + 1);
    }

  }
  catch (Asn1MissingRequiredException _e) {
    throw _e;
  }


  // Closes the block at the caller's level, after the components were printed one level deeper.
  indent (_out, _level);
  _out.println ("");
}

  /**
   * These fields are public and mutable: callers build or read the value by setting them directly.
   */
  public Asn1Integer certReqId;
  public Asn1Integer checkAfter;
  public PKIFreeText reason;

private static final long serialVersionUID = 55L;

  /**
   * Each entry passes through unscramble once at class load; the entries supply the
   * missing-component messages and the print labels.
   */
  private static final String stringTable[] = {
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern()
  };

  static { setKey (KeyConstants.DecodeKey); }

  // Strings are stored XOR-scrambled with a repeating five-value key.
  private static String unscramble (String s) {
    // Applying the same XOR key twice returns the original character, so the same routine both
    // scrambles and restores a string.
    char[] chars = s.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key index restarts every five characters; for example, index 7 uses case 2.
      switch (i % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 88;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars);
  }
}
