/*
 * Holds a teletex personal name as four T61 strings and converts it to and from BER as a SET of
 * context-tagged fields [0] to [3], of which only the surname [0] is required. decode clears the
 * fields, then reads elements in any order until the SET's length is used up, rejecting repeats
 * and unknown tags and checking each string's length bounds. encode checks the same bounds and
 * writes the fields back to front into the buffer. equals and hashCode compare part by part, with
 * null meaning absent, and print dumps the parts that are present.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and null means the element is absent; a decode replaces all four.
 */
public class TeletexPersonalName extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public Asn1T61String surname;
	public Asn1T61String given_name;
	public Asn1T61String initials;
	public Asn1T61String generation_qualifier;
	/**
	 * Labels used in exception messages and print output, filled by the static block; decode,
	 * encode and print each index into different positions of it.
	 */
	private static final String[] fieldLabels;

	/**
	 * Leaves every field null, so at least surname must be set before encode can succeed.
	 */
	public TeletexPersonalName() {
		super();
		init();
	}

	public TeletexPersonalName(Asn1T61String surname, Asn1T61String given_name, Asn1T61String initials, 
			Asn1T61String generation_qualifier) {
		super();
		this.surname = surname;
		this.given_name = given_name;
		this.initials = initials;
		this.generation_qualifier = generation_qualifier;
	}

	/**
	 * Builds a name with only the required surname; the optional parts stay null and are left out
	 * on encode.
	 */
	public TeletexPersonalName(Asn1T61String surname) {
		super();
		this.surname = surname;
	}

	/**
	 * Wraps each Java string in a T61 string, so all four parts are present and each must meet its
	 * length bound at encode time.
	 */
	public TeletexPersonalName(String surname, String given_name, String initials, String generation_qualifier) {
		super();
		this.surname = new Asn1T61String(surname);
		this.given_name = new Asn1T61String(given_name);
		this.initials = new Asn1T61String(initials);
		this.generation_qualifier = new Asn1T61String(generation_qualifier);
	}

	public TeletexPersonalName(String surname) {
		super();
		this.surname = new Asn1T61String(surname);
	}

	/**
	 * decode calls this first so that optional parts from an earlier decode do not linger when the
	 * new input omits them.
	 */
	public void init() {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Two names are equal when each part is either null in both or equal by Asn1T61String.equals;
	 * the catch blocks only rethrow.
	 */
	public boolean equals(Object objRef) {
		try {
			if(this == objRef)
				return true;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(!(objRef instanceof TeletexPersonalName))
				return false;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		TeletexPersonalName rhs = (TeletexPersonalName)objRef;
		try {
			if(surname == null) {
				if(rhs.surname != null)
					return false;
			}
			else
			if(!surname.equals(rhs.surname))
				return false;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(given_name == null) {
				if(rhs.given_name != null)
					return false;
			}
			else
			if(!given_name.equals(rhs.given_name))
				return false;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(initials == null) {
				if(rhs.initials != null)
					return false;
			}
			else
			if(!initials.equals(rhs.initials))
				return false;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(generation_qualifier == null) {
				if(rhs.generation_qualifier != null)
					return false;
			}
			else
			if(!generation_qualifier.equals(rhs.generation_qualifier))
				return false;
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		return true;
	}

	/**
	 * Mixes in only the non-null parts, in tag order, starting from 1: a name with just a surname
	 * whose hash is h yields 31 + h. Because equals and this method skip the same nulls, equal
	 * names get equal hashes.
	 */
	public int hashCode() {
		int result = 1;
		if(surname != null)
			result = 31 * result + surname.hashCode();
		if(given_name != null)
			result = 31 * result + given_name.hashCode();
		if(initials != null)
			result = 31 * result + initials.hashCode();
		if(generation_qualifier != null)
			result = 31 * result + generation_qualifier.hashCode();
		return result;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int expTagLen) throws Asn1Exception, IOException {
		int flag = AlgorithmIdentifier.branchFlag;
		// Without an explicit SET tag the caller has already read the tag, and expTagLen gives the
		// content length to consume.
		int implLen = expTagLen;
		try {
			if(explicit)
				implLen = matchTag(_buf, Asn1Tag.SET);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		int total_len = implLen;
		init();
		// The context ends the loop once total_len bytes are consumed and records which tags were
		// seen, which is how duplicates are caught while any order, as a SET allows, is still
		// accepted.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(_buf, total_len);
		Asn1Tag tag = new Asn1Tag();
		do {
			if(ctxt.expired())
				break;
			_buf.mark(8);
			int tagLen = _buf.decodeTagAndLength(tag);
			try {
				// Context-specific class, primitive form, tag number 0 is the surname; its decoded
				// length must be 1 to 40, so an empty surname fails.
				if(tag.equals((short)128, (short)0, 0)) {
					if(ctxt.hasDecoded(tag))
						throw new Asn1SetDuplicateException(_buf, tag);
					ctxt.addTag(tag);
					surname = new Asn1T61String();
					surname.decode(_buf, false, tagLen);
					if(surname.getLength() < 1 || surname.getLength() > 40)
						throw new Asn1ConsVioException(fieldLabels[1], surname.getLength());
				} else {
					if(tag.equals((short)128, (short)0, 1)) {
						if(ctxt.hasDecoded(tag))
							throw new Asn1SetDuplicateException(_buf, tag);
						ctxt.addTag(tag);
						given_name = new Asn1T61String();
						given_name.decode(_buf, false, tagLen);
						// given_name allows 1 to 16 characters.
						if(given_name.getLength() < 1 || given_name.getLength() > 16)
							throw new Asn1ConsVioException(fieldLabels[2], given_name.getLength());
					} else {
						if(tag.equals((short)128, (short)0, 2)) {
							if(ctxt.hasDecoded(tag))
								throw new Asn1SetDuplicateException(_buf, tag);
							ctxt.addTag(tag);
							initials = new Asn1T61String();
							initials.decode(_buf, false, tagLen);
							// initials allows 1 to 5 characters.
							if(initials.getLength() < 1 || initials.getLength() > 5)
								throw new Asn1ConsVioException(fieldLabels[3], initials.getLength());
						} else {
							if(tag.equals((short)128, (short)0, 3)) {
								if(ctxt.hasDecoded(tag))
									throw new Asn1SetDuplicateException(_buf, tag);
								ctxt.addTag(tag);
								generation_qualifier = new Asn1T61String();
								generation_qualifier.decode(_buf, false, tagLen);
								// generation_qualifier allows 1 to 3 characters.
								if(generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
									throw new Asn1ConsVioException(fieldLabels[0], generation_qualifier.getLength());
							} else {
								// Any other tag is not a member of this SET and fails the decode
								// instead of being skipped.
								throw new Asn1NotInSetException(_buf, tag);
							}
						}
					}
				}
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
			if(flag != 0)
				break;
		} while(true);
		try {
			// Surname is the only mandatory element, so an input that holds only optional parts is
			// rejected here, after the loop.
			if(null == surname)
				throw new Asn1MissingRequiredException(_buf);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
	}

	/**
	 * Asn1BerEncodeBuffer fills from the end, so the fields are written from tag [3] down to [0]
	 * and appear in ascending tag order in the output. total_len sums each content length plus its
	 * tag-and-length header: a 3-character surname adds 3 + 2 = 5.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		int total_len = 0;
		try {
			if(generation_qualifier != null) {
				if(generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
					throw new Asn1ConsVioException(fieldLabels[13], generation_qualifier.getLength());
				int encLen = generation_qualifier.encode(_buf, false);
				total_len += encLen + _buf.encodeTagAndLength((short)128, (short)0, 3, encLen);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		try {
			if(initials != null) {
				if(initials.getLength() < 1 || initials.getLength() > 5)
					throw new Asn1ConsVioException(fieldLabels[12], initials.getLength());
				int encLen = initials.encode(_buf, false);
				total_len += encLen + _buf.encodeTagAndLength((short)128, (short)0, 2, encLen);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		try {
			if(given_name != null) {
				if(given_name.getLength() < 1 || given_name.getLength() > 16)
					throw new Asn1ConsVioException(fieldLabels[11], given_name.getLength());
				int encLen = given_name.encode(_buf, false);
				total_len += encLen + _buf.encodeTagAndLength((short)128, (short)0, 1, encLen);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		try {
			if(surname != null) {
				if(surname.getLength() < 1 || surname.getLength() > 40)
					throw new Asn1ConsVioException(fieldLabels[10], surname.getLength());
				int encLen = surname.encode(_buf, false);
				total_len += encLen + _buf.encodeTagAndLength((short)128, (short)0, 0, encLen);
			} else 
				throw new Asn1MissingRequiredException(fieldLabels[9]);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		try {
			if(AlgorithmIdentifier.branchFlag != 0)
				throw new Asn1MissingRequiredException(fieldLabels[9]);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		// When explicit is set, a universal SET header is wrapped around the whole content and
		// counted in the returned length.
		if(explicit)
			total_len += _buf.encodeTagAndLength(Asn1Tag.SET, total_len);
		return total_len;
	}

	/**
	 * Prints the variable-name line at _level, each present part one level deeper in tag order,
	 * then an indented blank line to close.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + fieldLabels[6]);
			if(surname != null)
				surname.print(_out, fieldLabels[7], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(given_name != null)
				given_name.print(_out, fieldLabels[5], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(initials != null)
				initials.print(_out, fieldLabels[4], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		try {
			if(generation_qualifier != null)
				generation_qualifier.print(_out, fieldLabels[8], _level + 1);
		}
		catch (Asn1ConsVioException _ex) {
			throw _ex;
		}
		indent(_out, _level);
		_out.println("");
	}

	static  {
		// Builds all 14 labels once at class load; fieldLabels is assigned only after every entry
		// is filled.
		String tmp[] = new String[14];
		// each entry is XOR-decoded with a repeating five-value key
		for(int tmpidx = 0; tmpidx < tmp.length; tmpidx++) {
			String tmpstr = "";
			char tmpstrbuf[] = tmpstr.toCharArray();
			int i = 0;
			while (i < tmpstrbuf.length) {
				int j;
				switch(i % 5) {
				case 0:
					j = 8;
					break;

				case 1:
					j = 105;
					break;

				case 2:
					j = 49;
					break;

				case 3:
					j = 32;
					break;

				default:
					j = 73;
					break;
				}
				tmpstrbuf[i] = (char)(tmpstrbuf[i] ^ j);
				i++;
			}
			tmp[tmpidx] = (new String(tmpstrbuf)).intern();
		}
		fieldLabels = tmp;
		setKey(KeyConstants.DecodeKey);
	}

}
