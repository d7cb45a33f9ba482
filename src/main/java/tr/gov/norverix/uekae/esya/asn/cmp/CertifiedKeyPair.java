/*
 * Encodes, decodes and prints a BER SEQUENCE of a required CertOrEncCert choice, an optional
 * EncryptedValue under explicit context tag [0] and an optional PKIPublicationInfo under explicit
 * context tag [1]. decode requires the next tag to be constructed context [0] or [1] before it
 * hands the choice to CertOrEncCert. It then matches each optional wrapper and checks that its
 * content used exactly the bytes the wrapper declared. encode writes the fields last to first and
 * wraps each optional in its context tag. The static PKIStatusInfo.breakFlag can turn an otherwise
 * complete encode or decode into a missing-element error.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public CertOrEncCert certOrEncCert;
  public EncryptedValue privateKey;
  public PKIPublicationInfo publicationInfo;

  /**
   * Element names: 3 is appended to the print header, 4 to 6 label the fields there, and 0 to 2
   * name elements in missing-element errors.
   */
  private static final String[] labels;
  static {
    // Labels are stored masked and unmasked with a rolling five-character XOR
    String[] masked = { "", "", "", "", "", "", "" };
    String[] s = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      char ac[] = masked[i].toCharArray();
      // Same scheme with a different key: character j is XORed with key position j % 5, so j = 5
      // wraps back to 'u'.
      for (int j = 0; j < ac.length; j++) {
        char c1;
        switch (j % 5) {
        case 0:
          c1 = 'u';
          break;
        case 1:
          c1 = '\030';
          break;
        case 2:
          c1 = '9';
          break;
        case 3:
          c1 = 'M';
          break;
        default:
          c1 = '"';
          break;
        }
        ac[j] = (char) (ac[j] ^ c1);
      }
      s[i] = (new String(ac)).intern();
    }
    labels = s;
    setKey(KeyConstants.DecodeKey);
  }

  public CertifiedKeyPair() {
    init();
  }

  public CertifiedKeyPair(CertOrEncCert certOrEncCert_, EncryptedValue privateKey_,
          PKIPublicationInfo publicationInfo_) {
    certOrEncCert = certOrEncCert_;
    privateKey = privateKey_;
    publicationInfo = publicationInfo_;
  }

  /**
   * Only the required choice is set; both optionals stay null and are omitted on encode.
   */
  public CertifiedKeyPair(CertOrEncCert certOrEncCert_) {
    certOrEncCert = certOrEncCert_;
  }

  public void init() {
    certOrEncCert = null;
    privateKey = null;
    publicationInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer bb, boolean explicitTag, int varTaglen)
          throws com.objsys.asn1j.runtime.Asn1Exception, IOException {

    int implTaglen     = 0;      // Implicit length of this type
    int elemDecoded    = 0;
    Asn1BerDecodeContext ctx;
    IntHolder elemlen  = new IntHolder();
    Asn1Tag asn1Tag;

    // Shared guard flag; a non-zero value aborts as a missing element
    int breakflag = PKIStatusInfo.breakFlag;

    if (explicitTag)
      implTaglen = matchTag (bb, Asn1Tag.SEQUENCE);
    else
      implTaglen = varTaglen; // Override
    init();

    // Construct a decode context block
    ctx = new Asn1BerDecodeContext (bb, implTaglen);

    // An empty SEQUENCE cannot hold the required choice, so decoding fails before any tag is
    // peeked.
    if (ctx.expired())
      throw new Asn1MissingRequiredException (bb, labels[2]);

    // certOrEncCert is a choice tagged [0] or [1]
    asn1Tag = bb.peekTag();
    // Class 128 means context-specific and 32 means constructed; the choice owns these tags, so
    // the tag is only peeked here and CertOrEncCert reads it itself.
    if (!asn1Tag.equals((short)128, (short)32, (int)0) &&
        !asn1Tag.equals((short)128, (short)32, (int)1))
      throw new Asn1MissingRequiredException (bb, labels[1]);

    certOrEncCert = new CertOrEncCert ();
    certOrEncCert.decode (bb, true, elemlen.value);
    if (breakflag != 0)
      throw new Asn1MissingRequiredException (bb, labels[1]);

    // The choice has already been consumed, so a further [0] here belongs to privateKey; elemlen
    // receives the wrapper's content length.
    if (ctx.matchElemTag ((short)128, (short)32, (int)0, elemlen, true))
    {
      elemDecoded = bb.getByteCount ();
      privateKey = new EncryptedValue ();
      privateKey.decode (bb, true, elemlen.value);
      // Bytes consumed are the difference in byte count; for elemlen 40 with 38 bytes read, the
      // mismatch throws Asn1InvalidLengthException unless elemlen holds -9999.
      elemDecoded = bb.getByteCount () - elemDecoded;
      if (elemDecoded != elemlen.value)
        if (elemlen.value != -9999)
      throw new Asn1InvalidLengthException ();
    }

    // Match next element tag
    if (ctx.matchElemTag ((short)128, (short)32, (int)1, elemlen, true))
    {
      // Applies the same length check as privateKey, this time for the [1] wrapper.
      elemDecoded = bb.getByteCount ();
      publicationInfo = new PKIPublicationInfo ();
      publicationInfo.decode (bb, true, elemlen.value);
      elemDecoded = bb.getByteCount () - elemDecoded;
      if (elemDecoded != elemlen.value)
        if (elemlen.value != -9999)
      throw new Asn1InvalidLengthException ();
    }

    // Reject a repeated or out-of-order element
    if (!ctx.expired())
    {
      // Leftover content that starts with [0] or [1] means an element was repeated or came out of
      // order.
      asn1Tag = bb. peekTag ();
      if (asn1Tag.equals ((short)128, (short)32, (int)0) ||
          asn1Tag.equals ((short)128, (short)32, (int)1))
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

    // Encode elements
    if (publicationInfo != null)
    {
      encodedLen = publicationInfo.encode (bb, true);
      // The wrapper header covers the inner encoding; a 50-byte PKIPublicationInfo with a
      // short-form [1] header adds 2, so totLen grows by 52.
      encodedLen += bb.encodeTagAndLength ((short)128, (short)32,
                                           (int)1, encodedLen);
      totLen += encodedLen;
    }

    if (privateKey != null)
    {
      encodedLen = privateKey.encode (bb, true);
      encodedLen += bb.encodeTagAndLength ((short)128, (short)32,
                                           (int)0, encodedLen);
      totLen += encodedLen;
    }

    if (certOrEncCert != null)
    {
      // The choice is encoded with its own tag, so no wrapper is added here.
      encodedLen = certOrEncCert.encode (bb, true);
      totLen += encodedLen;
    }
     else
    throw new Asn1MissingRequiredException (labels[0]);

    // The flag is read at this point, not copied at the start as it is in decode.
    if (PKIStatusInfo.breakFlag != 0)
      throw new Asn1MissingRequiredException (labels[0]);

    // Encode explicit tag if needed
    if (explicitTag)
      totLen += bb.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);

    return totLen;
  }

  @Override
  public void print (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    // Prints a header line, then each non-null field one level deeper in the order certOrEncCert,
    // privateKey, publicationInfo.
    _out.println (_varName + labels[3]);

  try
    {
      if (certOrEncCert != null)
        certOrEncCert.print (_out, labels[4], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

  try
    {
      if (privateKey != null)
        privateKey.print (_out, labels[6], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

  try
    {
      if (publicationInfo != null)
        publicationInfo.print (_out, labels[5], _level + 1);
    }
    catch (Asn1MissingRequiredException ex)
    {
      throw ex;
    }

    indent (_out, _level);
    _out.println ("");
  }

}
