/*
 * Holds the two optional subtree lists of a name-constraints value and converts them to and from
 * BER as a SEQUENCE, with context tag [0] for permitted and [1] for excluded subtrees. decode
 * first clears both fields through init and then reads each tag only if it is present, so an
 * absent one stays null; encode writes only the non-null fields. A static initializer fills the
 * label table once when the class loads, and print uses it to dump the value as an indented tree.
 * equals and hashCode compare and hash the two fields, treating null as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NameConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public GeneralSubtrees permittedSubtrees;
	public GeneralSubtrees excludedSubtrees;
	/**
	 * Three labels used only by print: index 0 heads the output, and 1 and 2 name the permitted
	 * and excluded fields.
	 */
	private static final String[] nameConstraintLabels;

	// Decodes the XOR-obfuscated print labels
	static {
		// Each pass XORs every char of one string with a key that cycles over five values, stores
		// the result at index i, and lets the state switch pick the next string; the pass made in
		// state 1 is the third and last, so it publishes the array and leaves the labeled loop.
		String[] labels = new String[2 + 1];
		String encoded = "";
		int state = -1;
		decoding:
		for (int i = 0;; i++) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int index = 0; length > index; index++) {
				int key;
				switch (index % 5) {
				case 0:
					key = 110;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 7;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			String decoded = new String(chars).intern();
			labels[i] = decoded;
			switch (state) {
			default:
				encoded = "";
				state = 0;
				break;
			case 0:
				encoded = "";
				state = 1;
				break;
			case 1:
				nameConstraintLabels = labels;
				setKey(KeyConstants.DecodeKey);
				break decoding;
			}
		}
	}

	/**
	 * Both fields start null, which encode turns into an empty SEQUENCE.
	 */
	public NameConstraints() {
		init();
	}

	/**
	 * Stores the given references unchanged; either may be null to leave that field out of the
	 * encoding.
	 */
	public NameConstraints(GeneralSubtrees permittedSubtrees_,
			GeneralSubtrees excludedSubtrees_) {
		this.permittedSubtrees = permittedSubtrees_;
		this.excludedSubtrees = excludedSubtrees_;
	}

	public void init() {
		this.permittedSubtrees = null;
		this.excludedSubtrees = null;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NameConstraints)) {
			return false;
		}
		NameConstraints other = (NameConstraints) obj;

		// A null on one side must be matched by a null on the other; otherwise GeneralSubtrees
		// equality decides.
		if (this.permittedSubtrees == null) {
			if (other.permittedSubtrees != null)
				return false;
		} else if (!this.permittedSubtrees
				.equals(other.permittedSubtrees)) {
			return false;
		}
		if (this.excludedSubtrees == null) {
			if (other.excludedSubtrees != null)
				return false;
		} else if (!this.excludedSubtrees
				.equals(other.excludedSubtrees)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Absent fields are skipped rather than hashed as zero, so both null gives 1 and only
		// permitted set gives 31 plus its hash.
		int i = 1;
		if (this.permittedSubtrees != null)
			i = 31 * i + this.permittedSubtrees.hashCode();
		if (this.excludedSubtrees != null)
			i = 31 * i + this.excludedSubtrees.hashCode();
		return i;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception,
			IOException {
		Asn1BerDecodeContext context = null;

		int i = implicitLength;
		// With explicit set, the outer SEQUENCE tag is read here and its length replaces
		// implicitLength; otherwise the caller has already consumed the tag.
		if (explicit)
			i = matchTag(buffer, Asn1Tag.SEQUENCE);
		// Clearing first means a field whose tag is missing ends up null instead of keeping a
		// value from an earlier decode.
		init();

		context = new Asn1BerDecodeContext(
				buffer, i);
		IntHolder holder = new IntHolder();
		// Class 128 with form 32 selects the context-specific constructed tag [0]; the element is
		// implicitly tagged, so GeneralSubtrees is decoded with explicit false and the length
		// taken from the tag.
		if (context.matchElemTag((short) 128, (short) 32, 0, holder,
				true)) {

			int startCount = buffer.getByteCount();
			this.permittedSubtrees = new GeneralSubtrees();
			this.permittedSubtrees.decode(buffer, false,
					holder.value);

			// The bytes consumed must equal the declared length unless the holder carries -9999; a
			// tag declaring 20 bytes whose contents decode in 18 raises
			// Asn1InvalidLengthException.
			int decodedLength = buffer.getByteCount() - startCount;
			if ((decodedLength != holder.value) && (holder.value != -9999))
				throw new Asn1InvalidLengthException();
		}
		if (context.matchElemTag((short) 128, (short) 32, 1, holder,
				true)) {

			int startCount = buffer.getByteCount();
			this.excludedSubtrees = new GeneralSubtrees();
			this.excludedSubtrees.decode(buffer, false,
					holder.value);

			int decodedLength = buffer.getByteCount() - startCount;
			if ((decodedLength != holder.value) && (holder.value != -9999))
				throw new Asn1InvalidLengthException();
		}
		// A [0] or [1] left after both slots is out of order: for [1] followed by [0], the [0]
		// match fails, [1] is read, and the trailing [0] throws Asn1SeqOrderException.
		if (context.expired())
			return;
		Asn1Tag tag = buffer.peekTag();

		if ((tag.equals((short) 128, (short) 32, 0))
				|| (tag.equals((short) 128, (short) 32, 1)))
			throw new Asn1SeqOrderException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		// Each tag and length is written after its content, and excluded before permitted, so the
		// buffer is built from the end and the output reads [0] then [1]. The result is the total
		// byte count: 10 bytes of excluded content with a 2-byte header plus 5 bytes of permitted
		// with a 2-byte header gives 19, plus the SEQUENCE header when explicit.
		int i = 0;
		if (this.excludedSubtrees != null) {

			int length = this.excludedSubtrees.encode(buffer,
					false);

			i += length + buffer.encodeTagAndLength((short) 128,
					(short) 32, 1, length);
		}
		if (this.permittedSubtrees != null) {

			int length = this.permittedSubtrees.encode(buffer,
					false);

			i += length + buffer.encodeTagAndLength((short) 128,
					(short) 32, 0, length);
		}

		if (explicit)
			i += buffer
					.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public void print(PrintStream out, String varName,
			int level) {
		// Prints the header line, then each present field one level deeper, then an indented blank
		// line to close the block.
		indent(out, level);
		out.println(varName + nameConstraintLabels[0]);
		if (this.permittedSubtrees != null) {

			this.permittedSubtrees.print(out,
					nameConstraintLabels[1], 1 + level);
		}
		if (this.excludedSubtrees != null) {

			this.excludedSubtrees.print(out,
					nameConstraintLabels[2], 1 + level);
		}
		indent(out, level);
		out.println("");
	}
}
