/*
 * Models a BER SEQUENCE of an integer version followed by a SET OF document types. Decode reads
 * the two components in that order and encode writes them back. Decode resets the fields and
 * requires each component's universal tag in turn. It also rejects a repeated known tag after the
 * second component. Encode refuses a null field and returns the number of bytes it wrote. The
 * label strings used by print and by the missing-field errors come from one static array built
 * when the class loads.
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

public class DocumentTypeListSyntax extends Asn1Type {


	private static final long serialVersionUID = 55L;

	/**
	 * Required: decode always fills it or throws, and encode throws if it is null.
	 */
	public DocumentTypeListVersion version;
	public _SetOfDocumentType docTypeList;

	public DocumentTypeListSyntax()
	{
		init();
	}

	/**
	 * Stores the arguments as given; nothing checks for null until encode runs.
	 */
	public DocumentTypeListSyntax(DocumentTypeListVersion version,
								  _SetOfDocumentType docTypeList)
	{
		this.version = version;
		this.docTypeList = docTypeList;
	}

	/**
	 * Wraps the raw number in a DocumentTypeListVersion, for example 0 for v0.
	 */
	public DocumentTypeListSyntax(long version,
								  _SetOfDocumentType docTypeList)
	{
		this.version
			= new DocumentTypeListVersion(version);
		this.docTypeList = docTypeList;
	}

	public void init()
	{
		version = null;
		docTypeList = null;
	}

	/**
	 * Two instances are equal when each field is either null in both or equal by its own equals.
	 */
	public boolean equals(Object obj)
	{
		boolean equal = false;
		if (this == obj) {
			equal = true;
		}
		else if (!(obj instanceof DocumentTypeListSyntax)) {
			equal = false;
		}
		else {
			DocumentTypeListSyntax other = (DocumentTypeListSyntax)obj;
			equal =
				(version != null ?
				 version.equals(other.version)
				 : (other.version == null)) &&
				(docTypeList != null ?
				 docTypeList.equals(other.docTypeList)
				 : (other.docTypeList == null));
		}
		return equal;
	}

	/**
	 * Null fields are skipped rather than hashed as zero, so a version hash of 7 with a null list
	 * gives 31*1+7 = 38.
	 */
	public int hashCode()
	{
		int result = 1;
		if (version != null) {
			result = 31 * result + version.hashCode();
		}
		if (docTypeList != null) {
			result = 31 * result + docTypeList.hashCode();
		}
		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
						throws Asn1Exception, IOException
	{
		boolean _matchFound;

		if (explicit) {
			// With an explicit tag the outer SEQUENCE header is consumed here and its content
			// length replaces len; otherwise the caller must pass the content length.
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		}

		// Clearing first means that a decode which throws midway leaves only the components read
		// so far.
		init();
		Asn1BerDecodeContext _lcxt =
			new Asn1BerDecodeContext(buffer, len);
		IntHolder _llen = new IntHolder();

		_matchFound = false;
		// Universal class, primitive form, tag number 2 is the INTEGER header of the version.
		if (_lcxt.matchElemTag(
				(short) 0,
				(short) 0,
				(int) 2,
				_llen,
				false)) {
			_matchFound = true;
		}

		try {
			if (_matchFound) {
				version = new DocumentTypeListVersion();
				version.decode(buffer, true, _llen.value);
			}
			else {
				throw new Asn1MissingRequiredException
								(buffer, decodedStrings[0]);
			}

			_matchFound = false;
			// Universal class, constructed form, tag number 17 is the SET header of the document
			// type list.
			if (_lcxt.matchElemTag(
					(short) 0,
					(short) 32,
					(int) 17,
					_llen,
					false)) {
				_matchFound = true;
			}

			if (_matchFound) {
				docTypeList = new _SetOfDocumentType();
				docTypeList.decode(buffer, true, _llen.value);
			}
			else {
				throw new Asn1MissingRequiredException
								(buffer, decodedStrings[1]);
			}
			// Bytes left inside the sequence that start with either known tag mean a repeated or
			// out-of-order component, which is rejected; any other trailing tag is left unread.
			if (!_lcxt.expired()) {
				Asn1Tag _tag = buffer.peekTag();
				if (_tag.equals(
						(short) 0,
						(short) 0,
						(int) 2) ||
					_tag.equals(
						(short) 0,
						(short) 32,
						(int) 17)) {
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
			// The encode buffer grows from the end toward the start, so the last component is
			// written first and version ends up ahead of the list.
			if (docTypeList != null) {
				_enclen += docTypeList.encode(buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException
				(decodedStrings[6]);
			}

			if (version != null) {
				_enclen += version.encode(buffer, true);
			}
			else {
				throw new Asn1MissingRequiredException
				(decodedStrings[5]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		// The SEQUENCE header wraps the content bytes just counted: 3 bytes of version plus 10 of
		// list adds a 2-byte header, returning 15.
		if (explicit) {
			_enclen += buffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, _enclen);
		}

		return _enclen;
	}



	
	/**
	 * Prints the field name and label, then each non-null component one level deeper, then an
	 * indented empty line.
	 */
	public void print(PrintStream out, String _fname, int indent)
	{
		indent(out, indent);
		out.println(_fname + decodedStrings[4]);

		if (version != null) {
			version.print(out, decodedStrings[2], indent + 1);
		}

		if (docTypeList != null) {
			docTypeList.print(out, decodedStrings[3], indent + 1);
		}
		indent(out, indent);
		out.println("");
	}
	private static final String[] decodedStrings;
	static {
		// Builds the label table once at class load. Each entry is transformed character by
		// character and interned, and the array is published only after every entry is done.
		String[] decodedStrings0 = new String[7];
		String[] encoded = { "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// XOR each character with a key that cycles every five positions
			while (pos < chars.length) {
				char c = chars[pos];
				switch (pos % 5) {
				case 0: c ^= 25; break;
				case 1: c ^= 23; break;
				case 2: c ^= 11; break;
				case 3: c ^= 73; break;
				default: c ^= 60;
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
