/*
 * Models an ASN.1 enumerated value whose only allowed codes are 0, 1 and 2. Each code has one
 * shared instance, built in the static initializer. valueOf maps a code to that instance and
 * rejects any other code. The nested Decoder reads an enumerated value from a BER buffer and
 * passes it through valueOf, so decoding returns the same shared objects. encode checks the code
 * before handing off to Asn1Enumerated. toString and print take their text from a labels array
 * that is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public class CertInfoReq
	extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;

	public static final int _NONE = 0;
	public static final int _SIGNERONLY = 1;
	public static final int _FULLPATH = 2;

  /**
   * Returns the single instance created at class load. valueOf hands out these same objects.
   */
  public static CertInfoReq none() { return _none; };
  public static CertInfoReq signerOnly() { return _signerOnly; };
  public static CertInfoReq fullPath() { return _fullPath; };



	protected static final CertInfoReq _none;
	protected static final CertInfoReq _signerOnly;
	protected static final CertInfoReq _fullPath;

	/**
	 * The constructor is protected, so outside code obtains instances through the accessors or
	 * valueOf.
	 */
	protected CertInfoReq(int value_)  { super(value_); }

	public int encode(Asn1BerEncodeBuffer a_buffer, boolean a_explicit)
		throws Asn1Exception
	{
		// Any code other than 0, 1 or 2 causes Asn1InvalidEnumException before a byte is written.
		switch (value)
		{
			case _NONE:
			case _SIGNERONLY:
			case _FULLPATH:
				break;
			default:
				throw new Asn1InvalidEnumException(value);
		}

		return super.encode(a_buffer, a_explicit);
	}

	public String toString()
	{
		// Mapping: 0 gives labels[1], 1 gives labels[3], 2 gives labels[2], and any other value
		// gives labels[4].
		switch(value)
		{
			case _NONE:
                return labels[1];
			case _SIGNERONLY:
                return labels[3];
			case _FULLPATH:
                return labels[2];
			default:
                    return labels[4];
		}
	}

	public void print(java.io.PrintStream a_out, String a_fieldName, int a_indent)
	{
		indent(a_out, a_indent);
		// The printed line is the indentation, then the field name, then labels[0], then the
		// toString text.
		a_out.println(a_fieldName + labels[0] + toString());
	}

	public static CertInfoReq valueOf(int a_value)
	  throws Asn1InvalidEnumException
	{
	  CertInfoReq result = null;
	
	  try
	  {
		// For example, valueOf(2) returns fullPath(), while valueOf(3) throws
		// Asn1InvalidEnumException.
		switch (a_value)
		{
		case _NONE:
			result = CertInfoReq.none();
			break;
		case _SIGNERONLY:
			result = CertInfoReq.signerOnly();
			break;
		case _FULLPATH:
			result = CertInfoReq.fullPath();
			break;
		default:
			throw new Asn1InvalidEnumException(a_value);
		}
	  }
	  catch (Asn1InvalidEnumException ex)
	  {
		throw ex;
	  }
	
	  return result;
	}
	
	public static final Decoder DECODER;
	public static class Decoder
	  implements Asn1BerDecoder
	{
	  public Asn1Type decode(Asn1BerDecodeBuffer a_buffer, boolean a_explicit, int a_implLength)
	    throws Asn1Exception, java.io.IOException
	  {
		// decodeEnumValue reads the integer, including the tag in explicit mode. An unknown code
		// then fails in valueOf.
		return valueOf(a_buffer.decodeEnumValue(a_explicit, a_implLength));
	  }
	}


static {
	// Builds five strings. On each pass, every character of key is XORed with 68, 8, 17, 9 or 37,
	// chosen by its position mod 5. The result is interned into dec[i], and the next key is set
	// until all slots are filled.
	int i = 0;
	String 
		key = "",
		dec [] = new String [5];

	// XOR-decode the label strings, then set the key and create the instances
	do
	{
		char[] temp = key.toCharArray();
		int len = temp.length, j=0;

		if (len > 0)
		do
		{
			switch (j % 5) {
				case 1: temp [j] ^= 8; break;
				case 3: temp [j] ^= 9; break;
				case 0: temp [j] ^= 68; break;
				case 2: temp [j] ^= 17; break;
				default: temp [j] ^= 37; break;
			};
			j++;
		}
		while (j<len);

		dec [i++] = new String (temp).intern();
		// After the fifth string, i is 5, no case matches, and the break ends the loop.
		switch (i)
			{
				case 1: key ="" ; continue;
				case 2: key ="" ; continue;
				case 3: key ="" ; continue;
				case 4: key ="" ; continue;
			};
		break;
	}
	while (true);
	labels = dec;
	com.objsys.asn1j.runtime.Asn1Type.setKey(KeyTable.DecodeKey);
	// These final fields can only be assigned here. They are the objects that the accessors,
	// valueOf and DECODER return.
	_none = new CertInfoReq(_NONE);
	_signerOnly = new CertInfoReq(_SIGNERONLY);
	_fullPath = new CertInfoReq(_FULLPATH);
	DECODER = new Decoder();
}

	private static final String[] labels;
}

/* EOF CertInfoReq.java */
