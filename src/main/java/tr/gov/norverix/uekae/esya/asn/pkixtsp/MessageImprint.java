/*
 * Models a two-part SEQUENCE, a hash algorithm identifier followed by an octet string of hash
 * output, and converts it to and from BER through the asn1j runtime. decode reads the components
 * in SEQUENCE order and fails on a missing or repeated one. encode writes them back into a buffer
 * in reverse order, and print dumps a nested text view. A static block fills the label and
 * error-message table these methods index, and the public static shortCircuitFlag is also read by
 * PKIStatusInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

public class MessageImprint extends Asn1Type {
	
	private static final long serialVersionUID = 55L;

	public static boolean controlFlag;
	
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashedMessage;
	
	
	public MessageImprint() {
		init();
	}
	
	
	public MessageImprint(
		AlgorithmIdentifier hashAlgorithm_,
		Asn1OctetString hashedMessage_
	) {
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = hashedMessage_;
	}
	
	/**
	 * Wraps the raw digest bytes in a new Asn1OctetString; the algorithm is stored as given.
	 */
	public MessageImprint(
		AlgorithmIdentifier hashAlgorithm_,
		byte[] hashedMessage_
	) {
		hashAlgorithm = hashAlgorithm_;
		hashedMessage = new Asn1OctetString(hashedMessage_);
	}
	
	
	/**
	 * decode calls this first, so fields left over from an earlier decode on the same object do
	 * not carry into the new result.
	 */
	public void init() {
		hashAlgorithm = null;
		hashedMessage = null;
	}
	
	
	@Override
	public void decode(Asn1BerDecodeBuffer in, boolean explicit,
			int lenImplicit) throws Asn1Exception, IOException {
		int len;
		// With explicit set, the outer SEQUENCE tag is read and its content length returned;
		// otherwise a caller that already consumed an implicit tag passes that length in.
		if (explicit) {
			len = matchTag(in, Asn1Tag.SEQUENCE);
		} else {
			len = lenImplicit;
		}
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(in, len);
		IntHolder lenHolder = new IntHolder();
		// Universal class, constructed form, tag 16 is a SEQUENCE, the encoding of
		// AlgorithmIdentifier; a miss here, or shortCircuitFlag being set after it, ends at the
		// error built from entry 6.
		if (context.matchElemTag((short)0x00,(short)0x20,16,lenHolder,false)) {
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(in, true, lenHolder.value);
			if (!shortCircuitFlag) {
				// Universal primitive tag 4 is OCTET STRING; if it is absent, or shortCircuitFlag
				// is set after it, the error carries entry 5.
				if (context.matchElemTag((short)0x00,(short)0x00,4,lenHolder,false)) {
					hashedMessage = new Asn1OctetString();
					hashedMessage.decode(in, true, lenHolder.value);
					if (!shortCircuitFlag) {
						// Only a second copy of either component tag is rejected as out of order;
						// peekTag looks at the next tag without consuming it.
						if (!context.expired()) {
							Asn1Tag tag = in.peekTag();
							if (tag.equals((short)0x00,(short)0x20,16)
								|| tag.equals((short)0x00,(short)0x00,4)) {
								throw new Asn1SeqOrderException();
							}
						}
						return;
					}
				}
				throw new Asn1MissingRequiredException(in, messageImprintStrings[5]);
			}
		}
		throw new Asn1MissingRequiredException(in, messageImprintStrings[6]);
	}
	
	
	@Override
	public int encode(Asn1BerEncodeBuffer out, boolean explicit)
		throws Asn1Exception {
		int bytes = 0;
		// The encode buffer is filled from the end backwards, so the last component is written
		// first and the SEQUENCE header last. Example: a 20-byte digest encodes to 22 bytes, and a
		// 9-byte algorithm identifier brings bytes to 31; with explicit set, the 2-byte header
		// makes the result 33.
		if (hashedMessage != null)
				bytes += hashedMessage.encode(out, true);
		else
			throw new Asn1MissingRequiredException(messageImprintStrings[3]);
		if (!shortCircuitFlag) {
			if (hashAlgorithm != null)
					bytes += hashAlgorithm.encode(out, true);
			else
				throw new Asn1MissingRequiredException(messageImprintStrings[4]);
			if (!shortCircuitFlag) {
				if (explicit)
					bytes += out.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);
				return bytes;
			}
			throw new Asn1MissingRequiredException(messageImprintStrings[4]);
		}
		throw new Asn1MissingRequiredException(messageImprintStrings[3]);
	}
	
	
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		
		try {
			indent(_out, _level);
			// Children print one level deeper than the header, and null components are skipped
			// rather than reported.
			_out.println(_varName + messageImprintStrings[2]);
			if (hashAlgorithm != null)
					hashAlgorithm.print(_out, messageImprintStrings[1],
						_level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (hashedMessage != null)
					hashedMessage.print(_out, messageImprintStrings[0],
						_level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
	
	// when set, encoding and decoding end in a missing-element error
	public static boolean shortCircuitFlag = false;
	private final static String[] messageImprintStrings;
	static {
		// Each pass unmasks one string, and the type switch moves to the next slot, filling
		// indices 0 through 6 in order; case 5 stops the loop after slot 6.
		String[] messageImprintStrings0 = new String[7];
		String string = "";
		int type = -1;
		int index = 0;
		decoding:
		do {
			char[] chars = string.toCharArray();
			// each string is XOR-masked with a repeating five-value key
			for (int position = 0; position < chars.length; position++) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 25;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
			}
			String decoded = new String(chars).intern();
			switch (type) {
			case 0:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 1;
				index = 2;
				break;
			case 1:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 2;
				index = 3;
				break;
			case 2:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 3;
				index = 4;
				break;
			case 3:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 4;
				index = 5;
				break;
			case 4:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 5;
				index = 6;
				break;
			case 5:
				messageImprintStrings0[index] = decoded;
				break decoding;
			default:
				messageImprintStrings0[index] = decoded;
				string = "";
				type = 0;
				index = 1;
				break;
			}
		} while (true);
		messageImprintStrings = messageImprintStrings0;
		setKey(KeyConstants.DecodeKey);
	}
}
