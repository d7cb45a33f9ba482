/*
 * Represents a BER SEQUENCE OF PolicyInformation that must hold at least one element. decode
 * collects elements until the enclosing length is used up, then copies them into an array and
 * rejects an empty result. encode checks the same bound and writes elements last to first,
 * followed by the optional SEQUENCE header. equals, hashCode and print walk the array in index
 * order. Their loops, and those of decode and encode, stop after the first element when the static
 * AlgorithmIdentifier.branchFlag is nonzero, and a two-slot string table filled at class load
 * supplies the exception messages.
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

public class CertificatePolicies extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * decode always leaves this non-null with at least one entry; getLength, encode and the bound
     * check read elements.length, so it must be set before they run.
     */
    public PolicyInformation[] elements;

    public CertificatePolicies ()
    {
        elements = null;
    }

    public CertificatePolicies (PolicyInformation[] elements_)
    {
        elements = elements_;
    }

    /**
     * Allocates numRecords slots, all null; each must be filled before encode, which calls encode
     * on every slot.
     */
    public CertificatePolicies (int numRecords)
    {
        elements = new PolicyInformation[numRecords];
    }

    /**
     * Counts slots, null ones included, so a three-slot array with one entry filled still reports
     * 3.
     */
    @Override
    public int getLength ()
    {
        return elements.length;
    }


    /**
     * Equal when both arrays are null, or when they have the same length and each pair of slots is
     * either both null or equal by PolicyInformation.equals.
     */
    @Override
    public boolean equals(Object o)
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        if (this == o)
            return true;
        if (!(o instanceof CertificatePolicies))
            return false;

        CertificatePolicies other = (CertificatePolicies)o;
        PolicyInformation[] othere = other.elements;

        if (this.elements == null) {
           if (othere != null) return false;
        }
        else if (othere == null) {
           return false;
        }
        else {
          if (this.elements.length != othere.length) {
              return false;
          }
          for (int i = 0 ; i < this.elements.length ; i++ ) {
            if ((this.elements[i] == null) || (othere[i] == null)) {
              if ((othere[i] == null) && (this.elements[i] == null)) 
                ;
              else
                return false;
            }
            else if (this.elements[i].equals(othere[i]) == false)
              return false;
            if (branchFlag != 0) {
              break;
            }
          }
        }

        return true;
    }			


    /**
     * Null slots add nothing, so [a, null] and [a] hash alike even though equals tells them apart.
     */
    @Override
    public int hashCode()
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        int _hashCode = 1;

        if (elements != null) {
          for (int i = 0 ; i < elements.length ; i++ ) {
            if (elements[i] != null) {
              _hashCode = (31 * _hashCode) + elements[i].hashCode();
            }
            if (branchFlag != 0) {
              break;
            }
          }
        }

        return _hashCode;
    }


    @Override
    public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        if (explicit) {
            try {
                implicitLength = matchTag (__b, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
	            throw (e);
            }
         }

        // A list is used because the element count is known only once the context expires, after
        // the last element is read.
        LinkedList xList = new LinkedList();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, implicitLength);
        // Stays 0, because each element is decoded with explicit true and reads its own tag and
        // length.
        int elemLen = 0;

        while (!__c.expired ()) {
            PolicyInformation element = new PolicyInformation ();
            element.decode (__b, true, elemLen);
            xList.add (element);
            if (branchFlag != 0) {
                break;
            }
        }

        try {
          elements = new PolicyInformation[xList.size()];
          xList.toArray (elements);

          // An empty SEQUENCE, with content length 0, leaves the list empty and throws
          // Asn1ConsVioException carrying the length 0.
          if (elements.length < 1) {
            throw new Asn1ConsVioException (decodedStrings[1], elements.length);
          }
        }
        catch (Asn1Exception e) {
          throw (e);
        }
    }

		
    @Override
    public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
    throws Asn1Exception
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        int __bytes = 0;

        try {
            // The same one-element lower bound is enforced before anything is written, so an empty
            // array never reaches the buffer.
            if (elements.length < 1) {
                throw new Asn1ConsVioException (decodedStrings[0], elements.length);
            }
        }
        catch (Asn1Exception e) {
            throw (e);
        }

        // Last to first, so the buffer ends up holding element 0 first once the header is added in
        // front.
        for (int xi = elements.length-1; xi >= 0; xi--) {
            __bytes += elements[xi].encode (__b, true);
            if (branchFlag != 0) {
                break;
            }
        }

        if (explicit) {
            __bytes += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __bytes);
        }
        return __bytes;
    }


    /**
     * Each element is printed at the same indent under fieldName followed by its index; for
     * example, "p" gives "p0" and "p1". A null array prints nothing.
     */
    @Override
    public void print (PrintStream __out, String fieldName, int indent)
    {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        if (elements != null) {
          for (int i = 0; i < elements.length; i++) {
            String valueName = fieldName + "" +
                               new Integer(i).toString () + "";
            elements[i].print (__out, valueName, indent);
            if (branchFlag != 0) {
              break;
            }
          }
        }
    }


private static final String[] decodedStrings;

// Unmasks the string table: each character is XORed with a repeating five-value key
static {
    String[] values = new String[2];

    String[] strings = values;
    int stringsi = 0;
    String str = "";
    int key = -1;
    // The pass with key -1 stores into slot 0 and moves to state 0; state 0 stores slot 1,
    // publishes the table and calls setKey.
    outer:
    while (true) {
        int current = key;
        char[] ach = str.toCharArray();
        int length = ach.length;
        int offset = 0;
        boolean unmasking = length == 1;
        while (true) {
            if (unmasking) {
                char ch = ach[offset];
                switch (offset % 5) {
                case 0:
                    ch = (char)((int)ch ^ 125);
                    break;
                case 1:
                    ch = (char)((int)ch ^ 69);
                    break;
                case 2:
                    ch = (char)((int)ch ^ 28);
                    break;
                case 3:
                    ch = (char)((int)ch ^ 65);
                    break;
                default:
                    ch = (char)((int)ch ^ 43);
                }
                ach[offset++] = ch;
                unmasking = false;
                continue;
            }
            if (length <= offset) {
                String value = new String(ach).intern();
                switch (current) {
                case 0:
                    strings[stringsi] = value;
                    decodedStrings = values;
                    setKey(KeyConstants.DecodeKey);
                    break outer;
                default:
                    strings[stringsi] = value;
                    strings = values;
                    stringsi = 1;
                    str = "";
                    key = 0;
                    continue outer;
                }
            }
            unmasking = true;
        }
    }
}


}
