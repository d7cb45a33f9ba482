/*
 * Maps an ASN.1 SEQUENCE of a required list of version-2 certificate IDs and an optional list of
 * policy entries, and converts it to and from BER. decode expects certs as the first untagged
 * SEQUENCE and throws Asn1MissingRequiredException without it, then takes a following SEQUENCE as
 * policies. encode emits policies first and certs second, because headers are added after their
 * content and the buffer grows toward the front. Both directions check the shared static
 * CMSVersion.controlFlag after certs. print uses labels from fieldNames, built by the static
 * initializer when the class loads.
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

public class SigningCertificateV2 extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Required list: a null value makes encode throw, and a missing tag makes decode throw.
   */
  public _SeqOfESSCertIDv2 certs;
  /**
   * Optional list, skipped by encode and print when null.
   */
  public _SeqOfPolicyInformation policies;
  private static final String[] fieldNames;

  public SigningCertificateV2()
  {
    init();
  }

  public SigningCertificateV2(_SeqOfESSCertIDv2 certs_, _SeqOfPolicyInformation policies_)
  {
    this.certs = certs_;
    this.policies = policies_;
  }

  /**
   * Builds the form without policies, which stay null.
   */
  public SigningCertificateV2(_SeqOfESSCertIDv2 certs_)
  {
    this.certs = certs_;
  }

  public void init()
  {
    // Clears both members so a decode into an old object keeps nothing from a previous message.
    this.certs = null;
    this.policies = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    // When explicit is true the outer SEQUENCE tag is matched here. Otherwise implicitLength gives
    // the content length after a tag the caller consumed.
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();

    // Tag class 0, constructed flag 32 and number 16 describe a plain SEQUENCE. Both members share
    // that tag, so only position decides which one is being read.
    if (context.matchElemTag((short)0, (short)32, 16, holder, false))
    {
      this.certs = new _SeqOfESSCertIDv2();
      this.certs.decode(buffer, true, holder.value);
      // a set control flag makes the element count as missing
      if (CMSVersion.controlFlag != 0)
        throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buffer, fieldNames[4]);
    }

    if (context.matchElemTag((short)0, (short)32, 16, holder, false))
    {
      this.policies = new _SeqOfPolicyInformation();
      this.policies.decode(buffer, true, holder.value);
    }

    // Content may carry other trailing tags, but one more SEQUENCE means an unexpected extra
    // member and raises a sequence order error.
    if (!context.expired())
    {
      Asn1Tag tag = buffer.peekTag();
      if (tag.equals((short)0, (short)32, 16))
      {
        throw new Asn1SeqOrderException();
      }
    }

    // With the sentinel length -9999 from an explicit header, the closing end-of-contents tag is
    // consumed here so the buffer ends just past this value.
    if ((explicit) && (length == -9999))
    {
      matchTag(buffer, Asn1Tag.EOC);
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int totalLength = 0;

    // policies goes in first so that certs ends up ahead of it in the output, matching decode's
    // order.
    if (this.policies != null)
    {
      totalLength += this.policies.encode(buffer, true);
    }

    if (this.certs != null)
    {
      // The list encodes with its own header. For example, 40 bytes for certs plus 25 for policies
      // give 65 before the outer header.
      totalLength += this.certs.encode(buffer, true);
      // a set control flag makes the element count as missing
      if (CMSVersion.controlFlag != 0)
        throw new Asn1MissingRequiredException(fieldNames[3]);
    }
    else
    {
      throw new Asn1MissingRequiredException(fieldNames[3]);
    }

    if (explicit)
    {
      // The outer SEQUENCE header is added last over the combined length, which puts it at the
      // front of the output.
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    }

    return totalLength;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Prints a header line, the present members one level deeper, then an indented blank line.
    indent(_out, _level);
    _out.println(_varName + fieldNames[1]);

    if (this.certs != null)
      this.certs.print(_out, fieldNames[2], _level + 1);

    if (this.policies != null)
      this.policies.print(_out, fieldNames[0], _level + 1);

    indent(_out, _level);
    _out.println("");
  }

  // XOR-decodes an obfuscated field name
  private static String decodeName(String encoded)
  {
    // XORs each character with one of five masks that repeat by index modulo 5, then interns the
    // resulting string.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 108;
          break;
        case 1:
          mask = 101;
          break;
        case 2:
          mask = 28;
          break;
        case 3:
          mask = 100;
          break;
        default:
          mask = 94;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Runs once at class load, filling all five labels before any method indexes fieldNames.
   */
  static
  {
    String[] names = new String[5];
    names[0] = decodeName("");
    names[1] = decodeName("");
    names[2] = decodeName("");
    names[3] = decodeName("");
    names[4] = decodeName("");
    fieldNames = names;
    setKey(KeyConstants.DecodeKey);
  }
}
