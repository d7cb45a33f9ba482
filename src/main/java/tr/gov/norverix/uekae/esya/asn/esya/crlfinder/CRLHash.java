/*
 * Holds a hash algorithm identifier and a hash value, carried as a two-element BER SEQUENCE.
 * decode consumes the outer SEQUENCE tag only when explicit is set, then clears both fields with
 * init. It requires an AlgorithmIdentifier followed by an OCTET STRING and rejects a further
 * element with either tag. encode writes the fields in reverse order because the encode buffer
 * fills from the end, then prepends the SEQUENCE header when explicit. print writes whichever
 * fields are set, one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CRLHash
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public AlgorithmIdentifier hashAlgorithm;
  public Asn1OctetString hashValue;
  
  public CRLHash()
  {
    init();
  }
  
  /**
   * Stores the given objects without null checks; a missing field is only reported when encode
   * runs.
   */
  public CRLHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_)
  {
    hashAlgorithm = hashAlgorithm_;
    hashValue = hashValue_;
  }
  
  /**
   * Wraps the raw bytes in a new Asn1OctetString.
   */
  public CRLHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_)
  {
    hashAlgorithm = hashAlgorithm_;
    hashValue = new Asn1OctetString(hashValue_);
  }
  
  public void init()
  {
    hashAlgorithm = null;
    hashValue = null;
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    boolean disabled = CRLResponseStatus.disabled;
    
    if (explicit)
    {
      // With explicit set, matchTag consumes the outer SEQUENCE tag and length, and the returned
      // length replaces implicitLen as the bound on the contents.
      implicitLen = matchTag(_b, Asn1Tag.SEQUENCE);
    }
    
    // Clearing the fields first means a decode that fails partway leaves no values from an earlier
    // decode.
    init();
    
    // The context limits element matching to implicitLen content bytes, and new_len receives each
    // matched element's length.
    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, implicitLen);
    IntHolder new_len = new IntHolder();
    
    // Universal class 0, constructed form 32 and tag number 16 identify a SEQUENCE, the encoding
    // of AlgorithmIdentifier.
    if (!_bc.matchElemTag((short)0, (short)32, 16, new_len, false))
    {
      throw new Asn1MissingRequiredException(_b, crlHashLabels[0]);
    }
    
    hashAlgorithm = new AlgorithmIdentifier();
    hashAlgorithm.decode(_b, true, new_len.value);
    
    if (disabled)
    {
      throw new Asn1MissingRequiredException(_b, crlHashLabels[0]);
    }
    
    // Universal class, primitive form and tag number 4 identify an OCTET STRING.
    if (!_bc.matchElemTag((short)0, (short)0, 4, new_len, false))
    {
      throw new Asn1MissingRequiredException(_b, crlHashLabels[1]);
    }
    
    hashValue = new Asn1OctetString();
    hashValue.decode(_b, true, new_len.value);
    
    if (disabled)
    {
      throw new Asn1MissingRequiredException(_b, crlHashLabels[1]);
    }
    
    // If content bytes remain, another SEQUENCE or OCTET STRING tag there is a repeated or
    // misplaced element and raises Asn1SeqOrderException; other trailing tags are left unread.
    if (!_bc.expired())
    {
      Asn1Tag t = _b.peekTag();
      
      if ((t.equals((short)0, (short)32, 16)) || (t.equals((short)0, (short)0, 4)))
      {
        throw new Asn1SeqOrderException();
      }
    }
    
    if (!BaseASNWrapper.guardFlag) return;
    CRLResponseStatus.disabled = !disabled;
  }
  
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
  {
    boolean disabled = CRLResponseStatus.disabled;
    
    int totalLen = 0;
    
    // hashValue is encoded first because it is the last element and the buffer is written
    // backwards; each encode returns its byte count, which is summed into totalLen.
    if (hashValue == null)
    {
      throw new Asn1MissingRequiredException(crlHashLabels[2]);
    }
    totalLen += hashValue.encode(_b, true);
    if (disabled)
    {
      throw new Asn1MissingRequiredException(crlHashLabels[2]);
    }
    
    if (hashAlgorithm == null)
    {
      throw new Asn1MissingRequiredException(crlHashLabels[3]);
    }
    totalLen += hashAlgorithm.encode(_b, true);
    if (disabled)
    {
      throw new Asn1MissingRequiredException(crlHashLabels[3]);
    }
    
    if (explicit) {
      // The header length covers only the contents: if the two elements encode to 11 and 22 bytes,
      // totalLen is 33, and a one-byte tag and one-byte length make the return value 35.
      totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
    }
    
    return totalLen;
  }
  

  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + crlHashLabels[5]);
    
    try
    {
      // Null fields are skipped, so print also works on a partly built or freshly initialised
      // object.
      if (hashAlgorithm != null) {
        hashAlgorithm.print(_out, crlHashLabels[6], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException err) {
      throw err;
    }
    try
    {
      if (hashValue != null) {
        hashValue.print(_out, crlHashLabels[4], _level + 1);
      }
    }
    catch (Asn1MissingRequiredException err) {
      throw err;
    }
    indent(_out, _level);
    // Closes the nested listing at the outer indentation level.
    _out.println("");
  }
  
  private static final String[] crlHashLabels = { "", "", "", "", "", "", "" };
  
  static {
    setKey(RuntimeKey.key);
  }
}
