/*
 * Models a BER SEQUENCE holding an optional name assigner under context tag [0] and a required
 * party name under context tag [1], both directory strings. Decode resets the fields and reads
 * each tagged element in order. It checks that each inner value used exactly its declared length
 * and rejects a repeated known tag at the end. Encode writes the elements back in reverse and
 * returns the total byte count. Labels for print and for missing-field errors come from a static
 * array built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EDIPartyName extends Asn1Type {


	private static final long serialVersionUID = 55L;

	/**
	 * Optional: null means the [0] element is absent on the wire, and encode skips it.
	 */
	public DirectoryString nameAssigner;
	/**
	 * Required: decode throws when the [1] element is missing, and encode throws when this is
	 * null.
	 */
	public DirectoryString partyName;

	public EDIPartyName()
	{
		init();
	}

	public EDIPartyName(DirectoryString nameAssigner,
						DirectoryString partyName)
	{
		this.nameAssigner = nameAssigner;
		this.partyName = partyName;
	}

	/**
	 * Leaves nameAssigner null, so encode emits only the [1] element.
	 */
	public EDIPartyName(DirectoryString partyName)
	{
		this.partyName = partyName;
	}

	public void init()
	{
		nameAssigner = null;
		partyName = null;
	}

	public boolean equals(Object obj)
	{
		boolean equal = false;
		if (this == obj) {
			equal = true;
		}
		else if (!(obj instanceof EDIPartyName)) {
			equal = false;
		}
		else {
			EDIPartyName other = (EDIPartyName)obj;
			equal =
				(nameAssigner != null ?
				 nameAssigner.equals(other.nameAssigner)
				 : (other.nameAssigner == null)) &&
				(partyName != null ?
				 partyName.equals(other.partyName)
				 : (other.partyName == null));
		}
		return equal;
	}

	/**
	 * Null fields are skipped, so a null nameAssigner with a partyName hash of 9 gives 31*1+9 =
	 * 40.
	 */
	public int hashCode()
	{
		int result = 1;
		if (nameAssigner != null) {
			result = 31 * result + nameAssigner.hashCode();
		}
		if (partyName != null) {
			result = 31 * result + partyName.hashCode();
		}
		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
						throws Asn1Exception, IOException
	{
		boolean _matchFound;

		if (explicit) {
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		}

		int _numRead;
		init();
		Asn1BerDecodeContext _lcxt =
			new Asn1BerDecodeContext(buffer, len);
		IntHolder _llen = new IntHolder();

		_matchFound = false;
		// Context-specific class (128) with the constructed bit (32), number 0; a miss here is
		// allowed because the assigner is optional.
		if (_lcxt.matchElemTag(
				(short) 128,
				(short) 32,
				(int) 0,
				_llen,
				true)) {
			_matchFound = true;
		}

		try {
			if (_matchFound) {
				// Comparing the byte count before and after the inner decode shows how much it
				// consumed. With a declared length of 6, reading 5 or 7 bytes raises an invalid
				// length error unless the length is -9999.
				_numRead = buffer.getByteCount();
				nameAssigner = new DirectoryString();
				nameAssigner.decode(buffer, false, _llen.value);
				if (buffer.getByteCount() - _numRead != _llen.value &&
					_llen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}

			_matchFound = false;
			if (_lcxt.matchElemTag(
					(short) 128,
					(short) 32,
					(int) 1,
					_llen,
					true)) {
				_matchFound = true;
			}

			if (_matchFound) {
				_numRead = buffer.getByteCount();
				partyName = new DirectoryString();
				partyName.decode(buffer, false, _llen.value);
				if (buffer.getByteCount() - _numRead != _llen.value &&
					_llen.value != -9999) {
					throw new Asn1InvalidLengthException();
				}
			}
			else {
				// Unlike the assigner, a missing [1] element stops decoding.
				throw new Asn1MissingRequiredException
								(buffer, decodedStrings[3]);
			}
			// Leftover bytes that start with tag [0] or [1] mean a duplicate or out-of-order
			// element and are rejected; other tags are left unread.
			if (!_lcxt.expired()) {
				Asn1Tag _tag = buffer.peekTag();
				if (_tag.equals(
						(short) 128,
						(short) 32,
						(int) 0) ||
					_tag.equals(
						(short) 128,
						(short) 32,
						(int) 1)) {
					throw new Asn1SeqOrderException();
				}
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
	}

	
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
					   throws Asn1Exception
	{
		int _enclen = 0;

		try {
			// Because the buffer fills backward, partyName is written before nameAssigner so that
			// it lands after it. At this point _enclen holds only partyName's bytes, which is why
			// it serves as the [1] length.
			if (partyName != null) {
				_enclen +=
					partyName.encode(buffer, false);
				_enclen += buffer.encodeTagAndLength(
							(short) 128,
							(short) 32,
							(int) 1,
							_enclen);
			}
			else {
				throw new Asn1MissingRequiredException
				(decodedStrings[4]);
			}

			if (nameAssigner != null) {
				// A separate length is needed because _enclen already includes the [1] element.
				// For a 4-byte assigner the [0] header adds 2 bytes, growing 7 bytes to 13.
				int _len =
					nameAssigner.encode(buffer, false);
				_enclen += _len + buffer.encodeTagAndLength(
							(short) 128,
							(short) 32,
							(int) 0,
							_len);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		// An explicit call adds the SEQUENCE header, so 13 content bytes become 15.
		if (explicit) {
			_enclen += buffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, _enclen);
		}

		return _enclen;
	}

	
	/**
	 * Prints the field name and label, then each non-null element one level deeper, then an
	 * indented empty line.
	 */
	public void print(PrintStream out, String _fname, int indent)
	{
		indent(out, indent);
		out.println(_fname + decodedStrings[0]);

		if (nameAssigner != null) {
			nameAssigner.print(out, decodedStrings[1], indent + 1);
		}

		if (partyName != null) {
			partyName.print(out, decodedStrings[2], indent + 1);
		}
		indent(out, indent);
		out.println("");
	}
	private static final String[] decodedStrings;
	static {
		// The label table is filled once at class load and assigned to the field only after every
		// entry is transformed and interned.
		String[] decodedStrings0 = new String[5];
		String[] encoded = { "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// XOR each character with a key that cycles every five positions
			while (pos < chars.length) {
				char c = chars[pos];
				switch (pos % 5) {
				case 0: c ^= 24; break;
				case 1: c ^= 116; break;
				case 2: c ^= 25; break;
				case 3: c ^= 2; break;
				default: c ^= 105;
				}
				chars[pos] = c;
				pos++;
			}
			decodedStrings0[index] = new String(chars).intern();
		}
		decodedStrings = decodedStrings0;
		setKey(KeyConstants.DecodeKey);
	}
}
