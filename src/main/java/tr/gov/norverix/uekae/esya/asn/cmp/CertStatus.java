/*
 * Encodes, decodes and prints a BER SEQUENCE holding a certificate hash (OCTET STRING), a request
 * id (INTEGER) and an optional PKIStatusInfo, using the asn1j runtime types. decode clears the
 * fields and reads the elements in order. It requires the first two, takes the third only when its
 * tag comes next, and then rejects any leftover element that carries one of the three tags. encode
 * writes the fields last to first, to suit a buffer filled from the end, and adds the SEQUENCE
 * header last. Both consult the static PKIStatusInfo.breakFlag, and print and the exceptions take
 * their element names from the labels table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertStatus extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public Asn1OctetString certHash;
  public Asn1Integer certReqId;
  public PKIStatusInfo statusInfo;

  /**
   * Element names: 1 is appended to the header in print, 0, 2 and 3 label the fields there, and 4
   * to 7 name the fields in missing-element errors.
   */
  private static final String[] labels;
  static {
    // Labels are stored masked and unmasked with a rolling five-character XOR
    String[] masked = { "", "", "", "", "", "", "", "" };
    String[] s = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      char ac[] = masked[i].toCharArray();
      // Each character is XORed with the key character at position j % 5; for example j = 7 gives
      // 7 % 5 = 2 and uses ','.
      for (int j = 0; j < ac.length; j++) {
        char c1;
        switch (j % 5) {
        case 0:
          c1 = '-';
          break;
        case 1:
          c1 = '\b';
          break;
        case 2:
          c1 = ',';
          break;
        case 3:
          c1 = '3';
          break;
        default:
          c1 = 'L';
          break;
        }
        ac[j] = (char) (ac[j] ^ c1);
      }
      // Interning lets equal labels share one String instance.
      s[i] = (new String(ac)).intern();
    }
    labels = s;
    setKey(KeyConstants.DecodeKey);
  }

  public CertStatus() {
    init();
  }

  public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_, PKIStatusInfo statusInfo_) {
    certHash = certHash_;
    certReqId = certReqId_;
    statusInfo = statusInfo_;
  }

  /**
   * Leaves statusInfo null, so encode omits it and print skips it.
   */
  public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_) {
    certHash = certHash_;
    certReqId = certReqId_;
  }

  public CertStatus(byte[] certHash_, long certReqId_, PKIStatusInfo statusInfo_) {
    certHash = new Asn1OctetString(certHash_);
    certReqId = new Asn1Integer(certReqId_);
    statusInfo = statusInfo_;
  }

  public CertStatus(byte[] certHash_, long certReqId_) {
    certHash = new Asn1OctetString(certHash_);
    certReqId = new Asn1Integer(certReqId_);
  }

  /**
   * decode calls this first so that a reused object does not keep an old optional statusInfo when
   * the input lacks one.
   */
  public void init() {
    certHash = null;
    certReqId = null;
    statusInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer bb, boolean explicitTag, int varTaglen)
          throws com.objsys.asn1j.runtime.Asn1Exception, IOException {

    int implTaglen     = 0;      // Implicit length of this type
    Asn1BerDecodeContext ctx;
    IntHolder elemlen  = new IntHolder();
    Asn1Tag asn1Tag;

    // Shared guard flag; a non-zero value aborts as a missing element
    int breakflag = PKIStatusInfo.breakFlag;

    // With an explicit tag, the universal SEQUENCE header is read here and its content length is
    // used; otherwise the caller has already read an implicit tag and passes its length.
    if (explicitTag)
      implTaglen = matchTag (bb, Asn1Tag.SEQUENCE);
    else
      implTaglen = varTaglen; // Override
    init();

    // Construct a decode context block
    ctx = new Asn1BerDecodeContext (bb, implTaglen);

    // Match element first tag
    if (!ctx.matchElemTag ((short)0, (short)0, (int)4, elemlen, false))
      throw new Asn1MissingRequiredException (bb, labels[7]);
    certHash = new Asn1OctetString();
    certHash.decode (bb, true, elemlen.value);
    if (breakflag != 0)
      throw new Asn1MissingRequiredException (bb, labels[7]);

    if (!ctx.matchElemTag ((short)0, (short)0, (int)2, elemlen, false))
      throw new Asn1MissingRequiredException (bb, labels[6]);
    certReqId = new Asn1Integer();
    certReqId.decode (bb, true, elemlen.value);
    if (breakflag != 0)
      throw new Asn1MissingRequiredException (bb, labels[6]);

    // Tag (0, 32, 16) is a constructed SEQUENCE; when it is absent, statusInfo stays null from
    // init.
    if (ctx.matchElemTag ((short)0, (short)32, (int)16, elemlen, false))
    {
      statusInfo = new PKIStatusInfo();
      statusInfo.decode (bb, true, elemlen.value);
    }

    // Reject a repeated or out-of-order element
    if (!ctx.expired())
    {
      // Content is still left, so a known tag here means an element came twice or out of order;
      // any other tag is left unread.
      asn1Tag = bb. peekTag ();
      if (asn1Tag.equals ((short)0, (short)0, (int)4) ||
          asn1Tag.equals ((short)0, (short)0, (int)2) ||
          asn1Tag.equals ((short)0, (short)32, (int)16))
          throw new Asn1SeqOrderException ();
    }

    return;
  }

  @Override
  public int encode (Asn1BerEncodeBuffer bb, boolean explicitTag)
     throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int encodedLen  = 0;  // Encoded length of the current element
    int totLen      = 0;  // Total of all field lengths in this type

    // Shared guard flag; a non-zero value aborts as a missing element
    int breakflag = PKIStatusInfo.breakFlag;

    // Encode elements
    if (statusInfo != null)
    {
      // Fields go last to first, so the optional statusInfo is written before the required ones.
      encodedLen = statusInfo.encode (bb, true);
      totLen += encodedLen;
    }

    // A null certReqId aborts before certHash is looked at.
    if (certReqId != null)
    {
      encodedLen = certReqId.encode (bb, true);
      totLen += encodedLen;
    }
     else
    throw new Asn1MissingRequiredException (labels[5]);

    if (breakflag != 0)
      throw new Asn1MissingRequiredException (labels[5]);

    if (certHash != null)
    {
      encodedLen = certHash.encode (bb, true);
      totLen += encodedLen;
    }
     else
    throw new Asn1MissingRequiredException (labels[4]);

    if (breakflag != 0)
      throw new Asn1MissingRequiredException (labels[4]);

    // Encode explicit tag if needed
    if (explicitTag)
      totLen += bb.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);

    // With explicitTag, totLen includes the header; for 30 content bytes the short-form header
    // adds 2, so 32 is returned.
    return totLen;
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level)
  {
    // Prints a header line, then each non-null field one level deeper; null fields are skipped
    // rather than printed as absent.
    indent (_out, _level);
    _out.println (_varName + labels[1]);

  try
    {
      if (certHash != null)
        certHash.print (_out, labels[0], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

  try
    {
      if (certReqId != null)
        certReqId.print (_out, labels[2], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

  try
    {
      if (statusInfo != null)
        statusInfo.print (_out, labels[3], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

    indent (_out, _level);
    _out.println ("");
  }

}
