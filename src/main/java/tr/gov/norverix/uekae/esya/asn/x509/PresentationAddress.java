/*
 * Holds an ASN.1 SEQUENCE of three optional octet-string selectors and a required nAddresses
 * component, and gives it BER decoding, BER encoding, value equality and indented printing.
 * Decoding walks context tags [0] to [3] in order inside a sub-context limited to the sequence
 * length. Encoding handles the components last to first and adds each tag after its content, which
 * fits an encode buffer that is filled from the end backwards. Printing and the missing-component
 * errors take their text from the static labels array, which the static initializer fills through
 * unmask.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class PresentationAddress extends Asn1Type {

	public Asn1OctetString pSelector;

	public Asn1OctetString sSelector;

	public Asn1OctetString tSelector;

	public PresentationAddress_nAddresses nAddresses;

	private static final long serialVersionUID = 55L;
	/**
	 * All fields start null through init, so nAddresses must be assigned before encode is called
	 * or encode throws Asn1MissingRequiredException.
	 */
	public PresentationAddress() {
		init();
	}

	public PresentationAddress(Asn1OctetString pSelector_,
			Asn1OctetString sSelector_, Asn1OctetString tSelector_,
			PresentationAddress_nAddresses nAddresses_) {
		pSelector = pSelector_;
		sSelector = sSelector_;
		tSelector = tSelector_;
		nAddresses = nAddresses_;
	}

	public PresentationAddress(PresentationAddress_nAddresses nAddresses_) {
		nAddresses = nAddresses_;
	}

	/**
	 * Each array is wrapped in a new Asn1OctetString, so all three selectors hold objects and all
	 * three are encoded.
	 */
	public PresentationAddress(byte[] pSelector_, byte[] sSelector_, byte[] tSelector_,
			PresentationAddress_nAddresses nAddresses_) {
		pSelector = new Asn1OctetString(pSelector_);
		sSelector = new Asn1OctetString(sSelector_);
		tSelector = new Asn1OctetString(tSelector_);
		nAddresses = nAddresses_;
	}

	/**
	 * Resets every component; decode calls this first so that a reused instance keeps no optional
	 * selector from an earlier decode.
	 */
	public void init() {
		pSelector = null;
		sSelector = null;
		tSelector = null;
		nAddresses = null;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PresentationAddress))
			return false;
		PresentationAddress other = (PresentationAddress) obj;
		boolean eq = true;
		if (pSelector == null) {
			if (other.pSelector != null)
				return false;
		} else if (!pSelector.equals(other.pSelector))
			return false;

		if (sSelector == null) {
			if (other.sSelector != null)
				return false;
		} else if (!sSelector.equals(other.sSelector))
			return false;

		if (tSelector == null) {
			if (other.tSelector != null)
				return false;
		} else if (!tSelector.equals(other.tSelector))
			return false;

		if (nAddresses == null) {
			if (other.nAddresses != null)
				return false;
		} else if (!nAddresses.equals(other.nAddresses))
			return false;

		return eq;
	}

	/**
	 * Null fields are skipped rather than mixed in as zero; equal objects have the same null
	 * pattern, so this still agrees with equals. With only nAddresses set to hash h the result is
	 * 31 * 1 + h = 31 + h.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (pSelector != null)
			result = prime * result + pSelector.hashCode();
		if (sSelector != null)
			result = prime * result + sSelector.hashCode();
		if (tSelector != null)
			result = prime * result + tSelector.hashCode();
		if (nAddresses != null)
			result = prime * result + nAddresses.hashCode();
		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
			throws Asn1Exception, IOException {
// When explicit, matchTag consumes the SEQUENCE header and its returned content length replaces
// the caller's len.
if (explicit) {
		len = matchTag(buffer, Asn1Tag.SEQUENCE);
}
init();
Asn1BerDecodeContext subCtx = new Asn1BerDecodeContext(buffer, len);
IntHolder l = new IntHolder();

// Decode pSelector (OCTET_STRING:OPTIONAL)
if (subCtx.matchElemTag((short) 0x80, (short) 0x20, 0, l, true)) {
	// The byte count before and after decoding must differ by exactly the tagged length. A
	// mismatch raises Asn1InvalidLengthException unless l.value equals -9999.
	int startCount = buffer.getByteCount();
	pSelector = new Asn1OctetString ();
	pSelector.decode(buffer, true, l.value );
	if ( (buffer.getByteCount() - startCount) != l.value )
	{
		if ( l.value != -9999 )
		{
			throw new Asn1InvalidLengthException();
		}
	}
} 

// Decode sSelector (OCTET_STRING:OPTIONAL)
if (subCtx.matchElemTag((short) 0x80, (short) 0x20, 1, l, true)) {
	int startCount = buffer.getByteCount();
	sSelector = new Asn1OctetString ();
	sSelector.decode(buffer, true, l.value );
	if ( (buffer.getByteCount() - startCount) != l.value )
	{
		if ( l.value != -9999 )
		{
			throw new Asn1InvalidLengthException();
		}
	}
} 

// Decode tSelector (OCTET_STRING:OPTIONAL)
if (subCtx.matchElemTag((short) 0x80, (short) 0x20, 2, l, true)) {
	int startCount = buffer.getByteCount();
	tSelector = new Asn1OctetString ();
	tSelector.decode(buffer, true, l.value );
	if ( (buffer.getByteCount() - startCount) != l.value )
	{
		if ( l.value != -9999 )
		{
			throw new Asn1InvalidLengthException();
		}
	}
} 

// Decode nAddresses (PresentationAddress_nAddresses)
if (subCtx.matchElemTag((short) 0x80, (short) 0x20, 3, l, false)) {
	// Tag [3] is matched with a final argument of false, unlike the optional selectors. Its
	// absence ends decoding with Asn1MissingRequiredException.
	nAddresses = new PresentationAddress_nAddresses();
	nAddresses.decode(buffer, true, l.value );
} else {
	throw new Asn1MissingRequiredException( buffer, labels[5]);
}   
// If content remains after [3], a following tag in the range [0] to [3] means a component is
// repeated or out of order. Any other leftover tag is left unread and raises nothing.
if (subCtx.expired() == false) {
   //check for sequence out of order
   if (buffer.peekTag().equals((short) 0x80, (short) 0x20, 0) ||
       buffer.peekTag().equals((short) 0x80, (short) 0x20, 1) ||
       buffer.peekTag().equals((short) 0x80, (short) 0x20, 2) ||
       buffer.peekTag().equals((short) 0x80, (short) 0x20, 3) ) {
           throw new Asn1SeqOrderException();
   }
}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws com.objsys.asn1j.runtime.Asn1Exception {
		// size accumulates the total bytes written, and it becomes the length in the outer
		// SEQUENCE header.
		int sizeIndex0, size = 0;
		if (nAddresses != null) {
			// No context tag is written around nAddresses here; its own encode is called with
			// explicit true.
			size += nAddresses.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[6]);
		}
		if (tSelector != null) {
			// sizeIndex0 counts the octet string's own tag, length and content, and the
			// constructed [2] header then wraps it. For example, 4 bytes of content give 6 inner
			// bytes plus a 2-byte header, which adds 8.
			sizeIndex0 = tSelector.encode(buffer, true);
			size += sizeIndex0
					+ buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 2,
							sizeIndex0);
		}
		if (sSelector != null) {
			sizeIndex0 = sSelector.encode(buffer, true);
			size += sizeIndex0
					+ buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1,
							sizeIndex0);
		}
		if (pSelector != null) {
			sizeIndex0 = pSelector.encode(buffer, true);
			size += sizeIndex0
					+ buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0,
							sizeIndex0);
		}
		// The SEQUENCE header is added only when explicit is true; otherwise the caller supplies
		// its own tag.
		if (explicit)
			size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		return size;
	}

	/**
	 * Prints one line with the name, then each non-null component one level deeper, then a blank
	 * line at the same indent.
	 */
	public void print(java.io.PrintStream out, String varName, int level) {
		indent(out, level);
		out.println ( varName + labels[0]);
		if (pSelector != null)
			pSelector.print( out, labels[3], level + 1); 
		if (sSelector != null)
			sSelector.print( out, labels[2], level + 1); 
		if (tSelector != null)
			tSelector.print( out, labels[4], level + 1); 
		if (nAddresses != null)
			nAddresses.print( out, labels[1], level + 1); 
		indent(out, level);
		out.println ( "" );
	}

	private static final String[] labels;

	// Unmasks the label strings and registers the runtime key
	static {
		// Each label is passed through unmask once, when the class loads.
		String[] labels_ = { unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask("")
	};
		labels = labels_;
		setKey(KeyConstants.DecodeKey);
	}

	// Reverses the XOR masking of a label string
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The XOR key repeats every five character positions. Applying XOR twice with the same
			// key restores a character, so this one routine both masks and unmasks.
			switch (i % 5) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 33;
				break;
			default:
				mask = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern returns the shared canonical instance of the resulting string.
		return new String(chars).intern();
	}
}
