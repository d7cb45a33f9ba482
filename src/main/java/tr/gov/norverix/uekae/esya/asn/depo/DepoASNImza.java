package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class DepoASNImza extends Asn1Type {


	private static final long serialVersionUID = 0x37L;


	
	  
	
		/**
		 * Member imzalanan  
		 */
		public DepoASNKokSertifika imzalanan; 

	  
	
		/**
		 * Member imza  
		 */
		public DepoASNRawImza imza; 

	  
	

	private static final String messages[];




	/** 
	 * Default constructor
	 */
	public DepoASNImza()
	{
		init();
	}

	public DepoASNImza(
				DepoASNKokSertifika imzalanan_,
				DepoASNRawImza imza_)
	{
    		this.imzalanan = imzalanan_;
    		this.imza = imza_;
	}

	/** 
	 * Initializes data members
	 */
	public void init ()
	{
		
		imzalanan = null;
		imza = null;
	}

	/**
	 * Decodes type from the ASN.1 BER stream.
	 *
	 * @param buffer input stream containing BER encoded data
	 * @param implicitLength BER length of the data in bytes if known implicitly
	 *        or previously decoded.
	 * @param explicitTagging if true the SEQUENCE tag and length of this element
	 *        are decoded prior to decoding the contents.
	 * @exception Asn1Exception if the input stream does not contain valid ASN.1 BER
	 *            encoding for this element or if the element length does not match
	 *            the one expected
	 * @exception java.io.IOException if error occurs reading from the input stream
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength)
   		throws Asn1Exception, java.io.IOException
	{
		boolean expectedElement;
		int decodedLength = implicitLength;

		if (explicitTagging)
		{
			decodedLength = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		init ();
		Asn1BerDecodeContext subCtx = new Asn1BerDecodeContext(buffer, decodedLength);
		IntHolder lenHolder = new IntHolder();
		
{ // Decode block for member imzalanan
	  	expectedElement = subCtx.matchElemTag((short)0x80, (short)0x0020, 0, lenHolder, true);
	  	if (expectedElement)
		{
			int len = buffer.getByteCount();
			imzalanan = new DepoASNKokSertifika();
			imzalanan.decode (buffer, false, lenHolder.value);
			int decoded = buffer.getByteCount() - len;
			if ((decoded != lenHolder.value) && (lenHolder.value != -9999))
				 throw new Asn1InvalidLengthException ();

		
}else  throw new Asn1MissingRequiredException
			(buffer, messages[5]);
	  } // end block for member imzalanan

	  
{ // Decode block for member imza
	  	expectedElement = subCtx.matchElemTag((short)0x80, (short)0x0020, 1, lenHolder, true);
	  	if (expectedElement)
		{
			int len = buffer.getByteCount();
			imza = new DepoASNRawImza();
			imza.decode (buffer, false, lenHolder.value);
			int decoded = buffer.getByteCount() - len;
			if ((decoded != lenHolder.value) && (lenHolder.value != -9999))
				 throw new Asn1InvalidLengthException ();

		
}else  throw new Asn1MissingRequiredException
			(buffer, messages[6]);
	  } // end block for member imza

	  

	  
		if (!subCtx.expired())
		{
			Asn1Tag _nextTag = buffer.peekTag();
      			 if (!(_nextTag.equals ((short)0x80, (short)0x0020, 0) || _nextTag.equals ((short)0x80, (short)0x0020, 1)))
 			throw new Asn1SeqOrderException();		}
	}

	/**
	 * Encodes this type as ASN.1 BER onto the given buffer.
	 *
	 * @param buffer output stream in which to put encoded data
	 * @param explicitTagging if true the SEQUENCE tag and length of this element
	 *        are encoded after the contents.
	 * @return number of encoded bytes
	 * @exception Asn1Exception if this object contains invalid data
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicitTagging)
		throws Asn1Exception
	{
		int _totallen = 0;
		
{ // Encode block for member imza 
			if (imza != null){
			int sublen = imza.encode (buffer, false); 
			_totallen += sublen + buffer.encodeTagAndLength ((short)0x80, (short)0x0020, 1, sublen);
		}else throw new Asn1MissingRequiredException(messages[1]);

  } // end block for member imza

	  
{ // Encode block for member imzalanan 
			if (imzalanan != null){
			int sublen = imzalanan.encode (buffer, false); 
			_totallen += sublen + buffer.encodeTagAndLength ((short)0x80, (short)0x0020, 0, sublen);
		}else throw new Asn1MissingRequiredException(messages[0]);

  } // end block for member imzalanan

	  
		if (explicitTagging)
			_totallen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);

		return _totallen;
	}

	/**
	 * Prints this object as ASN.1 text to the given print stream.
	 *
	 * @param _out print stream to use for output
	 * @param _varName optional variable name to use
	 * @param _level indentation level to use
	 */
	@Override
	public void print (java.io.PrintStream _out, String _varName, int _level)
    {
		indent (_out, _level);
		_out.println (_varName + messages[2]);
		
if (imzalanan != null)
			{
		 	imzalanan.print (_out, messages[4], _level + 1);
} // end print block for member imzalanan
 
if (imza != null)
			{
		 	imza.print (_out, messages[3], _level + 1);
} // end print block for member imza
 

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
				case 0: mask = 29; break;
				case 1: mask = 101; break;
				case 2: mask = 2; break;
				case 3: mask = 123; break;
				default: mask = 70; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    static 
	{

String temp[] = new String[]{ "", "", "", "", "", "", "" };
for (int i = 0; i < temp.length; i++)
	temp[i] = decodeMessage(temp[i]);
messages = temp;

setKey(KeyConstants.DecodeKey);

}


}
