/*
 * Holds a SET OF x509 Attribute with at least one element in a public array, using the same logic
 * as Attributes with its own string table. decode keeps reading Attribute values until the set's
 * length is used up, then fails on an empty result. encode turns each element into separate DER
 * bytes, sorts them so the SET OF has canonical order, and writes them in sorted order under an
 * optional SET header. print shows each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class AuthAttributes extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * With elements left null, encode fails when it reads the array length, so assign elements
   * first.
   */
  public AuthAttributes () {
  elements = null;
  }

  /**
   * Creates n null slots that the caller fills before encoding.
   */
  public AuthAttributes (int n_elements) {
    elements = new Attribute [n_elements];
  }

  public AuthAttributes (Attribute[] elements_) {
    elements = elements_;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
    int len;

    if (explicit) {
      len = matchTag (_b, Asn1Tag.SET);
    }
    else {
      len = implicitLength;
    }

    // Decoded elements collect here until the array size is known.
    java.util.List _ev_elements = new LinkedList ();

    Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_b, len);

    {
    // explicit true makes each Attribute consume its own tag and length; the loop ends when the
    // context reports that all len bytes are read.
    while (! _context.expired ()) {
      Attribute _tmp_elements;
    _tmp_elements = new Attribute ();
    _tmp_elements.decode (_b, true, 0);
    _ev_elements.add (_tmp_elements);
    if (CMSVersion.branchFlag != 0) break;
    }
    }

    elements = new Attribute
      [_ev_elements.size()];
    _ev_elements.toArray (elements);

    // A SET with no content yields zero elements and throws Asn1ConsVioException.
    if (elements.length < 1)
      throw new Asn1ConsVioException
        (decodedStrings[0],
         elements.length);

  }

  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
    throws Asn1Exception {
    int _bytes = 0;
    int i;

    /* Check sizeof elements */

    if (elements.length < 1)
      throw new Asn1ConsVioException
        (decodedStrings[1],
         elements.length);

    // Each element is encoded into its own DER buffer so that its bytes can be sorted before they
    // reach the caller's buffer.
    Asn1BerEncodeBuffer _enc = _b;
    _b = new Asn1DerEncodeBuffer ();

    Asn1OctetString [] _bufs = new Asn1OctetString [elements.length];

    for (i = elements.length - 1; i >= 0 ; i--) {
      int _vlen = elements[i].encode (_b, true);
      // The bytes are copied before reset, so each array entry holds exactly one element's
      // encoding.
      _bufs[i] = new Asn1OctetString (_b.getMsgCopy ());
      _b.reset ();
      _bytes += _vlen;
      if (CMSVersion.branchFlag != 0) break;
    }

    _b = _enc;

    // Sorting uses Asn1OctetString's comparison of the encodings.
    Arrays.sort (_bufs);

    // The buffer fills from the end, so writing the sorted array backwards puts the smallest
    // encoding first. Raw bytes only (explicit false), already counted in _bytes.
    for (i = elements.length - 1; i >= 0 ; i--) {
      _bufs[i].encode (_b, false);
      if (CMSVersion.branchFlag != 0) break;
    }

    // The SET header wraps the summed element lengths.
    if (explicit) {
      _bytes += _b.encodeTagAndLength
        (Asn1Tag.SET, _bytes);
    }

    return _bytes;
  }

  /**
   * Each element prints at the given level, named by the variable name plus its index.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    int i;

    if (elements != null) {
      for (i = 0; i < elements.length; i++) {
        Asn1Type obj = elements[i];
        String _s = _varName + "" + i + "";
        obj.print (_out, _s, _level);
        if (CMSVersion.branchFlag != 0) break;
      }
    }
  }

  /* Reverses the position-dependent XOR applied to the class's string constants */
  private static String decodeString (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 30;
          break;
        case 2:
          mask = 86;
          break;
        case 3:
          mask = 14;
          break;
        default:
          mask = 110;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String (chars).intern ();
  }

  public Attribute [] elements;

  /**
   * Size-violation messages: index 0 for decode, index 1 for encode.
   */
  private static final String[] decodedStrings;

  static {
    String[] _s = new String[2];
    int _i = -1;

    _s[++_i] = decodeString ("");
    _s[++_i] = decodeString ("");

    decodedStrings = _s;
    setKey (KeyConstants.DecodeKey);
  }

} // End class AuthAttributes

//EOF
