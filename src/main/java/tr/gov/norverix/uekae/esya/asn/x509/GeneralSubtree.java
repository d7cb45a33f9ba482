/*
 * Holds one name-constraint subtree (a required GeneralName base, plus minimum and optional
 * maximum integers) and converts it to and from BER as an ASN.1 SEQUENCE. decode() fills the three
 * public fields from a buffer; encode() writes them back in reverse order and returns the byte
 * count; print() dumps them indented. equals and hashCode compare the same three fields. The
 * messages table, filled once at class load, supplies every error and label string.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GeneralSubtree extends Asn1Type {
	public GeneralName base;
	public Asn1Integer minimum;
	public Asn1Integer maximum;

	public GeneralSubtree() {
		init();
	}

	public GeneralSubtree(GeneralName base, Asn1Integer minimum, Asn1Integer maximum) {
		this.base = base;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/**
	 * Leaves maximum null, so encode() writes only the base and not the default minimum.
	 */
	public GeneralSubtree(GeneralName base) {
		this.base = base;
		this.minimum = new Asn1Integer(0);
	}

	public GeneralSubtree(GeneralName base, long minimum, long maximum) {
		this.base = base;
		this.minimum = new Asn1Integer(minimum);
		this.maximum = new Asn1Integer(maximum);
	}

	/**
	 * Resets to the default state: minimum 0, which encode() omits, and no base or maximum.
	 * decode() calls this first so fields from an earlier decode don't survive.
	 */
	public void init() {
		base = null;
		minimum = new Asn1Integer(0);
		maximum = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof GeneralSubtree)) {
			return false;
		}

		GeneralSubtree r = (GeneralSubtree) obj;

		// Each field is compared null-aware, so two instances with a null maximum and equal other
		// fields count as equal.
		if (this.base == null) {
			if (r.base != null) {
				return false;
			}
		} else if (!this.base.equals(r.base)) {
			return false;
		}

		if (this.minimum == null) {
			if (r.minimum != null) {
				return false;
			}
		} else if (!this.minimum.equals(r.minimum)) {
			return false;
		}

		if (this.maximum == null) {
			if (r.maximum != null) {
				return false;
			}
		} else if (!this.maximum.equals(r.maximum)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Null fields add nothing to the hash. Equal objects have the same null fields, so they
		// still hash alike.
		int hash = 1;
		if (base != null) {
			hash = 31 * hash + base.hashCode();
		}
		if (minimum != null) {
			hash = 31 * hash + minimum.hashCode();
		}
		if (maximum != null) {
			hash = 31 * hash + maximum.hashCode();
		}
		return hash;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int __tlvByteCount) throws Asn1Exception, IOException {
		int decodedLength = __tlvByteCount;
		if (explicit) {
			decodedLength = matchTag(__b, Asn1Tag.SEQUENCE);
		}

		init();

		// Tracks the remaining byte count of this SEQUENCE, so the optional elements are only
		// looked for inside it.
		Asn1BerDecodeContext __bc = new Asn1BerDecodeContext(__b, decodedLength);
		Asn1Tag __tag;
		IntHolder __lh = new IntHolder();

		if (!__bc.expired()) {
			__tag = __b.peekTag();
		} else {
			throw new Asn1MissingRequiredException(__b, messages[0]);
		}

		// These are the nine context-specific alternatives [0] to [8] of GeneralName, each
		// constructed or primitive. Any other first tag means the required base is absent.
		if (__tag.equals(Asn1Tag.CNTX, Asn1Tag.CONS, 0) || __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 1)
				|| __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 2) || __tag.equals(Asn1Tag.CNTX, Asn1Tag.CONS, 3)
				|| __tag.equals(Asn1Tag.CNTX, Asn1Tag.CONS, 4) || __tag.equals(Asn1Tag.CNTX, Asn1Tag.CONS, 5)
				|| __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 6) || __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 7)
				|| __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 8)) {
			base = new GeneralName();
			base.decode(__b, true, __lh.value);
		} else {
			throw new Asn1MissingRequiredException(__b, messages[2]);
		}

		// Optional implicit [0]. If it is absent, minimum keeps the 0 that init() set. A negative
		// value fails the constraint check.
		if (__bc.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, __lh, true)) {
			minimum = new Asn1Integer();
			minimum.decode(__b, false, __lh.value);
			if (minimum.value < 0) {
				throw new Asn1ConsVioException(messages[1], minimum.value);
			}
		}

		// Optional implicit [1]. If it is absent, maximum stays null.
		if (__bc.matchElemTag(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, __lh, true)) {
			maximum = new Asn1Integer();
			maximum.decode(__b, false, __lh.value);
			if (maximum.value < 0) {
				throw new Asn1ConsVioException(messages[3], maximum.value);
			}
		}

		// A [0] or [1] still present here is out of order. For example, with [1] then [0], the
		// minimum match fails, [1] is taken as maximum, and the leftover [0] raises the order
		// exception.
		if (!__bc.expired()) {
			__tag = __b.peekTag();
			if (__tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 0) || __tag.equals(Asn1Tag.CNTX, Asn1Tag.PRIM, 1)) {
				throw new Asn1SeqOrderException();
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int encodedLength = 0;

		// Components are written last-first, maximum, then minimum, then base, because the BER
		// encode buffer grows backwards. The SEQUENCE header comes last so it lands in front.
		if (maximum != null) {
			if (maximum.value < 0) {
				throw new Asn1ConsVioException(messages[9], maximum.value);
			}
			int __totlen = maximum.encode(__b, false);
			// The tag and length wrap the bare integer. For maximum 5 that is 1 content byte plus
			// 2 header bytes, giving 3.
			__totlen += __b.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, __totlen);
			encodedLength += __totlen;
		}

		if (minimum != null) {
			// A minimum of 0 is the default and is left out of the encoding. A null minimum is
			// also skipped.
			if (!minimum.equals(0L)) {
				if (minimum.value >= 0) {
					int __totlen = minimum.encode(__b, false);
					__totlen += __b.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, __totlen);
					encodedLength += __totlen;
				} else {
					throw new Asn1ConsVioException(messages[8], minimum.value);
				}
			}
		}

		if (base != null) {
			encodedLength += base.encode(__b, true);
		} else {
			throw new Asn1MissingRequiredException(messages[10]);
		}

		if (explicit) {
			// encodedLength already counts every component at this point, so the SEQUENCE length
			// covers exactly the content.
			encodedLength += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
		}

		return encodedLength;
	}

	@Override
	public void print(PrintStream __out, String __var, int __indent) {

		// Prints a header line, then each non-null field one indent level deeper, then a closing
		// line.
		indent(__out, __indent);
		__out.println(__var + messages[7]);
		if (base != null) {
			base.print(__out, messages[5], __indent + 1);
		}

		if (minimum != null) {
			minimum.print(__out, messages[4], __indent + 1);
		}

		if (maximum != null) {
			maximum.print(__out, messages[6], __indent + 1);
		}

		indent(__out, __indent);
		__out.println("");
	}

	private static final long serialVersionUID = 55L;
	private static final String[] messages;
	// Decodes the XOR-masked message table once when the class is loaded.
	static {
		// Fills the eleven message slots in order, 0 through 10, one per pass. state selects the
		// slot, and the loop exits after slot 10.
		final String decoded[] = new String[11];
		String encoded = "";
		int state = -1;
		decoding: while (true) {
			int current = state;
			final char chars[] = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			while (length > pos) {
				switch (pos % 5) {
				case 0:
					chars[pos] = (char) (chars[pos] ^ 12);
					break;
				case 1:
					chars[pos] = (char) (chars[pos] ^ 19);
					break;
				case 2:
					chars[pos] = (char) (chars[pos] ^ 92);
					break;
				case 3:
					chars[pos] = (char) (chars[pos] ^ 125);
					break;
				default:
					chars[pos] = (char) (chars[pos] ^ 111);
					break;
				}
				pos++;
			}

			switch (current) {
			case 2:
				decoded[3] = new String(chars).intern();
				encoded = "";
				state = 3;
				break;
			case 3:
				decoded[4] = new String(chars).intern();
				encoded = "";
				state = 4;
				break;
			case 4:
				decoded[5] = new String(chars).intern();
				encoded = "";
				state = 5;
				break;
			case 5:
				decoded[6] = new String(chars).intern();
				encoded = "";
				state = 6;
				break;
			case 6:
				decoded[7] = new String(chars).intern();
				encoded = "";
				state = 7;
				break;
			case 7:
				decoded[8] = new String(chars).intern();
				encoded = "";
				state = 8;
				break;
			case 8:
				decoded[9] = new String(chars).intern();
				encoded = "";
				state = 9;
				break;
			case 9:
				decoded[10] = new String(chars).intern();
				break decoding;
			case 0:
				decoded[1] = new String(chars).intern();
				encoded = "";
				state = 1;
				break;
			case 1:
				decoded[2] = new String(chars).intern();
				encoded = "";
				state = 2;
				break;
			default:
				decoded[0] = new String(chars).intern();
				encoded = "";
				state = 0;
				break;
			}
		}
		messages = decoded;
		setKey(KeyConstants.DecodeKey);
	}
}
