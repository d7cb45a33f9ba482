/*
 * Models a BER-encoded SEQUENCE that holds a required object identifier, followed by an optional
 * qualifier list held in PolicyInformation_policyQualifiers. decode reads the identifier first and
 * then the optional list, and it rejects a repeated or out-of-order component. encode writes the
 * same components in reverse because the encode buffer fills from the end. equals, hashCode and
 * print treat each null component as absent, and the labels for errors and printing come from the
 * static decodedStrings table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The Java class corresponding to the "PolicyInformation" type.
 */
public class PolicyInformation extends Asn1Type {

    /**
     * Optional component: null means absent, so encode skips it and the SEQUENCE carries only the
     * identifier.
     */
    public PolicyInformation_policyQualifiers policyQualifiers;

    /**
     * Both fields stay null, so the object cannot be encoded until policyIdentifier is set; encode
     * throws when it is null.
     */
    public PolicyInformation() {
      init();
    }

    public PolicyInformation(Asn1ObjectIdentifier policyIdentifier_,
                         PolicyInformation_policyQualifiers policyQualifiers_) {
      policyIdentifier = policyIdentifier_;
      policyQualifiers = policyQualifiers_;
    }

    public PolicyInformation (Asn1ObjectIdentifier policyIdentifier_) {
      policyIdentifier = policyIdentifier_;
    }

    /**
     * The int array holds the identifier arcs, for example {1, 2, 3}, and is wrapped in a new
     * Asn1ObjectIdentifier.
     */
    public PolicyInformation(int[] policyIdentifier_,
                         PolicyInformation_policyQualifiers policyQualifiers_) {
      policyIdentifier = new Asn1ObjectIdentifier(policyIdentifier_);
      policyQualifiers = policyQualifiers_;
    }

    public PolicyInformation (int[] policyIdentifier_) {
      policyIdentifier = new Asn1ObjectIdentifier(policyIdentifier_);
    }


    /**
     * decode calls this before reading, so a qualifier list left from an earlier decode does not
     * survive when the new input has none.
     */
    public void init() {
      policyIdentifier = null;
      policyQualifiers = null;
    }

    /**
     * Compares both components in turn, and a null field matches only a null field on the other
     * object.
     */
    public boolean equals(Object obj) {
      if (this == obj) return true;

      if (!(obj instanceof PolicyInformation)) return false;
      PolicyInformation lhs = (PolicyInformation)obj;

      if (policyIdentifier == null) {
        if (lhs.policyIdentifier != null) return false;
      }
      else if (!policyIdentifier.equals(lhs.policyIdentifier)) return false;

      if (policyQualifiers == null) {
        if (lhs.policyQualifiers != null) return false;
      }
      else if (!policyQualifiers.equals(lhs.policyQualifiers)) return false;

      return true;
    }

    /**
     * @return  a hash code value for this object.
     */
    public int hashCode() {
      // Null components are skipped, so an object with only an identifier whose hash is h gets
      // 31*1 + h = 31 + h.
      int hash = 1;

      if (policyIdentifier != null) hash = 31*hash + policyIdentifier.hashCode();
      if (policyQualifiers != null) hash = 31*hash + policyQualifiers.hashCode();

      return hash;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount)
           throws Asn1Exception, IOException {
      // When explicit is true, matchTag consumes the SEQUENCE tag and returns its content length;
      // otherwise the caller has already read the tag and passes that length in.
      int llen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : tlvByteCount;
      init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext
         (buf, llen);

      IntHolder lenHolder = new IntHolder();
      // Universal primitive tag 6 is OBJECT IDENTIFIER, the required first element; if it is not
      // matched, the else branch throws.
      if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false))
      {
        policyIdentifier = new Asn1ObjectIdentifier();
        policyIdentifier.decode(buf, true, lenHolder.value);
        // a nonzero control flag treats the identifier as missing
        if (AlgorithmIdentifier.controlFlag != 0)
          throw new Asn1MissingRequiredException(buf, decodedStrings[0]);
        // Universal constructed tag 16 (the 32 marks constructed) is SEQUENCE; the qualifier list
        // is optional, so if it is not matched the field stays null.
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false))
        {
          policyQualifiers = new PolicyInformation_policyQualifiers();
          policyQualifiers.decode(buf, true, lenHolder.value);
        }

        // If content bytes remain, a second identifier or qualifier list is out of order and
        // throws. Any other tag is left unread, and decode returns.
        if (!context.expired())
        {
          Asn1Tag tag = buf.peekTag();
          if (tag.equals((short)0, (short)0, 6))
            throw new Asn1SeqOrderException();
          if (tag.equals((short)0, (short)32, 16))
            throw new Asn1SeqOrderException();
        }
        return;
      }
      else throw new Asn1MissingRequiredException(buf, decodedStrings[0]);
    }

    /**
     * The buffer is written back to front, so the qualifiers go in first and the identifier ends
     * up first in the output. The return value counts every byte written, including the SEQUENCE
     * header when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
      int bytesEncoded = 0;
      if (policyQualifiers != null)
        bytesEncoded += policyQualifiers.encode(buf, true);
      if (policyIdentifier != null)
        bytesEncoded += policyIdentifier.encode(buf, true);
      else throw new Asn1MissingRequiredException(decodedStrings[4]);
      // a nonzero control flag treats the identifier as missing
      if (AlgorithmIdentifier.controlFlag != 0)
        throw new Asn1MissingRequiredException(decodedStrings[4]);
      // The SEQUENCE length is the sum of the component bytes; for example, 12 bytes of identifier
      // plus 30 bytes of qualifiers gives a length of 42.
      if (explicit)
        bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
      return bytesEncoded;
    }

    /**
     * Prints a header line for _varName, then each present component one level deeper, then an
     * indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + decodedStrings[2]);

      if (policyIdentifier != null) policyIdentifier.print
           (_out, decodedStrings[1], _level+1);

      if (policyQualifiers != null) policyQualifiers.print
           (_out, decodedStrings[3], _level+1);

      indent(_out, _level);
      _out.println("");
    }

    /**
     * Required component: decode throws if it is missing, and encode throws if it is null.
     */
    public Asn1ObjectIdentifier policyIdentifier;

    private static final String[] decodedStrings;
    private static final long serialVersionUID = 55L;


    static {
      // Builds the label table by XORing each character with a key picked by its position modulo
      // 5, then interning the result.
      String[] encoded = { "", "", "", "", "" };
      String[] _str1 = new String[encoded.length];
      for (int _i1 = 0; _i1 < encoded.length; _i1++) {
        char[] _set2 = encoded[_i1].toCharArray();
        for (int _index2 = 0; _index2 < _set2.length; _index2++) {
          int key;
          switch (_index2 % 5) {
            case 0: key = 41; break;
            case 1: key = 53; break;
            case 2: key = 86; break;
            case 3: key = 81; break;
            default: key = 47; break;
          }
          _set2[_index2] = (char) (_set2[_index2] ^ key);
        }
        _str1[_i1] = new String(_set2).intern();
      }
      decodedStrings = _str1;
      setKey(KeyConstants.DecodeKey);
    }

}
