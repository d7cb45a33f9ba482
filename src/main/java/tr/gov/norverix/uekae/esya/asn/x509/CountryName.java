/*
 * Models a two-option ASN.1 choice whose value is either a three-character NumericString or a
 * two-character PrintableString, with BER decoding, encoding and text printing. decode reads the
 * inner universal tag to pick the option, then stores the element through setElement; encode
 * switches on the stored choiceID. Both directions enforce the same fixed lengths, so a value
 * built through the setters is only checked when it is encoded. Message texts come from the static
 * messages table, which is filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CountryName extends Asn1Choice
{

	private static final long serialVersionUID = 55L;

	/**
	 * Class bits 64 and form bits 32 make this an application-class, constructed tag number 1,
	 * which wraps the chosen element when explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 1);

	/**
	 * These ids are the choiceID values that getElemName, encode and setElement share.
	 */
	public static final byte _X121_DCC_CODE = 1;
	public static final byte _ISO_3166_ALPHA2_CODE = 2;

	public CountryName()
	{
		super();
	}

	/**
	 * Stores the element as given; its length is not checked until encode.
	 */
	public CountryName(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

    public String getElemName() {    
        try
        {
	// Any choiceID other than 1 or 2, including an unset choice, falls through to messages[5].
	switch (choiceID) {
			case _X121_DCC_CODE:
				return messages[3];
			case _ISO_3166_ALPHA2_CODE:
				return messages[4];
		}
        } catch (Asn1ConsVioException e) { throw e; }

        return messages[5];
    }

	public void set_x121_dcc_code(Asn1NumericString value) {
		setElement(_X121_DCC_CODE, value);
	}

	public void set_iso_3166_alpha2_code(Asn1PrintableString value) {
		setElement(_ISO_3166_ALPHA2_CODE, value);
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException 
	{

		int _mainStartPos = 0;
		int _len = 0;

		// With explicit false the caller has already consumed the outer header, so implicitLen
		// stands in for its length.
		_len = (explicit) ? matchTag(_buf, TAG) : implicitLen;

		Asn1Tag _tmpTag = new Asn1Tag();
		 
		 // The mark lets reset rewind past the inner tag, so the element's own decode can read
		 // that tag again.
		 _buf.mark(8);
 _len = _buf.decodeTagAndLength(_tmpTag);
 _mainStartPos = _buf.getByteCount();

		try
		{
			// universal, primitive, tag 18 (NumericString)
			if (_tmpTag.equals((short) 0, (short) 0, 18)) {
				_buf.reset();
				Asn1NumericString element = new Asn1NumericString();
				element.decode(_buf, true, _len);
        {
// A NumericString of length 2 or 4 is rejected here, before setElement runs.
if ((element.getLength() != 3))
	throw new Asn1ConsVioException(messages[0], element.getLength());

        }

				setElement(_X121_DCC_CODE, element);

			}
			// universal, primitive, tag 19 (PrintableString)
			else if (_tmpTag.equals((short) 0, (short) 0, 19)) {
				_buf.reset();
				Asn1PrintableString element = new Asn1PrintableString();
				element.decode(_buf, true, _len);
        {
if ((element.getLength() != 2))
	throw new Asn1ConsVioException(messages[1], element.getLength());

        }

				setElement(_ISO_3166_ALPHA2_CODE, element);

			}
			else {
				throw new Asn1InvalidChoiceOptionException(_buf, _tmpTag);
			}
		}
		catch (Asn1Exception _ex) { throw _ex; }
		// The length check is skipped when _len is -9999.
		int _mainEndOffset = _buf.getByteCount();
		int _lenSize = _mainEndOffset - _mainStartPos;
		try { if (((_len != -9999) && (_len != _lenSize)))
			throw new Asn1InvalidLengthException();
                                   } catch (Asn1Exception _ex) { throw _ex; }
	}
    
    
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception
	{

		int _bytes = 0;

		try
		{
			// BER encoding fills the buffer from the end, so the element is written first and the
			// outer tag, sized by _bytes, goes in front of it afterwards.
			switch (choiceID) {
				case _X121_DCC_CODE:
					Asn1NumericString _x121_dcc_code = (Asn1NumericString)getElement();
        {
// For example, a NumericString of length 3 passes; one of length 4 throws with messages[6].
if ((_x121_dcc_code.getLength() != 3))
	throw new Asn1ConsVioException(messages[6], _x121_dcc_code.getLength());

        }

					_bytes += _x121_dcc_code.encode(_buf, true);
					break;
				case _ISO_3166_ALPHA2_CODE:
					Asn1PrintableString _iso_3166_alpha2_code = (Asn1PrintableString)getElement();
        {
if ((_iso_3166_alpha2_code.getLength() != 2))
	throw new Asn1ConsVioException(messages[7], _iso_3166_alpha2_code.getLength());

        }

					_bytes += _iso_3166_alpha2_code.encode(_buf, true);
					break;
				default:
					// Reached when no option has been set.
					throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception _ex) { throw _ex; }
		if (explicit) _bytes += _buf.encodeTagAndLength(TAG, _bytes);

		return _bytes;
	}

	  
	public void print(PrintStream _out, String _varName, int _level)
	{
		try { indent(_out, _level);
			 _out.println(_varName + messages[2]);
            
			if (element != null) {
				// The element is printed one level deeper under its option name.
				element.print(_out, getElemName(), _level+1);
			} } catch (Asn1ConsVioException _ex) { throw _ex; }
		indent(_out, _level);
  _out.println("");

	}

	// XOR-masks each character with a repeating five-value key
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// Position i uses key i % 5, so index 7 uses the third value, 103; XOR undoes itself, so
		// applying the same keys restores the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String [] messages;
	static {
		// Entries 0 and 1 hold decode length errors, 6 and 7 encode length errors, 2 the print
		// suffix, and 3 to 5 the option names.
		String[] s = new String[8];
		s[0] = unmask("");
		s[1] = unmask("");
		s[2] = unmask("");
		s[3] = unmask("");
		s[4] = unmask("");
		s[5] = unmask("");
		s[6] = unmask("");
		s[7] = unmask("");

		messages = s;
		setKey(KeyConstants.DecodeKey);
	}
}
