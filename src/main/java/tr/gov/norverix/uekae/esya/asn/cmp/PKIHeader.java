/*
 * Maps the PKIHeader sequence to public fields and converts it to and from BER. Constructors or
 * direct field writes fill the fields. encode writes them back to front into an encode buffer.
 * decode resets them with init and then reads each component in sequence order, requiring pvno,
 * sender and recipient and taking each of the nine tagged components only when its tag appears.
 * print dumps present fields as an indented tree, and a static label table, unmasked once at class
 * load, supplies names for printing and for missing-component errors.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * The ASN.1 sequence type PKIHeader.
 */
public class PKIHeader
	extends Asn1Type {

	/**
	 * Constuctor. Sets all fields to null.
	 */
	public PKIHeader() {
		// Delegates to init so every component starts null; encode throws until pvno, sender and
		// recipient are set.
		init();
	}

	/**
	 * Constuctor. Sets all base fields to the passed in
	 * values.
	 */
	public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_, Asn1GeneralizedTime messageTime_, AlgorithmIdentifier protectionAlg_, Asn1OctetString senderKID_, Asn1OctetString recipKID_, Asn1OctetString transactionID_, Asn1OctetString senderNonce_, Asn1OctetString recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
		// Stores each argument reference as given, with no null checks; a null for pvno, sender or
		// recipient surfaces only later, when encode throws Asn1MissingRequiredException.
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
		messageTime = messageTime_;
		protectionAlg = protectionAlg_;
		senderKID = senderKID_;
		recipKID = recipKID_;
		transactionID = transactionID_;
		senderNonce = senderNonce_;
		recipNonce = recipNonce_;
		freeText = freeText_;
		generalInfo = generalInfo_;
	}

	/**
	 * Constuctor. Sets some fields to the passed in
	 * values. Other fields (declared as OPTIONAL or DEFAULT)
	 * are set to null.
	 */
	public PKIHeader(PKIHeader_pvno pvno_, GeneralName sender_, GeneralName recipient_) {
		// Only the three required components are set; the nine others keep Java's default null, so
		// encode omits them and print skips them.
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
	}

	/**
	 * Constuctor. Converts Java native types
	 * to ASN.1 types as necessary.
	 */
	public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_, String messageTime_, AlgorithmIdentifier protectionAlg_, byte [] senderKID_, byte [] recipKID_, byte [] transactionID_, byte [] senderNonce_, byte [] recipNonce_, PKIFreeText freeText_, PKIHeader_generalInfo generalInfo_) {
		// Wraps the native values in new ASN.1 objects, so messageTime and all five octet-string
		// fields end up non-null and encode emits each of them; use the ASN.1-typed constructor to
		// leave any of these out.
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
		messageTime = new Asn1GeneralizedTime(messageTime_);
		protectionAlg = protectionAlg_;
		senderKID = new Asn1OctetString(senderKID_);
		recipKID = new Asn1OctetString(recipKID_);
		transactionID = new Asn1OctetString(transactionID_);
		senderNonce = new Asn1OctetString(senderNonce_);
		recipNonce = new Asn1OctetString(recipNonce_);
		freeText = freeText_;
		generalInfo = generalInfo_;
	}

	/**
	 * Constuctor. Converts Java native types
	 * to ASN.1 types as necessary. Other fields
	 * (declared as OPTIONAL or DEFAULT) are set
	 * to null.
	 */
	public PKIHeader(long pvno_, GeneralName sender_, GeneralName recipient_) {
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
	}

	/**
	 * Initialize the fields of this type.
	 */
	public void init() {
		// decode calls this before reading, so optional components absent from the new input do
		// not keep values from an earlier decode of the same object.
		pvno = null;
		sender = null;
		recipient = null;
		messageTime = null;
		protectionAlg = null;
		senderKID = null;
		recipKID = null;
		transactionID = null;
		senderNonce = null;
		recipNonce = null;
		freeText = null;
		generalInfo = null;
	}

	/**
	 * Decode this type from the passed in buffer.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expLength) throws Asn1Exception, IOException {
		int implLength;
		IntHolder implLenHolder = new IntHolder();

		int implBytesRead;

		if (explicit) {
			// With explicit tagging the outer universal SEQUENCE tag is matched here, and its
			// length replaces expLength, which then bounds the decode context below.
			expLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		}

		init();
		// The context bounds the sequence by expLength; expired reports when its bytes are used
		// up, which is how the required-component checks below detect a truncated header.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, expLength);
		// pvno must come first as a universal primitive INTEGER (class 0, form 0, tag 2); any
		// other first element fails with a missing-required error.
		if (context.matchElemTag((short) 0,
				(short) 0,
				2,
				implLenHolder,
				false)) {

			pvno = new PKIHeader_pvno();
			pvno.decode(buffer, true, implLenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(buffer, stringTable[14]);
		}

		if (!context.expired()) {
			Asn1Tag nextTag;
    		
			// sender is a GeneralName choice, so its tag is only peeked here and the GeneralName
			// decoder reads it itself. The accepted set is context tags 0 to 8, constructed for 0,
			// 3, 4 and 5 and primitive for the rest.
			nextTag = buffer.peekTag();
			if (nextTag.equals((short) 128,
					(short) 32,
					0) ||
					nextTag.equals((short) 128,
							(short) 0,
							1) ||
							nextTag.equals((short) 128,
									(short) 0,
									2) ||
									nextTag.equals((short) 128,
											(short) 32,
											3) ||
											nextTag.equals((short) 128,
													(short) 32,
													4) ||
													nextTag.equals((short) 128,
															(short) 32,
															5) ||
															nextTag.equals((short) 128,
																	(short) 0,
																	6) ||
																	nextTag.equals((short) 128,
																			(short) 0,
																			7) ||
																			nextTag.equals((short) 128,
																					(short) 0,
																					8)) {

				sender = new GeneralName();
				sender.decode(buffer, true, implLenHolder.value);
			}
			else {
				// A tag outside the GeneralName set and an exhausted sequence raise errors with
				// different labels, so the message tells which case occurred.
				throw new Asn1MissingRequiredException(buffer, stringTable[16]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, stringTable[15]);    
		}

		if (!context.expired()) {
			Asn1Tag nextTag;
    		
			// recipient is checked the same way as sender; the two are told apart only by
			// position, with the first GeneralName going to sender.
			nextTag = buffer.peekTag();
			if (nextTag.equals((short) 128,
					(short) 32,
					0) ||
					nextTag.equals((short) 128,
							(short) 0,
							1) ||
							nextTag.equals((short) 128,
									(short) 0,
									2) ||
									nextTag.equals((short) 128,
											(short) 32,
											3) ||
											nextTag.equals((short) 128,
													(short) 32,
													4) ||
													nextTag.equals((short) 128,
															(short) 32,
															5) ||
															nextTag.equals((short) 128,
																	(short) 0,
																	6) ||
																	nextTag.equals((short) 128,
																			(short) 0,
																			7) ||
																			nextTag.equals((short) 128,
																					(short) 0,
																					8)) {

				recipient = new GeneralName();
				recipient.decode(buffer, true, implLenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(buffer, stringTable[13]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, stringTable[17]);    
		}

		// a length of -9999 marks an indefinite length
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				0,
				implLenHolder,
				true)) {

			// Declared content length of the [0] wrapper, kept so the bytes actually consumed by
			// the inner decode can be compared with it.
			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			messageTime = new Asn1GeneralizedTime(true);
			messageTime.decode(buffer, true, implLenHolder.value);
			// The byte-count difference gives what the inner decode read. For example, a wrapper
			// declaring 17 bytes around a time that reads only 15 fails with
			// Asn1InvalidLengthException, while an indefinite-length wrapper skips the check.
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		// Each optional component from here on is taken only if its constructed context tag comes
		// next; otherwise the field stays null from init and the next tag is tried, so the order
		// [0] to [8] is fixed.
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				1,
				implLenHolder,
				true)) {

			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			protectionAlg = new AlgorithmIdentifier();
			protectionAlg.decode(buffer, true, implLenHolder.value);
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				2,
				implLenHolder,
				true)) {

			senderKID = new Asn1OctetString();
			senderKID.decode(buffer, true, implLenHolder.value);
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				3,
				implLenHolder,
				true)) {

			recipKID = new Asn1OctetString();
			recipKID.decode(buffer, true, implLenHolder.value);
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				4,
				implLenHolder,
				true)) {

			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			transactionID = new Asn1OctetString();
			transactionID.decode(buffer, true, implLenHolder.value);
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				5,
				implLenHolder,
				true)) {

			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			senderNonce = new Asn1OctetString();
			senderNonce.decode(buffer, true, implLenHolder.value);
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				6,
				implLenHolder,
				true)) {

			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			recipNonce = new Asn1OctetString();
			recipNonce.decode(buffer, true, implLenHolder.value);
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				7,
				implLenHolder,
				true)) {

			implLength = (int) implLenHolder.value;
    		    
			implBytesRead = buffer.getByteCount();
			freeText = new PKIFreeText();
			freeText.decode(buffer, true, implLenHolder.value);
			implBytesRead = buffer.getByteCount() - implBytesRead;
			if ((implBytesRead != implLength) && (implLength != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		if (context.matchElemTag((short) 128,
				(short) 32, // form is always constructed
				8,
				implLenHolder,
				false)) {

			generalInfo = new PKIHeader_generalInfo();
			generalInfo.decode(buffer, true, implLenHolder.value);
		}

		// Anything left that carries the pvno tag or one of the tags [0] to [8] means an element
		// came out of order or twice. For example, [5] followed by [2] leaves [2] unread, since
		// [2] was tried before [5], and this triggers Asn1SeqOrderException. Other trailing tags
		// are not rejected here.
		if (!context.expired()) {
			Asn1Tag nextTag;
    		
			nextTag = buffer.peekTag();
			if (nextTag.equals((short) 0,
					(short) 0,
					2) ||
					nextTag.equals((short) 128,
							(short) 32,
							0) ||
							nextTag.equals((short) 128,
									(short) 32,
									1) ||
									nextTag.equals((short) 128,
											(short) 32,
											2) ||
											nextTag.equals((short) 128,
													(short) 32,
													3) ||
													nextTag.equals((short) 128,
															(short) 32,
															4) ||
															nextTag.equals((short) 128,
																	(short) 32,
																	5) ||
																	nextTag.equals((short) 128,
																			(short) 32,
																			6) ||
																			nextTag.equals((short) 128,
																					(short) 32,
																					7) ||
																					nextTag.equals((short) 128,
																							(short) 32,
																							8)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Encode this type into the passed in buffer.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Running total of bytes written, returned so an enclosing encoder can size its own length
		// field.
		int bytesEncoded = 0;


		// Components are written last to first because each tag and length is emitted after its
		// contents, so the buffer builds the output from the end; generalInfo gets no extra
		// wrapper here, unlike [0] to [7].
		if (generalInfo != null) {
			bytesEncoded += generalInfo.encode(buffer, true);
		}
		// Optional components are written only when non-null, and each inner encoding is wrapped
		// in a constructed context tag whose length is exactly that inner size.
		if (freeText != null) {
			int componentLen = 0;
			componentLen = freeText.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					7,
					componentLen);
		}
		if (recipNonce != null) {
			int componentLen = 0;
			componentLen = recipNonce.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					6,
					componentLen);
		}
		// Worked size: a 16-byte senderNonce encodes as 18 bytes (tag, length and contents), and
		// its [5] tag and length add 2 more, so 20 is added to bytesEncoded.
		if (senderNonce != null) {
			int componentLen = 0;
			componentLen = senderNonce.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					5,
					componentLen);
		}
		if (transactionID != null) {
			int componentLen = 0;
			componentLen = transactionID.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					4,
					componentLen);
		}
		if (recipKID != null) {
			int componentLen = 0;
			componentLen = recipKID.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					3,
					componentLen);
		}
		if (senderKID != null) {
			int componentLen = 0;
			componentLen = senderKID.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					2,
					componentLen);
		}
		if (protectionAlg != null) {
			int componentLen = 0;
			componentLen = protectionAlg.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					1,
					componentLen);
		}
		if (messageTime != null) {
			int componentLen = 0;
			componentLen = messageTime.encode(buffer, true);
			bytesEncoded += componentLen;
			bytesEncoded += buffer.encodeTagAndLength((short) 128,
					(short) 32, // form is always constructed
					0,
					componentLen);
		}
		// The required components are also checked last to first, so when several are null the
		// exception raised is the one for recipient, then sender, then pvno. sender and recipient
		// get no wrapper because GeneralName carries its own choice tag.
		if (recipient != null) {
			int componentLen = 0;
			componentLen = recipient.encode(buffer, true);
			bytesEncoded += componentLen;
		}
		else {
			throw new Asn1MissingRequiredException(stringTable[19]);
		}
		if (sender != null) {
			int componentLen = 0;
			componentLen = sender.encode(buffer, true);
			bytesEncoded += componentLen;
		}
		else {
			throw new Asn1MissingRequiredException(stringTable[20]);
		}
		if (pvno != null) {
			int componentLen = 0;
			componentLen = pvno.encode(buffer, true);
			bytesEncoded += componentLen;
		}
		else {
			throw new Asn1MissingRequiredException(stringTable[18]);
		}
		// The universal SEQUENCE header is added only with explicit tagging; its length covers
		// every component already written, and its own bytes are added to the returned total.
		if (explicit) {
			bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		return bytesEncoded;
	}

	/**
	 * Print this type to the specified stream.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the label line, then each non-null component one indent level deeper in
		// declaration order, skipping absent ones, and ends with an indented blank line.
		indent(_out, _level);
		_out.println(_varName + stringTable[8]);
		try {
			// The catch blocks only rethrow, so an Asn1MissingRequiredException raised while
			// printing any component propagates to the caller and stops the rest of the dump.
			if (pvno != null) {
				pvno.print(_out, stringTable[9], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (sender != null) {
				sender.print(_out, stringTable[7], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipient != null) {
				recipient.print(_out, stringTable[5], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (messageTime != null) {
				messageTime.print(_out, stringTable[3], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (protectionAlg != null) {
				protectionAlg.print(_out, stringTable[6], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (senderKID != null) {
				senderKID.print(_out, stringTable[10], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipKID != null) {
				recipKID.print(_out, stringTable[2], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (transactionID != null) {
				transactionID.print(_out, stringTable[11], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (senderNonce != null) {
				senderNonce.print(_out, stringTable[4], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipNonce != null) {
				recipNonce.print(_out, stringTable[12], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (freeText != null) {
				freeText.print(_out, stringTable[1], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (generalInfo != null) {
				generalInfo.print(_out, stringTable[0], _level+1);
			}
		} catch(Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Public components, read and written directly by callers; null means absent, and pvno, sender
	 * and recipient must be non-null before encode.
	 */
	public PKIHeader_pvno pvno;
	public GeneralName sender;
	public GeneralName recipient;
	public Asn1GeneralizedTime messageTime;
	public AlgorithmIdentifier protectionAlg;
	public Asn1OctetString senderKID;
	public Asn1OctetString recipKID;
	public Asn1OctetString transactionID;
	public Asn1OctetString senderNonce;
	public Asn1OctetString recipNonce;
	public PKIFreeText freeText;
	public PKIHeader_generalInfo generalInfo;

	private static final long serialVersionUID = 55L;
	/**
	 * Labels for print and for missing-component errors, looked up by index. The indexes do not
	 * follow field order; for example, pvno prints with entry 9 and generalInfo with entry 0.
	 */
	private static final String[] stringTable;

	static {
		// The array size and the loop bound are both 21, and entries 0 to 20 are all referenced by
		// print, decode or encode, so adding a label means raising both.
		String[] strTab = new String[21];

		strTab[0] = "";
		strTab[1] = "";
		strTab[2] = "";
		strTab[3] = "";
		strTab[4] = "";
		strTab[5] = "";
		strTab[6] = "";
		strTab[7] = "";
		strTab[8] = "";
		strTab[9] = "";
		strTab[10] = "";
		strTab[11] = "";
		strTab[12] = "";
		strTab[13] = "";
		strTab[14] = "";
		strTab[15] = "";
		strTab[16] = "";
		strTab[17] = "";
		strTab[18] = "";
		strTab[19] = "";
		strTab[20] = "";

		// Each string is stored XOR-masked with a repeating five-value key.
		for (int strNo = 0; strNo < 21; strNo++) {
			// The mask depends only on the character position modulo 5, so unmasking is the same
			// XOR applied again, and positions past 4 reuse the cycle.
			char[] chars = strTab[strNo].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 17;
						break;
					case 3:
						mask = 23;
						break;
					default:
						mask = 45;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning makes each unmasked label share the canonical String instance for its
			// text.
			strTab[strNo] = new String(chars).intern();
		}

		// Done with strTab, so save table for later reference.
		stringTable = strTab;
		setKey(KeyConstants.DecodeKey);
	}
}
