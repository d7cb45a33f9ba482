/*
 * Holds the four fields of a password-based recipient entry and converts them to and from BER as
 * one SEQUENCE: version, an optional [0] key derivation algorithm, the key encryption algorithm
 * and the encrypted key. decode resets every field first and then reads the fields front to back.
 * encode writes them back to front into the buffer and only then adds the SEQUENCE header. Both
 * methods read the static CMSVersion.controlFlag once per call, and a non-zero value turns each
 * required field into a missing-field error right after that field is processed. print walks the
 * same fields to produce a readable dump and skips any field that is null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PasswordRecipientInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	public CMSVersion version;
	/**
	 * Optional field: when null, encode leaves out the [0] element, and decode leaves it null if
	 * that element is absent.
	 */
	public AlgorithmIdentifier keyDerivationAlgorithm;
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	public Asn1OctetString encryptedKey;

	public PasswordRecipientInfo() {
		init();
	}

	public PasswordRecipientInfo (CMSVersion version,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyDerivationAlgorithm,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyEncryptionAlgorithm,
		com.objsys.asn1j.runtime.Asn1OctetString encryptedKey
	)
	{
		this.version = version;
		this.keyDerivationAlgorithm = keyDerivationAlgorithm;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = encryptedKey;
	}
	/**
	 * Leaves keyDerivationAlgorithm null, so the encoded form carries no [0] element.
	 */
	public PasswordRecipientInfo (CMSVersion version,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyEncryptionAlgorithm,
		com.objsys.asn1j.runtime.Asn1OctetString encryptedKey
	)
	{
		this.version = version;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = encryptedKey;
	}
	/**
	 * Wraps the plain number in a CMSVersion and the bytes in an Asn1OctetString; the other fields
	 * are stored by reference.
	 */
	public PasswordRecipientInfo (long version,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyDerivationAlgorithm,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyEncryptionAlgorithm,
		byte[] encryptedKey
	)
	{
		this.version = new CMSVersion(version);
		this.keyDerivationAlgorithm = keyDerivationAlgorithm;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}
	public PasswordRecipientInfo (long version,
		tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier keyEncryptionAlgorithm,
		byte[] encryptedKey
	)
	{
		this.version = new CMSVersion(version);
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so a reused object never
	 * keeps an optional field from an earlier decode.
	 */
	public void init() {
		version = null;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explictTagging, int implLen)
		throws Asn1Exception, IOException
	{
		// Read once, so every check in this call sees the same value even if the static field
		// changes while decoding.
		int controlFlag = CMSVersion.controlFlag;
		int len = implLen;
		// With explicit tagging the outer SEQUENCE tag is consumed here and its length replaces
		// implLen; otherwise the caller has already read the tag and passes the content length.
		if (explictTagging) {
			try {
				len = matchTag (buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		init();
		// The context limits the element checks below to the len bytes of this SEQUENCE's content.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		try {
			// The version must be the first element, a universal primitive INTEGER (tag 2).
			if (!ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
			version = new CMSVersion();
			version.decode(buffer, true, lenHolder.value);
			if (controlFlag != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		// Context-specific constructed tag 0 marks the optional key derivation algorithm; its body
		// is decoded with implicit tagging because the [0] tag takes the place of the SEQUENCE
		// tag.
		if (     ctxt.matchElemTag((short) 0x80, (short) 0x20, 0, lenHolder, true)) {
			keyDerivationAlgorithm = new AlgorithmIdentifier();
			try {
				keyDerivationAlgorithm.decode(buffer, false, lenHolder.value);
				// A length of -9999 marks indefinite length, whose content ends with an
				// end-of-contents marker that must be consumed before the next field.
				if (lenHolder.value == -9999) matchTag(buffer, Asn1Tag.EOC);
			} catch (Asn1Exception  ex) {
				throw ex;
			}
		}

		try {
			// The key encryption algorithm is required and must be a universal constructed
			// SEQUENCE (tag 16).
			if (!ctxt.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
			keyEncryptionAlgorithm = new AlgorithmIdentifier();
			keyEncryptionAlgorithm.decode(buffer, true, lenHolder.value);
			if (controlFlag != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
		} catch (Asn1Exception  ex) {
			throw ex;
		}

		try {
			// The encrypted key is required and must be a universal primitive OCTET STRING (tag
			// 4).
			if (!ctxt.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
				throw new Asn1MissingRequiredException(buffer, labels[2]);
			}
			encryptedKey = new Asn1OctetString();
			encryptedKey.decode(buffer, true, lenHolder.value);
			if (controlFlag != 0) {
				throw new Asn1MissingRequiredException(buffer, labels[2]);
			}
		} catch (Asn1Exception  ex) {
			throw ex;
		}
		
		// Leftover content is let through unless its next tag repeats one of this type's own
		// element tags, which means a field was duplicated or out of order.
		if (!ctxt.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (   tag.equals((short) 0, (short) 0, 2)
					|| tag.equals((short) 0x80, (short) 0x20, 0)
					|| tag.equals((short) 0, (short) 0x20, 16)
					|| tag.equals((short) 0, (short) 0, 4) )
				throw new Asn1SeqOrderException();
		}
		// The closing end-of-contents marker belongs to this call only when it read the outer tag
		// itself and that length was indefinite.
		if (!explictTagging || len != -9999) return;
		try {
			matchTag(buffer, Asn1Tag.EOC);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}
	
	@Override
	public int encode (
		Asn1BerEncodeBuffer buffer, boolean explicitTagging)
		throws Asn1Exception
	{
		int controlFlag = CMSVersion.controlFlag;
		int totallen = 0;

		// The encode buffer fills from the end toward the start, so fields are written in reverse
		// order and the SEQUENCE header last. The output still reads version, [0], key encryption
		// algorithm, encrypted key.
		if (encryptedKey == null) {
			throw new Asn1MissingRequiredException (labels[10]);
		}
		totallen += encryptedKey.encode (buffer, true);
		if (controlFlag != 0) {
			throw new Asn1MissingRequiredException (labels[10]);
		}

		if (keyEncryptionAlgorithm == null) {
			throw new Asn1MissingRequiredException (labels[8]);
		}
		totallen += keyEncryptionAlgorithm.encode (buffer, true);
		if (controlFlag != 0) {
			throw new Asn1MissingRequiredException (labels[8]);
		}

		if (keyDerivationAlgorithm != null) {
			// Encoded without its own SEQUENCE header and then wrapped in constructed context tag
			// 0. For example, 13 content bytes plus the two-byte header A0 0D add 15 to totallen.
			int elemLen = keyDerivationAlgorithm.encode (buffer, false);
			totallen += elemLen;
			elemLen = buffer.encodeTagAndLength ((short) 0x80, (short) 0x20, 0, elemLen);
			totallen += elemLen;
		}

		if (version == null) {
			throw new Asn1MissingRequiredException (labels[9]);
		}
		totallen += version.encode (buffer, true);
		if (controlFlag != 0) {
			throw new Asn1MissingRequiredException (labels[9]);
		}
		if (explicitTagging) {
			// At this point totallen covers every field's bytes, which is exactly the length the
			// SEQUENCE header must declare.
			totallen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totallen);
		}
		// Returns the number of bytes written, including the header only under explicit tagging.
		return totallen;
	}

	@Override
	public void print(PrintStream ps, String varName, int level) {
		try {
			indent (ps, level);
			ps.println(varName + labels[6]);
			if (version != null) {
				version.print(ps, labels[7], level+1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}

		try {
			if (keyDerivationAlgorithm != null) {
				keyDerivationAlgorithm.print(ps, labels[3], level+1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (keyEncryptionAlgorithm != null) {
				keyEncryptionAlgorithm.print(ps, labels[5], level+1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (encryptedKey != null) {
				encryptedKey.print(ps, labels[4], level+1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(ps, level);ps.println("");
	}

	private static final String[] labels;

	static {
		// Fills the label table passed to the exceptions and print calls above, once, when the
		// class is initialised; each entry is interned.
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[masked.length];
		for (int k = 0; k < masked.length; k++) {
			char[] chars = masked[k].toCharArray();
			// labels are stored XOR-masked with a repeating five-value key
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 30;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[k] = new String(chars).intern();
		}
		labels = decoded;
		setKey(KeyConstants.DecodeKey);
	}
}
