package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class DepoASNKokSertifika extends Asn1Choice
{
	

	private static final long serialVersionUID = 0x37L;


	
		public final static byte _EKLENECEKSERTIFIKA = 1;
	
		public final static byte _SILINECEKSERTIFIKA = 2;
	

	private static final String messages[];



	/** 
	 * Default constructor
	 */
	public DepoASNKokSertifika()
	{
	}

	/** 
	 * Constructor for the specified choice element
	 */
	public DepoASNKokSertifika(byte choiceId_, Asn1Type element_)
	{
		setElement((byte)choiceId_, element_);
	}

	/**
	 * Returns name of the element chosen in this element 
	 *
	 * @return name of the element
	 */
	@Override
	public String getElemName()
	{
		switch (choiceID)
{

 	case _EKLENECEKSERTIFIKA:	
return
messages[3];


	case _SILINECEKSERTIFIKA:	
return
messages[2];

  default: return messages[1]; }	}

	/**
	 * Sets the EKLENECEKSERTIFIKA element
	 */ 

	public void set_eklenecekSertifika(DepoASNEklenecekKokSertifika val)
	{
		setElement((byte)_EKLENECEKSERTIFIKA, val);
	}

	/**
	 * Sets the SILINECEKSERTIFIKA element
	 */ 

	public void set_silinecekSertifika(DepoASNSilinecekKokSertifika val)
	{
		setElement((byte)_SILINECEKSERTIFIKA, val);
	}

	/**
	 * Decodes this element from the ASN.1 BER stream.
	 *
	 * @param buffer input stream containing BER encoded data
	 * @param implicitLength BER length of the data in bytes if known implicitly
	 *        or previously decoded.
	 * @param explicitTagging ignored with choice type.
	 * @exception Asn1Exception if the input stream does not contain valid ASN.1 BER
	 *            encoding for this element
	 * @exception java.io.IOException if error occurs reading from the input stream
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength)
   		throws Asn1Exception, java.io.IOException
	{
		
		int decodedLength = implicitLength;
		Asn1Tag chosenTag = new Asn1Tag();
		int len = 0;
		
		buffer.mark (8);
		decodedLength = buffer.decodeTagAndLength(chosenTag);
		len = buffer.getByteCount();

		if (chosenTag.equals ((short)0x80, (short)0x0020, 0))
		{
			DepoASNEklenecekKokSertifika chosenElement;
			chosenElement = new DepoASNEklenecekKokSertifika();
			chosenElement.decode (buffer, false, decodedLength);
			setElement (_EKLENECEKSERTIFIKA, chosenElement);
		}
		else
		if (chosenTag.equals ((short)0x80, (short)0x0020, 1))
		{
			DepoASNSilinecekKokSertifika chosenElement;
			chosenElement = new DepoASNSilinecekKokSertifika();
			chosenElement.decode (buffer, false, decodedLength);
			setElement (_SILINECEKSERTIFIKA, chosenElement);
		}
   		
   		else
   			throw new Asn1InvalidChoiceOptionException (buffer, chosenTag);

    int decoded = buffer.getByteCount() - len;
		if ((decodedLength != decoded) && (decodedLength != -9999))
			throw new Asn1InvalidLengthException ();
	}

	/**
	 * Encodes this element as ASN.1 BER onto given buffer.
	 *
	 * @param buffer output stream in which to put encoded data
	 * @param explicitTagging ignored with choice type.
	 * @exception Asn1Exception if the output stream does not contain encoded
	 *                          data for a valid choice
	 * @return number of encoded bytes
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicitTagging)
		throws Asn1Exception
	{
		
		int sublen, _totallen = 0;

		switch (choiceID)
{

 	

	case _EKLENECEKSERTIFIKA:
		sublen = ((DepoASNEklenecekKokSertifika)getElement()).encode (buffer, false);
		_totallen += sublen + buffer.encodeTagAndLength ((short)0x80, (short)0x0020, 0, sublen);
		break;


	

	case _SILINECEKSERTIFIKA:
		sublen = ((DepoASNSilinecekKokSertifika)getElement()).encode (buffer, false);
		_totallen += sublen + buffer.encodeTagAndLength ((short)0x80, (short)0x0020, 1, sublen);
		break;


  default: throw new Asn1InvalidChoiceOptionException (); }
		return _totallen;
	}

	/**
	 * Prints this element as ASN.1 text onto the given output stream
	 *
	 * @param _out print stream to use for output
	 * @param _varName variable name to use
	 * @param _level indentation level to use
	 */
	@Override
	public void print (java.io.PrintStream _out, String _varName, int _level)
    {
		indent (_out, _level);
		_out.println (_varName + messages[0]);
		
if (element != null)
{
			element.print (_out, getElemName(), _level + 1);
} // end print block for element
 
		indent (_out, _level); _out.println("");
	}

	/**
	 * Restores a message text stored XOR-scrambled with a five-value rolling mask.
	 */
	private static String decodeMessage(String scrambled)
	{
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 86; break;
				case 1: mask = 53; break;
				case 2: mask = 113; break;
				case 3: mask = 12; break;
				default: mask = 97; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    static 
	{

String temp[] = new String[]{ "", "", "", "" };
for (int i = 0; i < temp.length; i++)
	temp[i] = decodeMessage(temp[i]);
messages = temp;

setKey(KeyConstants.DecodeKey);

}


}
