/*
 * Reads and writes the BER form of a request body: an optional version under context tag [0], an
 * optional requestor name under [1], a required request list as a plain universal SEQUENCE, and
 * optional extensions under [2]. Decoding first resets every field, reads the four parts in that
 * fixed order, checks each explicitly tagged part's length, and then rejects a known tag that
 * shows up after its place. Encoding writes the same parts from last to first, each value before
 * its tag, and adds the outer SEQUENCE header last. The label table built at class load names the
 * fields in print output and in missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TBSRequest extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public Version version;
  public GeneralName requestorName;
  public _SeqOfRequest requestList;
  public Extensions requestExtensions;

  /**
   * Filled once by the static block; print uses indexes 0 to 4 and the request-list errors use 5
   * and 6.
   */
  static private final String[] elementNames;

  static
  {
    String[] __encoded = { "", "", "", "", "", "", "" };
    String[] __names = new String[__encoded.length];
    for (int __n = 0; __n < __encoded.length; __n++)
    {
      char [] __array = __encoded[__n].toCharArray ();
      // Each label is rebuilt by XORing its characters with a five-value key, the key index
      // cycling 0 to 4 with the character position.
      for (int __i = 0, __mod = 0; __i < __array.length; __i++, __mod = (__mod + 1) % 5)
      {
        __array [__i] ^= (__mod == 0? 47:
          __mod == 1? 74:
            __mod == 2? 112:
              __mod == 3? 48:
                90);
      }
      __names [__n] = new String (__array).intern();
    }
    elementNames = __names;
    setKey(KeyConstants.DecodeKey);
  }

  /**
   * Leaves version at 0 and every other field null, which is the same state decode starts from.
   */
  public TBSRequest() {
    init();
  }

  public TBSRequest(Version version_, GeneralName requestorName_,
                    _SeqOfRequest requestList_, Extensions requestExtensions_) {
    version = version_;
    requestorName = requestorName_;
    requestList = requestList_;
    requestExtensions = requestExtensions_;
  }

  /**
   * Only the required list is given; version 0 is dropped again by encode, and the name and
   * extensions stay null.
   */
  public TBSRequest(_SeqOfRequest requestList_) {
    version = new Version(0);
    requestList = requestList_;
  }

  public TBSRequest(long version_, GeneralName requestorName_,
                    _SeqOfRequest requestList_, Extensions requestExtensions_) {
    version = new Version(version_);
    requestorName = requestorName_;
    requestList = requestList_;
    requestExtensions = requestExtensions_;
  }

  public void init() {
    version = new Version(0);
    requestorName = null;
    requestList = null;
    requestExtensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                     int implicitLength) throws Asn1Exception, IOException {
    Asn1BerDecodeContext context;
    IntHolder lenHolder;
    int bytesDecoded;

    // With explicit set, matchTag consumes the outer SEQUENCE tag and yields its content length;
    // otherwise the caller supplies that length.
    int bufLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

    // Resetting here means a field absent from the input ends up as version 0 or null, not as a
    // value left from an earlier decode.
    init();

    context = new Asn1BerDecodeContext(buffer, bufLen);
    lenHolder = new IntHolder();

    // Tag class 128 with constructed bit 32 and number 0 is the [0] wrapper; it is matched only if
    // it comes first in the remaining content.
    if (context.matchElemTag((short) 128, (short) 32, 0,
        lenHolder, true)) {
      bytesDecoded = buffer.getByteCount();
      version = new Version();
      version.decode(buffer, true, lenHolder.value);

      // Byte counts before and after give what the inner value used; if the [0] header says 3 but
      // Version reads 2 bytes, the mismatch throws unless the holder carries -9999.
      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      if (bytesDecoded != lenHolder.value
          && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }
    if (context.matchElemTag((short) 128, (short) 32, 1,
        lenHolder, true)) {
      bytesDecoded = buffer.getByteCount();
      requestorName = new GeneralName();
      requestorName.decode(buffer, true, lenHolder.value);

      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      if (bytesDecoded != lenHolder.value
          && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }
    // The list has no context wrapper, so the universal SEQUENCE tag 16 is matched directly and
    // there is no separate length comparison; if it is absent, decoding stops with a missing-field
    // error.
    if (context.matchElemTag((short) 0, (short) 32,
        16, lenHolder, false)) {
      requestList = new _SeqOfRequest();
      requestList.decode(buffer, true, lenHolder.value);
      // a set flag makes the request list count as missing
      if (_ocspValues.checkFlag != 0)
        throw new Asn1MissingRequiredException(buffer, elementNames[6]);
    } else {
      throw new Asn1MissingRequiredException(buffer, elementNames[6]);
    }
    if (context.matchElemTag((short) 128, (short) 32, 2,
        lenHolder, true)) {
      bytesDecoded = buffer.getByteCount();
      requestExtensions = new Extensions();
      requestExtensions.decode(buffer, true, lenHolder.value);

      bytesDecoded = buffer.getByteCount() - bytesDecoded;
      if (bytesDecoded != lenHolder.value
          && lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }
    // Content left over whose next tag belongs to one of the four fields, such as a second [0]
    // after the list, means the order was broken; any other leftover tag is left unread.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();

      if (tag.equals((short) 128, (short) 32, 0)
          || tag.equals((short) 128, (short) 32, 1)
          || tag.equals((short) 0, (short) 32,
          16)
          || tag.equals((short) 128, (short) 32, 2))
        throw new Asn1SeqOrderException();
    }
  }

  /**
   * Returns the bytes written, counting the outer header only when explicit is set; a null request
   * list throws before any earlier field is added.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception {
    int dataLen = 0;
    int totalLen = 0;

    if (requestExtensions != null) {
      dataLen = requestExtensions.encode(buffer, true);
      totalLen = dataLen;

      // The [2] header is added after its content so it can use dataLen, the length just returned.
      totalLen += buffer.encodeTagAndLength((short) 128,
          (short) 32, 2, dataLen);
    }
    if (requestList != null) {
      dataLen = requestList.encode(buffer, true);
      totalLen += dataLen;
      // a set flag makes the request list count as missing
      if (_ocspValues.checkFlag != 0)
        throw new Asn1MissingRequiredException(elementNames[5]);
    } else
      throw new Asn1MissingRequiredException(elementNames[5]);
    if (requestorName != null) {
      dataLen = requestorName.encode(buffer, true);
      totalLen += dataLen;

      totalLen += buffer.encodeTagAndLength((short) 128,
          (short) 32, 1, dataLen);
    }
    // A null version or one equal to 0 writes nothing, and decode restores 0 through init when [0]
    // is missing.
    if (version != null)
      if (!version.equals(0L)) {
        dataLen = version.encode(buffer, true);
        totalLen += dataLen;

        totalLen += buffer.encodeTagAndLength((short) 128,
            (short) 32, 0, dataLen);
      }
    // totalLen at this point is the sum of all field bytes, tags included, and becomes the outer
    // SEQUENCE length.
    if (explicit)
      totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);

    return totalLen;
  }

  /**
   * Prints a header line, then each non-null field one level deeper, then an empty line at the
   * starting indent.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + elementNames[1]);

    if (version != null)
      version.print(_out, elementNames[3], _level + 1);

    if (requestorName != null)
      requestorName.print(_out, elementNames[0], _level + 1);

    if (requestList != null)
      requestList.print(_out, elementNames[2], _level + 1);

    if (requestExtensions != null)
      requestExtensions.print(_out, elementNames[4], _level + 1);

    indent(_out, _level);
    _out.println("");
  }
}
