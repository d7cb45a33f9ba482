/*
 * Models a two-way CHOICE that names a recipient either by an issuer-and-serial-number SEQUENCE or
 * by a subject key identifier octet string under an implicit context-specific primitive [0] tag.
 * decode picks the alternative from the first tag it reads and stores it through setElement with
 * its choice id. encode switches on choiceID to write the matching tag form. getElemName and print
 * label the chosen element from the name table. An alternative must be chosen by constructor,
 * setter or decode before encode, or encode throws.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice {
  private static final long serialVersionUID = 55L;
  
  /**
   * Values held in choiceID; encode and getElemName switch on them, and encode rejects any other
   * value.
   */
  public static final byte _ISSUERANDSERIALNUMBER = 1;
  public static final byte _SUBJECTKEYIDENTIFIER = 2;
  
  private static final String[] strings;

  static {
    String[] decoded = new String[4];
    for (int index = 0; index < decoded.length; index++) {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      int pos = 0;
      // XOR-decode the element name with a five-byte rolling mask
      while (pos < chars.length) {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 78;
            break;
          default:
            mask = 116;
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
  
  
  public RecipientIdentifier() {
    super();
  }
  
  /**
   * encode later casts the element to the type that belongs to choiceId_, so the two must agree.
   */
  public RecipientIdentifier(byte choiceId_,Asn1Type element_) {
    setElement(choiceId_,element_);
  }
  
  @Override
  public String getElemName() {
  
    try{
    // An unset or unknown choiceID falls to the default name slot instead of throwing.
    switch(   choiceID ) {
    case _ISSUERANDSERIALNUMBER:
      return strings[3];
    case _SUBJECTKEYIDENTIFIER:
      return strings[1];
    default:
      return strings[2];
    }
    }catch(final Asn1InvalidChoiceOptionException e){
      throw e;
    }
}
  
  public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
    setElement(_ISSUERANDSERIALNUMBER,(Asn1Type)value);
  }
  
  public void set_subjectKeyIdentifier(Asn1OctetString value) {
    setElement(_SUBJECTKEYIDENTIFIER,(Asn1Type)value);
  }

    /**
     *
     * @param b explicit tagging flag (not used by a choice)
     * @param data input byte stream
     * @param length implicit length (not used by a choice)
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     */
    @Override
    public void decode(final Asn1BerDecodeBuffer data,boolean b,final int length)
           throws Asn1Exception, IOException{
    try{
    Asn1Tag scrapTag0=null;

    // CHC:RecipientIdentifier
   scrapTag0 = new Asn1Tag ();
   // Marks the start of the header so that the SEQUENCE alternative can rewind and read its own
   // tag again.
   data.mark(8);
   // Reads the first tag into scrapTag0 and returns its length, which is -9999 for indefinite
   // length.
   final int llen1_tl = data.decodeTagAndLength(scrapTag0);
   final int llen1_preLen=data.getByteCount();
    // A universal constructed SEQUENCE selects issuerAndSerialNumber; the buffer is rewound
    // because that type decodes with its own explicit tag.
    if(scrapTag0.equals((short)0,(short)32,16)){
          data.reset();
        IssuerAndSerialNumber issuerAndSerialNumber= new IssuerAndSerialNumber ();
        issuerAndSerialNumber.decode(data,true,llen1_tl);setElement(_ISSUERANDSERIALNUMBER,issuerAndSerialNumber);
    }else {
        // A context-specific primitive [0] tag selects subjectKeyIdentifier; the header is already
        // consumed, so the octet string decodes implicitly (false) over the length just read.
        if(scrapTag0.equals((short)128,(short)0,0)){
            Asn1OctetString subjectKeyIdentifier= new Asn1OctetString ();
            subjectKeyIdentifier.decode(data,false,llen1_tl);
            setElement(_SUBJECTKEYIDENTIFIER,subjectKeyIdentifier);
        }else throw new Asn1InvalidChoiceOptionException(data, scrapTag0);}
    // Counts the bytes consumed since the header was read.
    final int llen1_bytesRead = data.getByteCount()-llen1_preLen;

    // now that we know how many bytes were read, check against
    // definite block length if block is definite
    if(llen1_tl != -9999 && llen1_tl != llen1_bytesRead) {
      throw new Asn1InvalidLengthException();
    }
    }
catch(Asn1Exception e){
      throw e;}
}//decode

    /**
     *
     * @param b explicit tagging flag (not used by a choice)
     * @param reverseOS output byte stream
     * @throws com.objsys.asn1j.runtime.Asn1Exception
     * @return encoded byte length
     */
    @Override
    public int encode(final Asn1BerEncodeBuffer reverseOS,boolean b)
          throws Asn1Exception{
    int total_size=0;

    // CHC:RecipientIdentifier
try{
    switch(   choiceID ){
    case _ISSUERANDSERIALNUMBER:
      // This alternative writes its own SEQUENCE tag, and the flag b is ignored on both branches.
      total_size=total_size+((IssuerAndSerialNumber)getElement()).encode(reverseOS,true);
      break;
    case _SUBJECTKEYIDENTIFIER:
      // Only the octet contents are written, and then a primitive [0] header is prepended; for
      // example, a 20-byte identifier adds header bytes 0x80 0x14, and 22 is returned.
      final int _codeLen=
      ((Asn1OctetString)getElement()).encode(reverseOS,false);
      total_size+=(_codeLen+reverseOS.encodeTagAndLength((short)128,(short)0,0,_codeLen));
      break;
    default:
      // Reached when no alternative has been chosen or choiceID holds another value.
      throw new Asn1InvalidChoiceOptionException();}
    }
catch(Asn1Exception e){
      throw e;}
    return total_size;
}//encode

@Override
public  void print(final PrintStream out,final String pname,final int level){
  try{
  indent(out,level);
    // Prints the name line, then the chosen element one level deeper under its alternative's name,
    // and nothing for an unset element.
    out.println(pname+strings[0]);
    if(element!=null)
      element.print(out,getElemName(),level+1);
    indent(out,level);
    out.println("");
    }
  catch(final Asn1InvalidChoiceOptionException e){
  throw e;}
  }

}
