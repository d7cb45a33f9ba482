/*
 * Holds a SEQUENCE of three required INTEGERs k1, k2 and k3 and converts it to and from BER
 * through the asn1j runtime. Decoding reads the fields strictly in the order k1, k2, k3; it fails
 * if any of them is missing or if a fourth INTEGER follows. Encoding writes k3, k2 and k1 into the
 * buffer, which fills from its end, so they come out in order, and then adds the SEQUENCE header.
 * No limits are placed on the values themselves.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Pentanomial extends Asn1Type
{

    private static final long serialVersionUID = 55L;
    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;
    /**
     * Indexed table used for exception texts and print labels: indices 0 to 2 serve encode, 3 to 6
     * serve print, and 7 to 9 serve decode.
     */
    private static final String[] errorMessages;

    static
    {
        // Encoded literals; each char is XOR-ed with a repeating five-value key
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 48, 58, 38, 112, 107 };
        errorMessages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            errorMessages[n] = new String(chars).intern();
        }
        setKey(AlgorithmsRuntimeKey.key);
    }

	/**
	 * All three fields start null, so encode throws until each one is assigned.
	 */
	public Pentanomial()	{
        super();
        init();
    }

    public Pentanomial(Asn1Integer k1_, Asn1Integer k2_, Asn1Integer k3_)	{
        super();
        k1 = k1_;
        k2 = k2_;
        k3 = k3_;
    }

	public Pentanomial(long k1_, long k2_, long k3_)	{
		super();
		k1 = new Asn1Integer(k1_);
		k2 = new Asn1Integer(k2_);
		k3 = new Asn1Integer(k3_);
	}

	public void init()	{
        k1 = null;
        k2 = null;
        k3 = null;
    }

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
		boolean flag1 = _algorithmsValues.controlFlag;
        int i1 = 0;
        try {
			// With flag true, the SEQUENCE tag is consumed here; otherwise i is the content length
			// after an implicit tag the caller has already read.
			if(flag) {
				i1 = matchTag(asn1BerDecodeBuffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
			}
			else {
				i1 = i;
			}
        } 
		catch(Asn1Exception asn1exception) {
			throw asn1exception;
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i1);
        IntHolder intHolder = new IntHolder();
        
		try {
			// Universal tag 2 is INTEGER; each of the three fields gets its own missing-element
			// message, at indices 7, 8 and 9 in turn.
			if(!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[7]);
			k1 = new Asn1Integer();
			k1.decode(asn1BerDecodeBuffer, true, intHolder.value);
			// When the flag read from _algorithmsValues is true, decoding stops with a
			// missing-required error after each field.
			if(flag1)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[7]);

			if(!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[8]);
			k2 = new Asn1Integer();
			k2.decode(asn1BerDecodeBuffer, true, intHolder.value);
			if(flag1)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[8]);

			if(!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[9]);
			k3 = new Asn1Integer();
			k3.decode(asn1BerDecodeBuffer, true, intHolder.value);
			if(flag1)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[9]);

			// Returns normally once the SEQUENCE content is used up; trailing elements with a tag
			// other than INTEGER are left unread.
			if(asn1BerDecodeContext.expired())
				return;
			com.objsys.asn1j.runtime.Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
			// A fourth INTEGER means the content does not fit the three-field order.
			if(asn1tag.equals((short) 0, (short) 0, 2))
				throw new Asn1SeqOrderException();
        } catch(Asn1Exception asn1exception1) {
			throw asn1exception1;
        }        
    }

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
        throws Asn1Exception
    {
        boolean flag1 = _algorithmsValues.controlFlag;
        int i = 0;
        try
        {
        	// Fields are checked and written in reverse, so a missing k3 is reported even when k1
        	// is also null.
        	if(k3 == null)
        		throw new Asn1MissingRequiredException(errorMessages[2]);
        	i += k3.encode(asn1BerEncodeBuffer, true);
        	if(flag1)
        		throw new Asn1MissingRequiredException(errorMessages[2]);

			if(k2 == null)
				throw new Asn1MissingRequiredException(errorMessages[1]);
			i += k2.encode(asn1BerEncodeBuffer, true);
			if(flag1)
				throw new Asn1MissingRequiredException(errorMessages[1]);

			if(k1 == null)
				throw new Asn1MissingRequiredException(errorMessages[0]);
			i += k1.encode(asn1BerEncodeBuffer, true);
			if(flag1)
				throw new Asn1MissingRequiredException(errorMessages[0]);

			// Worked example: for k1=1, k2=3 and k3=5, each INTEGER takes 3 bytes, 9 in total; the
			// SEQUENCE header adds 2 bytes, so 11 is returned.
			if(flag) 	{
				i += asn1BerEncodeBuffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, i);
			}
			return i;
        } catch(Asn1Exception asn1exception) {
			throw asn1exception;
        }
    }

	@Override
	public void print(PrintStream printstream, String s, int i)
    {
        try
        {
            // Prints a header line, then each non-null field one level deeper in the order k1, k2,
            // k3; null fields are skipped.
            indent(printstream, i);
            printstream.println(s + errorMessages[3]);
            if(k1 != null)
                k1.print(printstream, errorMessages[4], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
			throw asn1missingrequiredexception;
		}
		try
		{
			if(k2 != null)
				k2.print(printstream, errorMessages[5], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception)
		{
			throw asn1missingrequiredexception;
		}
		try
		{
			if(k3 != null)
				k3.print(printstream, errorMessages[6], i + 1);
		}
		catch(Asn1MissingRequiredException asn1missingrequiredexception)
		{
			throw asn1missingrequiredexception;
		}
		indent(printstream, i);
		// The closing brace goes back at the outer indent level i.
		printstream.println("}");
	}
}
