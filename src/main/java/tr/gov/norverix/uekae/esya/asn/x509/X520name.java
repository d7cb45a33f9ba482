/*
 * Holds one X.520 name value as an ASN.1 CHOICE among UTF8String, PrintableString, TeletexString,
 * UniversalString and BMPString, and converts it to and from BER. The choice is set through the
 * constructor or a typed setter, which store it with setElement under one of the five choice ids.
 * decode peeks at the tag to pick the alternative and then rewinds so that alternative's string
 * reads its own tag. encode and decode both require a length from 1 to 32768. getElemName and
 * print name the chosen alternative with labels looked up by index from a static table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520name extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice ids 1 to 5 are what choiceID holds and what the switches in getElemName and encode
	 * test.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;


				
	public X520name ()
	{
		super ();
	}

	/**
	 * encode casts getElement() to the class that belongs to choiceId_, so element_ must be of
	 * that class.
	 */
	public X520name (byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the current choiceID to its label. The index order differs from the id order:
	 * UniversalString uses index 5, while the others use 6 through 9.
	 */
	public String getElemName()
	{
		try {
			switch (choiceID) {
				case (_UTF8STRING):
					return labels[6];
				case (_PRINTABLESTRING):
					return labels[7];
				case (_TELETEXSTRING):
					return labels[8];
				case (_UNIVERSALSTRING):
					return labels[5];
				case (_BMPSTRING):
					return labels[9];
			}
		} catch(Asn1ConsVioException e_) {
			throw e_;
		}
		// Reached when choiceID is none of the five ids, such as on an object built with no
		// argument and never set.
		return labels[10];
	}
	/**
	 * Each setter pairs its string class with the right choice id. This keeps the casts in encode
	 * valid.
	 */
	public void set_utf8String(Asn1UTF8String val)
	{
		setElement(_UTF8STRING, val); 
	}
	public void set_printableString(Asn1PrintableString val)
	{
		setElement(_PRINTABLESTRING, val); 
	}
	public void set_teletexString(Asn1T61String val)
	{
		setElement(_TELETEXSTRING, val); 
	}
	public void set_universalString(Asn1UniversalString val)
	{
		setElement(_UNIVERSALSTRING, val); 
	}
	public void set_bmpString(Asn1BMPString val)
	{
		setElement(_BMPSTRING, val); 
	}
	/**
	 * Read only by index: 0 to 4 for encode errors, 5 to 10 for element names, 11 to 15 for decode
	 * errors and 16 for the print header.
	 */
	private static final String[] labels;

	static
	{
		String[] masked = new String[] {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] unmasked = new String[masked.length];
		for (int n = 0; n < masked.length; n++)
		{
			// each character is XOR-ed with a repeating five-value mask
			char[] chars = masked[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 100;
						break;
					default:
						mask = 53;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Each decoded entry is interned and stored in the same position, so indexes stay
			// aligned with the masked table.
			unmasked[n] = new String(chars).intern();
		}
		labels = unmasked;
		// Runs once at class load, after labels has been filled.
		setKey(KeyConstants.DecodeKey);
	}
	/**
	 * Decodes a single alternative from b. The expTag and expLen arguments are not consulted; the
	 * tag read from the buffer alone picks the branch.
	 */
	public void decode(Asn1BerDecodeBuffer b, boolean expTag, int expLen)
		throws Asn1Exception, IOException
	{
		int branchFlag = AlgorithmIdentifier.branchFlag;
		Asn1Tag tag = new Asn1Tag(); 
		int elemLen = 0;

		// Marking before the header read lets each branch reset and decode the full element, tag
		// included.
		b.mark(8);
		elemLen = b.decodeTagAndLength(tag);
		int startCount = b.getByteCount(); 

		decoding:
		try
		{
			// Universal class, primitive form, number 12 is the UTF8String tag. Tags 19, 20, 28
			// and 30 below are PrintableString, TeletexString, UniversalString and BMPString.
			if (tag.equals((short) 0, (short) 0, 12))
			{
				b.reset();

				Asn1UTF8String val = new Asn1UTF8String();
				try
				{
					val.decode(b, true, elemLen);
					// Bounds are 1 to 32768 inclusive. An empty string throws, and so does a
					// 40000-character one.
					if (val.getLength() < 1)
						throw new Asn1ConsVioException
							(labels[11], val.getLength());
					if (val.getLength() > 32768)
						throw new Asn1ConsVioException
							(labels[11], val.getLength());
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				setElement(_UTF8STRING, val);
				// With branchFlag zero, a matched branch leaves the labelled block, which skips
				// the later tag tests and the throw below.
				if (branchFlag == 0)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 19))
			{
				b.reset();

				Asn1PrintableString val = new Asn1PrintableString();
				try
				{
					val.decode(b, true, elemLen);
					if (val.getLength() < 1)
						throw new Asn1ConsVioException
							(labels[12], val.getLength());
					if (val.getLength() > 32768)
						throw new Asn1ConsVioException
							(labels[12], val.getLength());
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				setElement(_PRINTABLESTRING, val);
				if (branchFlag == 0)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 20))
			{
				b.reset();

				Asn1T61String val = new Asn1T61String();
				try
				{
					val.decode(b, true, elemLen);
					if (val.getLength() < 1)
						throw new Asn1ConsVioException
							(labels[13], val.getLength());
					if (val.getLength() > 32768)
						throw new Asn1ConsVioException
							(labels[13], val.getLength());
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				setElement(_TELETEXSTRING, val);
				if (branchFlag == 0)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 28))
			{
				b.reset();

				Asn1UniversalString val = new Asn1UniversalString();
				try
				{
					val.decode(b, true, elemLen);
					if (val.getLength() < 1)
						throw new Asn1ConsVioException
							(labels[14], val.getLength());
					if (val.getLength() > 32768)
						throw new Asn1ConsVioException
							(labels[14], val.getLength());
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				setElement(_UNIVERSALSTRING, val);
				if (branchFlag == 0)
					break decoding;
			}
			if (tag.equals((short) 0, (short) 0, 30))
			{
				b.reset();

				Asn1BMPString val = new Asn1BMPString();
				try
				{
					val.decode(b, true, elemLen);
					if (val.getLength() < 1)
						throw new Asn1ConsVioException
							(labels[15], val.getLength());
					if (val.getLength() > 32768)
						throw new Asn1ConsVioException
							(labels[15], val.getLength());
				}
				catch (Asn1Exception ex)
				{
					throw ex;
				}
				setElement(_BMPSTRING, val);
				if (branchFlag == 0)
					break decoding;
			}
			// Any other tag, for example 22 (IA5String), is rejected as an invalid choice.
			throw new Asn1InvalidChoiceOptionException(b, tag);
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		// The bytes read after the header must equal the declared length unless it is indefinite.
		// For example, the header 13 02 gives elemLen 2, so exactly 2 consumed bytes pass and 3
		// throw.
		int consumedLen = b.getByteCount() - startCount; 
		try
		{
			// -9999 stands for an indefinite length
			if (
				elemLen != -9999 &&
				elemLen != consumedLen
			)
				throw new Asn1InvalidLengthException();
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/*
	 * Encode choice.
	 */
	public int encode
					(Asn1BerEncodeBuffer b, boolean explicit)
		throws Asn1Exception
	{
		// With branchFlag zero, each case returns right after encoding its element.
		int branchFlag = AlgorithmIdentifier.branchFlag;
		int totLen=0;

		try
		{
			switch (choiceID)
			{
				case _UTF8STRING:
					Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
					try
					{
						// These are the same 1 to 32768 bounds that decode enforces, so an encoded
						// value passes them when read back.
						if (_utf8String.getLength() < 1)
							throw new Asn1ConsVioException
								(labels[4], _utf8String.getLength());
						if (_utf8String.getLength() > 32768)
							throw new Asn1ConsVioException
								(labels[4], _utf8String.getLength());
					}
					catch (Asn1Exception ex)
					{
						throw ex;
					}
					// The element is encoded with its own universal tag, and the byte count it
					// returns becomes the result.
					totLen += _utf8String.encode(b, true);
					if (branchFlag == 0)
						return totLen;

				case _PRINTABLESTRING:
					Asn1PrintableString _printableString = (Asn1PrintableString)getElement();
					try
					{
						if (_printableString.getLength() < 1)
							throw new Asn1ConsVioException
								(labels[1], _printableString.getLength());
						if (_printableString.getLength() > 32768)
							throw new Asn1ConsVioException
								(labels[1], _printableString.getLength());
					}
					catch (Asn1Exception ex)
					{
						throw ex;
					}
					totLen += _printableString.encode(b, true);
					if (branchFlag == 0)
						return totLen;

				case _TELETEXSTRING:
					Asn1T61String _teletexString = (Asn1T61String)getElement();
					try
					{
						if (_teletexString.getLength() < 1)
							throw new Asn1ConsVioException
								(labels[2], _teletexString.getLength());
						if (_teletexString.getLength() > 32768)
							throw new Asn1ConsVioException
								(labels[2], _teletexString.getLength());
					}
					catch (Asn1Exception ex)
					{
						throw ex;
					}
					totLen += _teletexString.encode(b, true);
					if (branchFlag == 0)
						return totLen;

				case _UNIVERSALSTRING:
					Asn1UniversalString _universalString = (Asn1UniversalString)getElement();
					try
					{
						if (_universalString.getLength() < 1)
							throw new Asn1ConsVioException
								(labels[3], _universalString.getLength());
						if (_universalString.getLength() > 32768)
							throw new Asn1ConsVioException
								(labels[3], _universalString.getLength());
					}
					catch (Asn1Exception ex)
					{
						throw ex;
					}
					totLen += _universalString.encode(b, true);
					if (branchFlag == 0)
						return totLen;

				case _BMPSTRING:
					Asn1BMPString _bmpString = (Asn1BMPString)getElement();
					try
					{
						if (_bmpString.getLength() < 1)
							throw new Asn1ConsVioException
								(labels[0], _bmpString.getLength());
						if (_bmpString.getLength() > 32768)
							throw new Asn1ConsVioException
								(labels[0], _bmpString.getLength());
					}
					catch (Asn1Exception ex)
					{
						throw ex;
					}
					totLen += _bmpString.encode(b, true);
					if (branchFlag == 0)
						return totLen;

				// An unset or unknown choiceID cannot be encoded.
				default:
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Prints the variable name followed by a header label at _level, then the element one level
	 * deeper under its choice name, then an indented empty line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent(_out, _level);
			_out.println(_varName + labels[16]);
			// With no element set, only the header and the closing empty line are printed.
			if (element != null)
				element.print(_out, getElemName(), _level + 1);
		}
		catch (Asn1ConsVioException e_)
		{
			throw e_;
		}
		indent(_out, _level);
		_out.println("");
	}

}
