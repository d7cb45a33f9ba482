/*
 * Reads and writes a BER SEQUENCE OF AttributeTypeAndValue values through the asn1j runtime. It
 * works the same way as the identifier list type. decode collects elements until the content
 * length is used up and stores them as a new array. encode walks the array backward, sums the
 * bytes each element reports, and in explicit mode adds the SEQUENCE header over that total. print
 * writes each element under a name such as field[0]. Loading the class sets KeyTable.DecodeKey as
 * the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class AttributeValueConstraints
	extends Asn1Type
{
	/**
	 * With elements null, getLength and encode cannot run until elements is set or decoded.
	 */
	public AttributeValueConstraints() { elements = null; }
	
	public AttributeValueConstraints(int a_size) { elements = new AttributeTypeAndValue[a_size]; }
	public AttributeValueConstraints(AttributeTypeAndValue[] a_arrayValue) { elements = a_arrayValue; }

	public int getLength() { return elements.length; }

	public void decode(Asn1BerDecodeBuffer a_buffer, boolean a_explicit, int a_implLength)
		throws Asn1Exception, java.io.IOException
	{
		int seqTagValue;

		try
		{
			// Explicit mode checks the SEQUENCE tag and takes its length. Implicit mode trusts
			// a_implLength.
			seqTagValue = a_explicit ? matchTag(a_buffer, Asn1Tag.SEQUENCE) : a_implLength;
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}

		LinkedList values = new LinkedList();
		// The decode context tracks how much of that length is left. Reading stops exactly at the
		// end of the sequence, and empty contents give a zero-length array.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(a_buffer, seqTagValue);
		int count = 0;
			
		while (!context.expired()) 
		{
			AttributeTypeAndValue element = new AttributeTypeAndValue();
			
			// Each element decodes its own tag and length.
			element.decode(a_buffer, true, count);
			values.add(element);

			// If SignPolExtensions.flag is nonzero, only one element is read.
			if (SignPolExtensions.flag != 0)
			  break;
		}

		elements = new AttributeTypeAndValue[values.size()];
		values.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer a_buffer, boolean a_explicit)
		throws Asn1Exception
	{
		int 
			totalLength = 0,
			i = elements.length - 1;

		//iterate backward through the array
		while (i>=0)
		{
			// The sum of the per-element encoded lengths becomes the length that is written in the
			// SEQUENCE header.
			totalLength += elements[i].encode(a_buffer, true);
			i--;

			if (SignPolExtensions.flag != 0)
			 break;
		}

		// The header is written only in explicit mode. Either way, the returned total counts every
		// byte written.
		if (a_explicit)
		  totalLength += a_buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);

		return totalLength;
	}

	public void print(java.io.PrintStream a_out, String a_fieldName, int a_indent)
	{
		// Printing does nothing while elements is null.
		if (elements != null)
		{
			int i = 0 ;
			do
			{
				if (i >= elements.length)
					break;
				else
				{
					String fieldName =  a_fieldName + "[" + i + "]";
					elements[i].print(a_out, fieldName, a_indent);
					i++;
				}

				if (SignPolExtensions.flag != 0)
				 break;
			}
			while (true);
			
		}
	}

  public AttributeTypeAndValue[] elements; 


static {
	com.objsys.asn1j.runtime.Asn1Type.setKey(KeyTable.DecodeKey);
}

	private static final long serialVersionUID = 55L;
}
