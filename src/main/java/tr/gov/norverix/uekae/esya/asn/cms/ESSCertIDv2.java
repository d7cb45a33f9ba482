/*
 * Reads and writes an ESSCertIDv2 value in BER through the runtime's Asn1Type contract: an
 * optional hash algorithm, a required certificate hash and an optional issuer serial. decode reads
 * the three public fields in sequence order and then checks for misplaced elements and an
 * end-of-contents marker. encode writes the fields in reverse order and adds the SEQUENCE header
 * last. print dumps whichever fields are set. The three fields are the state these methods share,
 * and decode clears them through init before it reads anything.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2 extends Asn1Type {
  private static final long serialVersionUID = 55L;

  public AlgorithmIdentifier hashAlgorithm; /* OPTIONAL */
  public Asn1OctetString certHash;
  public IssuerSerial issuerSerial; /* OPTIONAL */

  /**
   * The no-argument constructor leaves every field null; the others set only the fields they take,
   * and a byte array is wrapped in a new Asn1OctetString.
   */
  public ESSCertIDv2 () { init(); }
  public ESSCertIDv2 (
    AlgorithmIdentifier hashAlgorithm, Asn1OctetString certHash, IssuerSerial issuerSerial)
  {
    this.hashAlgorithm = hashAlgorithm; this.certHash = certHash; this.issuerSerial = issuerSerial;
  }
  public ESSCertIDv2 (
    Asn1OctetString certHash)
  {
    this.certHash = certHash;
  }
  public ESSCertIDv2 (
    AlgorithmIdentifier hashAlgorithm, byte[] certHash, IssuerSerial issuerSerial)
  {
    this.hashAlgorithm = hashAlgorithm; this.certHash = new Asn1OctetString(certHash); this.issuerSerial = issuerSerial;
  }
  public ESSCertIDv2 (
    byte[] certHash)
  {
    this.certHash = new Asn1OctetString(certHash);
  }
  public void init () {
    hashAlgorithm = null; certHash = null; issuerSerial = null;
  }
  /**
   * With _expTag the outer SEQUENCE tag is matched here and its content length used; otherwise the
   * caller has already consumed the tag and passes the length in _elmLen.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean _expTag, int _elmLen) throws Asn1Exception, IOException {
    int sqle3;
    try {
      sqle3 = (_expTag) ? matchTag(_b, Asn1Tag.SEQUENCE) : _elmLen;
    } catch (Asn1Exception _e) {
      throw _e;
    }
    int _seqElmLen0 = sqle3;
    // Clears values left by an earlier decode so that absent optional fields end up null.
    init();
    Asn1BerDecodeContext _dc0 = new Asn1BerDecodeContext(_b, _seqElmLen0);
    IntHolder _lh0 = new IntHolder();
    try {
      // A leading universal constructed SEQUENCE (tag 16) is taken as hashAlgorithm; for input
      // holding only an OCTET STRING and then a SEQUENCE, this test fails and hashAlgorithm stays
      // null.
      if (_dc0.matchElemTag((short)0, (short)32, 16, _lh0, false)) {
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(_b, true, _lh0.value);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }
    try {
      // The OCTET STRING (tag 4) is required, so any other next tag ends decoding with a
      // missing-required exception.
      if (_dc0.matchElemTag((short)0, (short)0, 4, _lh0, false)) {
        certHash = new Asn1OctetString();
        certHash.decode(_b, true, _lh0.value);
        if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException(_b, strings[5]);
      } else throw new Asn1MissingRequiredException(_b, strings[5]);
    } catch (Asn1Exception _e) {
      throw _e;
    }
    try {
      // A SEQUENCE that follows the hash is decoded as issuerSerial.
      if (_dc0.matchElemTag((short)0, (short)32, 16, _lh0, false)) {
        issuerSerial = new IssuerSerial();
        issuerSerial.decode(_b, true, _lh0.value);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }
    // Leftover content that starts with a SEQUENCE or OCTET STRING tag means a repeated or
    // misordered field and is rejected; leftover content with other tags is not checked here.
    if (!_dc0.expired()) {
      Asn1Tag _tag0 = _b.peekTag();
      try {
        if (_tag0.equals((short)0, (short)32, 16) || _tag0.equals((short)0, (short)0, 4))
          throw new Asn1SeqOrderException();
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
    try {
      // A length of -9999 marks an indefinite-length sequence, whose closing end-of-contents tag
      // must be consumed here.
      if (_expTag && _seqElmLen0 == -9999)
        matchTag(_b, Asn1Tag.EOC);
    } catch (Asn1Exception _e) {
      throw _e;
    }
  }
  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
    // i1 sums the content bytes. The fields go in reverse of their sequence order, and the
    // SEQUENCE tag and length come after them, so the buffer fills from the back.
    int i2, i1 = 0;
    if (issuerSerial != null) {
      i1 += issuerSerial.encode(_b, true);
    }
    try {
      // A null certHash makes encoding fail because the field is required.
      if (certHash != null) {
        i1 += certHash.encode(_b, true);
      } else throw new Asn1MissingRequiredException(strings[4]);
      if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException(strings[4]);
    } catch (Asn1Exception _e) {
      throw _e;
    }
    if (hashAlgorithm != null) {
      i1 += hashAlgorithm.encode(_b, true);
    }
    i2 = i1;
    // With _explicit false only the content length is returned; for example, 40 content bytes
    // under a two-byte header return 42 when it is true.
    if (_explicit) {
      i2 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, i1);
    }
    return i2;
  }
  /**
   * Prints the variable name with a label from the string table, then each non-null field one
   * level deeper, and ends with an indented blank line.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      _out.println(_varName + strings[0]);
      if (hashAlgorithm != null) {
        hashAlgorithm.print(_out, strings[3], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (certHash != null) {
        certHash.print(_out, strings[2], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    try {
      if (issuerSerial != null) {
        issuerSerial.print(_out, strings[1], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }
    indent(_out, _level);
    _out.println("");
  }
  /**
   * Labels used by print and by the missing-required messages, built once by the static block
   * below.
   */
  final private static String[] strings;
  // XOR-decodes the string table
  static {
    String[] s = new String[6];
    for (int index = 0; index < s.length; index++) {
      String key = "";
      char[] cs = key.toCharArray();
      for (int i = 0; i < cs.length; i++) {
        char c = cs[i];
        switch (i % 5) {
        case 0: cs[i] = (char)(c ^ 0x7D); break;
        case 1: cs[i] = (char)(c ^ 0x46); break;
        case 2: cs[i] = (char)(c ^ 0x31); break;
        case 3: cs[i] = (char)(c ^ 0x66); break;
        default: cs[i] = (char)(c ^ 0x78); break;
        }
      }
      s[index] = new String(cs).intern();
    }
    strings = s;
    // Hands KeyConstants.DecodeKey to the inherited setKey once the table is built.
    setKey(KeyConstants.DecodeKey);
  }

}
