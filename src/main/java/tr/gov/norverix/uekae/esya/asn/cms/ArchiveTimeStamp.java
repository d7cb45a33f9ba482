/*
 * Maps an ASN.1 SEQUENCE onto four public fields: optional context-tagged [0] digestAlgorithm, [1]
 * attributes and [2] reducedHashtree, each explicitly wrapped, followed by a required universal
 * SEQUENCE holding a ContentInfo. decode reads the fields in that order and checks each wrapper's
 * length against the bytes actually consumed. It rejects a missing ContentInfo, and also a known
 * field tag that appears again after it. encode writes each value before its tag and length, so
 * the buffer builds output from the end and the fields are written in reverse: timeStamp first,
 * digestAlgorithm last. print walks the fields in declared order and skips null ones.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ArchiveTimeStamp extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * All fields start null, so timeStamp must be set before encode or it throws.
   */
  public ArchiveTimeStamp () {
  init ();
  }

  /**
   * Stores the references as given; any of the three optional arguments may be null and is then
   * left out of the encoding.
   */
  public ArchiveTimeStamp
    (AlgorithmIdentifier digestAlgorithm_,
    Attributes attributes_,
    _SeqOfPartialHashtree reducedHashtree_,
    ContentInfo timeStamp_) {
    digestAlgorithm = digestAlgorithm_;
    attributes = attributes_;
    reducedHashtree = reducedHashtree_;
    timeStamp = timeStamp_;
  }

  /**
   * Sets only the required field; the optional ones keep their default null and are omitted on
   * encode.
   */
  public ArchiveTimeStamp
    (ContentInfo timeStamp_) {
    timeStamp = timeStamp_;
  }

  /**
   * decode calls this first so that a reused instance keeps no optional field from an earlier
   * decode when that field is absent now.
   */
  public void init () {
    digestAlgorithm = null;
    attributes = null;
    reducedHashtree = null;
    timeStamp = null;
  }

  /**
   * With explicit true the SEQUENCE tag and length are read and checked here; with false the
   * caller has already consumed them and passes the content length in implicitLength.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
    int len;
    IntHolder lenHolder = new IntHolder ();

    if (explicit) {
      len = matchTag (_b, Asn1Tag.SEQUENCE);
    }
    else {
      len = implicitLength;
    }

    init ();

    // The context bounds all reads to len bytes, which is how matchElemTag and expired know where
    // this sequence ends.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, len);
    int start;

    // -9999 marks an indefinite length, which cannot be checked against the bytes read
    if (_context.matchElemTag
        ((short)128, (short)32, 0, lenHolder, true)) {
      // The byte count before the inner decode lets the consumed size be compared with the wrapper
      // length; for example, a wrapper claiming 15 bytes whose content decodes in 13 raises
      // Asn1InvalidLengthException.
      start = _b.getByteCount();
      digestAlgorithm = new AlgorithmIdentifier ();
      digestAlgorithm.decode (_b, true, lenHolder.value);
      if ((_b.getByteCount() - start) != lenHolder.value &&
          lenHolder.value != -9999)
        throw new Asn1InvalidLengthException ();
    }

    // Tag class 128 with constructed flag 32 and number 1 is the [1] wrapper around attributes,
    // checked the same way.
    if (_context.matchElemTag
        ((short)128, (short)32, 1, lenHolder, true)) {
      start = _b.getByteCount();
      attributes = new Attributes ();
      attributes.decode (_b, true, lenHolder.value);
      if ((_b.getByteCount() - start) != lenHolder.value &&
          lenHolder.value != -9999)
        throw new Asn1InvalidLengthException ();
    }

    // The [2] wrapper around reducedHashtree, with the same length check.
    if (_context.matchElemTag
        ((short)128, (short)32, 2, lenHolder, true)) {
      start = _b.getByteCount();
      reducedHashtree = new _SeqOfPartialHashtree ();
      reducedHashtree.decode (_b, true, lenHolder.value);
      if ((_b.getByteCount() - start) != lenHolder.value &&
          lenHolder.value != -9999)
        throw new Asn1InvalidLengthException ();
    }

    // Universal class 0, constructed, tag number 16 is SEQUENCE; this field is required, so its
    // absence throws Asn1MissingRequiredException.
    if (_context.matchElemTag
        ((short)0, (short)32, 16, lenHolder, false)) {
      timeStamp = new ContentInfo ();
      timeStamp.decode (_b, true, lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException
        (_b, decodedStrings [6]);
    }

    if (CMSVersion.branchFlag != 0)
      throw new Asn1MissingRequiredException
        (_b, decodedStrings [6]);
    // Having consumed exactly len bytes ends decoding normally.
    if (_context.expired ())
      return;

    // Otherwise the next tag is only peeked. A repeated field tag, such as a second [0] after
    // timeStamp, means the fields are out of order and throws; any other tag is left unread.
    Asn1Tag _tag = _b.peekTag();
    if (_tag.equals ((short)128, (short)32, 0) ||
      _tag.equals ((short)128, (short)32, 1) ||
      _tag.equals ((short)128, (short)32, 2) ||
      _tag.equals ((short)0, (short)32, 16)) {
      throw new Asn1SeqOrderException ();
    }
  }

  /**
   * Returns the bytes written, including the outer SEQUENCE header only when explicit is true.
   */
  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception {
    int _bytes = 0;

    // Encoded with explicit true so that ContentInfo writes its own SEQUENCE tag; a null value
    // throws instead of producing a sequence without its required field.
    if (timeStamp != null)
      _bytes += timeStamp.encode (_b, true);
    else
      throw new Asn1MissingRequiredException
      (decodedStrings[0]);

    if (CMSVersion.branchFlag != 0)
      throw new Asn1MissingRequiredException
      (decodedStrings[0]);

    // Example: a 20-byte hashtree encoding plus a one-byte tag (0x80|0x20|2) and a one-byte
    // short-form length adds 22 to _bytes.
    if (reducedHashtree != null) {
      int _vlen = reducedHashtree.encode (_b, true);
      _bytes += _vlen + _b.encodeTagAndLength
        ((short)128, (short)32, 2, _vlen);
    }

    if (attributes != null) {
      int _vlen = attributes.encode (_b, true);
      _bytes += _vlen + _b.encodeTagAndLength
        ((short)128, (short)32, 1, _vlen);
    }

    if (digestAlgorithm != null) {
      int _vlen = digestAlgorithm.encode (_b, true);
      _bytes += _vlen + _b.encodeTagAndLength
        ((short)128, (short)32, 0, _vlen);
    }

    // The outer header covers the total of all fields written above.
    if (explicit) {
      _bytes += _b.encodeTagAndLength
        (Asn1Tag.SEQUENCE, _bytes);
    }

    return _bytes;
  }

  /**
   * Prints a header line for this value, each non-null field one level deeper, and then a blank
   * line at the original indent.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    indent (_out, _level);
    _out.println (_varName + decodedStrings[5]);
    if (digestAlgorithm != null)
      digestAlgorithm.print (_out, decodedStrings[4], _level + 1);
    if (attributes != null)
      attributes.print (_out, decodedStrings[1], _level + 1);
    if (reducedHashtree != null)
      reducedHashtree.print (_out, decodedStrings[2], _level + 1);
    if (timeStamp != null)
      timeStamp.print (_out, decodedStrings[3], _level + 1);
    indent (_out, _level);
    _out.println ("");
  }

  /* Reverses the position-dependent XOR applied to the class's string constants */
  private static String decodeString (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 58;
          break;
        case 1:
          mask = 38;
          break;
        case 2:
          mask = 126;
          break;
        case 3:
          mask = 98;
          break;
        default:
          mask = 115;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String (chars).intern ();
  }

  /**
   * Optional; when null it is neither encoded nor printed.
   */
  public AlgorithmIdentifier digestAlgorithm;

  public Attributes attributes;

  public _SeqOfPartialHashtree reducedHashtree;

  /**
   * Required; encode throws if it is null.
   */
  public ContentInfo timeStamp;

  /**
   * Labels used for exception messages (index 0 in encode, 6 in decode) and print output (indices
   * 1 to 5), filled once when the class loads.
   */
  private static final String[] decodedStrings;

  static {
    String[] _s = new String[7];
    int _i = -1;

    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");

    decodedStrings = _s;
    setKey (KeyConstants.DecodeKey);
  }

} // End class ArchiveTimeStamp

//EOF
