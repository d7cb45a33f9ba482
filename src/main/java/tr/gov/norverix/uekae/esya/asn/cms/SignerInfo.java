/*
 * Holds one CMS signer record and converts it to and from BER with the asn1j runtime. decode reads
 * the SEQUENCE elements in a fixed order: version, signer identifier, digest algorithm, optional
 * [0] signed attributes, signature algorithm, signature octets and optional [1] unsigned
 * attributes. encode writes the same elements last to first into a buffer that is filled from the
 * back, then puts the SEQUENCE header in front. Both methods read the static counter
 * CMSVersion.branchCounter, and a nonzero value makes them throw Asn1MissingRequiredException;
 * decode raises that counter when BaseASNWrapper.branchFlag is set. Exception messages and print
 * labels come from lookupStrings, which the static initializer builds once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo
    extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CMSVersion version;
  public SignerIdentifier sid;
  public AlgorithmIdentifier digestAlgorithm;
  /**
   * Optional: when it is null, encode writes no [0] element, and decode leaves it null when no [0]
   * tag follows the digest algorithm.
   */
  public SignedAttributes signedAttrs;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1OctetString signature;
  /**
   * Optional: when it is null, encode writes no [1] element, and decode leaves it null when no [1]
   * tag follows the signature.
   */
  public UnsignedAttributes unsignedAttrs;

  /**
   * Nineteen labels filled by the static initializer; decode, encode and print index into it for
   * exception messages and print headings.
   */
  private static final String[] lookupStrings;

  public SignerInfo()
  {
    init();
  }

  /**
   * Stores each argument as given without checks, so a null required field only shows up later,
   * when encode throws Asn1MissingRequiredException.
   */
  public SignerInfo(CMSVersion version_,
                    SignerIdentifier sid_,
                    AlgorithmIdentifier digestAlgorithm_,
                    SignedAttributes signedAttrs_,
                    AlgorithmIdentifier signatureAlgorithm_,
                    Asn1OctetString signature_,
                    UnsignedAttributes unsignedAttrs_)
  {
    version = version_;
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signedAttrs = signedAttrs_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    unsignedAttrs = unsignedAttrs_;
  }

  /**
   * Leaves signedAttrs and unsignedAttrs null, so encode writes neither of the optional tagged
   * elements.
   */
  public SignerInfo(CMSVersion version_,
                    SignerIdentifier sid_,
                    AlgorithmIdentifier digestAlgorithm_,
                    AlgorithmIdentifier signatureAlgorithm_,
                    Asn1OctetString signature_)
  {
    version = version_;
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * Wraps the numeric version in a CMSVersion and the raw signature bytes in an Asn1OctetString;
   * the other arguments are stored as given.
   */
  public SignerInfo(long version_,
                    SignerIdentifier sid_,
                    AlgorithmIdentifier digestAlgorithm_,
                    SignedAttributes signedAttrs_,
                    AlgorithmIdentifier signatureAlgorithm_,
                    byte[] signature_,
                    UnsignedAttributes unsignedAttrs_)
  {
    version = new CMSVersion(version_);
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signedAttrs = signedAttrs_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = new Asn1OctetString(signature_);
    unsignedAttrs = unsignedAttrs_;
  }

  public SignerInfo(long version_,
                    SignerIdentifier sid_,
                    AlgorithmIdentifier digestAlgorithm_,
                    AlgorithmIdentifier signatureAlgorithm_,
                    byte[] signature_)
  {
    version = new CMSVersion(version_);
    sid = sid_;
    digestAlgorithm = digestAlgorithm_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = new Asn1OctetString(signature_);
  }

  /**
   * Clears every field, so that decode does not keep an optional attribute set from an earlier
   * decode when the new input omits it.
   */
  public void init()
  {
    version = null;
    sid = null;
    digestAlgorithm = null;
    signedAttrs = null;
    signatureAlgorithm = null;
    signature = null;
    unsignedAttrs = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean _expTag, int _implLen)
      throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    int _decodedLen = 0;

    // Takes a snapshot of the counter shared with CMSVersion; every required element below throws
    // when the snapshot is nonzero.
    int branchCounter = CMSVersion.branchCounter;
    if(_expTag)
    {
      // With an explicit tag, the SEQUENCE header is read here and its length becomes the budget
      // for the elements. Otherwise the caller has already read the header and passes in its
      // length.
      _decodedLen = matchTag(_buf, Asn1Tag.SEQUENCE);
    }
    else
      _decodedLen = _implLen;

    init();

    // The context limits matching to the bytes of this SEQUENCE, which lets expired() tell whether
    // any elements remain.
    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, _decodedLen);

    // decode CMSVersion
    IntHolder _rootTlv = new IntHolder();
    // Universal, primitive, tag 2 (INTEGER) must come first, or the record is rejected as missing
    // its version.
    if (_bc.matchElemTag((short)0,
        (short)0, 2, _rootTlv, false))
    {
      version = new CMSVersion();
      version.decode(_buf, true, _rootTlv.value);
      if(branchCounter != 0)
        throw new Asn1MissingRequiredException(_buf, lookupStrings[8]);
    }
    else
      throw new Asn1MissingRequiredException(_buf, lookupStrings[8]);

    // A SEQUENCE that ends right after the version has no signer identifier, so it fails before
    // the buffer is peeked.
    if (_bc.expired())
      throw new Asn1MissingRequiredException(_buf, lookupStrings[5]);

    // peekTag does not consume the tag, so sid.decode below still reads its own tag. The choice is
    // accepted only for a universal constructed SEQUENCE or a context primitive [0].
    Asn1Tag _next = _buf.peekTag();

    // decode SignerIdentifier
    if (_next.equals((short)0,
        (short)32, 16) ||
        _next.equals((short)128,
        (short)0, 0))
    {
      sid = new SignerIdentifier();
      sid.decode(_buf, true, _rootTlv.value);
      if(branchCounter != 0)
        throw new Asn1MissingRequiredException(_buf, lookupStrings[7]);
    }
    else
      throw new Asn1MissingRequiredException(_buf, lookupStrings[7]);

    // decode AlgorithmIdentifier
    if (_bc.matchElemTag((short)0,
        (short)32, 16, _rootTlv, false))
    {
      digestAlgorithm = new AlgorithmIdentifier();
      digestAlgorithm.decode(_buf, true, _rootTlv.value);
      if(branchCounter != 0)
        throw new Asn1MissingRequiredException(_buf, lookupStrings[6]);
    }
    else
      throw new Asn1MissingRequiredException(_buf, lookupStrings[6]);

    // decode SignedAttributes
    if (_bc.matchElemTag((short)128,
                         (short)32, 0, _rootTlv, true))
    {
      int sv = _buf.getByteCount();
      signedAttrs = new SignedAttributes();
      signedAttrs.decode(_buf, false, _rootTlv.value);
      int ivDec = _buf.getByteCount();
      ivDec -= sv;
      if( (ivDec != _rootTlv.value &&
           _rootTlv.value != -9999) )
        throw new Asn1InvalidLengthException();
      // A length of -9999 is handled as indefinite: no length check is made, and an
      // end-of-contents tag must follow the attributes.
      if (_rootTlv.value == -9999)
        matchTag(_buf, Asn1Tag.EOC);
    }

    // decode AlgorithmIdentifier
    if (_bc.matchElemTag((short)0,
                         (short)32, 16, _rootTlv, false))
    {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(_buf, true, _rootTlv.value);
      if(branchCounter != 0)
        throw new Asn1MissingRequiredException(_buf, lookupStrings[9]);
    }
    else
      throw new Asn1MissingRequiredException(_buf, lookupStrings[9]);

    // decode OCTET STRING
    if (_bc.matchElemTag((short)0,
        (short)0, 4, _rootTlv, false))
    {
      signature = new Asn1OctetString();
      signature.decode(_buf, true, _rootTlv.value);
      if(branchCounter != 0)
        throw new Asn1MissingRequiredException(_buf, lookupStrings[10]);
    }
    else
      throw new Asn1MissingRequiredException(_buf, lookupStrings[10]);

    // decode UnsignedAttributes
    if (_bc.matchElemTag((short)128,
                         (short)32, 1, _rootTlv, true))
    {
      int sv = _buf.getByteCount();
      unsignedAttrs = new UnsignedAttributes();
      unsignedAttrs.decode(_buf, false, _rootTlv.value);
      int ivDec = _buf.getByteCount();
      ivDec -= sv;
      if( (ivDec != _rootTlv.value &&
           _rootTlv.value != -9999) )
        throw new Asn1InvalidLengthException();
      if (_rootTlv.value == -9999)
        matchTag(_buf, Asn1Tag.EOC);
    }

    // Bytes left after the last element raise Asn1SeqOrderException only when their tag belongs to
    // one of this sequence's elements; any other tag does not raise here.
    if (!_bc.expired())
    {
      Asn1Tag _nextTag = _buf.peekTag();
      if (_nextTag.equals((short)0,
          (short)0, 2) ||
          _nextTag.equals((short)0,
          (short)32, 16) ||
          _nextTag.equals((short)128,
          (short)32, 0) ||
          _nextTag.equals((short)0, (short)0, 4) ||
          _nextTag.equals((short)128,
          (short)32, 1))
        throw new Asn1SeqOrderException();
    }
    // Only an outer header of indefinite length needs a closing end-of-contents tag.
    if (_expTag && _decodedLen == -9999)
    {
      matchTag(_buf, Asn1Tag.EOC);
    }
    // Raising the shared counter makes later decode and encode calls that read a nonzero value
    // throw.
    if(BaseASNWrapper.branchFlag)
    {
      branchCounter++;
      CMSVersion.branchCounter = branchCounter;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int _totalLen = 0;
    int _content_len = 0;

    // The same shared counter as in decode; it is checked after each required element is written.
    int branchCounter = CMSVersion.branchCounter;
    // Elements are written last first. Unsigned attributes get an implicit [1] header: for
    // example, 20 content bytes plus a one-byte tag and a one-byte length give 22.
    if (unsignedAttrs != null)
    {
      _content_len += unsignedAttrs.encode(_buf, false);
      _totalLen += _content_len;
      _totalLen += _buf.encodeTagAndLength((short)128, (short)32, 1, _content_len);
    }

    if (signature != null)
      _totalLen += signature.encode(_buf, true);
    else
      throw new Asn1MissingRequiredException(lookupStrings[3]);

    if(branchCounter != 0)
      throw new Asn1MissingRequiredException(lookupStrings[3]);

    if (signatureAlgorithm != null)
      _totalLen += signatureAlgorithm.encode(_buf, true);
    else
      throw new Asn1MissingRequiredException(lookupStrings[0]);

    if(branchCounter != 0)
      throw new Asn1MissingRequiredException(lookupStrings[0]);

    // The reset is needed because _content_len still holds the unsigned-attribute length; without
    // it, the [0] header would also count those bytes.
    _content_len = 0;
    if (signedAttrs != null)
    {
      _content_len += signedAttrs.encode(_buf, false);
      _totalLen += _content_len;
      _totalLen += _buf.encodeTagAndLength((short)128, (short)32, 0, _content_len);
    }

    if (digestAlgorithm != null)
      _totalLen += digestAlgorithm.encode(_buf, true);
    else
      throw new Asn1MissingRequiredException(lookupStrings[1]);

    if(branchCounter != 0)
      throw new Asn1MissingRequiredException(lookupStrings[1]);

    if (sid != null)
      _totalLen += sid.encode(_buf, true);
    else
      throw new Asn1MissingRequiredException(lookupStrings[4]);

    if(branchCounter != 0)
      throw new Asn1MissingRequiredException(lookupStrings[4]);

    if (version != null)
      _totalLen += version.encode(_buf, true);
    else
      throw new Asn1MissingRequiredException(lookupStrings[2]);

    if(branchCounter != 0)
      throw new Asn1MissingRequiredException(lookupStrings[2]);

    // The SEQUENCE header is added last, and it covers _totalLen, the sum of everything written so
    // far.
    if (_explicit)
    {
      _totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    }

    // Returns the bytes written, header included when _explicit is set.
    return _totalLen;
  }

  /**
   * Print function for SignerInfo
   * @param _out Stream to output print data.
   * @param _varName Variable name to print.
   * @param _level Indentation level.
   */
  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level)
  {
    // Prints a heading, then each non-null member one level deeper; members that are null are
    // skipped without a line.
    indent(_out, _level);
    _out.println(_varName + lookupStrings[12]);

    try{
      if (version != null)
        version.print(_out, lookupStrings[13], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (sid != null)
        sid.print(_out, lookupStrings[16], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (digestAlgorithm != null)
        digestAlgorithm.print(_out, lookupStrings[11], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (signedAttrs != null)
        signedAttrs.print(_out, lookupStrings[15], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (signatureAlgorithm != null)
        signatureAlgorithm.print(_out, lookupStrings[18], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (signature != null)
        signature.print(_out, lookupStrings[14], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    try{
      if (unsignedAttrs != null)
        unsignedAttrs.print(_out, lookupStrings[17], _level+1);
    } catch(Asn1MissingRequiredException m){
      throw m;
    }

    // A blank line at the outer indent closes the block.
    indent(_out, _level);
    _out.println("");
  }


  static {
    // Builds the nineteen entries of lookupStrings through a loop that passes through one state
    // per slot. Each pass turns the current encoded text into a value and then stores it.
    String[] decoded = new String[19];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int step = -1;
    decodeLoop:
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      // XOR every character with a repeating five-value key
      if (length == 1) {
        char current = chars[position];
        int key;
        switch (position % 5) {
          case 0:
            key = 115;
            break;
          case 1:
            key = 43;
            break;
          case 2:
            key = 55;
            break;
          case 3:
            key = 19;
            break;
          default:
            key = 79;
            break;
        }
        chars[position] = (char) (current ^ key);
        position = position + 1;
      }
      while (length > position) {
        char current = chars[position];
        int key;
        switch (position % 5) {
          case 0:
            key = 115;
            break;
          case 1:
            key = 43;
            break;
          case 2:
            key = 55;
            break;
          case 3:
            key = 19;
            break;
          default:
            key = 79;
            break;
        }
        chars[position] = (char) (current ^ key);
        position = position + 1;
      }
      // The transformed characters are interned and then placed by the state switch that follows.
      String value = new String(chars).intern();
      // The first pass (step -1) falls to default and fills slot 0. Each case k then fills the
      // current slot, moves to slot k + 2 and step k + 1, so slots 1 to 18 are filled in order.
      switch (step) {
        case 0:
          target[slot] = value;
          target = decoded;
          slot = 2;
          encoded = "";
          step = 1;
          break;
        case 1:
          target[slot] = value;
          target = decoded;
          slot = 3;
          encoded = "";
          step = 2;
          break;
        case 2:
          target[slot] = value;
          target = decoded;
          slot = 4;
          encoded = "";
          step = 3;
          break;
        case 3:
          target[slot] = value;
          target = decoded;
          slot = 5;
          encoded = "";
          step = 4;
          break;
        case 4:
          target[slot] = value;
          target = decoded;
          slot = 6;
          encoded = "";
          step = 5;
          break;
        case 5:
          target[slot] = value;
          target = decoded;
          slot = 7;
          encoded = "";
          step = 6;
          break;
        case 6:
          target[slot] = value;
          target = decoded;
          slot = 8;
          encoded = "";
          step = 7;
          break;
        case 7:
          target[slot] = value;
          target = decoded;
          slot = 9;
          encoded = "";
          step = 8;
          break;
        case 8:
          target[slot] = value;
          target = decoded;
          slot = 10;
          encoded = "";
          step = 9;
          break;
        case 9:
          target[slot] = value;
          target = decoded;
          slot = 11;
          encoded = "";
          step = 10;
          break;
        case 10:
          target[slot] = value;
          target = decoded;
          slot = 12;
          encoded = "";
          step = 11;
          break;
        case 11:
          target[slot] = value;
          target = decoded;
          slot = 13;
          encoded = "";
          step = 12;
          break;
        case 12:
          target[slot] = value;
          target = decoded;
          slot = 14;
          encoded = "";
          step = 13;
          break;
        case 13:
          target[slot] = value;
          target = decoded;
          slot = 15;
          encoded = "";
          step = 14;
          break;
        case 14:
          target[slot] = value;
          target = decoded;
          slot = 16;
          encoded = "";
          step = 15;
          break;
        case 15:
          target[slot] = value;
          target = decoded;
          slot = 17;
          encoded = "";
          step = 16;
          break;
        case 16:
          target[slot] = value;
          target = decoded;
          slot = 18;
          encoded = "";
          step = 17;
          break;
        case 17:
          target[slot] = value;
          // The table is published only after case 17 fills slot 18, then setKey runs with
          // KeyConstants.DecodeKey and the loop exits.
          lookupStrings = decoded;
          setKey(KeyConstants.DecodeKey);
          break decodeLoop;
        default:
          target[slot] = value;
          target = decoded;
          slot = 1;
          encoded = "";
          step = 0;
          break;
      }
    }
  }

}
