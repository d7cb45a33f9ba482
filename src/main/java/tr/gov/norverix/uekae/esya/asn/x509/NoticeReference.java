/*
 * Holds a notice reference made of an organization text and a list of notice numbers, and converts
 * it to and from BER as a SEQUENCE in which both members are required. decode reads the
 * organization first, accepting one of four universal string tags, then the numbers SEQUENCE, and
 * throws Asn1MissingRequiredException when either is missing; encode throws the same exception
 * when either field is null. A static initializer fills an eight-entry label table when the class
 * loads, and that table supplies both the error messages and the names print uses.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class NoticeReference extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public DisplayText organization;
	public NoticeReference_noticeNumbers noticeNumbers;
	/**
	 * Indexes 0 to 4 name the missing part in decode and encode errors; 5, 6 and 7 are used by
	 * print.
	 */
	private static final String[] noticeReferenceLabels;

	// Decodes the XOR-obfuscated print and error labels
	static {
		// Eight passes fill slots 0 to 7: the first runs in state -1, the next six walk states 0
		// to 5, and the pass in state 6 publishes the array and leaves the labeled loop.
		String[] labels = new String[7 + 1];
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
					key = 14;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 1;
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
				encoded = "";
				state = 2;
				break;
			case 2:
				encoded = "";
				state = 3;
				break;
			case 3:
				encoded = "";
				state = 4;
				break;
			case 4:
				encoded = "";
				state = 5;
				break;
			case 5:
				encoded = "";
				state = 6;
				break;
			case 6:
				noticeReferenceLabels = labels;
				setKey(KeyConstants.DecodeKey);
				break decoding;
			}
		}
	}

	/**
	 * Leaves both fields null, so encode throws until both are set.
	 */
	public NoticeReference() {
		init();
	}

	/**
	 * Stores the arguments without checking them; a null here surfaces only when encode runs.
	 */
	public NoticeReference(DisplayText organization_,
			NoticeReference_noticeNumbers noticeNumbers_) {
		this.organization = organization_;
		this.noticeNumbers = noticeNumbers_;
	}

	public void init() {
		this.organization = null;
		this.noticeNumbers = null;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) 
			return true;
		if (!(obj instanceof NoticeReference)) 
			return false;
		NoticeReference other = (NoticeReference) obj;
		if (this.organization == null) {
			if (other.organization != null)
				return false;
		} else if (!this.organization
				.equals(other.organization)) {
			return false;
		}
		if (this.noticeNumbers == null) {
			if (other.noticeNumbers != null)
				return false;
		} else if (!this.noticeNumbers
				.equals(other.noticeNumbers)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Null fields are left out of the hash, matching how equals treats them.
		int i = 1;
		if (this.organization != null)
			i = 31 * i + this.organization.hashCode();
		if (this.noticeNumbers != null)
			i = 31 * i + this.noticeNumbers.hashCode();
		return i;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception,
			IOException {
		Asn1BerDecodeContext context = null;
		int i = implicitLength;
		if (explicit)
			i = matchTag(buffer, Asn1Tag.SEQUENCE);
		// Resets both fields so a failed or partial decode leaves no stale member behind.
		init();
		context = new Asn1BerDecodeContext(
				buffer, i);
		IntHolder holder = new IntHolder();

		// An empty SEQUENCE fails with label 1, and a first element tagged as none of UTF8String
		// (12), IA5String (22), VisibleString (26) or BMPString (30) fails with label 0. peekTag
		// does not consume, so DisplayText is decoded with explicit true and reads its own tag.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if ((tag.equals((short) 0, (short) 0, 12))
					|| (tag.equals((short) 0, (short) 0, 22))
					|| (tag.equals((short) 0, (short) 0, 26))
					|| (tag.equals((short) 0, (short) 0, 30))) {

				this.organization = new DisplayText();
				this.organization.decode(buffer, true,
						holder.value);

			} else
				throw new Asn1MissingRequiredException(buffer,
						noticeReferenceLabels[0]);

		} else
			throw new Asn1MissingRequiredException(buffer,
					noticeReferenceLabels[1]);

		// The numbers must follow as a universal constructed SEQUENCE, tag 16; if they do not,
		// decode fails with label 2.
		if (!context.matchElemTag((short) 0, (short) 32, 16,
				holder, false))
			throw new Asn1MissingRequiredException(buffer,
					noticeReferenceLabels[2]);

		this.noticeNumbers = new NoticeReference_noticeNumbers();
		this.noticeNumbers.decode(buffer, true,
				holder.value);

		// Only another SEQUENCE tag after the numbers is rejected as out of order.
		if (context.expired())
			return;
		Asn1Tag tag = buffer.peekTag();

		if (tag.equals((short) 0, (short) 32, 16))
			throw new Asn1SeqOrderException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		// Members are written last first because the buffer grows from the end. noticeNumbers is
		// checked before organization, so when both are null the error carries label 4. With 12
		// bytes of numbers and 7 of organization, the count is 19 before the optional SEQUENCE
		// header.
		int i = 0;

		if (this.noticeNumbers != null) {
			int length = this.noticeNumbers.encode(buffer, true);
			i += length;
		} else {
			throw new Asn1MissingRequiredException(noticeReferenceLabels[4]);
		}

		if (this.organization != null) {
			int length = this.organization.encode(buffer, true);
			i += length;
		} else {
			throw new Asn1MissingRequiredException(noticeReferenceLabels[3]);
		}

		if (explicit)
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					i);
		return i;
	}

	@Override
	public void print(PrintStream out, String varName,
			int level) {
		// Prints the header from label 6, then organization and the numbers one level deeper under
		// labels 5 and 7, then an indented blank line.
		indent(out, level);
		out.println(varName + noticeReferenceLabels[6]);
		if (this.organization != null) {
			this.organization.print(out,
					noticeReferenceLabels[5], 1 + level);
		}
		if (this.noticeNumbers != null) {
			this.noticeNumbers.print(out,
					noticeReferenceLabels[7], 1 + level);
		}
		indent(out, level);
		out.println("");
	}
}
