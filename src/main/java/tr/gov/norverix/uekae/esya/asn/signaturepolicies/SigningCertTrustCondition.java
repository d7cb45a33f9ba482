/*
 * Maps a two-element ASN.1 SEQUENCE, a CertificateTrustTrees followed by a CertRevReq, to and from
 * BER through the runtime's Asn1Type hooks. decode reads the elements in order into the two public
 * fields, encode writes them back and rejects a null one, and print dumps them as an indented
 * tree. Both decode and encode also consult SignPolExtensions.flowFlag.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigningCertTrustCondition extends Asn1Type {

	public SigningCertTrustCondition () {
		init ();
	}

	/**
	 * Stores the given references as they are; a null one is accepted here but makes encode throw.
	 */
	public SigningCertTrustCondition (CertificateTrustTrees signerTrustTrees, CertRevReq signerRevReq) {
		this.signerTrustTrees = signerTrustTrees;
		this.signerRevReq = signerRevReq;
	}

	public void init () {
		signerTrustTrees = null;
		signerRevReq = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer $__buf, boolean $__explicit, int $__tlen) throws Asn1Exception, IOException {
		// Read once, so both elements are checked against the same value.
		int flag = SignPolExtensions.flowFlag;
		int $__tlen1;
		try {
			// With an explicit tag the outer SEQUENCE header is consumed here and its length
			// bounds the elements; otherwise the caller has already read the header and passes
			// that length in.
			$__tlen1 = $__explicit ? matchTag ($__buf, Asn1Tag.SEQUENCE) : $__tlen;
		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
		// Clearing first keeps values from an earlier decode out of fields that a failed decode
		// never reaches.
		init ();
		Asn1BerDecodeContext $__ctx1 = new Asn1BerDecodeContext ($__buf, $__tlen1);
		IntHolder $__lenHolder1 = new IntHolder ();
	
		try {
		
			// The arguments are universal class (0), constructed form (32) and tag number 16, a
			// nested SEQUENCE; the matched content length lands in the holder for the element's
			// own decode.
			if ($__ctx1.matchElemTag ((short)0, (short)32, 16, $__lenHolder1, false) == false)
				throw new Asn1MissingRequiredException ($__buf, labels[0]);
			signerTrustTrees = new CertificateTrustTrees ();
			signerTrustTrees.decode ($__buf, true, $__lenHolder1.value);
			// a set flag makes the element count as missing
			if (flag != 0)
				throw new Asn1MissingRequiredException ($__buf, labels[0]);

		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
		
		try {
		
			// The same holder is reused, and both elements carry the SEQUENCE tag, so position
			// alone tells them apart.
			if ($__ctx1.matchElemTag ((short)0, (short)32, 16, $__lenHolder1, false) == false)
				throw new Asn1MissingRequiredException ($__buf, labels[1]);
			signerRevReq = new CertRevReq ();
			signerRevReq.decode ($__buf, true, $__lenHolder1.value);
			if (flag != 0)
				throw new Asn1MissingRequiredException ($__buf, labels[1]);

		} catch (Asn1Exception $__ex) {
			throw $__ex;
		}
	
		// A further SEQUENCE still inside this one is rejected as out of order; any other trailing
		// tag is left unread without error.
		if ($__ctx1.expired () == false) {
			Asn1Tag $__tmpTag = $__buf.peekTag ();
			try {
				if ($__tmpTag.equals((short)0, (short)32, 16))
					throw new Asn1SeqOrderException ();
			} catch (Asn1Exception $__ex) {
				throw $__ex;
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer $__buf, boolean $__explicit)throws Asn1Exception {
		int flag = SignPolExtensions.flowFlag;
		
		int $__bytesEncoded = 0;
	
		
		// Elements are written last-first because the encode buffer fills backwards, so
		// signerRevReq goes in first here yet follows signerTrustTrees in the output.
		if (signerRevReq != null)
			$__bytesEncoded += signerRevReq.encode ($__buf, true);
		else
			throw new Asn1MissingRequiredException (labels[3]);
		if (flag != 0)
			throw new Asn1MissingRequiredException (labels[3]);
		
		if (signerTrustTrees != null)
			$__bytesEncoded += signerTrustTrees.encode ($__buf, true);
		else
			throw new Asn1MissingRequiredException (labels[2]);
		if (flag != 0)
			throw new Asn1MissingRequiredException (labels[2]);
		if ($__explicit) {
			
			// The header wraps the summed element lengths, e.g. elements of 10 and 25 bytes give a
			// length of 35, and the header's own size then joins the returned total.
			$__bytesEncoded += $__buf.encodeTagAndLength (Asn1Tag.SEQUENCE, $__bytesEncoded);
		}
	
		return $__bytesEncoded;
	}

	@Override
	public void print (PrintStream $__out, String fieldName, int $__indentLevel) {
		try {
			
			indent ($__out, $__indentLevel);
			
			// Each child that is present prints one level deeper, and a blank line at the outer
			// indent closes the block.
			$__out.println (fieldName + labels[4]);
		
			if (signerTrustTrees != null) {
				signerTrustTrees.print ($__out, labels[5], $__indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		};
		
		if (signerRevReq != null) {
			signerRevReq.print ($__out, labels[6], $__indentLevel + 1);
		}
		
		indent ($__out, $__indentLevel);
		
		$__out.println ("");
	}



	public CertificateTrustTrees signerTrustTrees;
	public CertRevReq signerRevReq;
	

	/* Labels */
	
	private static final long serialVersionUID = 55L;

	private static final String [] labels;
	static {
		labels = new String [] {
			decodeLabel (""),
			decodeLabel (""),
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
		// Position i modulo 5 picks the mask, so the sixth character reuses the first value.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interned, so equal labels share one String instance.
		return new String (chars).intern ();
	}

}
