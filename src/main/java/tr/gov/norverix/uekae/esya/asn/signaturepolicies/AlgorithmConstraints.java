/*
 * Holds a BER SEQUENCE OF AlgAndLength as the elements array and encodes, decodes and prints it
 * item by item. decode collects decoded items in a list and then copies them into a freshly sized
 * array. encode walks the array from its last index down, and print names each item by its index.
 * In all three loops, going past the first pass also depends on
 * SignPolExtensions.PolicyConstraintKeys being 0.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class AlgorithmConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public AlgAndLength[] elements;

	static {
		setKey(KeyTable.DecodeKey);
	}

	/**
	 * Leaves elements null, so elements must be set before getLength or encode is called.
	 */
	public AlgorithmConstraints() {
		this.elements = null;
	}

	public AlgorithmConstraints(int numRecords) {
		this.elements = new AlgAndLength[numRecords];
	}

	public AlgorithmConstraints(AlgAndLength[] elements_) {
		this.elements = elements_;
	}

	@Override
	public int getLength() {
		return this.elements.length;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) throws Asn1Exception,
			IOException {
		int i = SignPolExtensions.PolicyConstraintKeys;
		try {
			if (explicit)
				implicitLength = matchTag(buffer,
						Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			throw e;
		}

		LinkedList list = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, implicitLength);
		int elementLength = 0;

		while (!context.expired()) {
			AlgAndLength algAndLength = new AlgAndLength();
			algAndLength
					.decode(buffer, true, elementLength);
			list.add(algAndLength);
			if (i != 0)
				break;
		}

		// The array is sized to exactly the decoded count; empty content gives a zero-length
		// array, not null.
		this.elements = new AlgAndLength[list.size()];
		list.toArray(this.elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			boolean explicit) throws Asn1Exception {
		int i = SignPolExtensions.PolicyConstraintKeys;
		int j = 0;

		// Encoding from the last index down makes the front-growing buffer end up in array order.
		int k = this.elements.length - 1;
		while (k >= 0) {
			j += this.elements[k].encode(buffer, true);
			--k;
			if (i != 0)
				break;
		}
		if (explicit) {
			j += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					j);
		}

		return j;
	}

	@Override
	public void print(PrintStream _out, String _varName,
			int _level) {
		int i = SignPolExtensions.PolicyConstraintKeys;
		// A null elements array prints nothing.
		if (this.elements != null) {
			int j = 0;
			do {
				if (j >= this.elements.length)
					return;
				// Each item is printed at the same _level under its index, such as list[0] for a
				// _varName of list.
				String str = _varName + "[" + j + "]";
				this.elements[j].print(_out, str, _level);

				++j;
			} while (i == 0);
		}
	}
}
