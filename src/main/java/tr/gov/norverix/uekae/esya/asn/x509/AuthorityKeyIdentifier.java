/*
 * Holds the three optional parts of an X.509 authority key identifier and converts them to and
 * from BER. decode clears the fields with init, then reads context tags [0], [1] and [2] in that
 * order, each only if present. It rejects any of those tags still left afterwards as out of order.
 * encode writes the same parts in reverse order, because each tag and length is written after its
 * content, and can wrap them in a SEQUENCE. equals and hashCode work field by field and treat two
 * nulls as equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AuthorityKeyIdentifier extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1OctetString keyIdentifier;
	public GeneralNames authorityCertIssuer;
	public Asn1BigInteger authorityCertSerialNumber;


	/**
	 * Leaves all three parts null, which encodes to an empty sequence.
	 */
	public AuthorityKeyIdentifier() {
		init();	
	}
	
	public AuthorityKeyIdentifier(
		Asn1OctetString keyIdentifier,
		GeneralNames authorityCertIssuer,
		Asn1BigInteger authorityCertSerialNumber) {
		this.keyIdentifier = keyIdentifier;
		this.authorityCertIssuer = authorityCertIssuer;
		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}

	/**
	 * Wraps the raw key bytes in an Asn1OctetString; the other two parts may be null to leave them
	 * out.
	 */
	public AuthorityKeyIdentifier(byte[] keyIdentifierValues,
		GeneralNames authorityCertIssuer,
		Asn1BigInteger authorityCertSerialNumber) {
		this.keyIdentifier = new Asn1OctetString(keyIdentifierValues);	
		this.authorityCertIssuer = authorityCertIssuer;
		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}

	/**
	 * decode calls this first so that parts missing from the input end up null instead of keeping
	 * values from an earlier decode.
	 */
	public void init() {
		keyIdentifier = null;
		authorityCertIssuer = null;
		authorityCertSerialNumber = null;
	}

	@Override public boolean equals(final Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof AuthorityKeyIdentifier))
			return false;
		AuthorityKeyIdentifier that = (AuthorityKeyIdentifier) obj;
		if (this.keyIdentifier == null) {
			if (that.keyIdentifier != null)
				return false;
		} else if (!this.keyIdentifier.equals(that.keyIdentifier))
			return false;
		if (this.authorityCertIssuer == null) {
			if (that.authorityCertIssuer != null)
				return false;
		} else if (!this.authorityCertIssuer.equals(that.authorityCertIssuer))
			return false;
		if (this.authorityCertSerialNumber == null) {
			if (that.authorityCertSerialNumber != null)
				return false;
		} else if (!this.authorityCertSerialNumber
		.equals(that.authorityCertSerialNumber)) return false;
		return true;
	}

	/**
	 * Skips null parts, so with only keyIdentifier set (hash h) the result is 31 * 1 + h = 31 + h.
	 */
	@Override public int hashCode() {
		int result = 1;
		if (this.keyIdentifier != null) result = 31 * result
		+ this.keyIdentifier.hashCode();
		if (this.authorityCertIssuer != null) result = 31 * result
		+ this.authorityCertIssuer.hashCode();
		if (this.authorityCertSerialNumber != null) result = 31 * result
		+ this.authorityCertSerialNumber.hashCode();
		return result;
	}
	
	
	@Override public void decode(final Asn1BerDecodeBuffer decodeBuffer,
		final boolean explicit, final int len)
	throws Asn1Exception, IOException {
		// With explicit set, matchTag consumes the SEQUENCE tag and yields its content length;
		// otherwise the caller has already read the tag and passes the length in.
		int total_len = (explicit ? this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE)
		: len);

		init();
		
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
		total_len);
		final IntHolder lenH = new IntHolder();
		// [0] is a primitive implicit tag replacing the OCTET STRING tag, so the value is decoded
		// with explicit false and the length just matched.
		if (context.matchElemTag((short) 128, (short) 0, 0, lenH,
		true)) {
			this.keyIdentifier = new Asn1OctetString();
			this.keyIdentifier.decode(decodeBuffer, false, lenH.value);
		}
		// [1] carries the constructed bit (32) because GeneralNames is itself a sequence.
		if (context.matchElemTag((short) 128, (short) 32, 1, lenH,
		true)) {
			// Compares buffer byte counts before and after so that GeneralNames must consume
			// exactly the length its tag announced, unless that length is -9999.
			int l = decodeBuffer.getByteCount();
			this.authorityCertIssuer = new GeneralNames();
			this.authorityCertIssuer.decode(decodeBuffer, false, lenH.value);
			int l2 = decodeBuffer.getByteCount() - l;
			if ((l2 != lenH.value) && (lenH.value != -9999))
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short) 128, (short) 0, 2, lenH,
		true)) {
			this.authorityCertSerialNumber = new Asn1BigInteger();
			this.authorityCertSerialNumber.decode(decodeBuffer, false, lenH.value);
		}
		// Any [0], [1] or [2] still waiting here came after a later field had already been read,
		// so the order is wrong.
		if (!context.expired()) {
			Asn1Tag tag = decodeBuffer.peekTag();
			if (((tag.equals((short) 128, (short) 0, 0))
			|| (tag.equals((short) 128, (short) 32, 1)))
			|| (tag.equals((short) 128, (short) 0, 2))) throw new Asn1SeqOrderException();
		}
	}
	
	@Override public int encode(final Asn1BerEncodeBuffer codeBuffer,
		final boolean explicit)
	throws Asn1Exception {
		int totalLength = 0;
		// Fields go in last to first, serial number before issuer before key identifier, so that
		// the finished bytes read in [0], [1], [2] order.
		if (this.authorityCertSerialNumber != null) {
			int len = this.authorityCertSerialNumber.encode(codeBuffer, false);
			len += codeBuffer.encodeTagAndLength((short) 128,
			(short) 0, 2, len);
			totalLength += len;
		}
		if (this.authorityCertIssuer != null) {
			int len = this.authorityCertIssuer.encode(codeBuffer, false);
			len += codeBuffer.encodeTagAndLength((short) 128,
			(short) 32, 1, len);
			totalLength += len;
		}
		if (this.keyIdentifier != null) {
			int len = this.keyIdentifier.encode(codeBuffer, false);
			len += codeBuffer.encodeTagAndLength((short) 128,
			(short) 0, 0, len);
			totalLength += len;
		}
		// For example, a 20-byte key identifier alone gives 20 + 2 tag/length bytes = 22, and the
		// SEQUENCE header adds 2 more for 24.
		if (explicit) totalLength += codeBuffer.encodeTagAndLength(
		Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}
	
	private static final String[] printLabels;
	static {
		// fills the print labels in order, then registers the runtime key
		int n = 0;		
		String[] labels = new String[4];
		String value = "";
		int state = -1;
		// Walks state from -1 through 0, 1 and 2, filling label slots 0 to 3 one after another
		// before the loop ends.
		label: for (;;) {
			switch (state) {
				case 0 : labels[n] = value.intern(); n = 2; value = ""; state = 1; continue label;
				case 1 : labels[n] = value.intern(); n = 3; value = ""; state = 2; continue label;
				case 2 : labels[n] = value.intern(); break label;
				default: labels[n] = value.intern(); n = 1; value = ""; state = 0; continue label;
			}
		}
		printLabels = labels;
		setKey(KeyConstants.DecodeKey);
	}
	
	/**
	 * Prints the header label, then each present part one level deeper, and finishes with an
	 * indented blank line.
	 */
	@Override public void print(final PrintStream out, final String label,
		final int level) {
		indent(out, level);
		out.println(label + printLabels[0]);
		if (this.keyIdentifier != null) this.keyIdentifier.print(out,
		printLabels[1],
		level + 1);
		if (this.authorityCertIssuer != null) this.authorityCertIssuer.print(out,
		printLabels[2],
		level + 1);
		if (this.authorityCertSerialNumber != null) this.authorityCertSerialNumber
		.print(out,
		printLabels[3],
		level + 1);
		indent(out, level);out.println("");
	}
}
