/*
 * Converts between public Java fields and the BER encoding of a two-element ASN.1 SEQUENCE: an
 * algorithm identifier followed by an octet string of encrypted data. decode reads the elements in
 * that order inside a decode context bounded by the sequence length. encode writes them in reverse
 * order, and print writes an indented dump. Both decode and encode read the static checkFlag of
 * PrivateKeyInfo, and every element label comes from a static name table filled when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends com.objsys.asn1j.runtime.Asn1Type {

  public EncryptedPrivateKeyInfo () {
    init();
  }

  /**
   * Both values are stored as given with no null check; encode throws Asn1MissingRequiredException
   * if either one is still null.
   */
  public EncryptedPrivateKeyInfo (AlgorithmIdentifier encryptionAlgorithm_, Asn1OctetString encryptedData_)
  {
    encryptionAlgorithm = encryptionAlgorithm_;
    encryptedData = encryptedData_;
  }

  /**
   * The raw bytes are wrapped in a new Asn1OctetString, so callers need not build one themselves.
   */
  public EncryptedPrivateKeyInfo (AlgorithmIdentifier encryptionAlgorithm_, byte encryptedData_[])
  {
    encryptionAlgorithm = encryptionAlgorithm_;
    encryptedData = new Asn1OctetString(encryptedData_);
  }

  public void init ()
  {
    encryptionAlgorithm = null;
    encryptedData = null;
  }

  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _b, boolean _explicit, int implicitTagLen)
  throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext   _c;
    Asn1Tag	                 _tag;
    int                      _len;
    int  myCheck = PrivateKeyInfo.checkFlag;


    // With _explicit, the universal SEQUENCE tag and its length are read from the buffer;
    // otherwise the caller has already consumed an outer tag and passes the content length in.
    if (_explicit) {
      try {
        _len = matchTag (_b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      finally {
      }
    }
    else {
      _len = implicitTagLen;
    }
    // Clearing both fields means a reused object keeps no values from an earlier decode if this
    // one fails part way.
    init ();

    // The context limits element matching to _len bytes, so the tag checks below never read past
    // the end of this sequence.
    _c = new com.objsys.asn1j.runtime.Asn1BerDecodeContext (_b, _len);
    com.objsys.asn1j.runtime.IntHolder _elemLen =
          new com.objsys.asn1j.runtime.IntHolder();
    // Decode encryptionAlgorithm of type AlgorithmIdentifier
    try {
      // Matches universal class, constructed form, tag 16 (SEQUENCE); on a match _elemLen receives
      // the length that the nested decode consumes.
      if (_c.matchElemTag ((short)0, (short)32, 16, _elemLen, false)) {
        encryptionAlgorithm = new AlgorithmIdentifier();
        encryptionAlgorithm.decode (_b, true, _elemLen.value);
        if (myCheck != 0)
        	throw new Asn1MissingRequiredException(_b, elementNames[3]);
      }
      else
        throw new Asn1MissingRequiredException(_b, elementNames[3]);
    }
    finally {
    }

    // Decode encryptedData of type Asn1OctetString
    try {
      // The second element must be universal, primitive, tag 4 (OCTET STRING); if it is absent,
      // Asn1MissingRequiredException is thrown.
      if (_c.matchElemTag ((short)0, (short)0, 4, _elemLen, false)) {
        encryptedData = new Asn1OctetString();
        encryptedData.decode (_b, true, _elemLen.value);
        if (myCheck != 0)
        	throw new Asn1MissingRequiredException(_b, elementNames[4]);
      }
      else
        throw new Asn1MissingRequiredException(_b, elementNames[4]);
    }
    finally {
    }


    // Check for more elements
    if (!_c.expired()) {
      // A leftover element carrying one of this sequence's own tags means a repeated or misordered
      // element, so Asn1SeqOrderException is thrown; other trailing tags are left unread.
      _tag = _b.peekTag();
      try {
        if (_tag.equals((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException();
        }
        if (_tag.equals((short)0, (short)0, 4)) {
          throw new Asn1SeqOrderException();
        }
      }
      finally {
      }
    }
  }

  public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _b, boolean _explicit)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    // _len sums the bytes written so far, so it equals the content length when the SEQUENCE header
    // is added at the end.
    int    _len = 0;
    int  myCheck = PrivateKeyInfo.checkFlag;
    // Start encoding here since constructed encoding is reverse of decoding
    // (due to context stuff)

    // encode encryptedData of type Asn1OctetString
    if (encryptedData != null) {
    // encryptedData is written before encryptionAlgorithm because elements are emitted in reverse
    // of their decode order.
    _len += encryptedData.encode (_b, true);
    if (myCheck != 0)
    	throw new Asn1MissingRequiredException(elementNames[6]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[6]);

    // Encode encryptionAlgorithm of type AlgorithmIdentifier
    if (encryptionAlgorithm != null) {
    _len += encryptionAlgorithm.encode (_b, true);
    if (myCheck != 0)
    	throw new Asn1MissingRequiredException(elementNames[5]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[5]);

    // The header is added only for explicit encoding. For example, 20 bytes of algorithm and 10 of
    // data give a content length of 30, which needs a 2-byte tag and length, so encode returns 32.
    if (_explicit) {
      _len += _b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _len);
    }
    return _len;

  }


  /**
   * Prints the header line, then each non-null field one level deeper; the catch blocks only
   * rethrow.
   */
  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
      indent (_out, _level);
      _out.println (_varName + elementNames[2]);
      if(encryptionAlgorithm!=null)
      encryptionAlgorithm.print (_out, elementNames[0], _level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if(encryptedData!=null)
      encryptedData.print (_out, elementNames[1], _level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent (_out, _level);
    _out.println ("");
  }

  public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier encryptionAlgorithm;
  public com.objsys.asn1j.runtime.Asn1OctetString encryptedData;

	private static final long serialVersionUID = 55L;

  /**
   * The labels are used in exceptions and print output, with separate indexes per method: decode
   * uses 3 and 4, encode uses 6 and 5, and print uses 2, 0 and 1.
   */
  static private final String[] elementNames = new String[7];
  static {
    elementNames[0] = unmask("");
    elementNames[1] = unmask("");
    elementNames[2] = unmask("");
    elementNames[3] = unmask("");
    elementNames[4] = unmask("");
    elementNames[5] = unmask("");
    elementNames[6] = unmask("");
    setKey(KeyConstants.DecodeKey);
  }

  // Reverses the XOR masking of the element name literals
  private static String unmask (String masked)
  {
    // Each character is XORed with one of five values, chosen by its position modulo 5, and the
    // result is interned.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 117;
          break;
        case 1:
          mask = 32;
          break;
        case 2:
          mask = 2;
          break;
        case 3:
          mask = 28;
          break;
        default:
          mask = 41;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
