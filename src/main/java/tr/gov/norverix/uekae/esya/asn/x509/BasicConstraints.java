/*
 * Holds the X.509 basic constraints: a CA flag and an optional path length, converted to and from
 * BER. decode resets cA to false with init, then reads a universal BOOLEAN and a universal
 * INTEGER, each only if present and in that order. encode leaves cA out when it is false, so an
 * input with no BOOLEAN and a default object both encode to the same bytes. Both directions refuse
 * a negative path length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BasicConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1Boolean cA;
	public Asn1Integer pathLenConstraint;


	public BasicConstraints() {
		init();
	}

	public BasicConstraints(Asn1Boolean isCA, Asn1Integer pathLenConstraint) {
		this.cA = isCA;
		this.pathLenConstraint = pathLenConstraint;
	}

	/**
	 * Always sets pathLenConstraint; use the other constructor with null to leave it out.
	 */
	public BasicConstraints(boolean isCA, long pathLenConstraint) {
		this.cA = new Asn1Boolean(isCA);
		this.pathLenConstraint = new Asn1Integer(pathLenConstraint);
	}

	/**
	 * cA starts as false rather than null, so a decoded value without a BOOLEAN still reads as not
	 * a CA.
	 */
	public void init() {
		cA = new Asn1Boolean(false);
		pathLenConstraint = null;
	}

	@Override public boolean equals(final Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof BasicConstraints))
			return false;
		BasicConstraints that = (BasicConstraints) obj;
		if (this.cA == null) {
			if (that.cA != null)
				return false;
		} else if (!this.cA.equals(that.cA))
			return false;
		if (this.pathLenConstraint == null) {
			if (that.pathLenConstraint != null)
				return false;
		} else if (!this.pathLenConstraint
		.equals(that.pathLenConstraint)) return false;
		return true;
	}

	@Override public int hashCode() {
		int result = 1;
		if (this.cA != null) result = 31 * result + this.cA.hashCode();
		if (this.pathLenConstraint != null) result = 31 * result
		+ this.pathLenConstraint.hashCode();
		return result;
	}
	
	
	@Override public void decode(final Asn1BerDecodeBuffer decodeBuffer,
		final boolean explicit, final int len)
	throws Asn1Exception, IOException {
		int total_len = (explicit ? this.matchTag(decodeBuffer, Asn1Tag.SEQUENCE)
		: len);

		init();
		
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
		total_len);
		final IntHolder lenH = new IntHolder();
		// Tag class 0 number 1 is the universal BOOLEAN; the value is decoded with explicit true
		// so Asn1Boolean handles its own tag.
		if (context.matchElemTag((short) 0, (short) 0, 1, lenH, false)) {
			this.cA = new Asn1Boolean();
			this.cA.decode(decodeBuffer, true, lenH.value);
		}
		if (context.matchElemTag((short) 0, (short) 0, 2, lenH,
		false)) {
			this.pathLenConstraint = new Asn1Integer();
			this.pathLenConstraint.decode(decodeBuffer, true, lenH.value);
			// A path length such as -1 fails decoding here, so a negative value is never kept.
			if (this.pathLenConstraint.value < 0L) throw new Asn1ConsVioException(printLabels[4],
			this.pathLenConstraint.value);
		}
		// A BOOLEAN or INTEGER left over after the fields were read is out of sequence order.
		if (!context.expired()) {
			Asn1Tag tag = decodeBuffer.peekTag();
			if ((tag.equals((short) 0, (short) 0, 1))
			|| (tag.equals((short) 0, (short) 0, 2))) throw new Asn1SeqOrderException();
		}
	}
	
	@Override public int encode(final Asn1BerEncodeBuffer codeBuffer,
		final boolean explicit)
	throws Asn1Exception {
		int totalLength = 0;
		// The path length is written first because the buffer fills backwards, which puts it after
		// cA in the output.
		if (this.pathLenConstraint != null) {
			if (this.pathLenConstraint.value < 0L) throw new Asn1ConsVioException(printLabels[3],
			this.pathLenConstraint.value);
			int len = this.pathLenConstraint.encode(codeBuffer, true);
			totalLength += len;
		}
		// For example, BasicConstraints(false, 0) writes only INTEGER 0 (3 bytes), and with
		// explicit set the SEQUENCE header brings it to 5.
		if ((this.cA != null) && (!this.cA.equals(false))) {
			int len = this.cA.encode(codeBuffer, true);
			totalLength += len;
		}
		if (explicit) totalLength += codeBuffer.encodeTagAndLength(
		Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}
	
	private static final String[] printLabels;
	static {
		// fills the print labels in order, then registers the runtime key
		int n = 0;		
		String[] labels = new String[5];
		String value = "";
		int state = -1;
		// Fills label slots 0 to 4 in order as state moves from -1 up to 3.
		label: for (;;) {
			switch (state) {
				case 0 : labels[n] = value.intern(); n = 2; value = ""; state = 1; continue label;
				case 1 : labels[n] = value.intern(); n = 3; value = ""; state = 2; continue label;
				case 2 : labels[n] = value.intern(); n = 4; value = ""; state = 3; continue label;
				case 3 : labels[n] = value.intern(); break label;
				default: labels[n] = value.intern(); n = 1; value = ""; state = 0; continue label;
			}
		}
		printLabels = labels;
		setKey(KeyConstants.DecodeKey);
	}
	
	/**
	 * Prints cA and pathLenConstraint one level deeper when present.
	 */
	@Override public void print(final PrintStream out, final String label,
		final int level) {
		indent(out, level);
		out.println(label + printLabels[0]);
		if (this.cA != null) this.cA.print(out, printLabels[1], level + 1);
		if (this.pathLenConstraint != null) this.pathLenConstraint.print(out,
		printLabels[2],
		level + 1);
		indent(out, level);out.println("");
	}
}
