/*
 * Encodes and decodes a BER SEQUENCE of a required OBJECT IDENTIFIER, infoType, and an optional
 * infoValue of any type carried as an open type. decode resets both fields, requires the
 * identifier first, and takes any remaining element inside the sequence as the value. encode
 * writes the value, then the identifier, then the SEQUENCE header, because the buffer grows
 * backward. GenMsgContent and GenRepContent handle each array element through this class.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class InfoTypeAndValue extends Asn1Type {
	
	private static final long serialVersionUID = 55L;


	// **********************************************************************
	// Property: infoType
	// **********************************************************************

	public Asn1ObjectIdentifier infoType;

	// **********************************************************************
	// Property: infoValue
	// **********************************************************************

	public Asn1OpenType infoValue;

	// **********************************************************************
	// Constructors
	// **********************************************************************

	public InfoTypeAndValue () {
		init ();
	}

	public InfoTypeAndValue(Asn1ObjectIdentifier new_infoType, Asn1OpenType new_infoValue) {
		infoType = new_infoType;
		infoValue = new_infoValue;
	}

	public InfoTypeAndValue(Asn1ObjectIdentifier new_infoType) {
		infoType = new_infoType;
	}

	/**
	 * The int array lists the identifier's arcs in order and is turned into an
	 * Asn1ObjectIdentifier here.
	 */
	public InfoTypeAndValue(int[] new_infoType, Asn1OpenType new_infoValue) {
		infoType = new Asn1ObjectIdentifier (new_infoType);
		infoValue = new_infoValue;
	}

	public InfoTypeAndValue(int[] new_infoType) {
		infoType = new Asn1ObjectIdentifier (new_infoType);
	}

	// **********************************************************************
	// Method: init
	// **********************************************************************

	public void init () {
		// Cleared at the start of decode, so a value absent from the input is null rather than
		// left over from before.
		infoType = null;
		infoValue = null;
	} // End of init method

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
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (berBuf, limitLen);
		IntHolder lenHolder = new IntHolder ();

		try {

			// Class 0, form 0 and number 6 are the universal primitive OBJECT IDENTIFIER tag; any
			// other first tag makes decode fail because infoType is required.
			if (context.matchElemTag ((short)0, (short)0, 6, lenHolder, false)) {
				infoType = new Asn1ObjectIdentifier ();
				infoType.decode (berBuf, true, lenHolder.value);
				// A nonzero static breakFlag, shared with the other classes, is treated as a
				// missing identifier once the identifier has been read.
				if (PKIStatusInfo.breakFlag != 0) {
					throw new Asn1MissingRequiredException (berBuf, fieldNames[0]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (berBuf, fieldNames[0]);
			}

			// The value is recognised by position, not by tag: if any bytes remain in the
			// sequence, the next element is read as the open type whatever its tag.
			if (!context.expired ()) {
				infoValue = new Asn1OpenType ();
				infoValue.decode (berBuf, true, 0);
			}

 
			// Validate that no more sequence elements are present
			if (!context.expired()) {
				// After the value, a further element tagged as an OBJECT IDENTIFIER means the
				// order was broken; a trailing element with another tag is left unread.
				Asn1Tag sTag = berBuf.peekTag ();
				if ((sTag.equals ((short)0, (short)0, 6)) ) {
					throw new Asn1SeqOrderException ();
				}
			}

		}
		catch (Asn1Exception ae) {
			throw ae;
		} 

	} // End of decode method

	// **********************************************************************
	// Method: encode
	// **********************************************************************

	public int encode (Asn1BerEncodeBuffer berBuf, boolean explicit)
		throws Asn1Exception {
		int totalLen = 0;

 
		if (infoValue != null) {
			totalLen += infoValue.encode (berBuf, true);
		}

		if (infoType != null) {
			totalLen += infoType.encode (berBuf, true);
			if (PKIStatusInfo.breakFlag != 0) {
				throw new Asn1MissingRequiredException (fieldNames[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (fieldNames[4]);
		}

		if (explicit) {
			// For example, a 5-byte identifier element plus a 4-byte value gives 9 content bytes,
			// and the two-byte header brings the return value to 11.
			totalLen += berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	} // End of encode method

	public void print (PrintStream strm, String identifier, int level) {

		try {

			indent (strm, level);
			strm.println (identifier + fieldNames[1]);

			if (infoType != null) {
				infoType.print (strm, fieldNames[2], level + 1);
			}

			if (infoValue != null) {
				infoValue.print (strm, fieldNames[3], level + 1);
			}

		}
		catch (Asn1MissingRequiredException re) {
			throw re;
		}

		indent (strm, level);	strm.println ("");

	} // End of print method

	// Field names are stored scrambled with a five-value rolling XOR key
	private static String unscramble (String s) {
		// XOR with the position-keyed value is its own inverse, so the same routine both scrambles
		// and restores; for index 6, 6 % 5 = 1 selects 17.
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 59; break;
				case 1: k = 17; break;
				case 2: k = 13; break;
				case 3: k = 84; break;
				default: k = 127; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}

	private static final String[] fieldNames;
	static {
		String[] tmp = new String[5];
		tmp[0] = unscramble ("");
		tmp[1] = unscramble ("");
		tmp[2] = unscramble ("");
		tmp[3] = unscramble ("");
		tmp[4] = unscramble ("");
		fieldNames = tmp;
		setKey (KeyConstants.DecodeKey);
	}

} // End of class InfoTypeAndValue
