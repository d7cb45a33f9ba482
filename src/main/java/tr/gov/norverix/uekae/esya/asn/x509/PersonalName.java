/*
 * Models a name made of up to four printable-string parts, of which only the surname is required,
 * and converts it to and from BER as a SET. Each part carries an implicit context-specific tag:
 * surname [0], given name [1], initials [2], generation qualifier [3]. Decoding and encoding
 * enforce the same length limits: surname 1–40, given name 1–16, initials 1–5, generation
 * qualifier 1–3. Messages and print labels are taken by index from a static string table that is
 * built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PersonalName extends Asn1Type
{
	private static final long serialVersionUID=55L;

	public PersonalName ()
	{
		init ();
	} // constructor

	/**
	 * Takes the parts as given, including nulls. No length limits are checked here; they are
	 * checked only when encode runs.
	 */
	public PersonalName(
		Asn1PrintableString surname_,
		Asn1PrintableString given_name_,
		Asn1PrintableString initials_,
		Asn1PrintableString generation_qualifier_)
	{
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}

	/**
	 * The other three fields stay null, so encode omits them and the result holds only the [0]
	 * element.
	 */
	public PersonalName(Asn1PrintableString surname_)
	{
		surname = surname_;
	}

	public PersonalName(
		String surname_,
		String given_name_,
		String initials_,
		String generation_qualifier_)
	{
		surname = new Asn1PrintableString(surname_);
		given_name = new Asn1PrintableString(given_name_);
		initials = new Asn1PrintableString(initials_);
		generation_qualifier = new Asn1PrintableString(generation_qualifier_);
	}

	public PersonalName(String surname_)
	{
		surname = new Asn1PrintableString(surname_);
	}

	public Asn1PrintableString surname;
	public Asn1PrintableString given_name;
	public Asn1PrintableString initials;
	public Asn1PrintableString generation_qualifier;

	/**
	 * decode calls this before reading, so fields from an earlier decode on the same object cannot
	 * survive into the new result.
	 */
	public void init ()
	{
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Compares the four parts one by one. A null part matches only a null part, so a name with
	 * initials never equals the same name without them.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof PersonalName))
			return false;
		PersonalName that = (PersonalName)obj;
		if (surname == null) {
			if (that.surname != null)
				return false;
		} else if (!surname.equals(that.surname))
			return false;
		if (given_name == null) {
			if (that.given_name != null)
				return false;
		} else if (!given_name.equals(that.given_name))
			return false;
		if (initials == null) {
			if (that.initials != null)
				return false;
		} else if (!initials.equals(that.initials))
			return false;
		if (generation_qualifier == null) {
			if (that.generation_qualifier != null)
				return false;
		} else if (!generation_qualifier.equals(that.generation_qualifier))
			return false;
		return true;
	}

	/**
	 * Null parts are skipped rather than folded in as zero. This agrees with equals, because equal
	 * objects have the same non-null parts. With only a surname whose hash is h, the result is 31
	 * * 1 + h.
	 */
	public int hashCode() {
		int result = 1;
		if (surname != null) {
			result = 31 * result + surname.hashCode();
		}
		if (given_name != null) {
			result = 31 * result + given_name.hashCode();
		}
		if (initials != null) {
			result = 31 * result + initials.hashCode();
		}
		if (generation_qualifier != null) {
			result = 31 * result + generation_qualifier.hashCode();
		}
		return result;
	}


	/**
	 * When explicit is true, the outer SET tag is read here and its length is used. Otherwise the
	 * caller must pass the content length in implLen.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
		int totLen = 0, elemLen;

		if (explicit)
			totLen = matchTag (buf, Asn1Tag.SET);
		else
			totLen = implLen;

		init ();

		// The context limits the loop to totLen bytes and records which tags have been seen, so
		// elements can arrive in any order but none may repeat.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, totLen);
		Asn1Tag tag = new Asn1Tag ();

		while (! context.expired ())
		{
			buf.mark (8);
			elemLen = buf.decodeTagAndLength (tag);

			// Class 0x80 is context-specific and form 0x0 is primitive. Tag number 0 selects the
			// surname.
			if (tag.equals ((short)0x80, (short)0x0, 0))
			{
				if (context.hasDecoded (tag))
					throw new Asn1SetDuplicateException (buf, tag);

				context.addTag (tag);

				surname = new Asn1PrintableString ();
				surname.decode (buf, false, elemLen);

				// The limits are checked after the content has been decoded, so a surname of 41
				// characters is read in full and then rejected.
				if ((surname.getLength () < 1) || (surname.getLength () > 40))
						throw new Asn1ConsVioException (decodedStrings[10], surname.getLength ());

			} else if (tag.equals ((short)0x80, (short)0x0, 1))
			{
				if (context.hasDecoded (tag))
					throw new Asn1SetDuplicateException (buf, tag);

				context.addTag (tag);

				given_name = new Asn1PrintableString ();
				given_name.decode (buf, false, elemLen);

				if ((given_name.getLength () < 1) || (given_name.getLength () > 16))
						throw new Asn1ConsVioException (decodedStrings[13], given_name.getLength ());

			} else if (tag.equals ((short)0x80, (short)0x0, 2))
			{
				if (context.hasDecoded (tag))
					throw new Asn1SetDuplicateException (buf, tag);

				context.addTag (tag);

				initials = new Asn1PrintableString ();
				initials.decode (buf, false, elemLen);

				if ((initials.getLength () < 1) || (initials.getLength () > 5))
						throw new Asn1ConsVioException (decodedStrings[12], initials.getLength ());

			} else if (tag.equals ((short)0x80, (short)0x0, 3))
			{
				if (context.hasDecoded (tag))
					throw new Asn1SetDuplicateException (buf, tag);

				context.addTag (tag);

				generation_qualifier = new Asn1PrintableString ();
				generation_qualifier.decode (buf, false, elemLen);

				if ((generation_qualifier.getLength () < 1) || (generation_qualifier.getLength () > 3))
						throw new Asn1ConsVioException (decodedStrings[11], generation_qualifier.getLength ());

			} else
				throw new Asn1NotInSetException (buf, tag);

			if (AlgorithmIdentifier.branchFlag != 0)
				break;
		}

		// The surname check has to wait until the loop ends, because a SET may place [0] anywhere
		// or leave it out.
		if (null == surname)
			throw new Asn1MissingRequiredException (buf);

	}

	/**
	 * Each element's content is written before its tag and length, so the buffer fills from back
	 * to front. Fields are therefore encoded from [3] down to [0], so that the output reads [0],
	 * [1], [2], [3].
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int totLen = 0, codeLen;

		if (generation_qualifier != null)
		{
			if ((generation_qualifier.getLength () < 1) || (generation_qualifier.getLength () > 3))
					throw new Asn1ConsVioException (decodedStrings[1], generation_qualifier.getLength ());

				codeLen = generation_qualifier.encode(buf, false);
				// The tag-and-length header is placed in front of the content just written, and
				// its byte count is added to codeLen.
				codeLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 3, codeLen);
			totLen += codeLen;
		}

		if (initials != null)
		{
			if ((initials.getLength () < 1) || (initials.getLength () > 5))
					throw new Asn1ConsVioException (decodedStrings[2], initials.getLength ());

				codeLen = initials.encode(buf, false);
				codeLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 2, codeLen);
			totLen += codeLen;
		}

		if (given_name != null)
		{
			if ((given_name.getLength () < 1) || (given_name.getLength () > 16))
					throw new Asn1ConsVioException (decodedStrings[0], given_name.getLength ());

				codeLen = given_name.encode(buf, false);
				codeLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 1, codeLen);
			totLen += codeLen;
		}

		// The surname is checked last, only because of the reverse write order, and it is the only
		// part whose absence throws.
		if (surname == null)
			throw new Asn1MissingRequiredException (decodedStrings[3]);
			if ((surname.getLength () < 1) || (surname.getLength () > 40))
					throw new Asn1ConsVioException (decodedStrings[4], surname.getLength ());

			codeLen = surname.encode(buf, false);
			codeLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 0, codeLen);
		totLen += codeLen;

		if (AlgorithmIdentifier.branchFlag != 0)
			throw new Asn1MissingRequiredException (decodedStrings[3]);

		// The outer SET header wraps everything written so far, so the returned length includes
		// that header. With explicit false, the caller must supply its own tag.
		if (explicit)
			totLen += buf.encodeTagAndLength (Asn1Tag.SET, totLen);

		// Returns the total number of bytes added to the buffer by this call.
		return totLen;
	}


	/**
	 * Prints a header line, each non-null part one level deeper, and then a blank indented line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		 indent(_out, _level);       _out.println(_varName + decodedStrings[6]);

		 if (surname != null)
			surname.print (_out, decodedStrings[7], _level + 1);

		 if (given_name != null)
			given_name.print (_out, decodedStrings[9], _level + 1);

		 if (initials != null)
			initials.print (_out, decodedStrings[8], _level + 1);

		 if (generation_qualifier != null)
			generation_qualifier.print (_out, decodedStrings[5], _level + 1);

		 indent(_out, _level);       _out.println("");
	}

	/**
	 * Table of 14 strings, indexed 0 to 13, used as exception messages in encode and decode and as
	 * labels in print.
	 */
	private static final String[] decodedStrings;
	static {
		String[] s = new String[14];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// each string is XOR-decoded with a five-value repeating key
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int limit = chars.length;
			for (int i = 0; i < limit; i++) {
				int next;
				// The key value depends only on the character's position modulo 5, so it restarts
				// at the start of each string.
				switch (i % 5) {
					case 0:
						next = 71;
						break;
					case 1:
						next = 109;
						break;
					case 2:
						next = 84;
						break;
					case 3:
						next = 36;
						break;
					default:
						next = 48;
						break;
				}
				chars[i] = (char) (next ^ chars[i]);
			}
			// Interning makes equal decoded strings share a single instance.
			s[index] = new String(chars).intern();
		}
		decodedStrings = s;
		setKey(KeyConstants.DecodeKey);
	}
}
