/*
 * Maps an ASN.1 SEQUENCE holding an OCSP responder identifier and a GeneralizedTime production
 * time to and from BER. decode optionally consumes the outer SEQUENCE tag, clears both fields, and
 * reads the responder ID and then the time, throwing when either is absent. encode writes the time
 * first and the responder ID second because the encode buffer fills backward, then adds the
 * SEQUENCE header when explicit. print dumps both members as an indented tree, and a static string
 * table supplies the field and error labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OcspIdentifier
    extends Asn1Type{

  private static final long serialVersionUID = 55L;

  /**
   * Required when encoding; decode recognizes it only by the context-specific tags [1] or [2].
   */
  public ResponderID  ocspResponderID;
  public Asn1GeneralizedTime producedAt;

  public OcspIdentifier() {
    init();
  }

  public OcspIdentifier(ResponderID args_ocspResponderID,Asn1GeneralizedTime args_producedAt) {
    ocspResponderID = args_ocspResponderID;
    producedAt = args_producedAt;
  }

  /**
   * Wraps the string in a new Asn1GeneralizedTime; the responder ID is stored as passed.
   */
  public OcspIdentifier(ResponderID args_ocspResponderID,String args_producedAt) {
    ocspResponderID = args_ocspResponderID;
    producedAt = new com.objsys.asn1j.runtime.Asn1GeneralizedTime(args_producedAt);
  }
  /**
   * Called by the no-argument constructor and at the start of decode, so every decode starts from
   * empty fields.
   */
  public void init() {
    ocspResponderID = null;
    producedAt = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen)
      throws Asn1Exception, IOException {
    int seqTaglen;

    // Without explicit tagging the caller has already read the SEQUENCE header and supplies the
    // content length in expTaglen.
    if (explicit) {
      try {
        seqTaglen = matchTag(buf, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    else
      seqTaglen = expTaglen;

    init();

    Asn1BerDecodeContext lcntx = new Asn1BerDecodeContext (buf, seqTaglen);
    IntHolder lenHolder = new IntHolder();

    // An exhausted sequence and a wrong first tag both report the responder ID as missing, each
    // with its own label.
    if(!lcntx.expired()) {
      Asn1Tag pduTag = buf.peekTag();

      // Context-specific class 128 with constructed bit 32; tag 1 or 2 selects the ResponderID
      // alternative, and ResponderID.decode reads that tag itself since explicit is true.
      if(pduTag.equals((short)128,(short)32,1) || pduTag.equals((short)128,(short)32,2)) {
        ocspResponderID = new ResponderID();
        ocspResponderID.decode (buf, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException (buf, texts[0]);
    }
    else
      throw new Asn1MissingRequiredException (buf, texts[2]);
    // Universal tag 24 is GeneralizedTime; on a match lenHolder carries the element's content
    // length into the decode call.
    if(lcntx.matchElemTag((short)0,(short)0,24,lenHolder, false)) {
      producedAt = new Asn1GeneralizedTime(true);
      producedAt.decode (buf, true, lenHolder.value);
    }
    else
      throw new Asn1MissingRequiredException (buf, texts[1]);
    // A second GeneralizedTime after producedAt is reported as an ordering error; other trailing
    // elements are not checked.
    if(!lcntx.expired()) {
      Asn1Tag pduTag = buf.peekTag();

      if(pduTag.equals((short)0,(short)0,24))
        throw new Asn1SeqOrderException();
    }

  }

  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception {
    int lenOfContent = 0;


    // producedAt is written before ocspResponderID so that, read from the front of the finished
    // buffer, the responder ID precedes the time.
    if(producedAt != null)
      lenOfContent += producedAt.encode(buf, true);
    else
      throw new Asn1MissingRequiredException (texts[3]);
    if(ocspResponderID != null)
      lenOfContent += ocspResponderID.encode(buf, true);
    else
      throw new Asn1MissingRequiredException (texts[4]);
    // Header bytes are counted only when explicit; with implicit tagging the caller writes its own
    // tag around lenOfContent bytes.
    if(explicit) lenOfContent += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, lenOfContent);
    return lenOfContent;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {

    try {
      indent(ps,indent);
      ps.println (fieldName + texts[5]);

      if(ocspResponderID != null)
        ocspResponderID.print(ps,texts[6],indent+1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    // Members print in sequence order, each one indent deeper than the name line.
    try {
      if(producedAt != null)
        producedAt.print(ps,texts[7],indent+1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    indent(ps,indent);
    ps.println ("");
  }

  private static final String[] texts;

  static {
    String[] texts_ = new String[8];
    int texts_ix = 0;

    StringBuilder sb = new StringBuilder("");
    int state = -1;
    // Eight passes run, from state -1 through 6, each storing one entry at texts_ix 0 to 7 before
    // the loop breaks.
    loop:
    while (true)  {
      char[] text = sb.toString().toCharArray();

      // each character is XOR-ed with a repeating five-value key
      for (int ix=0; ix < text.length; ix++)
        text[ix] ^= ix % 5 == 0 ? 0x67 : (ix % 5 == 1 ? 0x32 : (ix % 5 == 2 ? 0x42 : (ix % 5 == 3 ? 0x19 : 0x2B)));

      String value = new String(text).intern();
      texts_[texts_ix++] = value;
      sb.setLength(0);

      switch (state)  {
        case 0x06:
          break loop;
        default:
          state++;
          break;
      }
    }
    texts = texts_;
    setKey(KeyConstants.DecodeKey);
  }

};
