/*
 * Represents the ASN.1 SEQUENCE of an AlgorithmIdentifier followed by a BIT STRING public key,
 * with BER decoding and encoding, equality, hashing and printing. Decoding clears both fields,
 * then requires the algorithm and then the key, in that order, inside the bounds of the SEQUENCE.
 * Either one missing raises a missing-required error. Encoding writes the key first and then the
 * algorithm, and finally the SEQUENCE header, because the buffer fills from the end. A null field
 * on encode raises a missing-required error. The messages array supplies the error texts and the
 * print labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SubjectPublicKeyInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public AlgorithmIdentifier algorithm;

  public Asn1BitString subjectPublicKey;

  public SubjectPublicKeyInfo()
  {
    init();
  }

  public SubjectPublicKeyInfo(AlgorithmIdentifier new_algorithm,
            Asn1BitString new_subjectPublicKey)
    {
        algorithm = new_algorithm;
        subjectPublicKey = new_subjectPublicKey;
    }

  /**
   * Called at the start of decode, so values from an earlier decode do not survive into a new one.
   */
  public void init()
    {
        algorithm = null;
        subjectPublicKey = null;
    }

  /**
   * A null field on this side matches only a null field on the other side. A non-null field defers
   * to that field's own equals.
   */
  @Override
  public boolean equals(Object that)
    {
        if (this == that)
            return true;
        if (!(that instanceof SubjectPublicKeyInfo))
            return false;
        SubjectPublicKeyInfo other = (SubjectPublicKeyInfo)that;
        if (algorithm == null && other.algorithm != null)
            return false;
        if (algorithm != null &&
            !algorithm.equals(other.algorithm))
            return false;
        if (subjectPublicKey == null && other.subjectPublicKey != null)
            return false;
        if (subjectPublicKey != null &&
            !subjectPublicKey.equals(other.subjectPublicKey))
            return false;
        return true;
    }

  @Override
  public int hashCode()
    {
        // Combines the two field hashes with multiplier 31 and skips null fields, which keeps the
        // result consistent with equals.
        int hash = 1;
        if (algorithm != null)
            hash = hash * 31 + algorithm.hashCode();
        if (subjectPublicKey != null)
            hash = hash * 31 + subjectPublicKey.hashCode();
        return hash;
    }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
        int implicitLength)
        throws Asn1Exception, IOException
    {
        int tlvByteCount = 0;
        if (explicit) {
            tlvByteCount = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        else
        {
          tlvByteCount = implicitLength;
        }
        init();
        Asn1BerDecodeContext elemContext =
                new Asn1BerDecodeContext(buffer, tlvByteCount);
        IntHolder elemLen = new IntHolder();
        // Matches a universal-class, constructed tag with number 16, which is SEQUENCE, the
        // encoding of an AlgorithmIdentifier. On a match, elemLen receives the content length used
        // to decode it.
        if (elemContext.matchElemTag((short)0, 
                (short)32, 16, elemLen, false)) {
            algorithm = new AlgorithmIdentifier();
            algorithm.decode(buffer, true, elemLen.value);
        }
         else 
        {
         throw new Asn1MissingRequiredException(buffer, messages[6]);
        }
        // Matches a universal-class, primitive tag with number 3, which is BIT STRING, the
        // encoding of the public key itself.
        if (elemContext.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
            subjectPublicKey = new Asn1BitString();
            subjectPublicKey.decode(buffer, true, elemLen.value);
        }
         else 
        {
         throw new Asn1MissingRequiredException(buffer, messages[5]);
        }
        // When bytes remain after both fields, a next tag that repeats either field counts as an
        // order error. Any other trailing element is simply not read here.
        if (!elemContext.expired()) {
          Asn1Tag tag = buffer.peekTag();
          if (tag.equals((short)0, (short)32, 16)
                  || tag.equals((short)0, (short)0, 3)) {
            throw new Asn1SeqOrderException();
          }
        }
    }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int     sz = 0;
        // The fields are encoded in reverse of their decode order, key before algorithm, so that
        // they read algorithm first in the finished output.
        if (subjectPublicKey != null) {
            sz += subjectPublicKey.encode(buffer, true);
        }
         else 
        {
          throw new Asn1MissingRequiredException(messages[0]);
        }
        if (algorithm != null) {
            sz += algorithm.encode(buffer, true);
        }
         else 
        {
          throw new Asn1MissingRequiredException(messages[1]);
        }
        if (explicit) {
            sz += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sz);
        }
        return sz;
    }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints a header line at the given level, then each non-null field one level deeper, then
        // an empty closing line at the original indent.
        indent(_out, _level);
        _out.println(_varName+messages[3]);
        if (algorithm != null) {
            algorithm.print(_out, messages[2], _level+1);
        }
        if (subjectPublicKey != null) {
            subjectPublicKey.print(_out, messages[4], _level+1);
        }
        indent(_out, _level);
        _out.println("");
    }

  private static final String messages[];

    static {
        messages = new String[] {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
            unmask(""),
        };
        setKey(KeyConstants.DecodeKey);
    }

    // XOR-unmasks a stored message string with a repeating five-value key
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        // The key cycles by position as in the loop below, with its own five values. XORing twice
        // with the same key restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
