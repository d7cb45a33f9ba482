/*
 * Models a BER SEQUENCE OF PolicyQualifierInfo that must hold at least one element. decode reads
 * elements until the enclosing length runs out, collects them in a list and then copies them into
 * the elements array. encode walks the array backwards to suit the back-filled buffer. Both decode
 * and encode throw a constraint exception when the count is zero.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PolicyInformation_policyQualifiers extends Asn1Type {

  /**
   * Null until it is set by a constructor or by decode; getLength and encode dereference it
   * without a null check.
   */
  public PolicyQualifierInfo[] elements;

  public PolicyInformation_policyQualifiers() {
    elements = null;
  }

  /**
   * Creates numRecords null slots, and every slot must be filled before encode, which calls encode
   * on each element.
   */
  public PolicyInformation_policyQualifiers(int numRecords) {
    elements = new PolicyQualifierInfo[numRecords];
  }

  public PolicyInformation_policyQualifiers(PolicyQualifierInfo[] elements_) {
    elements = elements_;
  }

  public int getLength() {
    return elements.length;
  }

  /**
   * Two lists are equal when both are null, or when they have the same length and equal elements
   * slot by slot, with a null slot matching only a null slot.
   */
  public boolean equals(Object obj) {
    int controlFlag = AlgorithmIdentifier.controlFlag;
    if (this == obj) return true;

    if (!(obj instanceof PolicyInformation_policyQualifiers)) return false;
    PolicyInformation_policyQualifiers lhs = (PolicyInformation_policyQualifiers)obj;

    if (elements == null) {
      if (lhs.elements != null) return false;
    }
    else if (lhs.elements == null) return false;
    else if (elements.length != lhs.elements.length) return false;
    else {
      for (int i = 0; i < elements.length; i++) {
        if (elements[i] == null) {
          if (lhs.elements[i] != null) return false;
        }
        else if (lhs.elements[i] == null) return false;
        else if (!elements[i].equals(lhs.elements[i])) return false;
        if (controlFlag != 0) break;
      }
    }
    return true;
  }

  /**
   * @return  a hash code value for this object.
   */
  public int hashCode() {
    int controlFlag = AlgorithmIdentifier.controlFlag;
    // The hash depends on order, so the same elements in a different order usually hash
    // differently; null slots add nothing.
    int hash = 1;

    if (elements != null)
      for (int i = 0; i < elements.length; i++) {
        if (elements[i] != null) hash = 31*hash + elements[i].hashCode();
        if (controlFlag != 0) break;
      }

    return hash;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount)
         throws Asn1Exception, IOException {
    int controlFlag = AlgorithmIdentifier.controlFlag;
    int llen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : tlvByteCount;
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, llen);

    // Each element reads its own tag (explicit true), so the length argument 0 is not used for it.
    while (!context.expired()) {
      PolicyQualifierInfo elem = new PolicyQualifierInfo();
      elem.decode (buf, true, 0);
      list.add (elem);
      if (controlFlag != 0) break;
    }
    // An empty SEQUENCE OF decodes to a zero-length array and then throws, reporting a count of 0.
    elements = new PolicyQualifierInfo[list.size()];
    list.toArray (elements);
    if (elements.length < 1) throw new Asn1ConsVioException
      (decodedStrings[1], elements.length);
  }

  public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
    int controlFlag = AlgorithmIdentifier.controlFlag;
    int bytesEncoded = 0;
    // The size rule is checked before any byte is written, so a failing call leaves the buffer
    // unchanged.
    if (elements.length < 1) throw new Asn1ConsVioException
      (decodedStrings[0], elements.length);
    // Writing the last element first leaves elements[0] first in the encoded output.
    for (int i = elements.length-1; i >= 0; i--) {
      bytesEncoded += elements[i].encode(buf, true);
      if (controlFlag != 0) break;
    }

    if (explicit)
      bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    return bytesEncoded;
  }

  public void print(PrintStream _out, String _varName, int _level) {
    int controlFlag = AlgorithmIdentifier.controlFlag;

    if (elements != null)
      for (int _i = 0; _i < elements.length; _i++) {
        // Each element prints at the caller's level, under a name built from _varName and its
        // index.
        String _curVarName = _varName + "" + _i + "";
        elements[_i].print(_out, _curVarName, _level);
        if (controlFlag != 0) break;
      }
  }

  private static final String[] decodedStrings;
  private static final long serialVersionUID = 55L;


  static {
    // Decodes labels in the same way as PolicyInformation, but with a different key for each
    // position modulo 5.
    String[] encoded = { "", "" };
    String[] _str1 = new String[encoded.length];
    for (int _i1 = 0; _i1 < encoded.length; _i1++) {
      char[] _set2 = encoded[_i1].toCharArray();
      for (int _index2 = 0; _index2 < _set2.length; _index2++) {
        int key;
        switch (_index2 % 5) {
          case 0: key = 35; break;
          case 1: key = 35; break;
          case 2: key = 1; break;
          case 3: key = 38; break;
          default: key = 25; break;
        }
        _set2[_index2] = (char) (_set2[_index2] ^ key);
      }
      _str1[_i1] = new String(_set2).intern();
    }
    decodedStrings = _str1;
    setKey(KeyConstants.DecodeKey);
  }

}
