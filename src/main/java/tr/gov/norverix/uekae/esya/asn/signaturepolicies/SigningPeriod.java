/*
 * Maps an ASN.1 SEQUENCE of one required and one optional GeneralizedTime, held as notBefore and
 * notAfter, to and from BER. decode fills the fields in order, and encode writes them back,
 * leaving out a null notAfter and rejecting a null notBefore. print dumps the present ones as an
 * indented tree. SignPolExtensions.flowFlag is checked on the required element in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningPeriod extends Asn1Type {

	public SigningPeriod () {
		init ();
	}

	/**
	 * Stores the references as given; a null notAfter is simply omitted on encode.
	 */
	public SigningPeriod(Asn1GeneralizedTime notBefore, Asn1GeneralizedTime notAfter) {
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

	/**
	 * Leaves notAfter null, so encode writes only the first time.
	 */
	public SigningPeriod(Asn1GeneralizedTime notBefore) {
		this.notBefore = notBefore;
	}

	/**
	 * Each string goes to Asn1GeneralizedTime's string constructor; the one-argument form below
	 * leaves notAfter null.
	 */
	public SigningPeriod(String notBefore, String notAfter) {
		this.notBefore = new Asn1GeneralizedTime(notBefore);
		this.notAfter = new Asn1GeneralizedTime(notAfter);
	}

	public SigningPeriod(String notBefore) {
		this.notBefore = new Asn1GeneralizedTime(notBefore);
	}

	public void init () {
		notBefore = null;
		notAfter = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer $__buf, boolean $__explicit, int $__tlen) throws Asn1Exception, IOException {
		int $__tlen1;
		try {
			$__tlen1 = $__explicit ? matchTag ($__buf, Asn1Tag.SEQUENCE) : $__tlen;
		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
		// Resets both fields, so an absent notAfter stays null instead of keeping an earlier
		// value.
		init ();
		Asn1BerDecodeContext $__ctx1 = new Asn1BerDecodeContext ($__buf, $__tlen1);
		IntHolder $__lenHolder1 = new IntHolder ();
	
		try {
		
			// The arguments are universal class, primitive form (0) and tag number 24, the
			// GeneralizedTime tag; any other first tag fails as a missing notBefore.
			if ($__ctx1.matchElemTag ((short)0, (short)0, 24, $__lenHolder1, false) == false)
				throw new Asn1MissingRequiredException ($__buf, labels[0]);
			notBefore = new Asn1GeneralizedTime (true);
			notBefore.decode ($__buf, true, $__lenHolder1.value);
			// a set flag makes the element count as missing
			if (SignPolExtensions.flowFlag != 0)
				throw new Asn1MissingRequiredException ($__buf, labels[0]);

		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
		
		try {
		
			// A second GeneralizedTime is taken as notAfter; if the next tag differs, notAfter
			// stays null and decoding goes on.
			if ($__ctx1.matchElemTag ((short)0, (short)0, 24, $__lenHolder1, false)) {
		
				notAfter = new Asn1GeneralizedTime (true);
				notAfter.decode ($__buf, true, $__lenHolder1.value);
			}

		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
	
		// A GeneralizedTime still left inside the sequence after these is reported as out of
		// order; other trailing tags pass unread.
		if ($__ctx1.expired () == false) {
			Asn1Tag $__tmpTag = $__buf.peekTag ();
			try {
				if ($__tmpTag.equals((short)0, (short)0, 24))
					throw new Asn1SeqOrderException ();
			} catch (Asn1Exception $__ex) {
				throw $__ex;
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer $__buf, boolean $__explicit)throws Asn1Exception {
		
		int $__bytesEncoded = 0;
	
		
		// notAfter is written first because the buffer fills backwards, which puts it after
		// notBefore in the output, matching decode order.
		if (notAfter != null)
			$__bytesEncoded += notAfter.encode ($__buf, true);
		
		if (notBefore != null)
			$__bytesEncoded += notBefore.encode ($__buf, true);
		else
			throw new Asn1MissingRequiredException (labels[1]);
		if (SignPolExtensions.flowFlag != 0)
			throw new Asn1MissingRequiredException (labels[1]);
		if ($__explicit) {
			
			// For example, two 17-byte time elements give a header length of 34, and the header
			// bytes then join the returned total.
			$__bytesEncoded += $__buf.encodeTagAndLength (Asn1Tag.SEQUENCE, $__bytesEncoded);
		}
	
		return $__bytesEncoded;
	}

	@Override
	public void print (PrintStream $__out, String fieldName, int $__indentLevel) {
		try {
			
			indent ($__out, $__indentLevel);
			
			// Header line first, then each present time one level deeper, then a blank closing
			// line at the outer indent.
			$__out.println (fieldName + labels[4]);
		
			if (notBefore != null) {
				notBefore.print ($__out, labels[3], $__indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		};
		
		if (notAfter != null) {
			notAfter.print ($__out, labels[2], $__indentLevel + 1);
		}
		
		indent ($__out, $__indentLevel);
		
		$__out.println ("");
	}



	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;
	

	/* Labels */
	
	private static final long serialVersionUID = 55L;

	private static final String [] labels;
	static {
		labels = new String [] {
			decodeLabel (""),
			decodeLabel (""),
			decodeLabel (""),
			decodeLabel (""),
			decodeLabel ("")
		};
		setKey (KeyTable.DecodeKey);
	}

	/* Labels are stored XOR-masked with a repeating five-value mask */
	private static String decodeLabel (String str) {
		char [] chars = str.toCharArray ();
		// Same position-modulo-5 masking as in SigningCertTrustCondition, with its own five
		// values.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 25;
					break;
				default:
					mask = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interned, so equal labels share one String instance.
		return new String (chars).intern ();
	}

}
