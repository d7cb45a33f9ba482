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

public class X520Title extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	public static final byte _UTF8STRING = 1;
	public static final byte _PRINTABLESTRING = 2;
	public static final byte _TELETEXSTRING = 3;
	public static final byte _UNIVERSALSTRING = 4;
	public static final byte _BMPSTRING = 5;

	private static final String[] errorMessages;

	// Constructors

	/**
	 * Constructs a X520Title object.
	 * This choice must have one of the the following options:
	 * <ul>
	 *   <li>_UTF8STRING</li>
	 *   <li>_PRINTABLESTRING</li>
	 *   <li>_TELETEXSTRING</li>
	 *   <li>_UNIVERSALSTRING</li>
	 *   <li>_BMPSTRING</li>
	 * </ul>
	 * To set the element, use <code>setElement()</code> with the appropriate
	 * _ constant and value.
	 */
	public X520Title() {
		super();
	}

	/**
	 * Constructs a X520Title object.
	 * This choice must have one of the the following options:
	 * <ul>
	 *   <li>_UTF8STRING</li>
	 *   <li>_PRINTABLESTRING</li>
	 *   <li>_TELETEXSTRING</li>
	 *   <li>_UNIVERSALSTRING</li>
	 *   <li>_BMPSTRING</li>
	 * </ul>
	 * This constructor initializes the element using the
	 * constant (_choiceID) passed in and the object passed in.
	 *
	 * @param	choiceID	One of the following :
	 * <ul>
	 *   <li>_UTF8STRING</li>
	 *   <li>_PRINTABLESTRING</li>
	 *   <li>_TELETEXSTRING</li>
	 *   <li>_UNIVERSALSTRING</li>
	 *   <li>_BMPSTRING</li>
	 * </ul>
	 * @param	element	the element
	 */
	public X520Title(byte choiceID, Asn1Type element) {
		setElement(choiceID, element);
	}

	// Element management

	/**
	 * Returns the name of the choice option that is currently
	 * chosen.
	 *
	 * @return	Name of the choice option
	 */
	public String getElemName() {
		
				try{
		switch (choiceID) {
		case _UTF8STRING:
			return errorMessages[10];
		case _PRINTABLESTRING:
			return errorMessages[8];
		case _TELETEXSTRING:
			return errorMessages[11];
		case _UNIVERSALSTRING:
			return errorMessages[6];
		case _BMPSTRING:
			return errorMessages[9];
		default:
			return errorMessages[7];
				}} catch(Asn1ConsVioException asn1bd){
						throw asn1bd;
					}
	}

	/**
	 * Sets the current value of the choice with
	 * the Asn1UTF8String specified.
	 *
	 * @param	element		The Asn1UTF8String to be set
	 */
	public void set_utf8String(Asn1UTF8String element) {
		setElement(_UTF8STRING, element);
	}
	/**
	 * Sets the current value of the choice with
	 * the Asn1PrintableString specified.
	 *
	 * @param	element		The Asn1PrintableString to be set
	 */
	public void set_printableString(Asn1PrintableString element) {
		setElement(_PRINTABLESTRING, element);
	}
	/**
	 * Sets the current value of the choice with
	 * the Asn1T61String specified.
	 *
	 * @param	element		The Asn1T61String to be set
	 */
	public void set_teletexString(Asn1T61String element) {
		setElement(_TELETEXSTRING, element);
	}
	/**
	 * Sets the current value of the choice with
	 * the Asn1UniversalString specified.
	 *
	 * @param	element		The Asn1UniversalString to be set
	 */
	public void set_universalString(Asn1UniversalString element) {
		setElement(_UNIVERSALSTRING, element);
	}
	/**
	 * Sets the current value of the choice with
	 * the Asn1BMPString specified.
	 *
	 * @param	element		The Asn1BMPString to be set
	 */
	public void set_bmpString(Asn1BMPString element) {
		setElement(_BMPSTRING, element);
	}

	/**
	 * Decode the X520Title object from the ASN.1
	 * Basic Encoding Rules (BER) encoded data specified in the
	 * decode buffer.
	 */
	public void decode(Asn1BerDecodeBuffer _b, 
				boolean explicitTag,
		  			int implicitLength)
		throws Asn1Exception, IOException {
Asn1Tag _tag = new Asn1Tag();
			_b.mark (8);
			int explicitLength =  _b.decodeTagAndLength(_tag);
			int total_bytes_decoded = _b.getByteCount();
			if (_tag.equals((short)0,(short)0,12)) {
			_b.reset();
			Asn1UTF8String _element = new Asn1UTF8String();

		try {

			_element.decode(_b,true,explicitLength);
		
							if (!(_element.getLength() < 1 || _element.getLength() > 128))
								setElement(_UTF8STRING, _element);
							else
								throw new Asn1ConsVioException(errorMessages[15],_element.getLength());

						}catch(Asn1Exception asn1bd){
							throw asn1bd;
						}
		}
			else if (_tag.equals((short)0,(short)0,19)) {
			_b.reset();
			Asn1PrintableString _element = new Asn1PrintableString();

		try {

			_element.decode(_b,true,explicitLength);
		
							if (!(_element.getLength() < 1 || _element.getLength() > 128))
								setElement(_PRINTABLESTRING, _element);
							else
								throw new Asn1ConsVioException(errorMessages[13],_element.getLength());

						}catch(Asn1Exception asn1bd){
							throw asn1bd;
						}
		}
			else if (_tag.equals((short)0,(short)0,20)) {
			_b.reset();
			Asn1T61String _element = new Asn1T61String();

		try {

			_element.decode(_b,true,explicitLength);
		
							if (!(_element.getLength() < 1 || _element.getLength() > 128))
								setElement(_TELETEXSTRING, _element);
							else
								throw new Asn1ConsVioException(errorMessages[14],_element.getLength());

						}catch(Asn1Exception asn1bd){
							throw asn1bd;
						}
		}
			else if (_tag.equals((short)0,(short)0,28)) {
			_b.reset();
			Asn1UniversalString _element = new Asn1UniversalString();

		try {

			_element.decode(_b,true,explicitLength);
		
							if (!(_element.getLength() < 1 || _element.getLength() > 128))
								setElement(_UNIVERSALSTRING, _element);
							else
								throw new Asn1ConsVioException(errorMessages[12],_element.getLength());

						}catch(Asn1Exception asn1bd){
							throw asn1bd;
						}
		}
			else if (_tag.equals((short)0,(short)0,30)) {
			_b.reset();
			Asn1BMPString _element = new Asn1BMPString();

		try {

			_element.decode(_b,true,explicitLength);
		
							if (!(_element.getLength() < 1 || _element.getLength() > 128))
								setElement(_BMPSTRING, _element);
							else
								throw new Asn1ConsVioException(errorMessages[16],_element.getLength());

						}catch(Asn1Exception asn1bd){
							throw asn1bd;
						}
		}
		else
		throw new Asn1InvalidChoiceOptionException(_b, _tag);
		total_bytes_decoded = _b.getByteCount() - total_bytes_decoded;
		// -9999 marks an indefinite length
		if ((explicitLength != -9999) &&
			(explicitLength != total_bytes_decoded)) {
		  throw new Asn1InvalidLengthException();
		  }
	}

	/**
	 * Encode the X520Title object into the ASN.1
	 * Basic Encoding Rules (BER) encoded data specified in the
	 * encode buffer.
	 */
	public int encode(Asn1BerEncodeBuffer _b,
				 boolean explicitTag) throws Asn1Exception {
		int _enclen = 0;

		switch(choiceID) {
		
		case (byte)_UTF8STRING: {
				
			Asn1UTF8String _origElement = (Asn1UTF8String)getElement();

			
							if (!(_origElement.getLength() < 1 || _origElement.getLength() > 128))
									_enclen += _origElement.encode(_b,true);
							else
								throw new Asn1ConsVioException(errorMessages[4],_origElement.getLength());

			return _enclen;
			
		}
		
		case (byte)_PRINTABLESTRING: {
				
			Asn1PrintableString _origElement = (Asn1PrintableString)getElement();

			
							if (!(_origElement.getLength() < 1 || _origElement.getLength() > 128))
									_enclen += _origElement.encode(_b,true);
							else
								throw new Asn1ConsVioException(errorMessages[2],_origElement.getLength());

			return _enclen;
			
		}
		
		case (byte)_TELETEXSTRING: {
				
			Asn1T61String _origElement = (Asn1T61String)getElement();

			
							if (!(_origElement.getLength() < 1 || _origElement.getLength() > 128))
									_enclen += _origElement.encode(_b,true);
							else
								throw new Asn1ConsVioException(errorMessages[3],_origElement.getLength());

			return _enclen;
			
		}
		
		case (byte)_UNIVERSALSTRING: {
				
			Asn1UniversalString _origElement = (Asn1UniversalString)getElement();

			
							if (!(_origElement.getLength() < 1 || _origElement.getLength() > 128))
									_enclen += _origElement.encode(_b,true);
							else
								throw new Asn1ConsVioException(errorMessages[0],_origElement.getLength());

			return _enclen;
			
		}
		
		case (byte)_BMPSTRING: {
				
			Asn1BMPString _origElement = (Asn1BMPString)getElement();

			
							if (!(_origElement.getLength() < 1 || _origElement.getLength() > 128))
									_enclen += _origElement.encode(_b,true);
							else
								throw new Asn1ConsVioException(errorMessages[1],_origElement.getLength());

			return _enclen;
			
		}
		}
		throw new Asn1InvalidChoiceOptionException();
	}

	/**
	 * Converts this ASN.1 type to its string representation
	 * and outputs it into the printstream specified.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		
				try{
		indent(_out, _level);
			_out.println(_varName + errorMessages[5]);
		
		if (element != null) {
			element.print(_out, getElemName(), _level+1);
		}} catch(Asn1ConsVioException asn1bce){
						throw asn1bce;
					}
		indent(_out, _level);
		_out.println("");
	}

	// Builds the message table and registers the decoding key
	static {
		String[] table = new String[17];
		String[] tableAlias = table;
		int slot = 0;
		String source = "";
		int phase = -1;
		l1: while(true) {
			int currentPhase = phase;
			char[] chars = source.toCharArray();
			int charCount = chars.length;
			int index = 0;
			int endIndex = charCount;
			char[] buffer = chars;
			boolean pending = charCount != 1;
			while(true) {
				if(!pending) {
					char[] buf2 = buffer;
					int pos = index;
					while(true) {
						char ch = buf2[pos];
						int mask;
						switch(index % 5) {
						case 0:
							mask = 31;
							break;
						case 1:
							mask = 65;
							break;
						case 2:
							mask = 23;
							break;
						case 3:
							mask = 50;
							break;
						default:
							mask = 104;
						}
						buf2[pos] = (char)(ch ^ mask);
						++index;
						if(endIndex != 0) {
							break;
						}
						buf2 = buffer;
						pos = endIndex;
					}
					pending = true;
					continue;
				}
				if(endIndex <= index) {
					String decoded = new String(buffer).intern();
					int pos2 = endIndex;
					switch(currentPhase) {
					case 0:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 2;
						source = "";
						phase = 1;
						continue l1;
					case 1:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 3;
						source = "";
						phase = 2;
						continue l1;
					case 2:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 4;
						source = "";
						phase = 3;
						continue l1;
					case 3:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 5;
						source = "";
						phase = 4;
						continue l1;
					case 4:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 6;
						source = "";
						phase = 5;
						continue l1;
					case 5:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 7;
						source = "";
						phase = 6;
						continue l1;
					case 6:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 8;
						source = "";
						phase = 7;
						continue l1;
					case 7:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 9;
						source = "";
						phase = 8;
						continue l1;
					case 8:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 10;
						source = "";
						phase = 9;
						continue l1;
					case 9:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 11;
						source = "";
						phase = 10;
						continue l1;
					case 10:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 12;
						source = "";
						phase = 11;
						continue l1;
					case 11:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 13;
						source = "";
						phase = 12;
						continue l1;
					case 12:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 14;
						source = "";
						phase = 13;
						continue l1;
					case 13:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 15;
						source = "";
						phase = 14;
						continue l1;
					case 14:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 16;
						source = "";
						phase = 15;
						continue l1;
					case 15:
						tableAlias[slot] = decoded;
						errorMessages = table;
						setKey(KeyConstants.DecodeKey);
						break l1;
					default:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 1;
						source = "";
						phase = 0;
						continue l1;
					}
				}
				pending = false;
			}
		}
	}
}
