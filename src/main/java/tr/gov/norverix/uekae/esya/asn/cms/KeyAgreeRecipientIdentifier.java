/*
 * Holds one of two alternatives, an issuer and serial number or a recipient key identifier, as a
 * BER-encoded ASN.1 choice. decode() picks the alternative from the tag it reads and stores it
 * through setElement. encode() writes the stored alternative by its choiceID. getElemName() and
 * print() look their text up in the labels array, which the static initializer fills once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KeyAgreeRecipientIdentifier
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * Choice IDs kept in choiceID by setElement; encode() and getElemName() switch on these
	 * values.
	 */
	public static final byte _ISSUERANDSERIALNUMBER = 1;
	public static final byte _RKEYID = 2;
	/**
	 * Four display strings: index 0 for the key-identifier alternative, 2 for the issuer
	 * alternative, 1 for any other choice, and 3 printed after the variable name by print().
	 */
	private static final String[] labels;
	
	public KeyAgreeRecipientIdentifier() {
	}
	
	/**
	 * tag should be one of the choice IDs above, and val the matching element type, because
	 * encode() casts the element by choiceID.
	 */
	public KeyAgreeRecipientIdentifier(byte tag, Asn1Type val) {
		setElement(tag, val);
	}

	public String getElemName()
	{
        try {
        
		switch(choiceID){
		case _ISSUERANDSERIALNUMBER: return labels[2];
		case _RKEYID: return labels[0];
		default: return labels[1];
		}
        } catch(Asn1InvalidChoiceOptionException e) { throw e; }
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber val) {
		setElement(_ISSUERANDSERIALNUMBER, val);
	}

	public void set_rKeyId(RecipientKeyIdentifier val) {
		setElement(_RKEYID, val);
	}

	public void decode(Asn1BerDecodeBuffer __buf, boolean __explicit, int __implicitLength)
		throws Asn1Exception, IOException
	{
		Asn1Tag __tag = new Asn1Tag();
		int len;
		// The mark lets the issuer branch rewind to the start of the tag.
		__buf.mark(8);
		len = __buf.decodeTagAndLength(__tag);
		int bytesDecoded = __buf.getByteCount();

		// A universal constructed tag 16 (SEQUENCE) selects the issuer alternative.
		if (__tag.equals((short)0, (short)32, 16)) {
			// Rewinds so the nested decode reads the SEQUENCE tag itself, as it is called with
			// explicit set to true.
			__buf.reset();
			IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
			issuerAndSerialNumber.decode(__buf, true, len);
			setElement(_ISSUERANDSERIALNUMBER,issuerAndSerialNumber);
		}
		else if (__tag.equals((short)128, (short)32, 0)) {
			// Context tag [0] is already consumed, so the content is decoded implicitly with the
			// length just read.
			RecipientKeyIdentifier recipientKeyIdentifier = new RecipientKeyIdentifier();
			recipientKeyIdentifier.decode(__buf, false, len);
			setElement(_RKEYID,recipientKeyIdentifier);
			// -9999 marks an indefinite length
			if (len == -9999)
				matchTag(__buf, Asn1Tag.EOC);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(__buf, __tag);
		}

		// A definite length must equal the bytes consumed since the header, or the input is
		// rejected.
		int bytesRead = __buf.getByteCount() - bytesDecoded;
		if (len != -9999 && len != bytesRead)
			throw new Asn1InvalidLengthException();
	}

	public int encode(Asn1BerEncodeBuffer __buf, boolean __explicit)
		throws Asn1Exception
	{
		int _bytes = 0, _aal = 0;

		switch(choiceID){
		case _ISSUERANDSERIALNUMBER:
			_bytes += ((IssuerAndSerialNumber)getElement()).encode(__buf, true);
			break;
		case _RKEYID:
			// The content is encoded first because its byte count, _aal, is the length written in
			// the [0] header that follows.
			_aal = ((RecipientKeyIdentifier)getElement()).encode(__buf, false);
			_bytes += _aal;
			_bytes += __buf.encodeTagAndLength((short)128, (short)32, 0, _aal);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		// Total bytes written, including the [0] header for the key-identifier alternative.
		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
        try {
        
		indent(_out, _level);
		_out.println(_varName + labels[3]);
		if (element != null)
			element.print(_out, getElemName(), _level+1);
        } catch(Asn1InvalidChoiceOptionException e) { throw e; }

		indent(_out, _level); _out.println("");
	}

	static {
		// A four-step loop fills tmpLabels[0] to [3] in order, with tmpInt moving from -1 to 2,
		// and assigns labels only after all four are set.
		int counter = 0;String[] tmpLabels = new String[4];
		String tmpStr = "";
		int tmpInt = -1;
		while(true) {
			char[] tmpChars = tmpStr.toCharArray();
			int i;
			// Each char is XORed with a key chosen by its position modulo 5.
			for(i=0;i<tmpChars.length;i++) tmpChars[i] ^= (i % 5) == 0 ? 'W' : (i % 5) == 1 ? 'B' : (i % 5) == 2 ? 127 : (i % 5) == 3 ? 'B' : 'C';
			tmpStr = new String(tmpChars).intern();
			switch(tmpInt) {
			case 0 : tmpLabels[1] = tmpStr; tmpStr = ""; tmpInt = 1; continue;
			case 1 : tmpLabels[2] = tmpStr; tmpStr = ""; tmpInt = 2; continue;
			case 2 : tmpLabels[3] = tmpStr; labels = tmpLabels; break;
			default : tmpLabels[0] = tmpStr; tmpStr = ""; tmpInt = 0; continue;
			}
			break;
		}
		setKey(KeyConstants.DecodeKey);
	}
}
