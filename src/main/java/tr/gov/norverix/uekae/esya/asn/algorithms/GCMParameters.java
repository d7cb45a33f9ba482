/*
 * Holds the AES-GCM parameter SEQUENCE, made of a nonce OCTET STRING and an optional ICV length
 * INTEGER, and converts it to and from BER through the asn1j runtime. Decoding reads the nonce,
 * then the INTEGER if it is present, checks that the length lies in 12 to 16, and rejects repeated
 * or out-of-order fields. Encoding writes the same fields in reverse order into the buffer and
 * then adds the SEQUENCE header. The length 12 is the default: init and the nonce-only
 * constructors set it, decode keeps it when the INTEGER is absent, and encode leaves it out.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GCMParameters extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    public Asn1OctetString aes_nonce;

    public Asn1Integer aes_ICVlen;

    /**
     * Indexed table that serves both as exception text and as the labels print writes; each method
     * uses fixed indices, so the order of the entries must be kept.
     */
    private static final String[] errorMessages;

    static
    {
        // Encoded literals; each char is XOR-ed with a repeating five-value key
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        int[] key = { 96, 73, 47, 125, 70 };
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

    public GCMParameters()
	{
        super();
        init();
    }

    /**
     * No range check happens here; a length outside 12 to 16 is only rejected when encode runs.
     */
    public GCMParameters(Asn1OctetString aes_nonce_, Asn1Integer aes_ICVlen_)
	{
        super();
        this.aes_nonce = aes_nonce_;
        this.aes_ICVlen = aes_ICVlen_;
    }

	public GCMParameters(Asn1OctetString aes_nonce_)
	{
		super();
		this.aes_nonce = aes_nonce_;
		// Twelve equals the default, so an object built this way encodes only the nonce.
		this.aes_ICVlen = new Asn1Integer(12);
	}

	public GCMParameters(byte[] aes_nonce_, long aes_ICVlen_)
	{
		super();
		this.aes_nonce = new Asn1OctetString(aes_nonce_);
		this.aes_ICVlen = new Asn1Integer(aes_ICVlen_);
	}

	public GCMParameters(byte[] aes_nonce_)
	{
		super();
		this.aes_nonce = new Asn1OctetString(aes_nonce_);
		this.aes_ICVlen = new Asn1Integer(12);
	}

    public void init()
	{
        // The nonce is left unset, so encode throws until one is assigned; decode calls this
        // method so that an absent INTEGER leaves the default of 12.
        this.aes_nonce = null;
        this.aes_ICVlen = new Asn1Integer(12);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        boolean flag1 = _algorithmsValues.controlFlag;
        int i1;
        try
        {
            // With flag true, the SEQUENCE tag is read here and its content length is returned;
            // otherwise the caller has already consumed an implicit tag and passes the content
            // length in i.
            if(flag)
                i1 = matchTag(asn1BerDecodeBuffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            else
                i1 = i;
        }
        catch(Asn1Exception asn1exception) {
        	 throw asn1exception;
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i1);
        IntHolder intHolder = new IntHolder();
        try
        {
            // Universal tag 4 is OCTET STRING; the nonce is mandatory and must be the first
            // element.
            if(!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 4, intHolder, false))
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[3]);
            aes_nonce = new Asn1OctetString();
            aes_nonce.decode(asn1BerDecodeBuffer, true, intHolder.value);
            // When the flag read from _algorithmsValues is true, decoding stops with a
            // missing-required error right after the nonce.
            if(flag1)
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, errorMessages[3]);
            // aes-ICVlen is optional and keeps its default of 12 when absent
            if(asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false))
            {
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(asn1BerDecodeBuffer, true, intHolder.value);
                // Only lengths 12 through 16 pass; a decoded 11 or 17 raises a constraint
                // violation that carries the value.
                if(aes_ICVlen.value != 12L)
                	if(aes_ICVlen.value != 13L)
                		if(aes_ICVlen.value != 14L)
					if(aes_ICVlen.value != 15L)
						if(aes_ICVlen.value != 16L)
							throw new Asn1ConsVioException(errorMessages[2], aes_ICVlen.value);
            }
            // If content remains and the next tag is a second OCTET STRING or INTEGER, the fields
            // were repeated or out of order; any other tag is left unread without error.
            if(!asn1BerDecodeContext.expired())
            {
                Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
                if(asn1tag.equals((short) 0, (short) 0, 4) || asn1tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            }
        }
        catch(Asn1Exception asn1exception1) {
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
            // the default value 12 is not encoded
            if(aes_ICVlen != null && !aes_ICVlen.equals(12L))
            {
                // The range is checked before anything is written, so an invalid length such as 20
                // fails without touching the buffer; a null length is simply omitted.
                if((aes_ICVlen.value != 12L) &&
                	(aes_ICVlen.value != 13L) && 
                	(aes_ICVlen.value != 14L) &&
                	(aes_ICVlen.value != 15L) &&
                	(aes_ICVlen.value != 16L) )
		            	throw new Asn1ConsVioException(errorMessages[1], aes_ICVlen.value);
                i += aes_ICVlen.encode(asn1BerEncodeBuffer, true);
            }
		}
		catch(Asn1Exception asn1exception) {
			 throw asn1exception;
		}

        if(aes_nonce == null) {
        	throw new Asn1MissingRequiredException(errorMessages[0]);
		}
        // The buffer fills from its end, so the nonce is written after the length and ends up
        // ahead of it in the output.
        i += aes_nonce.encode(asn1BerEncodeBuffer, true);

        if(flag1)
        	throw new Asn1MissingRequiredException(errorMessages[0]);
        // Worked example: a 12-byte nonce takes 2+12=14 bytes and a length of 16 takes 3 bytes, 17
        // in total; the SEQUENCE header adds 2 bytes, so 19 is returned, or 16 when the length is
        // the default 12.
        if(flag)
            i += asn1BerEncodeBuffer.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
		try	{
			// Prints a header line at level i, then each present field one level deeper, then a
			// closing line back at level i.
			indent(printstream, i);
			printstream.println(s + errorMessages[5]);
			if(aes_nonce != null)
				aes_nonce.print(printstream, errorMessages[6], i + 1);
		} catch (Asn1MissingRequiredException e) {
			 throw e;
		}

		try	{
			if(aes_ICVlen != null)
				aes_ICVlen.print(printstream, errorMessages[4], i + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
        indent(printstream, i);
		printstream.println("");
    }
}
