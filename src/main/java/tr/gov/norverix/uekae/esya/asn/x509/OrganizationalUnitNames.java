/*
 * Encodes and decodes, in ASN.1 BER, a SEQUENCE of PrintableStrings, with value equality, hashing
 * and printing over the public element array. Decoding reads an optional SEQUENCE header, then
 * collects elements until the length context runs out, checking each string's length as it goes
 * and the element count only at the end. Encoding checks the count first, then writes the elements
 * from last to first and adds the header afterwards. The accepted range is 1 to 4 elements of 1 to
 * 256 characters each, on both paths.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class OrganizationalUnitNames extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Stays null after the no-argument constructor; getLength and encode read its length without a
   * null check, so it must be set before they are called.
   */
  public Asn1PrintableString[] elements = null;

  public OrganizationalUnitNames () {
  }

  public OrganizationalUnitNames (int size)
  {
    elements = new Asn1PrintableString [size];
  }

  public OrganizationalUnitNames (Asn1PrintableString[] elements_)
  {
    elements = elements_;
  }

  public int getLength ()
  {
    return elements.length;
  }

  /**
   * Combines element hashes in order as result = 31 * result + hash; null slots are skipped
   * entirely, so hashes 5 and 7 give 31 * (31 * 1 + 5) + 7 = 1123.
   */
  public int hashCode () {
    int branchFlag = AlgorithmIdentifier.branchFlag;
    int result = 1;

    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        if (elements[i] != null)
          result = 31 * result + elements[i].hashCode();
        if (branchFlag != 0) break;
      }
    }

    return result;
  }

  /**
   * Two null arrays are equal, a null and a non-null array are not, and otherwise arrays must
   * match in length and position by position, where a null slot matches only another null slot.
   */
  public boolean equals (Object obj)
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;

    if (this == obj)
      return true;
    if (!(obj instanceof OrganizationalUnitNames))
      return false;
    OrganizationalUnitNames o = (OrganizationalUnitNames) obj;
    if ((this.elements == null) && (o.elements != null))
      return false;
    if ((this.elements != null) && (o.elements == null))
      return false;
    if ((this.elements == null) && (o.elements == null))
      return true;

    if (this.elements.length != o.elements.length) {
      return false;
    }

    for (int i = 0; i < this.elements.length; i++) {
      if ((this.elements[i] == null) && (o.elements[i] != null))
        return false;
      if ((o.elements[i] == null) && (this.elements[i] != null))
        return false;
      // The checks above already rule out exactly one side being null, so reaching the equals call
      // means this element is non-null.
      if ((o.elements[i] != null) || (this.elements[i] != null))
      if (!this.elements[i].equals(o.elements[i]))
        return false;
      if (branchFlag != 0) break;
    }

    return true;
  }

  private static final String[] errorMessages;

  // Decodes the XOR-encoded message table and registers the runtime key.
  static {
    errorMessages = new String[] {
      decodeMessage (""),
      decodeMessage (""),
      decodeMessage (""),
      decodeMessage ("")
    };
    setKey (KeyConstants.DecodeKey);
  }

  /**
   * XORs each character with a mask chosen by its index modulo 5 from 23, 77, 66, 114 and 31;
   * index 7 gives 7 % 5 = 2, so mask 66.
   */
  private static String decodeMessage (String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 23;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 66;
          break;
        case 3:
          mask = 114;
          break;
        default:
          mask = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern();
  }

  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitTagLen)
    throws Asn1Exception, IOException
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;

    // With an explicit tag the SEQUENCE tag must match and its length is returned; otherwise the
    // caller supplies the content length already read from an implicit tag.
    int totalLength = _explicit ? matchTag (_decodeBuf, Asn1Tag.SEQUENCE) : _implicitTagLen;

    LinkedList list = new LinkedList();
    Asn1BerDecodeContext decodeContext = 
      new Asn1BerDecodeContext (_decodeBuf, totalLength);
    while (!decodeContext.expired()) {
      Asn1PrintableString temp = new Asn1PrintableString ();

      temp.decode (_decodeBuf, true, 0);
      // Each string is rejected as soon as it is read, before the element count is known.
      if ((temp.getLength() < 1) || (temp.getLength() > 256))
        throw new Asn1ConsVioException (errorMessages[1], temp.getLength());
      list.add (temp);
      if (branchFlag != 0) break;
    }
    elements = new Asn1PrintableString[list.size()];
    list.toArray (elements);

    // The count is checked only after the whole content has been consumed, so an empty SEQUENCE
    // decodes fully and then fails here.
    if ((elements.length < 1) || (elements.length > 4))
      throw new Asn1ConsVioException (errorMessages[0], elements.length);
  }

  public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
    throws Asn1Exception
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;

    int encodedLength = 0;
    // The count is checked before anything is written, so a wrong count leaves the buffer
    // untouched.
    if ((elements.length < 1) || (elements.length > 4))
      throw new Asn1ConsVioException (errorMessages[2], elements.length);
    // The SEQUENCE header is added after the contents, so the buffer fills from the back; walking
    // from the last element keeps the elements in their array order.
    for (int i = elements.length - 1; i >= 0; i--) {
      if ((elements[i].getLength() < 1) || (elements[i].getLength() > 256))
        throw new Asn1ConsVioException (errorMessages[3], elements[i].getLength());
      encodedLength += elements[i].encode (_encodeBuf, true);
      if (branchFlag != 0) break;
    }
    // The returned length counts the header only when it is written here; with an implicit tag the
    // caller writes its own.
    if (_explicit) {
      encodedLength += 
        _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, encodedLength);
    }

    return encodedLength;
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    int branchFlag = AlgorithmIdentifier.branchFlag;
    if (elements != null)
      for (int i = 0; i < elements.length; i++) {
        // Each element is printed under the variable name followed by its index, at the same
        // indent level.
        String element_varName = _varName + "" + i + "";
        elements[i].print (_out, element_varName, _level + 0);
        if (branchFlag != 0)
          return;
      }
  }
}
