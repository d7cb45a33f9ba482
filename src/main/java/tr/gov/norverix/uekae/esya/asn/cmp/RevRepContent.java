/*
 * Decodes, encodes and prints a revocation reply made of three parts. The first is a required list
 * of status entries under a universal SEQUENCE tag. The second is an optional list of certificate
 * ids under context tag [0], and the third is an optional list of certificate lists under [1].
 * Decoding reads the components in that order inside the outer SEQUENCE. Encoding writes them last
 * to first into a buffer filled from the end. A nonzero PKIStatusInfo.breakFlag after the status
 * component is treated as a missing required component in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class RevRepContent extends Asn1Type {

	/**
	 * Required: encode throws if it is null, and decode throws if its tag is absent.
	 */
	public RevRepContent_status status;
	/**
	 * Optional: left null when the [0] element is absent, and skipped on encode when null.
	 */
	public RevRepContent_revCerts revCerts;
	public RevRepContent_crls crls;

	static private final long serialVersionUID = 55L;

	public RevRepContent() {
		init();
	}

	public RevRepContent(RevRepContent_status status,
			RevRepContent_revCerts revCerts, RevRepContent_crls crls) {
		this.status = status;
		this.revCerts = revCerts;
		this.crls = crls;
	}

	/**
	 * Sets only the required component; revCerts and crls keep their default null, so encode omits
	 * them.
	 */
	public RevRepContent(RevRepContent_status status) {
		this.status = status;
	}

	/**
	 * Decode calls this before reading, so components from an earlier decode do not survive into a
	 * message that lacks them.
	 */
	public void init() {
		status = null;
		revCerts = null;
		crls = null;
	}

	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		int decodedLen;
		int totalLen = implicitLength;

		// With explicit set, the SEQUENCE tag is matched here and its length is used; otherwise
		// implicitLength is taken as the content length.
		decodedLen = explicit ? matchTag(binBuf, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE)
				: totalLen;
		totalLen = decodedLen;
		init();

		// The context limits reads to totalLen bytes, so the component checks below stop at the
		// end of this SEQUENCE.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(binBuf,
				totalLen);
		IntHolder explicitLenHolder = new IntHolder();

		// Decode the required status, then the optional components

		if (context.matchElemTag((short) 0, (short) 0x20, 16, explicitLenHolder,
				false)) {
			status = new RevRepContent_status();
			status.decode(binBuf, true, explicitLenHolder.value);
			if (PKIStatusInfo.breakFlag != 0)
				throw new Asn1MissingRequiredException(binBuf, messages[0]);
		} else {
			throw new Asn1MissingRequiredException(binBuf, messages[0]);
		}
		// Context-specific constructed tag [0] selects revCerts; [1] below selects crls, and each
		// is tried once, in this order.
		if (context.matchElemTag((short) 0x80, (short) 0x20, 0, explicitLenHolder,
				false)) {
			revCerts = new RevRepContent_revCerts();
			revCerts.decode(binBuf, true, explicitLenHolder.value);
		}
		if (context.matchElemTag((short) 0x80, (short) 0x20, 1, explicitLenHolder,
				false)) {
			crls = new RevRepContent_crls();
			crls.decode(binBuf, true, explicitLenHolder.value);
		}
		// If bytes remain and the next tag belongs to any of the three components, that component
		// came out of order or repeated, so decoding fails; other tags are not checked here.
		if (!context.expired()) {
			Asn1Tag elemTag = binBuf.peekTag();
			if (elemTag.equals((short) 0, (short) 0x20, 16)
					|| elemTag.equals((short) 0x80, (short) 0x20, 0)
					|| elemTag.equals((short) 0x80, (short) 0x20, 1)) {
				throw new Asn1SeqOrderException();
			}
		}

	}

	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit)
			throws Asn1Exception {
		int encodeLen = 0;

		// The buffer grows from the end, so crls is written first and status last, which leaves
		// status first in the output.
		if (crls != null)
			encodeLen += crls.encode(binBuf, true);
		if (revCerts != null)
			encodeLen += revCerts.encode(binBuf, true);
		if (status != null) {
			encodeLen += status.encode(binBuf, true);
			if (PKIStatusInfo.breakFlag != 0)
				throw new Asn1MissingRequiredException(messages[1]);
		} else {
			throw new Asn1MissingRequiredException(messages[1]);
		}
		int totalLen = encodeLen;

		// For example, status 20 bytes plus revCerts 26 bytes gives encodeLen 46; a two-byte
		// SEQUENCE header makes the returned total 48.
		if (explicit)
			totalLen += binBuf.encodeTagAndLength(
					com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, encodeLen);

		return totalLen;
	}

	/**
	 * Prints varName with a label, prints each present component one level deeper, then prints an
	 * indented empty line.
	 */
	public void print(PrintStream _out, String varName, int level) {
		indent(_out, level);
		_out.println(varName + messages[2]);
		if (status != null)
			status.print(_out, messages[4], level + 1);
		if (revCerts != null)
			revCerts.print(_out, messages[3], level + 1);

		if (crls != null)
			crls.print(_out, messages[5], level + 1);

		indent(_out, level);
		_out.println("");
	}

	// XORs each character with a repeating five-value key
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Exception texts and print labels, indexed 0 to 5; decode and encode use 0 and 1, print uses
	 * 2 to 5.
	 */
	static private final String[] messages;
	static {
		// Each entry is passed through unmask and interned, and the array is published only after
		// all six are filled.
		String[] msgs = new String[6];
		String s = "";

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[0] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[1] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[2] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[3] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[4] = s.intern();

		s = "";

		// Unmask string
		s = unmask(s);
		msgs[5] = s.intern();

		messages = msgs;
		setKey(KeyConstants.DecodeKey);

	}
}
