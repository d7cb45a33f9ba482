/*
 * Maps an ASN.1 SEQUENCE of a display-text organization followed by a sequence of notice numbers
 * to and from BER. decode optionally consumes the outer SEQUENCE tag, clears both fields, then
 * reads organization and noticeNumbers in that order, throwing when either is absent. encode
 * writes them in reverse order because the buffer fills from its end, then prefixes the SEQUENCE
 * header when explicit. Both fields are required for encoding, and a static string table supplies
 * the error and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NoticeReference
    extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Required when encoding; decode only accepts it under one of the three universal string tags it
   * checks for.
   */
  public DisplayText  organization;
  public NoticeReference_noticeNumbers noticeNumbers;

  /**
   * Leaves both fields null, so the object cannot be encoded until both are set.
   */
  public NoticeReference() {
    init();
  }

  public NoticeReference (DisplayText args_organization,NoticeReference_noticeNumbers args_noticeNumbers) {

    organization = args_organization;
    noticeNumbers = args_noticeNumbers;
  }

  public void init() {
    organization = null;
    noticeNumbers = null;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen)
      throws Asn1Exception, IOException {
    int seqTaglen;

    // When explicit, the SEQUENCE tag and length must come next in the buffer; otherwise the
    // caller has already consumed them and passes the content length in expTaglen.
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

    // Resets the fields before reading so a reused instance never keeps values from an earlier
    // decode.
    init();

    // The context tracks how much of the seqTaglen content remains, which lets expired() detect an
    // empty or exhausted sequence.
    Asn1BerDecodeContext lcntx = new Asn1BerDecodeContext (buf, seqTaglen);
    IntHolder lenHolder = new IntHolder();

    if(!lcntx.expired()) {
      Asn1Tag pduTag = buf.peekTag();

      // Universal primitive tags 30, 12 and 26 (BMPString, UTF8String, VisibleString) are
      // accepted; any other first tag, or an empty sequence, is reported as a missing
      // organization.
      if(pduTag.equals((short)0,(short)0,30) || pduTag.equals((short)0,(short)0,12) || pduTag.equals((short)0,(short)0,26)) {
        organization = new DisplayText();
        organization.decode (buf, true, lenHolder.value);
      }
      else
        throw new Asn1MissingRequiredException (buf, texts[0]);
    }
    else
      throw new Asn1MissingRequiredException (buf, texts[2]);
    // Expects a constructed universal tag 16, a nested SEQUENCE; on a match lenHolder carries its
    // content length into the decode call.
    if(lcntx.matchElemTag((short)0,(short)32,16,lenHolder, false)) {
      noticeNumbers = new NoticeReference_noticeNumbers();
      noticeNumbers.decode (buf, true, lenHolder.value);
    }
    else
      throw new Asn1MissingRequiredException (buf, texts[1]);
    // A further SEQUENCE after noticeNumbers is treated as an ordering error; any other trailing
    // tag is left unread.
    if(!lcntx.expired()) {
      Asn1Tag pduTag = buf.peekTag();

      if(pduTag.equals((short)0,(short)32,16))
        throw new Asn1SeqOrderException();
    }

  }

  @Override
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception {
    int lenOfContent = 0;


    // noticeNumbers is encoded before organization because the buffer grows backward, so it ends
    // up after organization in the output.
    if(noticeNumbers != null)
      lenOfContent += noticeNumbers.encode(buf, true);
    else
      throw new Asn1MissingRequiredException (texts[4]);
    if(organization != null)
      lenOfContent += organization.encode(buf, true);
    else
      throw new Asn1MissingRequiredException (texts[3]);
    // The result counts content plus, when explicit, the header; for example 10 content bytes
    // under a one-byte tag and one-byte length give 12.
    if(explicit) lenOfContent += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, lenOfContent);
    return lenOfContent;
  }

  @Override
  public void print (PrintStream ps, String fieldName, int indent) {

    try {
      // Prints the name line, each non-null member one level deeper, then a closing line at the
      // original indent.
      indent(ps,indent);
      ps.println (fieldName + texts[5]);

      if(organization != null)
        organization.print(ps,texts[7],indent+1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if(noticeNumbers != null)
        noticeNumbers.print(ps,texts[6],indent+1);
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
    // Fills one entry per pass: state starts at -1 and the loop exits after the pass where it
    // equals 6, so eight passes fill all eight slots.
    loop:
    while (true)  {
      char[] text = sb.toString().toCharArray();

      // each character is XOR-ed with a repeating five-value key
      for (int ix=0; ix < text.length; ix++)
        text[ix] ^= ix % 5 == 0 ? 0x0A : (ix % 5 == 1 ? 0x32 : (ix % 5 == 2 ? 0x5D : (ix % 5 == 3 ? 0x1F : 0x0F)));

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
