/*
 * Holds a SEQUENCE OF SigPolicyQualifierInfo as a public array and moves it to and from BER,
 * requiring at least one element in both directions. decode collects elements in a list until the
 * enclosing length is used up, then copies them into the array. encode writes them from the last
 * index to the first, followed by the optional SEQUENCE header. print lists each element under an
 * indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * May be null after the no-argument constructor; getLength and encode need it set, and encode
     * needs every slot non-null.
     */
    public SigPolicyQualifierInfo[] elements;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        String[] encoded = {"", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            // each character is XORed with a repeating five-value mask
            while (index < chars.length) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
        setKey(KeyConstants.DecodeKey);
    }

    public SignaturePolicyId_sigPolicyQualifiers() {
        this.elements = null;
    }

    /**
     * Allocates numRecords null slots, each of which must be filled before encode.
     */
    public SignaturePolicyId_sigPolicyQualifiers(int numRecords) {
        this.elements = new SigPolicyQualifierInfo[numRecords];
    }

    public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo[] elements_) {
        this.elements = elements_;
    }

    @Override
    public int getLength() {
        // Returns the element count, not a byte length.
        return this.elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flowFlag = CMSVersion.flowFlag;
        int len = implicitLength;
        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // A list is used because the element count is known only once the context expires.
        LinkedList linkedList = new LinkedList();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, len);
        while (true) {
            if (asn1BerDecodeContext.expired()) {
                break;
            }
            SigPolicyQualifierInfo sigPolicyQualifierInfo = new SigPolicyQualifierInfo();
            // Each element is decoded with explicit true, so it reads its own tag and length, and
            // the implicit length of 0 is not relied on.
            sigPolicyQualifierInfo.decode(buffer, true, 0);
            linkedList.add(sigPolicyQualifierInfo);
            if (flowFlag != 0) {
                break;
            }
        }
        try {
            this.elements = new SigPolicyQualifierInfo[linkedList.size()];
            linkedList.toArray(this.elements);
            // An empty sequence violates the size constraint, so the exception carries entry 1 and
            // the count 0.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(STRINGS[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flowFlag = CMSVersion.flowFlag;
        int len = 0;
        try {
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(STRINGS[0], this.elements.length);
            }
            // Walks the indices backward because the buffer fills from its end, which puts element
            // 0 first in the output; len accumulates each element's encoded size.
            for (int index = this.elements.length - 1; index >= 0; index--) {
                len += this.elements[index].encode(buffer, true);
                if (flowFlag != 0) {
                    break;
                }
            }
            // Without explicit, the caller writes the header. With it, two elements of 20 and 25
            // bytes, for example, give len 45 plus a two-byte header, so 47 is returned.
            if (!explicit) {
                return len;
            }
            return len + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        int flowFlag = CMSVersion.flowFlag;
        if (this.elements != null) {
            int index = 0;
            while (true) {
                if (index >= this.elements.length) {
                    return;
                }
                // Names each element by appending its index to _varName, for example "q" gives q0,
                // q1 and so on, all at the same _level.
                this.elements[index].print(_out, _varName + "" + index + "", _level);
                index++;
                if (flowFlag != 0) {
                    break;
                }
            }
        }
    }
}
