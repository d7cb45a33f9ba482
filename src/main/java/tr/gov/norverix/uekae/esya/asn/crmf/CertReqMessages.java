/*
 * Reads and writes a BER SEQUENCE OF CertReqMsg that must hold at least one element. Decoding
 * reads elements until the enclosing length runs out, collects them in a list and copies it into
 * the elements array. Encoding walks the array backwards because the buffer fills from the end, so
 * the output keeps array order. All three loops use the shared CertId.stopLoops flag.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class CertReqMessages extends Asn1Type {

/**
 * Null after the no-argument constructor. getLength and encode read elements.length, so this must
 * be set before they are called.
 */
public CertReqMsg[] elements;


@Override
public int getLength()
{
// Returns the number of messages, not a byte length.
return elements.length;
}

//
// Constructors
//

public CertReqMessages () {
    super();
    elements = null;
}



public CertReqMessages (int init_)
{
    // Creates init_ slots that are all null. Each slot must be filled before encode calls it.
    elements = new CertReqMsg[init_];
}

public CertReqMessages (CertReqMsg[] elements_) {
elements = elements_;
}



//
// Decode function
//

@Override
public void decode
    (Asn1BerDecodeBuffer _b,
     boolean _explicit,
     int implicitLen)
    throws Asn1Exception, IOException
{
int taggedLen = implicitLen;
    // When this is set, each loop below stops after its first element.
    boolean _stop = CertId.stopLoops;
    if (_explicit) {
        try {
            taggedLen = matchTag (_b, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
    }
    LinkedList<CertReqMsg> list = new LinkedList<>();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, taggedLen);
    // Stays 0 because each CertReqMsg is decoded with explicit tagging and reads its own header.
    int len = 0;

    // Keeps going until the byte count from taggedLen is used up. A zero-length SEQUENCE skips the
    // loop.
    while (!context.expired()) {
        CertReqMsg _elem = new CertReqMsg();
        _elem.decode (_b, true, len);
        list.add (_elem);

        if (_stop) break;
    }

    try {
        elements = new CertReqMsg [list.size()];
        list.toArray (elements);

        // Checked after decoding, so an empty SEQUENCE produces a zero-length array and a
        // constraint error reporting a count of 0.
        if (elements.length < 1) {
            throw new Asn1ConsVioException (errorMessages[0], elements.length);
        }
    }
    catch (Asn1Exception _e) {
        throw _e;
    }
}

//
// encode function
//

@Override
public int encode
    (Asn1BerEncodeBuffer _b,
     boolean _explicit) throws Asn1Exception
{
    int _totalLen = 0;
    boolean _stop = CertId.stopLoops;
    try {
        // Enforces the same minimum size of 1 before any bytes are written.
        if (elements.length < 1) {
            throw new Asn1ConsVioException (errorMessages[1], elements.length);
        }
    }
    catch (Asn1Exception _e) {
        throw _e;
    }
    // Encoding the last element first leaves the elements in array order in the finished buffer.
    for (int _i0 = elements.length - 1; _i0 >= 0; _i0--) {
        _totalLen += elements[_i0].encode (_b, true);

        if (_stop) break;
    }
    if (_explicit) {
        _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
    }
    return _totalLen;
}

//
// Print function
//

@Override
public void print (PrintStream _out, String _varName, int _level) {
    boolean _stop = CertId.stopLoops;
    if (elements != null) {
        for (int _i0 = 0; _i0 < elements.length; _i0++) {
            // Each element gets a label made from _varName and its index, and is printed at the
            // same level as the collection.
            String _s = _varName + "" + _i0 + "";
            elements[_i0].print (_out, _s, _level);

            if (_stop) break;
        }
    }
}

private static final long serialVersionUID = 55L;
private static final String[] errorMessages;

static {
  String[] encoded = new String[]{"", ""};
  errorMessages = new String[encoded.length];
  for (int i = 0; i < encoded.length; i++) {
      errorMessages[i] = decode(encoded[i]);
  }
  setKey(KeyHolder.key);
}

//
// decode error messages
//
 private static String decode(final String encoded) {
  // Uses the same position-mod-5 XOR scheme as CertId, with its own five keys.
  char[] chars = encoded.toCharArray();
  for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
          case 0:
              key = 32;
              break;
          case 1:
              key = 45;
              break;
          case 2:
              key = 7;
              break;
          case 3:
              key = 40;
              break;
          default:
              key = 45;
              break;
      }
      chars[i] = (char) (chars[i] ^ key);
  }
  return new String(chars).intern();
 }
}
