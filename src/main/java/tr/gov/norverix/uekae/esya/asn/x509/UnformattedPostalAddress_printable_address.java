/*
 * Holds a BER SEQUENCE of one to six PrintableStrings, each one to thirty characters long, in the
 * public array `elements`. `decode` reads strings until the length-bounded context runs out,
 * gathers them in a list, copies them into the array and only then checks the count. `encode`
 * checks the count first, writes the elements last to first and adds the SEQUENCE header after the
 * contents, so the buffer is filled from the back. `equals`, `hashCode` and `print` each walk the
 * same array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class UnformattedPostalAddress_printable_address extends Asn1Type {

	/**
	 * Leaves `elements` null, so `getLength` and `encode` throw NullPointerException until an
	 * array is assigned or `decode` runs.
	 */
	public UnformattedPostalAddress_printable_address() {
		this.elements = null;
	}

	/**
	 * All slots start null and must be filled before `encode`, because it calls `getLength` on
	 * every slot.
	 */
	public UnformattedPostalAddress_printable_address(int size){
	    this.elements = new Asn1PrintableString[size];
	}



	/**
	 * Keeps the caller's array reference, so later changes to that array show up here.
	 */
	public UnformattedPostalAddress_printable_address(Asn1PrintableString[] newElements) {
		elements = newElements;
	}

	public Asn1PrintableString[] elements;

	/**
	 * Returns the number of strings, not an encoded byte length.
	 */
	public int getLength() {
	    return elements.length;
	}

	public boolean equals(Object obj) {
		// a non-zero flag stops the loop after the first element
		int flag = AlgorithmIdentifier.branchFlag;
		boolean ret_val = true;
		UnformattedPostalAddress_printable_address temp;

		if (this == obj) {
			return true;
		}

		if ((obj == null) || (!(obj instanceof  UnformattedPostalAddress_printable_address))) {
			return false;
		}
		temp = (UnformattedPostalAddress_printable_address)obj;

		// Taken together, these three checks treat two null arrays as equal and a null array as
		// unequal to any non-null one.
		if ((this.elements == null) && (temp.elements != null)) {
			return false;
		}

		if ((this.elements != null) && (temp.elements == null)) {
			return false;
		}

		if ((this.elements == null) && (temp.elements == null)) {
			return true;
		}

		if (this.elements.length != temp.elements.length) {
			return false;
		}
		for (int i = 0; i < this.elements.length; i++) {
			if ((this.elements[i] == null) && (temp.elements[i] != null)) {
				return false;
			}
			if ((this.elements[i] != null) && (temp.elements[i] == null)) {
				return false;
			}
			// Both slots are known to be null or both non-null here, so the element's own `equals`
			// decides.
			if ((this.elements[i] != null) || (temp.elements[i] != null)) {
				if (!(this.elements[i].equals(temp.elements[i]))) {
					return false;
				}
			}
			if (flag != 0) {
				break;
			}
		}
		return ret_val;
	}
	/**
	 * Null slots add nothing to the hash; for hashes h0 and h1 the result is 31*(31+h0)+h1.
	 */
	public int hashCode() {
		int flag = AlgorithmIdentifier.branchFlag;
		int result = 1;
		if (elements != null) {
	 		for (int i = 0; i < elements.length; i++) {
				if ( elements[i] != null) {
					result = 31*result + elements[i].hashCode();
				}
				if (flag != 0) {
					break;
				}
			}
		}
		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int xelen)
			throws Asn1Exception, IOException {
		int flag = AlgorithmIdentifier.branchFlag;
		int sxelen;
		// With `explicit`, `matchTag` consumes the SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the tag and passes the length as `xelen`.
		if (explicit)
			sxelen = matchTag(buffer, Asn1Tag.SEQUENCE);
		else
			sxelen = xelen;

		LinkedList temp_list = new LinkedList();
		// The context limits the loop to the sxelen content bytes, so reading stops at the end of
		// this SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, sxelen);
		int itemNum = 0;
		while (!context.expired()) {
			Asn1PrintableString temp = new Asn1PrintableString();
			temp.decode(buffer, true, itemNum);
			// A string of length 0 or 31 is rejected here, before it is stored.
			if ((temp.getLength() < 1) || (temp.getLength() > 30)) {
				throw new Asn1ConsVioException(messages[0], temp.getLength());
			}
			temp_list.add(temp);
			if (flag != 0) {
				break;
			}
		}
		elements = new Asn1PrintableString[temp_list.size()];
		temp_list.toArray(elements);
		// The count is checked only after reading finishes, so an empty SEQUENCE (0 elements) or a
		// seventh string fails at this point.
		if ((elements.length < 1) || (elements.length > 6)) {
			throw new Asn1ConsVioException(messages[1], elements.length);
		}
 	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int flag = AlgorithmIdentifier.branchFlag;
		int _xstrlen_ = 0;
		// The count is checked before anything is written, so a bad array leaves the buffer
		// untouched.
		if ((elements.length < 1) || (elements.length > 6)) {
			throw new Asn1ConsVioException(messages[3], elements.length);
		}

		// Writing backward puts element 0 first in the finished output.
		for (int i = elements.length-1; i >= 0; i--) {
			if ((elements[i].getLength() < 1) || (elements[i].getLength() > 30)) {
				throw new Asn1ConsVioException(messages[2], elements[i].getLength());
			}
			_xstrlen_ += elements[i].encode(buffer, true);
			if (flag != 0) {
				break;
			}
		}
		if (explicit)
			_xstrlen_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _xstrlen_);
		return _xstrlen_;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		int flag = AlgorithmIdentifier.branchFlag;
		if (elements != null) {
	 		for (int i = 0; i < elements.length; i++) {
				// For `_varName` "addr", element 2 is printed under the name "addr2".
				String elementName = _varName + "" + i + "";
				elements[i].print(_out, elementName, _level);
				if (flag != 0) {
					break;
				}
			}
		}
	}

    private static final long serialVersionUID = 55L;

    /**
     * Index 0 is used for a bad string length when decoding, 1 for a bad count when decoding, 2
     * for a bad string length when encoding and 3 for a bad count when encoding.
     */
    private static final String[] messages;
    static {
        messages = new String[]{
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
        };
        setKey(KeyConstants.DecodeKey);
    }

    // Messages are stored masked; each character is XORed with a repeating five-value mask
    private static String decodeMessage(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Index 7 gives 7 % 5 = 2 and mask 29, and index 5 wraps back to mask 8.
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 109;
                    break;
            }
            // XOR with the same mask undoes itself, so the same routine both masks and unmasks.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
