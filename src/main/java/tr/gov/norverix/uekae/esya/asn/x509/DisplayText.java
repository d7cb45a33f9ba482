/*
 * Represents an ASN.1 CHOICE between four string types (UTF8String, IA5String, VisibleString and
 * BMPString), each limited to a length of 1 to 200. decode reads one tag and length and matches
 * the tag against the universal tag numbers 12, 22, 26 and 30. It then rewinds, decodes the
 * matching string, checks its bounds and stores it with setElement. encode checks the same bounds
 * on the stored element and writes it with its own universal tag. All methods share the static
 * messages table, and decode and encode also read AlgorithmIdentifier.branchFlag, which decides
 * whether they stop after the first matching alternative.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

public class DisplayText
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Leaves no alternative selected; encode accepts only choice IDs 1 to 4, so a setter, the
	 * two-argument constructor or decode must run before encoding.
	 */
	public DisplayText()
	{
	}

	/**
	 * element_ must be the string class that matches choiceID_, because encode casts getElement()
	 * according to choiceID.
	 */
	public DisplayText(byte choiceID_, Asn1Type element_)
	{
		this.setElement(choiceID_, element_);
	}

	/**
	 * These IDs become choiceID and select both the encode case and the label that getElemName
	 * returns.
	 */
	public static final byte _UTF8STRING = 1;
	public static final byte _IA5STRING = 2;
	public static final byte _VISIBLESTRING = 3;
	public static final byte _BMPSTRING = 4;


	/**
	 * Returns element name corresponding to element/choice
	 * identifier value.
	 */
	@Override
	public String getElemName()
	{
		try
		{
			// The label indexes are not in ID order (BMPString uses 8 and VisibleString uses 9),
			// and any unknown ID yields messages[6], so keep this mapping in line with the
			// messages table.
			switch (choiceID)
			{
			case _UTF8STRING:
				return messages[5];
			case _IA5STRING:
				return messages[7];
			case _VISIBLESTRING:
				return messages[9];
			case _BMPSTRING:
				return messages[8];
			default: {
				return messages[6];
			}
			}
		}
		catch (Asn1ConsVioException ex)
		{
			throw ex;
		}
	}


	/**
	 * The setters do not check length; the 1 to 200 bound is enforced only when decoding or
	 * encoding.
	 */
	public void set_utf8String(Asn1UTF8String value)
	{
		this.setElement(_UTF8STRING, value);
	}

	public void set_ia5String(Asn1IA5String value)
	{
		this.setElement(_IA5STRING, value);
	}

	public void set_visibleString(Asn1VisibleString value)
	{
		this.setElement(_VISIBLESTRING, value);
	}

	public void set_bmpString(Asn1BMPString value)
	{
		this.setElement(_BMPSTRING, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean _tagged, int _implLen)
		throws Asn1Exception, IOException
	{
		int _len;
		Asn1Tag _tmpTag = new Asn1Tag();
	
		
		// The mark lets reset() return to the start of the tag and length read next, because each
		// alternative decodes with tagging on and reads that header again itself.
		_bb.mark(8);
		// _len is the content length from the header, or -9999 for an indefinite length.
		_len = _bb.decodeTagAndLength(_tmpTag);
		// Byte count just after the header; it is the base for the length check at the end.
		int _valueByteCount = _bb.getByteCount();
		// a decoded alternative leaves this block unless branchFlag is set,
		// in which case the remaining tag checks are still tried
		decoded:
		try
		{

			// Universal class, primitive form, tag number 12 is UTF8String; 22, 26 and 30 below
			// are IA5String, VisibleString and BMPString.
			if (_tmpTag.equals((short)0 , (short)0 , 12))
			{
	
				_bb.reset();
				Asn1UTF8String _tmpUTF8String = new Asn1UTF8String();
				try {
				try {
					// Passing true makes the string read its own tag, which the preceding reset()
					// makes possible.
					_tmpUTF8String.decode(_bb, true, _len);
				} catch (Asn1Exception ex) {
					throw ex;
				}
				// For example, a length of 0 or 201 raises Asn1ConsVioException carrying that
				// length; only 1 to 200 is accepted.
				if (_tmpUTF8String.getLength() < 1)
					throw new Asn1ConsVioException(messages[3], _tmpUTF8String.getLength());
				if (_tmpUTF8String.getLength() > 200)
					throw new Asn1ConsVioException(messages[3], _tmpUTF8String.getLength());
				} catch (Asn1Exception ex) {
					throw ex;
				}
				try {
					setElement(_UTF8STRING, _tmpUTF8String);
					if (AlgorithmIdentifier.branchFlag == 0)
						break decoded;
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
	
			try {
				if (_tmpTag.equals((short)0 , (short)0 , 22))
				{
	
					_bb.reset();
					Asn1IA5String _tmpIA5String = new Asn1IA5String();
					try {
					try {
						_tmpIA5String.decode(_bb, true, _len);
					} catch (Asn1Exception ex) {
						throw ex;
					}
					if (_tmpIA5String.getLength() < 1)
						throw new Asn1ConsVioException(messages[1], _tmpIA5String.getLength());
					if (_tmpIA5String.getLength() > 200)
						throw new Asn1ConsVioException(messages[1], _tmpIA5String.getLength());
					} catch (Asn1Exception ex) {
						throw ex;
					}
					try {
						setElement(_IA5STRING, _tmpIA5String);
						if (AlgorithmIdentifier.branchFlag == 0)
							break decoded;
					} catch (Asn1Exception ex) {
						throw ex;
					}
				}
	
				try {
					if (_tmpTag.equals((short)0 , (short)0 , 26))
					{
	
						_bb.reset();
						Asn1VisibleString _tmpVisibleString = new Asn1VisibleString();
						try {
						try {
							_tmpVisibleString.decode(_bb, true, _len);
						} catch (Asn1Exception ex) {
							throw ex;
						}
						if (_tmpVisibleString.getLength() < 1)
							throw new Asn1ConsVioException(messages[2], _tmpVisibleString.getLength());
						if (_tmpVisibleString.getLength() > 200)
							throw new Asn1ConsVioException(messages[2], _tmpVisibleString.getLength());
						} catch (Asn1Exception ex) {
							throw ex;
						}
						try {
							setElement(_VISIBLESTRING, _tmpVisibleString);
							if (AlgorithmIdentifier.branchFlag == 0)
								break decoded;
						} catch (Asn1Exception ex) {
							throw ex;
						}
					}
	
					try {
						if (_tmpTag.equals((short)0 , (short)0 , 30))
						{
	
							_bb.reset();
							Asn1BMPString _tmpBMPString = new Asn1BMPString();
							try {
							try {
								_tmpBMPString.decode(_bb, true, _len);
							} catch (Asn1Exception ex) {
								throw ex;
							}
							if (_tmpBMPString.getLength() < 1)
								throw new Asn1ConsVioException(messages[4], _tmpBMPString.getLength());
							if (_tmpBMPString.getLength() > 200)
								throw new Asn1ConsVioException(messages[4], _tmpBMPString.getLength());
							} catch (Asn1Exception ex) {
								throw ex;
							}
							try {
								setElement(_BMPSTRING, _tmpBMPString);
								if (AlgorithmIdentifier.branchFlag == 0)
									break decoded;
							} catch (Asn1Exception ex) {
								throw ex;
							}
						}
	
						try {
							// Reached when the tag matches none of the four string types.
							throw new Asn1InvalidChoiceOptionException(_bb, _tmpTag);
						} catch (Asn1Exception ex) {
							throw ex;
						}
					} catch (Asn1Exception ex) {
						throw ex;
					}
				}
				catch (Asn1Exception ex) {
					throw ex;
				}
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}
		// Bytes consumed since the header; when the header gave a definite length that differs
		// from this count, the content is rejected as malformed.
		int _bytesDecoded = _bb.getByteCount()- _valueByteCount;
		try {
			// -9999 denotes an indefinite length
			if ((_len != -9999) && (_len != _bytesDecoded))
				throw new Asn1InvalidLengthException();
		} catch (Asn1Exception ex) {
			throw ex;
		}
	} 

	@Override
	public  int encode(Asn1BerEncodeBuffer _bb, boolean _tagged)
		throws Asn1Exception
	{
		// Holds the number of bytes the selected alternative writes, which is returned as the
		// encoded length.
		int _totalLen = 0;
		// each case returns unless branchFlag is set, in which case it falls through
		switch (choiceID)
		{
		case _UTF8STRING: {
			// A ClassCastException follows if the stored element is not the type that matches
			// choiceID.
			Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
			try {
			// The bounds are checked before anything is written, so an out-of-range string leaves
			// the buffer unchanged.
			if (_utf8String.getLength() < 1)
				throw new Asn1ConsVioException(messages[12], _utf8String.getLength());

			if (_utf8String.getLength() > 200)
				throw new Asn1ConsVioException(messages[12], _utf8String.getLength());
			} catch (Asn1Exception ex) {
				throw ex;
			}
			// Tagging on writes the string's universal tag, and DisplayText adds no tag of its
			// own, which mirrors decode.
			_totalLen += _utf8String.encode(_bb, true);

			if (AlgorithmIdentifier.branchFlag == 0)
				return _totalLen;
		}
		case _IA5STRING: {
			Asn1IA5String _ia5String = (Asn1IA5String)getElement();
			try {
			if (_ia5String.getLength() < 1)
				throw new Asn1ConsVioException(messages[10], _ia5String.getLength());

			if (_ia5String.getLength() > 200)
				throw new Asn1ConsVioException(messages[10], _ia5String.getLength());
			} catch (Asn1Exception ex) {
				throw ex;
			}
			_totalLen += _ia5String.encode(_bb, true);

			if (AlgorithmIdentifier.branchFlag == 0)
				return _totalLen;
		}
		case _VISIBLESTRING: {
			Asn1VisibleString _visibleString = (Asn1VisibleString)getElement();
			try {
			if (_visibleString.getLength() < 1)
				throw new Asn1ConsVioException(messages[11], _visibleString.getLength());

			if (_visibleString.getLength() > 200)
				throw new Asn1ConsVioException(messages[11], _visibleString.getLength());
			} catch (Asn1Exception ex) {
				throw ex;
			}
			_totalLen += _visibleString.encode(_bb, true);

			if (AlgorithmIdentifier.branchFlag == 0)
				return _totalLen;
		}
		case _BMPSTRING: {
			Asn1BMPString _bmpString = (Asn1BMPString)getElement();
			try {
			if (_bmpString.getLength() < 1)
				throw new Asn1ConsVioException(messages[13], _bmpString.getLength());

			if (_bmpString.getLength() > 200)
				throw new Asn1ConsVioException(messages[13], _bmpString.getLength());
			} catch (Asn1Exception ex) {
				throw ex;
			}
			_totalLen += _bmpString.encode(_bb, true);

			if (AlgorithmIdentifier.branchFlag == 0)
				return _totalLen;
		}
		default:
			// Reached for any choiceID outside 1 to 4.
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	@Override
	public  void print(PrintStream _out, String _varName, int _level)
	{
		try {
		indent(_out, _level);
		// Writes a header line, then the element one level deeper under the label from
		// getElemName; with no element, only the header and a blank line are printed.
		_out.println(_varName + messages[0]);
		if (element != null)
		{
			element.print(_out, getElemName(), _level + 1);
		}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		indent(_out, _level);
	
		_out.println("");
	}

/**
 * Index 0 is the print suffix, 1 to 4 are decode bound messages, 5 to 9 are element labels and 10
 * to 13 are encode bound messages.
 */
static private final String[] messages;

static
{
	// The slots are filled in no particular order, but all 14 are set before the array is
	// published to messages.
	String[] tmp = new String[14];
	tmp[13] = "".intern();
	tmp[9] = "".intern();
	tmp[1] = "".intern();
	tmp[5] = "".intern();
	tmp[4] = "".intern();
	tmp[10] = "".intern();
	tmp[3] = "".intern();
	tmp[0] = "".intern();
	tmp[12] = "".intern();
	tmp[8] = "".intern();
	tmp[7] = "".intern();
	tmp[2] = "".intern();
	tmp[6] = "".intern();
	tmp[11] = "".intern();
	messages = tmp;
	// Runs once when the class loads, after messages has been assigned.
	setKey(KeyConstants.DecodeKey);
}

}
