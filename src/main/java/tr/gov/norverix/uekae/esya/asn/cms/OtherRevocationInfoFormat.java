/*
 * Reads and writes, in BER, a SEQUENCE holding an object identifier followed by one value of any
 * type, and prints it as indented text. decode fills both public fields in wire order after init
 * clears them, and encode writes them in reverse order because the encode buffer grows from the
 * back. The messages table is built once at class load and supplies the error texts and the print
 * labels.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherRevocationInfoFormat extends Asn1Type{

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier otherRevInfoFormat;
    public Asn1OpenType otherRevInfo;

public OtherRevocationInfoFormat () {
  init ();
}

/**
 * Stores both references as given, without calling init.
 */
public OtherRevocationInfoFormat(Asn1ObjectIdentifier otherRevInfoFormat_,Asn1OpenType otherRevInfo_) {
  otherRevInfoFormat=otherRevInfoFormat_;
  otherRevInfo=otherRevInfo_;
}

/**
 * Builds the identifier from its arc values.
 */
public OtherRevocationInfoFormat(int[] otherRevInfoFormat_,Asn1OpenType otherRevInfo_) {
  otherRevInfoFormat=new Asn1ObjectIdentifier (otherRevInfoFormat_);
  otherRevInfo=otherRevInfo_;
}

/**
 * decode calls this first so that a reused instance keeps no values from an earlier decode.
 */
public void init () {
  otherRevInfoFormat=null;
  otherRevInfo=null;
}

@Override
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
int flag = CMSVersion.controlFlag;
Asn1BerDecodeContext context;
  if (explicit) {
    try {
      // When explicit, the SEQUENCE tag and length are read here and implLen becomes the content
      // length; otherwise the caller has already read them and passes the length in.
      implLen=matchTag(buffer,Asn1Tag.SEQUENCE);
    } catch (Asn1Exception _ex) {
      throw _ex;
    }
  }
  init ();
  // The context limits the element reads below to the implLen bytes of this SEQUENCE.
  context=new Asn1BerDecodeContext(buffer, implLen);
  IntHolder elemLen=new IntHolder();
  try {
    // Expects a universal, primitive element with tag number 6 (OBJECT IDENTIFIER) as the first
    // component.
    if (!context.matchElemTag((short)0x00, (short)0x00, 0x06, elemLen, false)) {
      throw new Asn1MissingRequiredException(buffer, messages[ 0]);
    }
    otherRevInfoFormat=new Asn1ObjectIdentifier();
    otherRevInfoFormat.decode(buffer, true, elemLen.value);
    // Any nonzero CMSVersion.controlFlag fails the decode here, even after the identifier decoded
    // without error.
    if (flag != 0) {
      throw new Asn1MissingRequiredException(buffer, messages[ 0]);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  try {
    // The second component is required, so content that ends after the identifier is rejected.
    if (context.expired()) {
      throw new Asn1MissingRequiredException(buffer);
    }
    otherRevInfo=new Asn1OpenType();
    // The open type takes the next whole element whatever its tag; its length comes from that
    // element's own header, so 0 is passed.
    otherRevInfo.decode(buffer, true, 0);
    if (flag != 0) {
      throw new Asn1MissingRequiredException(buffer);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  // A leftover element tagged as an identifier is reported as out of order; leftover elements with
  // other tags are not read.
  if (!context.expired()) {
    Asn1Tag tag = buffer.peekTag ();
    try {
      if (tag.equals((short)0x00, (short)0x00, 0x06)) {
        throw new Asn1SeqOrderException ();
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }
  try {
    // -9999 marks indefinite length, whose end-of-contents octets are consumed only when this
    // method read the outer tag.
    if ((explicit) && (implLen == -9999)) {
      matchTag(buffer, Asn1Tag.EOC);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
}

@Override
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
  // Example: a 20-byte open type plus a 5-byte identifier gives 25, and the explicit SEQUENCE
  // header 0x30 0x19 makes the return value 27.
  int _reverseOffset = 0;
int flag = CMSVersion.controlFlag;
  try {
    if (otherRevInfo == null) {
      throw new Asn1MissingRequiredException(messages[ 4]);
    }
    _reverseOffset += otherRevInfo.encode(buffer,true);
    if (flag != 0) {
      throw new Asn1MissingRequiredException(messages[ 4]);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  try {
    if (otherRevInfoFormat == null) {
      throw new Asn1MissingRequiredException(messages[ 5]);
    }
    _reverseOffset += otherRevInfoFormat.encode(buffer,true);
    if (flag != 0) {
      throw new Asn1MissingRequiredException(messages[ 5]);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  // Without explicit, only the content length is returned and the caller writes the tag.
  if (!explicit) {
    return _reverseOffset;
  }
  return _reverseOffset + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,  _reverseOffset);
}

@Override
public void print(PrintStream _ps,String _vn,int _level) {
    try {
      indent(_ps,_level);
      _ps.println(_vn + messages[ 3] );
      if (otherRevInfoFormat != null) {
        otherRevInfoFormat.print(_ps,messages[ 1],_level+1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (otherRevInfo != null) {
        otherRevInfo.print(_ps,messages[ 2],_level+1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    indent(_ps,_level);
    _ps.println("");
}

// Strings are stored XOR-masked with a rolling five-value key.
private static String[] decodeStrings(String[] encoded) {
  String[] decoded = new String[encoded.length];
  for (int i = 0; i < encoded.length; i++) {
    char[] chars = encoded[i].toCharArray();
    for (int j = 0; j < chars.length; j++) {
      // The mask depends only on the character's position in its string, so every string starts
      // again at the first mask value.
      chars[j] = (char) (chars[j] ^ maskFor(j));
    }
    decoded[i] = new String(chars).intern();
  }
  return decoded;
}

/**
 * Returns one of five constants, chosen by index modulo 5.
 */
private static int maskFor(int index) {
  switch (index % 5) {
    case 0:
      return 45;
    case 1:
      return 73;
    case 2:
      return 115;
    case 3:
      return 55;
    default:
      return 28;
  }
}

private static final String[] messages = decodeStrings( new String[] {
  "", "", "", "", "", ""
} );
static {
  // Static initializers run in source order, so messages is already built when this runs.
  setKey(KeyConstants.DecodeKey);
}

}
