/*
 * Holds and converts a SET OF octet strings that must contain at least one element, read and
 * written with BER/DER through the Asn1Type hooks of the ASN1J runtime. Decoding fills the public
 * elements array from a SET tag, which may be wrapped in the context-specific constructed tag [3].
 * Encoding sorts the component encodings before writing them, so the output does not depend on
 * array order. A set that is too small, on either path, raises Asn1ConsVioException with a message
 * from errorMessages. Every loop also stops after its first pass when the shared static
 * AlgorithmIdentifier.branchFlag is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Tag;

import java.util.Arrays;

public class PresentationAddress_nAddresses extends com.objsys.asn1j.runtime.Asn1Type {

  private static final long serialVersionUID = 55L;

  public com.objsys.asn1j.runtime.Asn1OctetString elements[];


  /**
   * Class 128 is context-specific and 32 marks the constructed form, so this is the explicit [3]
   * wrapper used when explicitTag is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 3);

  public PresentationAddress_nAddresses() {
    elements = null;
  }

  /**
   * Allocates i null slots; callers must fill every slot before encode or print, which call each
   * element.
   */
  public PresentationAddress_nAddresses(int i ) {
    elements = (com.objsys.asn1j.runtime.Asn1OctetString []) new com.objsys.asn1j.runtime.Asn1OctetString[ i ];
  }

  /**
   * Keeps the caller's array itself, so later changes to that array show through here.
   */
  public PresentationAddress_nAddresses(com.objsys.asn1j.runtime.Asn1OctetString elements[]) {
    this.elements = elements;
  }

  @Override
  public boolean  equals(Object obj)
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;
    if (this == obj) return true;if (!(obj instanceof PresentationAddress_nAddresses)) return false;
    com.objsys.asn1j.runtime.Asn1OctetString[]  elms = ((PresentationAddress_nAddresses)obj).elements;
    if (elements == null && elms != null)return false;
    if (elements != null && elms == null)return false;

      // Two null arrays count as equal; past this point both arrays are non-null.
      if (elements == null && elms == null)
        return true;
 
    if (elements.length != elms.length)return false;

    // Slots compare pairwise, and a null slot matches only a null slot.
    for (int i = 0 ; i < elements.length; i++) {
      if (elements[i] == null && elms[i] != null)return false;
      if (elms[i] == null && elements[i] != null)return false;
      if (elms[i] != null && elements[i] != null) {
         if (!elements[i].equals((elms[i]) ))return false;
      }
      if (branchFlag != 0) break;
    }

    return true;
  }

  @Override
  public int  hashCode()
  {
  int branchFlag = AlgorithmIdentifier.branchFlag;
  // Null slots are skipped, so slots with hashes 5 and null give 31*1+5 = 36.
  int result = 1;

      if (elements != null) {
         for (int i = 0 ; i < elements.length; i++) {
           if (elements[i] != null)
             result = 31 * result + elements[i].hashCode();
           if (branchFlag != 0) break;
         }
      }
    return result;
  }

  // Generated BER Decoding Method
  @Override
  public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean explicitTag, int implicitLen)
         throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException  {
 
  int branchFlag = AlgorithmIdentifier.branchFlag;
  com.objsys.asn1j.runtime.IntHolder len = new com.objsys.asn1j.runtime.IntHolder(); 
  if (explicitTag) {
    len.value = matchTag(__b, TAG); 

  }
  else len.value = implicitLen; 

    // The SET tag is matched in every case and replaces the length taken from [3] or implicitLen.
    len.value = matchTag(__b, Asn1Tag.SET);

    java.util.LinkedList  vect = new java.util.LinkedList();
    com.objsys.asn1j.runtime.Asn1BerDecodeContext con = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(__b, len.value);
    int i = 0;

  // Decodes one tagged octet string per pass until the content length of the SET is used up.
  while ( !con.expired() )  {
    com.objsys.asn1j.runtime.Asn1OctetString o = new com.objsys.asn1j.runtime.Asn1OctetString();
    o.decode(__b, true, i);
    vect.add(o);
    if (branchFlag != 0) break;
  }

    elements = (com.objsys.asn1j.runtime.Asn1OctetString []) new com.objsys.asn1j.runtime.Asn1OctetString[ vect.size() ];
    vect.toArray(elements);
    // An empty SET is rejected only after decoding, so elements is left as a zero-length array.
    if (elements.length < 1) {
      throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], elements.length);
    }
  }

  // Generated BER Encoding Method
  @Override
  public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean explicitTag)
         throws com.objsys.asn1j.runtime.Asn1Exception {
  int branchFlag = AlgorithmIdentifier.branchFlag;
  int                  size = 0;
  com.objsys.asn1j.runtime.Asn1BerEncodeBuffer __t; 

  // The at-least-one rule is enforced before anything is written.
  if (elements.length < 1) {
      throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[1], elements.length);
  }
    __t = __b; 
    // Each element is encoded alone into a scratch DER buffer, so its full tag-length-value bytes
    // can be captured and compared.
    __b = new com.objsys.asn1j.runtime.Asn1DerEncodeBuffer();

    com.objsys.asn1j.runtime.Asn1OctetString[] tmp = new com.objsys.asn1j.runtime.Asn1OctetString[elements.length];
    for (int i = elements.length - 1; i >= 0; i--) {
      size += elements[i].encode(__b, true);
      tmp[i] = new com.objsys.asn1j.runtime.Asn1OctetString(__b.getMsgCopy());
      __b.reset();
      if (branchFlag != 0) break;
    }
    __b = __t;
    // Sorting the captured encodings gives the SET OF components a canonical order, as DER
    // requires, whatever the order in elements.
    Arrays.sort(tmp);
    // The encode buffer fills from the end backward, so writing from the last sorted item to the
    // first leaves them ascending; false writes each captured encoding as bytes without adding a
    // new octet-string tag.
    for (int i = elements.length - 1; i >= 0; i--) {
      tmp[i].encode(__b, false);
      if (branchFlag != 0) break;
    }

    // size already counts the full encoding of each element from the first pass, and that equals
    // the bytes written in the second pass.
    size += __b.encodeTagAndLength(Asn1Tag.SET, size);
    if (explicitTag) {
      size += __b.encodeTagAndLength(TAG, size);
    }
    return size;
  }

  // Generated print method
  @Override
  public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;
    if (elements != null) {
       for (int i = 0 ; i < elements.length; i++) {
         // Element i is labelled with the variable name plus its index, so addrs and 2 give
         // addrs2.
         java.lang.String elms = _varName + "" + i + "";
         elements[i].print(_out, elms, _level);
         if (branchFlag != 0) break;
       }
    }
    return;
  }

  private static final String[] errorMessages = new String[] {
    decodeString(""),
    decodeString("")
  };

  static {
    // Runs at class load after errorMessages is built, because static initialisers run in textual
    // order.
    setKey(KeyConstants.DecodeKey);
  }

  // Undoes the XOR scrambling of the message strings
  private static String decodeString(String s) {
    // XORs each character with a mask chosen by its index mod 5; index 7 gives 7 % 5 = 2 and mask
    // 115. Applying the method twice restores the input, and the result is interned.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 34;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 23;
          break;
        default:
          mask = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
