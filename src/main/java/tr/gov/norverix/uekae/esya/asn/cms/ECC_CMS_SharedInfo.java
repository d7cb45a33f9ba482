/*
 * Represents the ECC-CMS-SharedInfo sequence and converts it to and from BER: a required
 * AlgorithmIdentifier, an optional octet string under explicit tag [0], and a required octet
 * string under explicit tag [2]. decode clears the fields with init, then reads the elements in
 * that order within the sequence length. encode writes them in reverse order, so each tag and
 * length can follow the content it measures. Both paths throw Asn1MissingRequiredException when a
 * required field is absent or when CMSVersion.branchFlag is non-zero, and print walks the present
 * fields using the labels table for names.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Class for ECC-CMS-SharedInfo ASN.1 sequence type. ECC-CMS-SharedInfo has
 * Decode, Encode and Print functions.
 * 
 */
public class ECC_CMS_SharedInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Key algorithm identifier.
	 */
	public AlgorithmIdentifier keyInfo;
	/**
	 * ASN.1 primitive octet string type.
	 */
	public Asn1OctetString entityUInfo;
	/**
	 * ASN.1 primitive octet string type.
	 */
	public Asn1OctetString suppPubInfo;

	/**
	 * Initializes a newly created ECC_CMS_SharedInfo object so that it represents an ASN.1 
	 * ECC_CMS_SharedInfo type.
	 */
	public ECC_CMS_SharedInfo() {
		// Leaves every field null, so a caller must set keyInfo and suppPubInfo before encode,
		// which throws otherwise.
		init();
	}

	/**
	 * ECC-CMS-SharedInfo( AlgorithmIdentifier, Asn1OctetString, Asn1OctetString)
	 * Initializes a newly created ECC_CMS_SharedInfo object so that it represents an ASN.1 
	 * ECC_CMS_SharedInfo type.
	 */
	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo,
			Asn1OctetString entityUInfo, Asn1OctetString suppPubInfo) {
		// Stores the given references as they are; a null entityUInfo just omits the [0] element
		// on encode.
		this.keyInfo = keyInfo;
		this.entityUInfo = entityUInfo;
		this.suppPubInfo = suppPubInfo;
	}

	/**
	 * ECC-CMS-SharedInfo( AlgorithmIdentifier, Asn1OctetString)
	 * Initializes a newly created ECC_CMS_SharedInfo object so that it represents an ASN.1 
	 * ECC_CMS_SharedInfo type.
	 */
	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo,
			Asn1OctetString suppPubInfo) {
		// entityUInfo stays null, so this form encodes only the two required elements.
		this.keyInfo = keyInfo;
		this.suppPubInfo = suppPubInfo;
	}

	/**
	 * ECC-CMS-SharedInfo( AlgorithmIdentifier, byte[], byte[])
	 * Initializes a newly created ECC_CMS_SharedInfo object so that it represents an ASN.1 
	 * ECC_CMS_SharedInfo type.
	 */
	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, byte[] entityUInfo,
			byte[] suppPubInfo) {
		this.keyInfo = keyInfo;
		// Each array is wrapped in its own Asn1OctetString, which encode later emits as an OCTET
		// STRING inside its explicit context tag.
		this.entityUInfo = new Asn1OctetString(entityUInfo);
		this.suppPubInfo = new Asn1OctetString(suppPubInfo);
	}

	/**
	 * ECC-CMS-SharedInfo( AlgorithmIdentifier, byte[])
	 * Initializes a newly created ECC_CMS_SharedInfo object so that it represents an ASN.1 
	 * ECC_CMS_SharedInfo type.
	 */
	public ECC_CMS_SharedInfo(AlgorithmIdentifier keyInfo, byte[] suppPubInfo) {
		this.keyInfo = keyInfo;
		this.suppPubInfo = new Asn1OctetString(suppPubInfo);
	}

	/**
	 * Initializes all the data encapsulated in this object.
	 */
	public void init() {
		// Resetting all three fields lets decode reuse an object without keeping an optional
		// entityUInfo from an earlier value.
		keyInfo = null;
		entityUInfo = null;
		suppPubInfo = null;
	}

	/**
	 * Decodes contents of this class from the specified input buffer
	 * @param decodeBuffer buffer
	 * @param explicit explicit
	 * @param implicitLength length used when the tag is implicit
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implicitLength) throws Asn1Exception, java.io.IOException {
		// The shared CMSVersion.branchFlag is read once, so both checks below see the same value.
		int flag = CMSVersion.branchFlag;
		int seqLen;
		int fence, valLen, totalLen;

		Asn1Tag tag;
		Asn1BerDecodeContext context;

		IntHolder lenHolder = new IntHolder();

		// With explicit set, the outer SEQUENCE tag is read here and its length taken; otherwise
		// the caller has already consumed the tag and passes the length in.
		if (explicit) {
			seqLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		} else {
			seqLen = implicitLength;
		}

		totalLen = seqLen;

		this.init();

		// The context keeps element matching and the expired check below within the sequence's
		// totalLen bytes.
		context = new Asn1BerDecodeContext(decodeBuffer, totalLen);

		// Universal constructed tag 16 is SEQUENCE, so keyInfo must come first; its absence stops
		// decoding with the labels[7] message.
		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			keyInfo = new AlgorithmIdentifier();
			keyInfo.decode(decodeBuffer, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[7]);
		}

		// a non-zero flag rejects the element as missing
		if (flag != 0) {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[7]);
		}

		// Class 128 with form 32 is context-specific constructed, so this matches [0]; the element
		// is optional, and when it is missing entityUInfo keeps the null set by init.
		if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
			// fence marks the byte count before the inner OCTET STRING, so the bytes it actually
			// consumed can be compared with the length in the [0] header.
			fence = decodeBuffer.getByteCount();
			entityUInfo = new Asn1OctetString();
			entityUInfo.decode(decodeBuffer, true, lenHolder.value);
			valLen = decodeBuffer.getByteCount() - fence;
			// A mismatch means the explicit wrapper and its content disagree; a length of -9999
			// skips the check. Example: a [0] header of length 10 holding 04 08 and eight bytes
			// gives valLen 10, which passes.
			if (valLen != lenHolder.value && lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// [2] holds suppPubInfo and is required; the same consumed-length check as for [0]
		// applies.
		if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
			fence = decodeBuffer.getByteCount();
			suppPubInfo = new Asn1OctetString();
			suppPubInfo.decode(decodeBuffer, true, lenHolder.value);
			valLen = decodeBuffer.getByteCount() - fence;
			if (valLen != lenHolder.value && lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[6]);
		}

		if (flag != 0) {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[6]);
		}

		// Bytes left in the sequence are rejected only when they start with one of this sequence's
		// own tags, which would mean a repeated or out-of-order element; any other tag is left
		// unread.
		if (!context.expired()) {
			tag = decodeBuffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)
					|| tag.equals((short) 128, (short) 32, 0)
					|| tag.equals((short) 128, (short) 32, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Encodes contents of this class to the specified output buffer.
	 * @param encodeBuffer buffer
	 * @param explicit explicit
	 * @return encoded value
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		// Fields are encoded last-first, and each explicit tag is written after its content
		// because encodeTagAndLength needs the content length len. The finished output then reads
		// keyInfo, [0], [2] in order.
		int flag = CMSVersion.branchFlag;
		int bytesEncoded = 0;
		int len;
		if (suppPubInfo != null) {
			len = suppPubInfo.encode(encodeBuffer, true);
			// Example: a 32-byte suppPubInfo encodes as 04 20 plus 32 bytes, so len is 34; the [2]
			// header A2 22 adds 2 more, making bytesEncoded 36.
			bytesEncoded += len
					+ encodeBuffer.encodeTagAndLength((short) 128,
							(short) 32, 2, len);
		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// Even with suppPubInfo present, a non-zero branchFlag aborts encoding with the labels[0]
		// message.
		if (flag != 0) {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// Optional: a null entityUInfo writes nothing, so no [0] element appears in the output.
		if (entityUInfo != null) {
			len = entityUInfo.encode(encodeBuffer, true);
			bytesEncoded += len
					+ encodeBuffer.encodeTagAndLength((short) 128,
							(short) 32, 0, len);
		}

		// keyInfo encodes its own SEQUENCE tag, so no wrapper is added here; a null keyInfo stops
		// encoding with the labels[1] message.
		if (keyInfo != null) {
			bytesEncoded += keyInfo.encode(encodeBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		if (flag != 0) {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		// The outer SEQUENCE header covers all field bytes; with explicit false, only the contents
		// are written and counted.
		if (explicit) {
			bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					bytesEncoded);
		}
		// Returns the total bytes written, including the header when explicit is true.
		return bytesEncoded;
	}

	/**
	 * Prints the value of this object in a readable format.
	 * @param outStream stream
	 * @param varName name
	 * @param level value
	 */
	@Override
	public void print(java.io.PrintStream outStream, String varName, int level) {

		try {
			indent(outStream, level);
			// The header line is varName followed by labels[5]. Each present field then prints one
			// level deeper under labels[2], labels[3] and labels[4], and null fields are skipped.
			outStream.println(varName + labels[5]);
			if (keyInfo != null)
				keyInfo.print(outStream, labels[2], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (entityUInfo != null)
				entityUInfo.print(outStream, labels[3], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (suppPubInfo != null)
				suppPubInfo.print(outStream, labels[4], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		// Closes the block with an indented empty line at the caller's level.
		indent(outStream, level);
		outStream.println("");
	}

	/**
	 * Shared names for messages and printing: indices 0 and 1 serve encode, 6 and 7 serve decode,
	 * and 2 to 5 serve print.
	 */
	private static final String labels[];
	static {
		// Each of the eight blocks below applies the same per-character transform to one literal
		// and interns the result into its slot of encoded.
		String encoded[] = new String[8];
		String t;
		char c[];
		int i;

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[0] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[1] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[2] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[3] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[4] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[5] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[6] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 42);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 62);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 107);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 80);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 112);
				break;
			}
			i++;
		}
		encoded[7] = new String(c).intern();

		// The array is published as labels only after all eight slots are filled, and setKey runs
		// after that.
		labels = encoded;
		setKey(KeyConstants.DecodeKey);
	}
}
