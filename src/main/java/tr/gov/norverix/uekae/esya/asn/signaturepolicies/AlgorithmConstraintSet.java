/*
 * Encodes, decodes and prints, in BER, a SEQUENCE of five optional fields held as
 * AlgorithmConstraints, each under a constructed context-specific tag numbered 0 to 4. decode
 * first resets every field to null. It then tries the tags in ascending order, decoding each field
 * that is present and checking its consumed byte count against the declared length. encode writes
 * the non-null fields from tag 4 down to tag 0, because each write lands in front of the last, and
 * adds a SEQUENCE header only when explicit is set. print lists the non-null fields one level
 * deeper than a header line.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class AlgorithmConstraintSet extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public AlgorithmConstraints signerAlgorithmConstraints;
	public AlgorithmConstraints eeCertAlgorithmConstraints;
	public AlgorithmConstraints caCertAlgorithmConstraints;
	public AlgorithmConstraints aaCertAlgorithmConstraints;
	public AlgorithmConstraints tsaCertAlgorithmConstraints;
	/**
	 * Six strings filled once in the static block; print uses one as the suffix of its header line
	 * and others as field names.
	 */
	private static final String[] printLabels;

	static {
		String[] labels = new String[6];
		labels[0] = decodeLabel("");
		labels[1] = decodeLabel("");
		labels[2] = decodeLabel("");
		labels[3] = decodeLabel("");
		labels[4] = decodeLabel("");
		labels[5] = decodeLabel("");
		printLabels = labels;
		setKey(KeyTable.DecodeKey);
	}

	// Labels are stored XOR-masked with the repeating key 17, 97, 8, 10, 84.
	private static String decodeLabel(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles with period five, so index 7 takes 7 % 5 = 2 and is XORed with 8.
			switch (index % 5) {
			case 0:
				mask = 17;
				break;
			case 1:
				mask = 97;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 84;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning lets identical labels share one String instance.
		return new String(chars).intern();
	}

	public AlgorithmConstraintSet() {
		init();
	}

	/**
	 * Stores the five references as given; a null argument leaves that field absent, so encode
	 * omits it.
	 */
	public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints_,
			AlgorithmConstraints eeCertAlgorithmConstraints_,
			AlgorithmConstraints caCertAlgorithmConstraints_,
			AlgorithmConstraints aaCertAlgorithmConstraints_,
			AlgorithmConstraints tsaCertAlgorithmConstraints_) {
		this.signerAlgorithmConstraints = signerAlgorithmConstraints_;
		this.eeCertAlgorithmConstraints = eeCertAlgorithmConstraints_;
		this.caCertAlgorithmConstraints = caCertAlgorithmConstraints_;
		this.aaCertAlgorithmConstraints = aaCertAlgorithmConstraints_;
		this.tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints_;
	}

	/**
	 * Null marks a field as absent: encode skips it and print shows nothing for it.
	 */
	public void init() {
		this.signerAlgorithmConstraints = null;
		this.eeCertAlgorithmConstraints = null;
		this.caCertAlgorithmConstraints = null;
		this.aaCertAlgorithmConstraints = null;
		this.tsaCertAlgorithmConstraints = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception,
			IOException {
		try {
			// With explicit set, the outer SEQUENCE tag is read here and its length replaces
			// implicitLength; otherwise the caller has already consumed the tag and supplies the
			// content length.
			if (explicit)
				implicitLength = matchTag(buffer,
						Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			throw e;
		}

		// Clearing first means a field missing from this input stays null instead of keeping a
		// value from an earlier decode on the same object.
		init();

		// The context limits the element checks below to the implicitLength bytes of this
		// SEQUENCE's content.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, implicitLength);
		IntHolder lengthHolder = new IntHolder();
		int startCount = 0;
		int consumed = 0;

		// In BER, tag class 128 is context-specific and form 32 is constructed; element 0 is
		// optional, so a mismatch just moves on to tag 1.
		if (context.matchElemTag((short) 128,
				(short) 32, 0, lengthHolder, true)) {
			startCount = buffer.getByteCount();
			this.signerAlgorithmConstraints = new AlgorithmConstraints();
			// Passing explicit as true makes the nested object read its own SEQUENCE tag inside
			// the [0] wrapper.
			this.signerAlgorithmConstraints.decode(buffer,
					true, lengthHolder.value);
			consumed = buffer.getByteCount() - startCount;
			try {
				// Example: a [0] header declaring 12 bytes whose nested decode advances the buffer
				// by 11 raises Asn1InvalidLengthException; a declared length of -9999 skips the
				// comparison.
				if ((consumed != lengthHolder.value)
						&& (lengthHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Same steps as for tag 0; tags are only tried in ascending order, which is why
		// out-of-order input reaches the check at the end.
		if (context.matchElemTag((short) 128,
				(short) 32, 1, lengthHolder, true)) {
			startCount = buffer.getByteCount();
			this.eeCertAlgorithmConstraints = new AlgorithmConstraints();
			this.eeCertAlgorithmConstraints.decode(buffer,
					true, lengthHolder.value);
			consumed = buffer.getByteCount() - startCount;
			try {
				if ((consumed != lengthHolder.value)
						&& (lengthHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		if (context.matchElemTag((short) 128,
				(short) 32, 2, lengthHolder, true)) {
			startCount = buffer.getByteCount();
			this.caCertAlgorithmConstraints = new AlgorithmConstraints();
			this.caCertAlgorithmConstraints.decode(buffer,
					true, lengthHolder.value);
			consumed = buffer.getByteCount() - startCount;
			try {
				if ((consumed != lengthHolder.value)
						&& (lengthHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		if (context.matchElemTag((short) 128,
				(short) 32, 3, lengthHolder, true)) {
			startCount = buffer.getByteCount();
			this.aaCertAlgorithmConstraints = new AlgorithmConstraints();
			this.aaCertAlgorithmConstraints.decode(buffer,
					true, lengthHolder.value);
			consumed = buffer.getByteCount() - startCount;
			try {
				if ((consumed != lengthHolder.value)
						&& (lengthHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		if (context.matchElemTag((short) 128,
				(short) 32, 4, lengthHolder, true)) {
			startCount = buffer.getByteCount();
			this.tsaCertAlgorithmConstraints = new AlgorithmConstraints();
			this.tsaCertAlgorithmConstraints.decode(buffer,
					true, lengthHolder.value);
			consumed = buffer.getByteCount() - startCount;
			try {
				if ((consumed != lengthHolder.value)
						&& (lengthHolder.value != -9999))
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// A known element tag left over means the elements were out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			// Example: content holding [2] then [0] decodes [2], leaves [0] unread and throws; an
			// unrecognized trailing tag instead returns with its bytes still in the buffer.
			if (!(tag.equals((short) 128, (short) 32, 0)
					|| tag.equals((short) 128, (short) 32, 1)
					|| tag.equals((short) 128, (short) 32, 2)
					|| tag.equals((short) 128, (short) 32, 3)
					|| tag.equals((short) 128, (short) 32, 4)))
				return;

			throw new Asn1SeqOrderException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		// i totals the bytes written, headers included, and is the return value.
		int i = 0;

		// Fields go in from tag 4 down to tag 0 because each write lands in front of the previous
		// one, so the output reads [0] to [4].
		if (this.tsaCertAlgorithmConstraints != null) {
			int j = this.tsaCertAlgorithmConstraints
					.encode(buffer, true);
			// The header is written after the content it prefixes; for 10 content bytes, the
			// one-byte tag and one-byte length add 2, so i grows by 12.
			i += j
					+ buffer.encodeTagAndLength(
							(short) 128, (short) 32, 4, j);
		}

		if (this.aaCertAlgorithmConstraints != null) {
			int j = this.aaCertAlgorithmConstraints
					.encode(buffer, true);
			i += j
					+ buffer.encodeTagAndLength(
							(short) 128, (short) 32, 3, j);
		}

		if (this.caCertAlgorithmConstraints != null) {
			int j = this.caCertAlgorithmConstraints
					.encode(buffer, true);
			i += j
					+ buffer.encodeTagAndLength(
							(short) 128, (short) 32, 2, j);
		}

		if (this.eeCertAlgorithmConstraints != null) {
			int j = this.eeCertAlgorithmConstraints
					.encode(buffer, true);
			i += j
					+ buffer.encodeTagAndLength(
							(short) 128, (short) 32, 1, j);
		}

		if (this.signerAlgorithmConstraints != null) {
			int j = this.signerAlgorithmConstraints
					.encode(buffer, true);
			i += j
					+ buffer.encodeTagAndLength(
							(short) 128, (short) 32, 0, j);
		}

		// The SEQUENCE header covers all field bytes counted so far and is added only when the
		// caller wants the outer tag.
		if (explicit) {
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					i);
		}

		return i;
	}

	@Override
	public void print(PrintStream _out, String _varName,
			int _level) {
		// Prints a header line at _level, then each non-null field at _level + 1 with its label
		// from printLabels, then a closing line back at _level.
		try {
			indent(_out, _level);
			_out.println(_varName + printLabels[4]);
			if (this.signerAlgorithmConstraints != null) {
				this.signerAlgorithmConstraints.print(_out,
						printLabels[0], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}

		try {
			if (this.eeCertAlgorithmConstraints != null) {
				this.eeCertAlgorithmConstraints.print(_out,
						printLabels[1], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}

		try {
			if (this.caCertAlgorithmConstraints != null) {
				this.caCertAlgorithmConstraints.print(_out,
						printLabels[3], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}

		try {
			if (this.aaCertAlgorithmConstraints != null) {
				this.aaCertAlgorithmConstraints.print(_out,
						printLabels[5], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}

		try {
			if (this.tsaCertAlgorithmConstraints != null) {
				this.tsaCertAlgorithmConstraints.print(_out,
						printLabels[2], _level + 1);
			}
		} catch (Asn1InvalidLengthException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println("");
	}
}
