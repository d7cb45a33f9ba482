/*
 * Reads and writes, in BER, a SEQUENCE holding a required list of certificate identifiers and an
 * optional list of policy entries, and prints both as indented text. Both parts carry the same
 * SEQUENCE tag, so decode recognizes the optional list only by its position after the required
 * one. encode writes the optional list first, because the buffer is filled back to front.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherSigningCertificate extends Asn1Type{

    private static final long serialVersionUID = 55L;
    public _SeqOfOtherCertID certs;
    public _SeqOfPolicyInformation policies;

public OtherSigningCertificate () {
  init ();
}

public OtherSigningCertificate(_SeqOfOtherCertID certs_,_SeqOfPolicyInformation policies_) {
  certs=certs_;
  policies=policies_;
}

/**
 * policies stays null, so encode omits it.
 */
public OtherSigningCertificate(_SeqOfOtherCertID certs_) {
  certs=certs_;
}

public void init () {
  certs=null;
  policies=null;
}

@Override
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
Asn1BerDecodeContext context;
  if (explicit) {
    try {
      implLen=matchTag(buffer,Asn1Tag.SEQUENCE);
    } catch (Asn1Exception _ex) {
      throw _ex;
    }
  }
  init ();
  context=new Asn1BerDecodeContext(buffer, implLen);
  IntHolder elemLen=new IntHolder();
  try {
    // Universal class, constructed form (0x20) and tag number 16 (SEQUENCE).
    if (!context.matchElemTag((short)0x00, (short)0x20, 0x10, elemLen, false)) {
      throw new Asn1MissingRequiredException(buffer, messages[ 4]);
    }
    certs=new _SeqOfOtherCertID();
    certs.decode(buffer, true, elemLen.value);
    if (CMSVersion.controlFlag != 0) {
      throw new Asn1MissingRequiredException(buffer, messages[ 4]);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  try {
    // If the content has ended or the next tag is not SEQUENCE, policies stays null and no error
    // is raised.
    if (context.matchElemTag((short)0x00, (short)0x20, 0x10, elemLen, false)) {
      policies=new _SeqOfPolicyInformation();
      policies.decode(buffer, true, elemLen.value);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  // A third SEQUENCE after both lists is reported as out of order.
  if (!context.expired()) {
    Asn1Tag tag = buffer.peekTag ();
    try {
      if (tag.equals((short)0x00, (short)0x20, 0x10)) {
        throw new Asn1SeqOrderException ();
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }
}

@Override
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
  // Example: a 40-byte certs list with no policies gives 40, and an explicit header 0x30 0x28
  // makes the result 42.
  int _reverseOffset = 0;
  if (policies != null) {
    _reverseOffset += policies.encode(buffer,true);
  }
  try {
    if (certs == null) {
      throw new Asn1MissingRequiredException(messages[ 0]);
    }
    // certs is required, so encoding fails if it is null, even when policies is set.
    _reverseOffset += certs.encode(buffer,true);
    if (CMSVersion.controlFlag != 0) {
      throw new Asn1MissingRequiredException(messages[ 0]);
    }
  } catch (Asn1Exception ex) {
    throw ex;
  }
  if (!explicit) {
    return _reverseOffset;
  }
  return _reverseOffset + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,  _reverseOffset);
}

@Override
public void print(PrintStream _ps,String _vn,int _level) {
    try {
      indent(_ps,_level);
      // Each list is printed one level deeper than this header line.
      _ps.println(_vn + messages[ 1] );
      if (certs != null) {
        certs.print(_ps,messages[ 2],_level+1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (policies != null) {
        policies.print(_ps,messages[ 3],_level+1);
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
      chars[j] = (char) (chars[j] ^ maskFor(j));
    }
    decoded[i] = new String(chars).intern();
  }
  return decoded;
}

/**
 * Returns one of five constants, chosen by index modulo 5, so the mask pattern repeats every five
 * characters.
 */
private static int maskFor(int index) {
  switch (index % 5) {
    case 0:
      return 4;
    case 1:
      return 5;
    case 2:
      return 91;
    case 3:
      return 9;
    default:
      return 113;
  }
}

/**
 * Supplies the error texts and the print labels used by the methods above.
 */
private static final String[] messages = decodeStrings( new String[] {
  "", "", "", "", ""
} );
static {
  setKey(KeyConstants.DecodeKey);
}

}
