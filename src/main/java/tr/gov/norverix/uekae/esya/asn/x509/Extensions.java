/*
 * Represents an ASN.1 SEQUENCE OF Extension, holding the decoded items in the public elements
 * array. Decoding reads an optional SEQUENCE header and then decodes Extension items until the
 * enclosed length is used up. Encoding writes the items last to first and then adds the header, so
 * the BER buffer receives them in reverse. Both directions reject an empty sequence with a
 * constraint violation, using the two messages prepared once in the static block. Equality and
 * hashing compare the arrays element by element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class Extensions extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	
public Extension elements[];
/**
 * Index 0 is the message raised by decode and index 1 the one raised by encode when the sequence
 * is empty.
 */
private static final String[] errorMessages;

    static {
        String o[] = new String[2];
        String encoded[] = { "", "" };
        int length;
        char[] array;
        String intern;
        
        // XOR-decode the stored constraint-violation messages
        for (int index = 0; index < o.length; index++) {
            array = encoded[index].toCharArray();
            for (int n = 0; n < array.length; n++) {
                switch (n % 5) {
                    case 0: {
                    	length = 86;
                        break;
                    }
                    case 1: {
                    	length = 5;
                        break;
                    }
                    case 2: {
                    	length = 58;
                        break;
                    }
                    case 3: {
                    	length = 105;
                        break;
                    }
                    default: {
                    	length = 6;
                        break;
                    }
                }
                array[n] = (char)(array[n] ^ length);
            }
            intern = new String(array).intern();
            o[index] = intern;
        }
        errorMessages = o;
        setKey(KeyConstants.DecodeKey);
    }
	
public Extensions()
    {
        super();
        // A null array means no content yet; equals and hashCode accept this, but getLength and
        // encode would throw a NullPointerException.
        elements = null;
    }

   public Extensions(int n)
    {
        super();
        // Slots start as null and must be filled before encode or print, which call each element
        // directly.
        elements = new Extension[n];
    }

   public Extensions(Extension elements[])
    {
        super();
        this.elements = elements;
    }

   public int getLength()
    {
        // Precondition: elements must be non-null.
        return elements.length;
    }

   public boolean equals(Object obj)
    {
        
        try
		{
		    if( this == obj )
		        return true;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
        
		try
		{
		    if( !(obj instanceof Extensions) )
		        return false;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
            
        Extensions converted_value = (Extensions)obj;
        Extension otherElements[] = converted_value.elements;
        
        try
		{
		    // Two null arrays count as equal, but a null array never equals an allocated one, even
		    // an empty one.
		    if(elements == null && otherElements != null)
		        return false;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
            
        
		try
		{
		    if(elements != null && otherElements == null)
		        return false;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
            
        
		try
		{
		    if(elements == null && otherElements == null)
		        return true;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
            
        
		try
		{
		    // From here both arrays are known to be non-null, so reading length is safe.
		    if(elements.length != otherElements.length)
		        return false;
        }
        catch(Asn1ConsVioException x)
		{
		    throw x;
		}
        
        for(int i = 0; i < elements.length; i++) {
                
                try
				{
				    if(elements[i] == null && otherElements[i] != null)
				        return false;
                }
				catch(Asn1ConsVioException x)
				{
				    throw x;
				}
                
                
				try
				{
				    if(elements[i] != null && otherElements[i] == null)
				        return false;
                }
				catch(Asn1ConsVioException x)
				{
				    throw x;
				}
                
                
				try
				{
				    // Earlier checks already returned on a null mismatch, so both entries here are
				    // either null, which skips the call, or both non-null.
				    if((elements[i] != null || otherElements[i] != null) && 
				                    !elements[i].equals(otherElements[i]))
				        return false;
                }
                catch(Asn1ConsVioException x)
				{
				    throw x;
				}    
        }
        return true;
    }

   public int hashCode()
    {
        // Null entries are skipped and a null array yields 1, so objects that equals treats as
        // equal get the same hash.
        int _hc = 1;
        if(elements != null)
        for(int i = 0; i < elements.length; i++) {
            if(elements[i] != null)
            _hc = 31 * _hc + elements[i].hashCode();
        }
        return _hc;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTag, int implicitLen)
        throws Asn1Exception, java.io.IOException
    {
        int implLength, explLength;
        try {
        // With an explicit tag the SEQUENCE tag is matched and its length used; otherwise the
        // caller's implicitLen gives the content length.
        implLength = explicitTag ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;
        }
        catch(Asn1Exception e)
		{
		    throw e;
		}
            
        explLength = implLength;
        
        LinkedList<Asn1Type> vec = new LinkedList<Asn1Type>();
        // The context tracks how many of explLength bytes have been consumed, so the loop stops
        // exactly at the sequence end.
        Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(buffer, explLength);
        while (!lcontext.expired()) {
        Extension element = new Extension();
            // Each item carries its own tag, hence true for explicitTag.
            element.decode(buffer, true, 0);
            vec.add(element);
        }
        try
		{
		    elements = new Extension[ vec.size() ];
        vec.toArray(elements);
        // For example, an outer length of 0 leaves vec empty and raises errorMessages[0] with
        // count 0.
        if (elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[0], elements.length);
        }
        }
        catch(Asn1Exception e)
		{
		    throw e;
		}
            
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag) throws Asn1Exception {
        int totalLength = 0;
        try {
            // Checked before anything is written, so a failed call leaves the buffer unchanged.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
            }
            // Going backwards places the first element at the front of the output; for items of 10
            // and 12 bytes totalLength becomes 22 before the header is added.
            for (int i = elements.length - 1; i >= 0; i--) {
                totalLength += elements[i].encode(buffer, true);
            }
            if (explicitTag) {
                // The header's own byte count is added, so the return value is the full encoded
                // size.
                totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
            }
            return totalLength;
        }
        catch(Asn1Exception e)
		{
		    throw e;
		}
            
    }

   public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        if(elements != null)
        for(int i = 0; i < elements.length; i++) {
        // Each item's name is the parent name followed by its index, for example "ext" becomes
        // "ext0" and "ext1".
        String lvarName = _varName + "" + i + "";
            elements[i].print(_out, lvarName, _level);
        }
    }
}
