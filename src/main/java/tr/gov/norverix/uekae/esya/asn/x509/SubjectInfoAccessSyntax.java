/*
 * Represents an ASN.1 SEQUENCE OF AccessDescription as a public array, with BER decoding and
 * encoding, value equality, hashing and printing. Decoding reads the outer SEQUENCE header when
 * the tag is explicit, or else uses the length the caller passes in. It then decodes
 * AccessDescription entries until that many bytes are used up, and it rejects an empty result.
 * Encoding writes the entries from last to first and then adds the SEQUENCE header after them, so
 * the buffer builds its output from the end backward. Both directions require at least one
 * element.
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

public class SubjectInfoAccessSyntax extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null after the no-argument constructor. getLength and encode dereference it, so it must be
   * assigned before either is called.
   */
  public AccessDescription elements[];

  public SubjectInfoAccessSyntax()
  {
    this.elements = null;
  }

  /**
   * Allocates nelem empty slots. Every slot must be filled before encode, which calls encode on
   * each entry.
   */
  public SubjectInfoAccessSyntax(int nelem)
  {
    this.elements = new AccessDescription[nelem];
  }

  public SubjectInfoAccessSyntax(AccessDescription new_elements[])
    {
        elements = new_elements;
    }

  @Override
  public int getLength()
    {
        return elements.length;
    }

  /**
   * Null arrays match only null arrays. Otherwise the lengths must agree, and entries are compared
   * position by position: two nulls in the same slot count as equal, and a null against a non-null
   * does not.
   */
  @Override
  public boolean equals(Object that)
    {
        if (this == that)
            return true;
        if (!(that instanceof SubjectInfoAccessSyntax))
            return false;
        AccessDescription other_elements[] = ((SubjectInfoAccessSyntax)that).elements;
        if (elements == null && other_elements != null)
            return false;
        if (elements != null && other_elements == null)
            return false;
        if (elements == null && other_elements == null)
            return true;
        if (elements.length != other_elements.length)
            return false;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null && other_elements[i] == null)
                    continue;
            if (elements[i] == null || other_elements[i] == null)
                    return false;
            if (!elements[i].equals(other_elements[i]))
                return false;
        }
        return true;
    }

  @Override
  public int hashCode()
    {
        // Null entries are skipped, so [a] and [null, a] both hash to 31 + a.hashCode(). Arrays
        // that compare equal still always hash alike.
        int hash = 1;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    hash = hash * 31 + elements[i].hashCode();
            }
        }
        return hash;
    }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
        int implicitLength)
        throws Asn1Exception, IOException
    {
        int tlvByteCount = 0;
        // With an explicit tag, matchTag consumes the SEQUENCE tag and length and returns the
        // content length. Otherwise the caller has already read the header and passes the length
        // in.
        if (explicit) {
            tlvByteCount = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        else
        {
          tlvByteCount = implicitLength;
        }
        LinkedList<AccessDescription> vec = new LinkedList<>();
        // The context limits the loop to the tlvByteCount content bytes, so decoding stops at the
        // end of this SEQUENCE even if more data follows in the buffer.
        Asn1BerDecodeContext elemContext =
                new Asn1BerDecodeContext(buffer, tlvByteCount);
        while (!elemContext.expired())
        {
          AccessDescription element = new AccessDescription();
      // Each entry carries its own tag, so it is decoded explicitly and the implicit length of 0
      // is ignored.
      element.decode(buffer, true, 0);
            vec.add(element);
        }
        elements = new AccessDescription[vec.size()];
        vec.toArray(elements);
        // The size rule of at least one entry is checked only after all the content has been read.
        // An empty SEQUENCE raises a constraint violation that reports a count of 0.
        if (elements.length < 1)
        {
            throw new Asn1ConsVioException(messages[1], elements.length);
        }
    }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int     sz = 0;
        // The same size rule is checked before anything is written, so a failed encode leaves the
        // buffer untouched.
        if (elements.length < 1)
        {
            throw new Asn1ConsVioException(messages[0], elements.length);
        }
        for (int elem = elements.length - 1; elem >= 0; --elem) 
        {
          sz += elements[elem].encode(buffer, true);
        }
        if (explicit) {
            // sz grows by the header bytes. For example, entries of 20 and 30 bytes give 50
            // content bytes, plus a 1-byte tag and a 1-byte short-form length, for 52 in total.
            sz += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sz);
        }
        return sz;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each entry is labelled with the variable name plus its index, such as x0 and x1,
                // all at the same indent level.
                String _var = _varName+""+i+"";
                elements[i].print(_out, _var, _level);
            }
        }
    }

    private static final String messages[];

    static {
        messages = new String[] {
            unmask(""),
            unmask(""),
        };
        setKey(KeyConstants.DecodeKey);
    }

    // XOR-unmasks a stored message string with a repeating five-value key
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        // The key cycles by position: index 7 uses the case-2 value, because 7 % 5 is 2. Applying
        // the same XOR a second time restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
