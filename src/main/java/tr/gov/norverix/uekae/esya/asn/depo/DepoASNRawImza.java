/*
 * Implements BER encoding, decoding and printing for a SEQUENCE of two required OCTET STRING
 * fields: publicKeyHash, tagged implicitly as context [0], and imza, tagged as context [1]. Decode
 * reads the fields in that order and checks each field's consumed length. Encode writes them in
 * reverse order, so the buffer ends up holding them in sequence order. The labels, filled once
 * when the class loads, name the fields in exceptions and in print output.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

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

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNRawImza
	extends Asn1Type {
	private static final long serialVersionUID = 55;
	/**
	 * Holds seven label strings, indexed directly by decode, encode and print; the static block
	 * fills all slots.
	 */
	static private final String[] labels = new String[7];

	/**
	 * Leaves both fields null, so encode throws a missing-field exception until both are assigned.
	 */
	public DepoASNRawImza() {
		init();
	}

	public DepoASNRawImza(Asn1OctetString publicKeyHash_, Asn1OctetString imza_) {
		publicKeyHash = publicKeyHash_;
		imza = imza_;
	}

	public DepoASNRawImza(byte[] publicKeyHash_, byte[] imza_) {
		publicKeyHash = new Asn1OctetString(publicKeyHash_);
		imza = new Asn1OctetString(imza_);
	}

	public void init() {
		publicKeyHash = null;
		imza = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception,
			IOException {
		int seqBound;
		boolean matchedTag;
		// When explicit, the universal SEQUENCE tag is matched here and its length bounds the
		// fields. Otherwise the caller has already read the tag and passes the content length in.
		if (explicit)
			seqBound = matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		else
			seqBound = implicitLength;
		// Clearing first means a decode that fails partway cannot keep values from an earlier
		// decode.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqBound);
		IntHolder l = new IntHolder();
		matchedTag = context.matchElemTag((short) 128, (short) 0, 0, l, true);
		if (matchedTag) {
			// Compares the bytes actually consumed with the declared length: a declared 20 with 18
			// consumed throws. The check is skipped when the length holder is -9999.
			int l1 = buffer.getByteCount();
			publicKeyHash = new Asn1OctetString();
			publicKeyHash.decode(buffer, false, l.value);
			int l2 = (buffer.getByteCount() - l1);
			if ((l2 != l.value) && (l.value != -9999))
				throw new Asn1InvalidLengthException();
		}
		else
			throw new Asn1MissingRequiredException(buffer, labels[3]);
		matchedTag = context.matchElemTag((short) 128, (short) 0, 1, l, true);
		if (matchedTag) {
			int l1 = buffer.getByteCount();
			imza = new Asn1OctetString();
			imza.decode(buffer, false, l.value);
			int l2 = (buffer.getByteCount() - l1);
			if ((l2 != l.value) && (l.value != -9999))
				throw new Asn1InvalidLengthException();
		}
		else
			throw new Asn1MissingRequiredException(buffer, labels[2]);
		// Bytes left inside the bound that start with another [0] or [1] tag are rejected as an
		// order error. Any other trailing tag is left unread.
		if (!context.expired()) {
			Asn1Tag next = buffer.peekTag();
			if (next.equals((short) 128, (short) 0, 0) || next.equals((short) 128, (short) 0, 1))
				throw new Asn1SeqOrderException();
		}
	} // decode

	@Override
	public int	encode (Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		int totalLength = 0;
		// Each field's content is written before its tag and length, so the buffer fills from the
		// back. This is why imza comes first. For example, a 20-byte hash gives 22 bytes and a
		// 64-byte imza gives 66, for a total of 88; the explicit SEQUENCE header adds 2 more,
		// returning 90.
		if (imza != null) {
			int l = imza.encode(buffer, false);
			totalLength += l
				+ buffer.encodeTagAndLength ((short) 128, (short) 0, 1, l);
		}
		else
			throw new Asn1MissingRequiredException(labels[1]);
		if (publicKeyHash != null) {
			int l = publicKeyHash.encode(buffer, false);
			totalLength += l
				+ buffer.encodeTagAndLength ((short) 128, (short) 0, 0, l);
		}
		else
			throw new Asn1MissingRequiredException(labels[0]);
		if (explicit)
			totalLength += buffer.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	} // encode

	@Override
	public void	print (PrintStream _out, java.lang.String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[5]);
		if (publicKeyHash != null) {
			publicKeyHash.print(_out, labels[4], _level + 1);
		}
		if (imza != null) {
			imza.print(_out, labels[6], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	} // print

	public Asn1OctetString publicKeyHash;
	public Asn1OctetString imza;

	// label strings are stored XOR-masked with a five-value repeating key
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] cs = encoded[i].toCharArray();
			for (int l = 0; l < cs.length; l++) {
				int i1;
				switch (l % 5) {
				case 0:
					i1 = 15;
					break;
				case 1:
					i1 = 89;
					break;
				case 2:
					i1 = 3;
					break;
				case 3:
					i1 = 94;
					break;
				default:
					i1 = 57;
					break;
				}
				cs[l] = (char) (cs[l] ^ i1);
			}
			// Interning runs once per label at class load; the array is never changed after that.
			labels[i] = new String(cs).intern();
		}
		setKey(KeyConstants.DecodeKey);
	}

} // DepoASNRawImza
