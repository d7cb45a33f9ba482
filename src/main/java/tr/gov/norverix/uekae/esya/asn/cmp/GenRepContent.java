/*
 * Represents a BER SEQUENCE OF InfoTypeAndValue in the public elements array, using the same steps
 * as GenMsgContent. decode gathers elements in a list while the bounded context has bytes left,
 * then sizes the array to the count. encode emits elements from the end backward and adds the
 * SEQUENCE tag and length when explicit is set, and print labels each element identifier[i]. The
 * shared static PKIStatusInfo.breakFlag ends any of these loops early.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GenRepContent extends Asn1Type{
	
	private static final long serialVersionUID = 55L;

	public InfoTypeAndValue elements [];

	// **********************************************************************
	// Constructors
	// **********************************************************************

	public GenRepContent () {
		elements = null;
	}

	public GenRepContent (int elemCount) {
		elements = new InfoTypeAndValue [elemCount];
	}

	/**
	 * Keeps the caller's array reference; getLength and encode dereference elements, so both throw
	 * NullPointerException on a null array, while print checks for null first.
	 */
	public GenRepContent(InfoTypeAndValue[] new_elements) {
		elements = new_elements;
	}

	// **********************************************************************
	// Method: getLength
	// **********************************************************************

	public int getLength () { return elements.length; }

	// **********************************************************************
	// Method: decode
	// **********************************************************************

	public void decode (Asn1BerDecodeBuffer berBuf, boolean explicit, int tlvByteCount) 
		throws Asn1Exception, IOException {
		int explicitLen;

		try {
			if (explicit) {
				explicitLen = matchTag (berBuf, Asn1Tag.SEQUENCE);
			}
			else {
				explicitLen = tlvByteCount;
			}
		}
		catch (Asn1Exception ae) {
			throw ae;
		}

		int limitLen = explicitLen;
		LinkedList tmpList = new LinkedList ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (berBuf, limitLen);

    while (!context.expired ()) {
			InfoTypeAndValue elem = new InfoTypeAndValue ();
			// tlvByteCount 0 is passed because each element reads its own tag and length from the
			// buffer.
			elem.decode (berBuf, true, 0);
			tmpList.add (elem);
			if (PKIStatusInfo.breakFlag != 0) {
				break; 
			}
		}

		// Sizing the array after the loop means the count need not be known up front; no elements
		// yields a zero-length array.
		elements = new InfoTypeAndValue[tmpList.size()];
		tmpList.toArray (elements);

	} // End of decode method

	// **********************************************************************
	// Method: encode
	// **********************************************************************

	public int encode (Asn1BerEncodeBuffer berBuf, boolean explicit)
		throws Asn1Exception {
		int totalLen = 0;
		for (int i=elements.length-1; i>=0; i--) {
			totalLen += elements [i].encode (berBuf, true);
			if (PKIStatusInfo.breakFlag != 0) {
				break;
			}
		}

		// Without explicit, only the concatenated element encodings are written and their byte
		// count returned, for a caller that supplies its own tag.
		if (explicit) {
			totalLen += berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	} // End of encode method

	public void print (PrintStream strm, String identifier, int level) {
		if (elements != null) {
			for (int i=0; i < elements.length; i++) {
				String elemName = identifier + "[" + i + "]";
				elements[i].print (strm, elemName, level);
				if (PKIStatusInfo.breakFlag != 0) {
					return; 
				}
			}
		} 
	} // End of print method

	static {
		setKey (KeyConstants.DecodeKey);
	}

} // End of class GenRepContent
