/*
 * Reads and writes one BER SEQUENCE of five components in a fixed order: an INTEGER version, an
 * optional [0]-tagged key derivation AlgorithmIdentifier, a key encryption AlgorithmIdentifier, an
 * OCTET STRING encrypted key and a DigestInfo key hash. decode consumes the components front to
 * back and rejects a leftover component tag as out of order. encode writes them last to first,
 * adding each tag and length after its content, so the bytes come out in sequence order. A static
 * table of fourteen names, built once at class load, supplies the labels for print and the
 * component names carried by missing-component exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYAPasswordRecipientInfo
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Filled only by the static block; an index selects a label in print or the component named in a
   * thrown exception.
   */
  private static final String[] _conIdToName;
  public Asn1Integer version;
  /**
   * The only optional component: encode omits it when null, and decode leaves it null when no [0]
   * tag is present.
   */
  public AlgorithmIdentifier keyDerivationAlgorithm;
  public AlgorithmIdentifier keyEncryptionAlgorithm;
  public Asn1OctetString encryptedKey;
  public DigestInfo keyHash;
  
  /**
   * All components start null, so decode or direct assignment must fill the required ones before
   * encode, which throws on any that are missing.
   */
  public ESYAPasswordRecipientInfo()
  {
    init();
  }
  
  /**
   * Components are stored by reference, so later changes to the passed objects show up in this
   * instance.
   */
  public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash)
  {
    this.version = version;
    this.keyDerivationAlgorithm = keyDerivationAlgorithm;
    this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    this.encryptedKey = encryptedKey;
    this.keyHash = keyHash;
  }
  
  /**
   * Leaves keyDerivationAlgorithm null, so encoding produces no [0] element.
   */
  public ESYAPasswordRecipientInfo(Asn1Integer version, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey, DigestInfo keyHash)
  {
    this.version = version;
    this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    this.encryptedKey = encryptedKey;
    this.keyHash = keyHash;
  }
  
  /**
   * Wraps the raw long and byte array in new ASN.1 objects; the algorithm and digest objects are
   * kept as given.
   */
  public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash)
  {
    this.version = new Asn1Integer(version);
    this.keyDerivationAlgorithm = keyDerivationAlgorithm;
    this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    this.encryptedKey = new Asn1OctetString(encryptedKey);
    this.keyHash = keyHash;
  }
  
  public ESYAPasswordRecipientInfo(long version, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey, DigestInfo keyHash)
  {
    this.version = new Asn1Integer(version);
    this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    this.encryptedKey = new Asn1OctetString(encryptedKey);
    this.keyHash = keyHash;
  }
  
  public void init()
  {
    this.version = null;
    this.keyDerivationAlgorithm = null;
    this.keyEncryptionAlgorithm = null;
    this.encryptedKey = null;
    this.keyHash = null;
  }
  
  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int expLength)
    throws Asn1Exception, IOException
  {
    boolean ESYAV6 = _esyaValues.crc;
    
    int implLen = 0;
    
    if (_explicit)
    {
      implLen = matchTag(_b, Asn1Tag.SEQUENCE);
    }
    else
    {
      implLen = expLength;
    }
    
    // Clearing first means an optional component absent from this input cannot keep a value from
    // an earlier decode.
    init();
    // Bounds the component reads to implLen bytes, so expired() below can tell whether the
    // sequence has bytes left.
    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, implLen);
    
    IntHolder elmtLen = new IntHolder();
    
    if (_bc.matchElemTag((short)0, (short)0, 2, elmtLen, false))
    {
      this.version = new Asn1Integer();
      this.version.decode(_b, true, elmtLen.value);
      
      if (ESYAV6) {
        BaseASNWrapper.toggleFlag = !BaseASNWrapper.toggleFlag;
        throw new Asn1MissingRequiredException(_b, _conIdToName[7]);
      }
    } else { throw new Asn1MissingRequiredException(_b, _conIdToName[7]);
    }
    
    // Context-specific constructed [0] wraps the AlgorithmIdentifier, whose own SEQUENCE tag the
    // inner decode reads. The bytes the inner decode consumes must equal the [0] length: with a
    // length of 13, consuming 13 passes and consuming 11 throws. A length of -9999 skips this
    // check.
    if (_bc.matchElemTag((short)128, (short)32, 0, elmtLen, true))
    {
      int startanylen = _b.getByteCount();
      
      this.keyDerivationAlgorithm = new AlgorithmIdentifier();
      this.keyDerivationAlgorithm.decode(_b, true, elmtLen.value);
      
      int anyLen = _b.getByteCount() - startanylen;
      
      if ((anyLen != elmtLen.value) && (elmtLen.value != -9999)) {
        throw new Asn1InvalidLengthException();
      }
    }
    
    // Universal constructed tag 16 is SEQUENCE, the outer form of an AlgorithmIdentifier.
    if (_bc.matchElemTag((short)0, (short)32, 16, elmtLen, false))
    {
      this.keyEncryptionAlgorithm = new AlgorithmIdentifier();
      this.keyEncryptionAlgorithm.decode(_b, true, elmtLen.value);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_b, _conIdToName[5]);
      }
    } else { throw new Asn1MissingRequiredException(_b, _conIdToName[5]);
    }
    
    // Universal primitive tag 4 is OCTET STRING.
    if (_bc.matchElemTag((short)0, (short)0, 4, elmtLen, false))
    {
      this.encryptedKey = new Asn1OctetString();
      this.encryptedKey.decode(_b, true, elmtLen.value);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_b, _conIdToName[6]);
      }
    } else { throw new Asn1MissingRequiredException(_b, _conIdToName[6]);
    }
    
    if (_bc.matchElemTag((short)0, (short)32, 16, elmtLen, false))
    {
      this.keyHash = new DigestInfo();
      this.keyHash.decode(_b, true, elmtLen.value);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_b, _conIdToName[4]);
      }
    } else { throw new Asn1MissingRequiredException(_b, _conIdToName[4]);
    }
    
    // When bytes remain and the next tag matches a component tag, that component appeared again
    // after its place, so the order is rejected. A different tag is left unread and raises no
    // error.
    if (!_bc.expired())
    {
      Asn1Tag _tag = _b.peekTag();
      if ((_tag.equals((short)0, (short)0, 2)) || (_tag.equals((short)128, (short)32, 0)) || (_tag.equals((short)0, (short)32, 16)) || (_tag.equals((short)0, (short)0, 4)))
      {
        throw new Asn1SeqOrderException();
      }
    }
  }
  
  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
    boolean ESYAV6 = _esyaValues.crc;
    // _i keeps the content length of the optional component so its [0] header can state that
    // length.
    int _i = 0;int _totalLen = 0;
    int explicitLen = 0;
    
    // Encoded first because it is the last component of the sequence.
    if (this.keyHash != null)
    {
      _totalLen += this.keyHash.encode(_b, true);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_conIdToName[2]);
      }
    } else { throw new Asn1MissingRequiredException(_conIdToName[2]);
    }
    
    if (this.encryptedKey != null)
    {
      _totalLen += this.encryptedKey.encode(_b, true);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_conIdToName[0]);
      }
    } else { throw new Asn1MissingRequiredException(_conIdToName[0]);
    }
    
    if (this.keyEncryptionAlgorithm != null)
    {
      _totalLen += this.keyEncryptionAlgorithm.encode(_b, true);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_conIdToName[1]);
      }
    } else { throw new Asn1MissingRequiredException(_conIdToName[1]);
    }
    
    // The content goes first and the [0] tag and length follow, with both counted. A 13-byte
    // AlgorithmIdentifier plus a 2-byte header adds 15 to _totalLen.
    if (this.keyDerivationAlgorithm != null)
    {
      _i = this.keyDerivationAlgorithm.encode(_b, true);
      
      _totalLen += _i;
      
      _totalLen += _b.encodeTagAndLength((short)128, (short)32, 0, _i);
    }
    
    if (this.version != null)
    {
      _totalLen += this.version.encode(_b, true);
      if (ESYAV6) { throw new Asn1MissingRequiredException(_conIdToName[3]);
      }
    } else { throw new Asn1MissingRequiredException(_conIdToName[3]);
    }
    
    // Only the explicit form adds the outer SEQUENCE header. The returned count covers header and
    // content either way.
    if (_explicit)
    {
      explicitLen = _totalLen;
      explicitLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);
      return explicitLen;
    }
    // In the implicit form the caller writes the tag and length, using this content length.
    return _totalLen;
  }
  
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Prints the variable name and a label, then each present component one level deeper.
    indent(_out, _level);_out.println(_varName + _conIdToName[10]);
    
    try
    {
      // Null components are skipped, so a partly filled instance still prints.
      if (this.version != null) {
        this.version.print(_out, _conIdToName[12], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (this.keyDerivationAlgorithm != null) {
        this.keyDerivationAlgorithm.print(_out, _conIdToName[9], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (this.keyEncryptionAlgorithm != null) {
        this.keyEncryptionAlgorithm.print(_out, _conIdToName[13], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (this.encryptedKey != null) {
        this.encryptedKey.print(_out, _conIdToName[11], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (this.keyHash != null) {
        this.keyHash.print(_out, _conIdToName[8], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    indent(_out, _level);_out.println("");
  }
  
  // XOR-decodes an obfuscated string using a repeating five-value key
  private static char[] unscramble(char[] cc1)
  {
    char[] cc2 = new char[cc1.length];
    // Each character is XORed with a key character picked by its position modulo 5, so the key
    // repeats every five characters. Index 7 gives 7 % 5 = 2 and uses 'X'. The output has the same
    // length as the input.
    for (int i = 0; i < cc2.length; i++)
    {
      char k;
      switch (i % 5) {
      case 0: 
        k = '\005';
        break;
      case 1: 
        k = 'Y';
        break;
      case 2: 
        k = 'X';
        break;
      case 3: 
        k = 'm';
        break;
      default: 
        k = 'T';
      }
      cc2[i] = ((char)(cc1[i] ^ k));
    }
    return cc2;
  }
  
  static
  {
    // The octal char '\016' is 14, matching the number of entries transformed below.
    String[] cs = new String['\016'];
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    for (int p = 0; p < cs.length; p++)
    {
      // Interning returns the canonical String instance for each name.
      cs[p] = new String(unscramble(encoded[p].toCharArray())).intern();
    }
    // The table is assigned before setKey runs, so it is complete by the time the class can be
    // used.
    _conIdToName = cs;
    
    setKey(tr.gov.norverix.uekae.esya.asn.esya.KeyConstants.DecodeKey);
  }
}
