/*
 * Models a one-field SEQUENCE that holds a required INTEGER certReqId, and converts it to and from
 * BER. decode resets the field, reads the INTEGER within the sequence bounds and rejects a missing
 * or repeated one. encode writes the field and can add the SEQUENCE header, and print dumps it
 * indented. PollReqContent decodes one instance per list entry.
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


public class PollReqContent_element extends Asn1Type {

  /**
   * certReqId starts null, so encode throws Asn1MissingRequiredException until it is set.
   */
  public PollReqContent_element () {
    init ();
  }

  public PollReqContent_element (Asn1Integer certReqId_) {
    certReqId = certReqId_;
  }

  /**
   * The long is wrapped in a new Asn1Integer.
   */
  public PollReqContent_element (long certReqId_) {
    certReqId = new Asn1Integer (certReqId_);
  }

  public void init () {
    certReqId = null;
  }

@Override
public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {
  int seq_tlen;
  Asn1BerDecodeContext seq_elements;
  IntHolder lenHolder = new IntHolder ();

  // explicit false means the caller has already consumed the SEQUENCE tag and passes its content
  // length in implicitLength.
  seq_tlen = implicitLength;
  if (explicit) {
    seq_tlen = matchTag (_b, Asn1Tag.SEQUENCE);
  }
  // Clears certReqId so that a failed decode of a reused object leaves null rather than an old
  // value.
  init ();
  seq_elements = new Asn1BerDecodeContext (_b, seq_tlen);


  // Decode component certReqId (universal, primitive INTEGER)
  if (seq_elements.matchElemTag
      ((short) 0, (short) 0, 2, lenHolder, false)) {
    certReqId = new Asn1Integer ();
    certReqId.decode (_b, true, lenHolder.value);
    // Even after a successful decode, a nonzero PKIStatusInfo.breakFlag is reported as certReqId
    // missing.
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (_b, stringTable[3]);
    }
  }
  else {
    // If no INTEGER tag comes first, for example in an empty sequence, the required field is
    // treated as absent.
    throw new Asn1MissingRequiredException
      (_b, stringTable[3]);
  }


  // A second INTEGER left in the content raises Asn1SeqOrderException; bytes with any other tag
  // raise nothing here.
  if (!seq_elements.expired ()) {
    Asn1Tag missedTag = _b.peekTag ();
    if (missedTag.equals ((short) 0, (short) 0, 2)) {
      throw new Asn1SeqOrderException ();
    }
  }
}

@Override
public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
  throws Asn1Exception {
  int serialSize = 0;

  // Encode component certReqId
  if (certReqId != null) {
    serialSize += certReqId.encode (_b, true);
    if (PKIStatusInfo.breakFlag != 0) {
      throw new Asn1MissingRequiredException
        (stringTable[0]);
    }
  }
  else {
    throw new Asn1MissingRequiredException
      (stringTable[0]);
  }

  // For example, a certReqId of 5 encodes as 3 bytes (tag, length and one content byte), so the
  // explicit form returns 3 + 2 = 5.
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
  // Asn1MissingRequiredException is passed on unchanged, and a null certReqId is skipped rather
  // than reported.
  try {

    indent (_out, _level);
    _out.println (_varName + stringTable[1]);


    // print component certReqId
    if (certReqId != null) {
      certReqId.print (_out, stringTable[2], _level + 1);
    }

  }
  catch (Asn1MissingRequiredException _e) {
    throw _e;
  }


  indent (_out, _level);
  _out.println ("");
}

  public Asn1Integer certReqId;

private static final long serialVersionUID = 55L;

  /**
   * Each entry is run through unscramble once at class load; the entries serve as the exception
   * messages and the print labels.
   */
  private static final String stringTable[] = {
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern(),
    unscramble ("").intern()
  };

  static { setKey (KeyConstants.DecodeKey); }

  // Strings are stored XOR-scrambled with a repeating five-value key.
  private static String unscramble (String s) {
    char[] chars = s.toCharArray ();
    // This uses the same cycling XOR scheme as PollRepContent_element but with its own five keys;
    // XORing twice with a key restores the character.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 13;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars);
  }
}
