/*
 * Maps an ASN.1 SEQUENCE of three optional, context-tagged fields to public Java fields and
 * converts it to and from BER. decode looks for the fields in tag order [0], [1], [2] and skips
 * any that are absent. encode writes them in reverse order, because each header is added after its
 * content, so the buffer is filled from the end. print writes an indented text dump using labels
 * from fieldNames, which the static initializer fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class SignerLocation
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Each of the three fields is optional. Null means absent, and encode, decode and print all test
   * for null before using it.
   */
  public DirectoryString countryName;
  public DirectoryString localityName;
  public PostalAddress postalAdddress;
  private static final String[] fieldNames;

  public SignerLocation()
  {
    init();
  }

  /**
   * Stores the given references directly, and any of them may be null to leave that field out.
   */
  public SignerLocation(DirectoryString countryName_, DirectoryString localityName_, PostalAddress postalAdddress_)
  {
    this.countryName = countryName_;
    this.localityName = localityName_;
    this.postalAdddress = postalAdddress_;
  }

  /**
   * Clears every field so that decoding into a reused object keeps no value from an earlier
   * message.
   */
  public void init()
  {
    this.countryName = null;
    this.localityName = null;
    this.postalAdddress = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    // With explicit set, the SEQUENCE tag and length are read here. Otherwise the caller has
    // already consumed the tag and passes the content length.
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

    init();

    // The context limits the element scan to length bytes, so matchElemTag stops at the end of
    // this SEQUENCE.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();

    // Class 128 is context-specific and 32 marks a constructed encoding, so this matches [0]. The
    // inner DirectoryString is then decoded with its own tag, since explicit is passed as true.
    if (context.matchElemTag((short)128, (short)32, 0, holder, true))
    {
      int startCount = buffer.getByteCount();
      this.countryName = new DirectoryString();
      this.countryName.decode(buffer, true, holder.value);
      // The bytes consumed must equal the outer tag's length. For example, a [0] of length 12
      // whose DirectoryString uses 10 bytes raises Asn1InvalidLengthException. The check is
      // skipped when the length is the sentinel -9999.
      int decodedLength = buffer.getByteCount() - startCount;
      if ((decodedLength != holder.value) && (holder.value != -9999))
        throw new Asn1InvalidLengthException();
    }

    if (context.matchElemTag((short)128, (short)32, 1, holder, true))
    {
      int startCount = buffer.getByteCount();
      this.localityName = new DirectoryString();
      this.localityName.decode(buffer, true, holder.value);
      int decodedLength = buffer.getByteCount() - startCount;
      if ((decodedLength != holder.value) && (holder.value != -9999))
        throw new Asn1InvalidLengthException();
    }

    if (context.matchElemTag((short)128, (short)32, 2, holder, true))
    {
      int startCount = buffer.getByteCount();
      this.postalAdddress = new PostalAddress();
      this.postalAdddress.decode(buffer, true, holder.value);
      int decodedLength = buffer.getByteCount() - startCount;
      if ((decodedLength != holder.value) && (holder.value != -9999))
        throw new Asn1InvalidLengthException();
    }

    // Trailing bytes are allowed unless the next tag is one of the three field tags, which means a
    // field came out of order or repeated, e.g. [1] followed by [0].
    if (!context.expired())
    {
      Asn1Tag tag = buffer.peekTag();
      if ((tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)) || (tag.equals((short)128, (short)32, 2)))
      {
        throw new Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    // elemLength holds the content length of the field just encoded, because its tag header needs
    // that length.
    int elemLength = 0;
    int totalLength = 0;

    // Writing [2] first leaves [0] at the front of the finished output, matching the order decode
    // expects.
    if (this.postalAdddress != null)
    {
      elemLength = this.postalAdddress.encode(buffer, true);
      // The total adds both content and header bytes. For example, 20 content bytes under a 2-byte
      // [2] header add 22.
      totalLength += elemLength + buffer.encodeTagAndLength((short)128, (short)32, 2, elemLength);
    }

    if (this.localityName != null)
    {
      elemLength = this.localityName.encode(buffer, true);
      totalLength += elemLength + buffer.encodeTagAndLength((short)128, (short)32, 1, elemLength);
    }

    if (this.countryName != null)
    {
      elemLength = this.countryName.encode(buffer, true);
      totalLength += elemLength + buffer.encodeTagAndLength((short)128, (short)32, 0, elemLength);
    }

    // The SEQUENCE header covers the summed length of all present fields, so an object with every
    // field null encodes as 2 bytes when explicit.
    if (explicit)
    {
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    }

    return totalLength;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Prints a header line, then each present field one level deeper, then an indented blank line
    // that closes the block.
    indent(_out, _level);
    _out.println(_varName + fieldNames[1]);

    if (this.countryName != null)
      this.countryName.print(_out, fieldNames[3], _level + 1);

    if (this.localityName != null)
      this.localityName.print(_out, fieldNames[2], _level + 1);

    if (this.postalAdddress != null)
      this.postalAdddress.print(_out, fieldNames[0], _level + 1);

    indent(_out, _level);
    _out.println("");
  }

  // XOR-decodes an obfuscated field name
  private static String decodeName(String encoded)
  {
    // Each character is XORed with one of five masks chosen by its position modulo 5, so positions
    // 0 and 5 share a mask. The result is interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 87;
          break;
        case 1:
          mask = 116;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 103;
          break;
        default:
          mask = 44;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Runs once at class load, so fieldNames is filled before print can index it.
   */
  static
  {
    String[] names = new String[4];
    names[0] = decodeName("");
    names[1] = decodeName("");
    names[2] = decodeName("");
    names[3] = decodeName("");
    fieldNames = names;
    setKey(KeyConstants.DecodeKey);
  }
}
