/*
 * Handles a BER CHOICE between a PredefinedBiometricType limited to 0 or 1 and an object
 * identifier. Decode reads the next tag and length, rewinds to the mark, and lets the chosen
 * element decode itself from its own tag. It then checks that the bytes consumed match the decoded
 * length. Encode writes only the selected element, with no tag for the choice itself, and checks
 * the 0-or-1 rule again.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class TypeOfBiometricData extends Asn1Choice  {
    private static final long serialVersionUID = 55L;

	
	public TypeOfBiometricData () {
		super();
	}

	/**
	 * Encode casts the element by choiceId, so the id and the element type must match.
	 */
	public TypeOfBiometricData(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	public final static byte _PREDEFINEDBIOMETRICTYPE = 1;
	public final static byte _BIOMETRICDATAOID = 2;

	/**
	 * Gives the print label for the current alternative, with strings[3] used for any other
	 * choiceID.
	 */
	public String getElemName() {
		switch (choiceID) {
			case _PREDEFINEDBIOMETRICTYPE :
				return strings[4];

			case _BIOMETRICDATAOID :
				return strings[2];
		}
		return strings[3];
	}


	public void set_predefinedBiometricType(PredefinedBiometricType value_) {
		setElement(_PREDEFINEDBIOMETRICTYPE, value_);
	}

	public void set_biometricDataOid(Asn1ObjectIdentifier value_) {
		setElement(_BIOMETRICDATAOID, value_);
	}


	public void decode(Asn1BerDecodeBuffer asn1Buf, boolean explicit, int implicitLen) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		int _len = implicitLen;
		Asn1Tag _tmpTag = new Asn1Tag();
  
		int _llen = -1;
		int _prevPos = -1;
		

		// Marks the position so the tag and length can be read again by the element after reset.
		asn1Buf.mark(8);
		_llen = asn1Buf.decodeTagAndLength(_tmpTag);
		// Byte count just past the header, used below to measure the contents the element
		// consumed.
		_prevPos = asn1Buf.getByteCount();

		
		//check the selected alternative tag, and decode the element accordingly 	
		 if (_tmpTag.equals((short)0, (short)0, 2)) {
			//alternative 1
			asn1Buf.reset();
			PredefinedBiometricType _element = new PredefinedBiometricType();
			_element.decode(asn1Buf, true, _llen);
			// Only 0 and 1 are allowed. A decoded 2 throws Asn1ConsVioException carrying the
			// value.
			if( ! ((_element.value == 0) ||(_element.value == 1)) ) {
				throw new Asn1ConsVioException(strings[0], _element.value);
			}
			setElement(_PREDEFINEDBIOMETRICTYPE, _element);
		 }
		 else if (_tmpTag.equals((short)0, (short)0, 6)) {
			//alternative 2
			asn1Buf.reset();
			Asn1ObjectIdentifier _element = new Asn1ObjectIdentifier();
			_element.decode(asn1Buf, true, _llen);
			setElement(_BIOMETRICDATAOID, _element);
		 }
		 else  {
			// Any tag other than universal INTEGER (2) or OBJECT IDENTIFIER (6) rejects the input.
			throw new Asn1InvalidChoiceOptionException(asn1Buf, _tmpTag);
		 }
		 
		 
		 
		
	
		// Unless _llen is -9999, the element must end exactly where its contents end. For example,
		// an INTEGER of length 1 must move exactly one byte past _prevPos.
		if (_llen != -9999) {
			int _bytesDecoded = asn1Buf.getByteCount() - _prevPos;
			if (_llen != _bytesDecoded) {
				throw new Asn1InvalidLengthException();
			}
		}

	}

	/**
	 * The explicit flag is not used, because a CHOICE has no tag of its own. Each alternative
	 * writes its universal tag, so _tagLen stays 0.
	 */
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer asn1Buf, boolean explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
		int _tagLen = 0;
		int _totalLen = 0;
		
		//encode components in reverse order
		switch (choiceID) {
			case _PREDEFINEDBIOMETRICTYPE : 
				PredefinedBiometricType _predefinedbiometrictype = (PredefinedBiometricType)getElement();
				 
				// The same range check as decode, so a value set through
				// set_predefinedBiometricType outside 0..1 is rejected before any byte is written.
				if( ! ((_predefinedbiometrictype.value == 0) ||(_predefinedbiometrictype.value == 1)) ) {
					throw new Asn1ConsVioException(strings[1], _predefinedbiometrictype.value);
				}
				_totalLen += _predefinedbiometrictype.encode(asn1Buf, true);
				
				return _totalLen + _tagLen;		

			case _BIOMETRICDATAOID : 
				_totalLen += ((Asn1ObjectIdentifier)getElement()).encode(asn1Buf, true);
				
				return _totalLen + _tagLen;		

			// Reached when no alternative has been selected, or the id is unknown.
			default: throw new Asn1InvalidChoiceOptionException();
		}
	
		
	}

	/**
	 * Prints the selected element under the name from getElemName, and prints only the header and
	 * closing lines when no element is set.
	 */
	public void print(java.io.PrintStream ps, String fieldName, int indentLen) {
		indent(ps, indentLen);
		ps.println(fieldName +  strings[5]);
		
		if (element != null)
			element.print(ps, getElemName(), indentLen+1);
    
		indent(ps, indentLen);
		ps.println("");
	}

	// strings are stored XOR-masked and unmasked when the class is loaded
	private static String decodeString(String masked) {
		char[] chars = masked.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			// The mask cycle has period five. For example, position 6 gives 6 % 5 = 1 and uses
			// 126.
			switch (pos % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 17;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Indexes 0 and 1 are the constraint messages for decode and encode, 2 to 4 are element
	 * labels, and 5 is the print header suffix.
	 */
	private final static String[] strings = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};

	static {
		setKey(KeyHolder.key);
	}

}
