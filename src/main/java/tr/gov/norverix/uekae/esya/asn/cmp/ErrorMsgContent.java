/*
 * Encodes and decodes, in BER, a SEQUENCE of a required PKIStatusInfo, an optional INTEGER
 * errorCode and an optional PKIFreeText errorDetails, kept in public fields that are null when
 * absent. decode clears the fields, then reads the elements in that order from a length-bounded
 * context. encode writes them in reverse because the buffer grows backward, then adds the SEQUENCE
 * header. Both methods consult the static PKIStatusInfo.breakFlag after handling the status
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ErrorMsgContent extends Asn1Type{
	
	private static final long serialVersionUID = 55L;


	// **********************************************************************
	// Property: pKIStatusInfo
	// **********************************************************************

	public PKIStatusInfo pKIStatusInfo;

	// **********************************************************************
	// Property: errorCode
	// **********************************************************************

	public Asn1Integer errorCode;

	// **********************************************************************
	// Property: errorDetails
	// **********************************************************************

	public PKIFreeText errorDetails;

	// **********************************************************************
	// Constructors
	// **********************************************************************

	public ErrorMsgContent () {
		init ();
	}

	/**
	 * Stores the arguments as given; a null status makes a later encode throw
	 * Asn1MissingRequiredException.
	 */
	public ErrorMsgContent(PKIStatusInfo new_pKIStatusInfo, Asn1Integer new_errorCode, PKIFreeText new_errorDetails) {
		pKIStatusInfo = new_pKIStatusInfo;
		errorCode = new_errorCode;
		errorDetails = new_errorDetails;
	}

	public ErrorMsgContent(PKIStatusInfo new_pKIStatusInfo) {
		pKIStatusInfo = new_pKIStatusInfo;
	}

	public ErrorMsgContent(PKIStatusInfo new_pKIStatusInfo, long new_errorCode, PKIFreeText new_errorDetails) {
		pKIStatusInfo = new_pKIStatusInfo;
		errorCode = new Asn1Integer (new_errorCode);
		errorDetails = new_errorDetails;
	}

	// **********************************************************************
	// Method: init
	// **********************************************************************

	public void init () {
		// decode calls this first, so an optional element absent from the input leaves its field
		// null rather than holding a value from an earlier decode.
		pKIStatusInfo = null;
		errorCode = null;
		errorDetails = null;
	} // End of init method

	// **********************************************************************
	// Method: decode
	// **********************************************************************

	public void decode (Asn1BerDecodeBuffer berBuf, boolean explicit, int tlvByteCount) 
		throws Asn1Exception, IOException {
		int explicitLen;

		try {
			// matchTag consumes the outer SEQUENCE tag and returns its content length; without
			// explicit, the caller has already read the tag and passes that length in
			// tlvByteCount.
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

			// Class 0, form 32 and number 16 make the universal constructed SEQUENCE tag; if the
			// first element lacks it, the required status is missing.
			if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				pKIStatusInfo = new PKIStatusInfo ();
				pKIStatusInfo.decode (berBuf, true, lenHolder.value);
				// breakFlag is static state shared by every class here; if it is nonzero after the
				// nested decode, the status counts as missing.
				if (PKIStatusInfo.breakFlag != 0) {
					throw new Asn1MissingRequiredException (berBuf, fieldNames[0]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (berBuf, fieldNames[0]);
			}

			// Optional INTEGER, universal primitive tag 2; on a different tag errorCode stays null
			// and the same element is tried as errorDetails.
			if (context.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
				errorCode = new Asn1Integer ();
				errorCode.decode (berBuf, true, lenHolder.value);
			}

			if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				errorDetails = new PKIFreeText ();
				errorDetails.decode (berBuf, true, lenHolder.value);
			}

 
			// Validate that no more sequence elements are present
			if (!context.expired()) {
				// If bytes are left and the next tag is one this sequence uses, an element is out
				// of order; a trailing element with any other tag is left unread.
				Asn1Tag sTag = berBuf.peekTag ();
				if ((sTag.equals ((short)0, (short)32, 16)) || 
				(sTag.equals ((short)0, (short)0, 2)) ) {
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
		// The buffer fills from its end toward its start, so writing the last field first yields
		// declaration order.
		int totalLen = 0;

 
		if (errorDetails != null) {
			totalLen += errorDetails.encode (berBuf, true);
		}

		if (errorCode != null) {
			totalLen += errorCode.encode (berBuf, true);
		}

		if (pKIStatusInfo != null) {
			totalLen += pKIStatusInfo.encode (berBuf, true);
			if (PKIStatusInfo.breakFlag != 0) {
				throw new Asn1MissingRequiredException (fieldNames[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (fieldNames[1]);
		}

		if (explicit) {
			// The header depends on the content length, so it comes last; 10 content bytes get a
			// one-byte tag and a one-byte length, returning 12.
			totalLen += berBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	} // End of encode method

	/**
	 * Absent fields print nothing; present ones print one level deeper than the identifier line,
	 * followed by an indented blank line.
	 */
	public void print (PrintStream strm, String identifier, int level) {

		try {

			indent (strm, level);
			strm.println (identifier + fieldNames[3]);

			if (pKIStatusInfo != null) {
				pKIStatusInfo.print (strm, fieldNames[5], level + 1);
			}

			if (errorCode != null) {
				errorCode.print (strm, fieldNames[2], level + 1);
			}

			if (errorDetails != null) {
				errorDetails.print (strm, fieldNames[4], level + 1);
			}

		}
		catch (Asn1MissingRequiredException re) {
			throw re;
		}

		indent (strm, level);	strm.println ("");

	} // End of print method

	// Field names are stored scrambled with a five-value rolling XOR key
	private static String unscramble (String s) {
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 48; break;
				case 1: k = 11; break;
				case 2: k = 56; break;
				case 3: k = 55; break;
				default: k = 47; break;
			}
			// The key depends on the position modulo 5: index 7 gives 7 % 5 = 2, which selects key
			// 56. Applying XOR with the same key twice restores a character.
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String (chars).intern ();
	}

	private static final String[] fieldNames;
	static {
		String[] tmp = new String[6];
		tmp[0] = unscramble ("");
		tmp[1] = unscramble ("");
		tmp[2] = unscramble ("");
		tmp[3] = unscramble ("");
		tmp[4] = unscramble ("");
		tmp[5] = unscramble ("");
		fieldNames = tmp;
		setKey (KeyConstants.DecodeKey);
	}

} // End of class ErrorMsgContent
