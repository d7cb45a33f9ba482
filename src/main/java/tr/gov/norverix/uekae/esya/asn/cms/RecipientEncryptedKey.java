/*
 * Reads and writes the BER form of a SEQUENCE holding a key-agreement recipient identifier
 * followed by an encrypted-key octet string. decode checks each element's tag in order and fills
 * the two public fields. encode requires both fields and writes them back to front into a reverse
 * buffer. print dumps whichever fields are present, labelled from the name table that the static
 * block fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class RecipientEncryptedKey extends Asn1Type {
  private static final long serialVersionUID = 55L;
  
  /**
   * Read first by decode and written last by encode; encode throws if it is null.
   */
  public KeyAgreeRecipientIdentifier rid;
  public Asn1OctetString encryptedKey;
  
  /**
   * Fixed slots of element names, used by the exceptions in decode and encode and by the labels in
   * print.
   */
  private static final String[] strings;

  static {
    String[] decoded = new String[8];
    for (int index = 0; index < decoded.length; index++) {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      int pos = 0;
      // XOR-decode the element name with a five-byte rolling mask
      while (pos < chars.length) {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 116;
            break;
          case 1:
            mask = 80;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 68;
            break;
          default:
            mask = 21;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    setKey(KeyConstants.DecodeKey);
  }
  
  /**
   * Leaves both fields null, so encode on a default-built instance fails until both are assigned.
   */
  public RecipientEncryptedKey() {
    init();
  }
  
  public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_,Asn1OctetString encryptedKey_) {
    rid = rid_;
    encryptedKey = encryptedKey_;
  }
  
  public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid_,byte[]encryptedKey_) {
    rid = rid_;
    encryptedKey = new Asn1OctetString (encryptedKey_);
  }
  
  public void init() {
    rid = null;
    encryptedKey = null;
  }

    /**
     *
     * @param b expect an explicit SEQUENCE tag
     * @param data input byte stream
     * @param length input byte length
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer data,boolean b,final int length)
           throws Asn1Exception, IOException{
    int llen1;
    try{
      if(b){
      // With b set, matchTag consumes the SEQUENCE header and returns its content length;
      // otherwise the caller has already read the header and passes that length in.
      llen1= matchTag(data,Asn1Tag.SEQUENCE);}
      else{
      llen1=length;}
    }
catch(Asn1Exception e){
      throw e;}
    // Clears both fields so that a decode failing part-way keeps no value from an earlier decode.
    init();
    // SEQ:RecipientEncryptedKey
    {
      // Bounds element reads to the SEQUENCE contents, so expired() reports when they are used up.
      final Asn1BerDecodeContext context=new Asn1BerDecodeContext(data,llen1);
    final IntHolder holder=new IntHolder();
    if(context.expired()){
      throw new Asn1MissingRequiredException(data,strings[2]);
    }
    final Asn1Tag tag=data.peekTag();
    // The identifier must begin with a universal constructed SEQUENCE tag (class 0, form 32,
    // number 16) or a context-specific constructed [0] tag (class 128); any other tag counts as a
    // missing element.
    if(!(tag.equals((short)0,(short)32,16)||tag.equals((short)128,(short)32,0))){
      throw new Asn1MissingRequiredException(data,strings[4]);
    }
    rid= new KeyAgreeRecipientIdentifier();
    rid.decode(data,true,holder.value);
    // The key must carry a universal primitive OCTET STRING tag (number 4); if it does not match,
    // the element is reported as missing.
    if(!context.matchElemTag((short)0,(short)0,4,holder,false)){
        throw new Asn1MissingRequiredException(data,strings[3]);
    }
    encryptedKey = new Asn1OctetString ();
    encryptedKey.decode(data,true,holder.value);
    // A second OCTET STRING left inside the SEQUENCE is rejected as out of order; other trailing
    // tags are not checked here.
    if(!context.expired()){
      final Asn1Tag tagToCheck1=data.peekTag();
      if(tagToCheck1.equals((short)0,(short)0,4)){
       throw new Asn1SeqOrderException();
      }
    }
   if(b){
    // -9999 means indefinite length, so the end-of-contents marker closing the SEQUENCE must be
    // consumed here.
    if(llen1==-9999){
      matchTag(data,Asn1Tag.EOC);
    }
    }
    }
}//decode

    /**
     *
     * @param b write the SEQUENCE tag and length
     * @param reverseOS output byte stream
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     * @return encoded byte length
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer reverseOS,boolean b)
          throws Asn1Exception{
    int total_size=0;
    int len1;

    // SEQ:RecipientEncryptedKey
    {
        // The reverse buffer grows toward the front, so the last element is encoded first and rid
        // ends up ahead of encryptedKey in the output.
        if(encryptedKey==null){
          throw new Asn1MissingRequiredException (strings[0]);
        }
        total_size+=encryptedKey.encode(reverseOS,true);
      if(rid==null){
        throw new Asn1MissingRequiredException(strings[1]);
      }
    total_size+=rid.encode(reverseOS,true);
    }
      if(b){
        // The header is prepended once total_size holds the content length; for example, 40
        // content bytes get the two header bytes 0x30 0x28, and 42 is returned.
        len1 = reverseOS.encodeTagAndLength(Asn1Tag.SEQUENCE,total_size);
        total_size+=len1;
      }
    return total_size;
}//encode

@Override
public  void print(final PrintStream out,final String varName2,final int level){
  indent(out,level);
    out.println(varName2+strings[7]);
    if(rid!=null)
      rid.print(out,strings[5],level+1);
    if(encryptedKey!=null)
      encryptedKey.print(out,strings[6],level+1);
    indent(out,level);
    out.println("");
  }

}
