/*
 * Holds a SEQUENCE OF PollReqContent_element values in a public array and converts it to and from
 * BER. decode reads elements until the enclosing length is used up, and encode writes them
 * last-to-first under one optional SEQUENCE header. print dumps each element under an indexed
 * name.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;


public class PollReqContent extends Asn1Type {

  /**
   * elements stays null here, so getLength and encode need it set first.
   */
  public PollReqContent () {
    elements = null;
  }

  public PollReqContent (int elemCount) {
    // Every slot starts null and must be filled before encode, which calls encode on each slot.
    elements = new PollReqContent_element[elemCount];
  }

  public PollReqContent (PollReqContent_element[] value) {
    elements = value;
  }

  @Override
  public int getLength () { return elements.length; }

@Override
public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
  throws Asn1Exception, IOException {
  int seqof_tlen;
  Asn1BerDecodeContext seqof_elements;

  seqof_tlen = implicitLength;
  if (explicit) {
    seqof_tlen = matchTag (_b, Asn1Tag.SEQUENCE);
  }

  // The count is known only once the context expires, so elements are gathered in a list and then
  // copied into an array; empty content gives a zero-length array.
  LinkedList listElements = new LinkedList ();
  seqof_elements = new Asn1BerDecodeContext (_b, seqof_tlen);
  while (!seqof_elements.expired ()) {
    PollReqContent_element new_element = new PollReqContent_element ();
    // Each element carries its own SEQUENCE tag, so it is decoded explicitly and the 0 length is
    // not used.
    new_element.decode (_b, true, 0);
    listElements.add (new_element);

    // A nonzero PKIStatusInfo.breakFlag stops the loop, keeping the elements decoded so far.
    if (PKIStatusInfo.breakFlag != 0) break;
  }

  elements = new PollReqContent_element [listElements.size ()];
  listElements.toArray (elements);
}

@Override
public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
  throws Asn1Exception {
  int serialSize = 0;

  // Looping from the last index writes the elements in reverse, so that in front-to-back output
  // they appear in array order.
  for (int i = elements.length - 1; i >= 0; i--) {
    serialSize += elements[i].encode (_b, true);
    if (PKIStatusInfo.breakFlag != 0) break;
  }

  if (explicit) {
    return serialSize + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, serialSize);
  }
  else {
    return serialSize;
  }
}

@Override
public void print (PrintStream _out,
                   String _varName, int _level) {
  String _tmp_varName;

  if (elements != null) {
    for (int i = 0; i < elements.length; i ++) {
      // For example, varName "req" and i 2 give "req[2]"; elements print at the caller's level,
      // not one level deeper.
      _tmp_varName = _varName + "[" + i + "]";
      elements[i].print (_out, _tmp_varName, _level);
      if (PKIStatusInfo.breakFlag != 0) break;
    }
  }

}

  public PollReqContent_element[] elements;

  static { setKey (KeyConstants.DecodeKey); }

private static final long serialVersionUID = 55L;
}
