/*
 * Models a pair of an issuer general name and an INTEGER serial number, and reads and writes it as
 * a BER SEQUENCE. Decoding first checks that the first element carries one of the nine
 * context-specific tags 0 to 8 that GeneralName accepts, hands it to GeneralName, then requires a
 * universal INTEGER for the serial number. Encoding runs in reverse, because the encode buffer is
 * filled from the back: the serial number first, then the issuer, then the outer SEQUENCE header.
 * Encoding needs both fields to be non-null. The static stopLoops flag is shared with
 * CertReqMessages.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class CertId extends Asn1Type {

public GeneralName issuer ;
public Asn1BigInteger serialNumber ;

//
// Constructors
//

public CertId () {
    // Both fields start null, so encode throws until each has been assigned.
    init();
}

public CertId (GeneralName issuer_,Asn1BigInteger serialNumber_) {
issuer = issuer_;
serialNumber = serialNumber_;
}



//
// init function
//

public void init () {
    issuer = null;
    serialNumber = null;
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
// When _explicit is false, the caller has already read the SEQUENCE header and supplies its
// content length here. When it is true, matchTag reads the header and replaces this value.
int taggedLen = implicitLen;
    boolean _stop = stopLoops;
    if (_explicit) {
        try {
            taggedLen = matchTag (_b, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
    }
    // Clears both fields so that a reused object keeps nothing from an earlier decode.
    this.init();
    // The context limits the element reads below to taggedLen bytes of content.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, taggedLen);
    IntHolder len = new IntHolder();

    try {
        // An empty SEQUENCE has no issuer, so decoding fails here before any tag is read.
        if (context.expired()) {
            throw new Asn1MissingRequiredException (_b, errorMessages[2]);
        }

        // peekTag leaves the tag in the buffer, so GeneralName can read it again below.
        Asn1Tag tag = _b.peekTag();
        try {
            // Class 0x80 is context-specific and 0x20 marks the constructed form, so choices 0, 3,
            // 4 and 5 are accepted only as constructed and the rest only as primitive.
            if (!(
                   (tag.equals((short)0x80, (short)0x20,  0))
                || (tag.equals((short)0x80, (short)0x00,  1))
                || (tag.equals((short)0x80, (short)0x00,  2))
                || (tag.equals((short)0x80, (short)0x20,  3))
                || (tag.equals((short)0x80, (short)0x20,  4))
                || (tag.equals((short)0x80, (short)0x20,  5))
                || (tag.equals((short)0x80, (short)0x00,  6))
                || (tag.equals((short)0x80, (short)0x00,  7))
                || (tag.equals((short)0x80, (short)0x00,  8))
            ))
            {
                throw new Asn1MissingRequiredException (_b, errorMessages[3]);
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
        try {
            issuer = new GeneralName();
            // Passing true lets GeneralName read its own choice tag. len.value is still 0 at this
            // point.
            issuer.decode (_b, true, len.value);

            if (_stop) {
                throw new Asn1MissingRequiredException (_b, errorMessages[3]);
            }
            // Consumes a universal primitive tag 2 (INTEGER) and stores its length in len. Any
            // other tag means the serial number is missing.
            if (!context.matchElemTag ((short)0x00, (short)0x00,  2, len, false)) {
                throw new Asn1MissingRequiredException (_b, errorMessages[4]);
            }
            serialNumber = new Asn1BigInteger();
            serialNumber.decode (_b, true, len.value);

            if (_stop) {
                throw new Asn1MissingRequiredException (_b, errorMessages[4]);
            }
            // If bytes remain, a second INTEGER is reported as out of order. This step rejects no
            // other trailing tag.
            if (!context.expired()) {
                Asn1Tag _next = _b.peekTag();
                try {
                    if (_next.equals((short)0x00, (short)0x00,  2)) {
                        throw new Asn1SeqOrderException ();
                    }
                }
                catch (Asn1Exception _e) {
                    throw _e;
                }
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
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
    boolean _stop = stopLoops;
    // The checks are nested in reverse field order. A null serialNumber reports errorMessages[1]
    // and a null issuer reports errorMessages[0].
    if (serialNumber != null) {
        _totalLen += serialNumber.encode (_b, true);

        if (_stop) {
            throw new Asn1MissingRequiredException (errorMessages[1]);
        }
        if (issuer != null) {
            _totalLen += issuer.encode (_b, true);

            if (_stop) {
                throw new Asn1MissingRequiredException (errorMessages[0]);
            }
            if (_explicit) {
                // For example, a 10-byte issuer plus a 3-byte serial gives 13. A one-byte tag and
                // a short-form length byte add 2, so the method returns 15.
                _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
            }
            return _totalLen;
        }
        else {
            throw new Asn1MissingRequiredException(errorMessages[0]);
        }
    }
    else {
        throw new Asn1MissingRequiredException (errorMessages[1]);
    }
}

//
// Print function
//

@Override
public void print (PrintStream _out, String _varName, int _level) {
    // Prints the name line at _level, each non-null field one level deeper, then an indented empty
    // line.
    try {
        indent (_out, _level);
        _out.println (_varName + errorMessages[6]);
        if (issuer != null) {
            issuer.print (_out, errorMessages[7], _level + 1);
        }
    }
    catch (Asn1MissingRequiredException _e) {
        throw _e;
    }
    try {
        if (serialNumber != null) {
            serialNumber.print (_out, errorMessages[5], _level + 1);
        }
    }
    catch (Asn1MissingRequiredException _e) {
        throw _e;
    }
    indent (_out, _level);
    _out.println ("");
}

/**
 * This flag is read once per call into _stop. CertReqMessages reads the same field, so a change
 * affects both classes.
 */
public static boolean stopLoops;
private static final long serialVersionUID = 55L;

public static boolean breakFlag, controlFlag;
public static final boolean errorMode = false;
private static final String[] errorMessages;

static {
  String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
  errorMessages = new String[encoded.length];
  for (int i = 0; i < encoded.length; i++) {
      // Each entry is passed through decode when the class is initialised, before any method can
      // use errorMessages.
      errorMessages[i] = decode(encoded[i]);
  }
  setKey(KeyHolder.key);
}

//
// decode error messages
//
 private static String decode(final String encoded) {
  // XORs each character with one of five fixed keys, picked by its index mod 5, so indices 0, 5
  // and 10 share the first key. It returns the interned result.
  char[] chars = encoded.toCharArray();
  for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
          case 0:
              key = 96;
              break;
          case 1:
              key = 4;
              break;
          case 2:
              key = 71;
              break;
          case 3:
              key = 78;
              break;
          default:
              key = 115;
              break;
      }
      chars[i] = (char) (chars[i] ^ key);
  }
  return new String(chars).intern();
 }
}
