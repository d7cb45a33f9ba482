/*
 * Holds three ASN.1 INTEGERs, p, q and g, and converts them to and from a BER SEQUENCE in that
 * order. decode reads the SEQUENCE header if asked to, then reads each INTEGER in turn within the
 * sequence length. encode writes the INTEGERs back and adds the header on request. print dumps
 * them as an indented block. All three fields are required: decode throws when one is absent and
 * encode throws when one is null, so a default-constructed instance needs every field set before
 * encode.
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

public class Dss_Parms extends Asn1Type {
	private static final long serialVersionUID = 55L;
    
	/**
	 * Each field stays null until a constructor or decode sets it; encode refuses a null field and
	 * print skips it.
	 */
	public Asn1Integer p;
	public Asn1Integer q;
	public Asn1Integer g;

	// Registers the runtime key with the ASN.1 library
	static {
		setKey(AlgorithmsRuntimeKey.key);
	}

	
	// Constructors 
    // ---------------------------------------------------------

	public Dss_Parms() {
		// Leaves all three fields null, so the object is only usable after decode or after its
		// fields are assigned.
		init();
		return;
	}

	/**
	 * Stores the given objects directly as p, q and g with no null check, so a null argument only
	 * fails later, in encode.
	 */
	public Dss_Parms(Asn1Integer _prime, Asn1Integer _subprime, 
		Asn1Integer _generator) {
		p = _prime;
		q = _subprime;
		g = _generator;
		return;
	}
	/**
	 * Wraps each long in a new Asn1Integer, so this constructor only takes values in the signed
	 * 64-bit range.
	 */
	public Dss_Parms(long _prime, long _subprime, 
		long _generator) {
		p = new Asn1Integer(_prime);
		q = new Asn1Integer(_subprime);
		g = new Asn1Integer(_generator);
	}

	public void init() {
		p = null;
		q = null;
		g = null;
	}

	
	// Method decode
    // ---------------------------------------------------------

	public void decode(
			Asn1BerDecodeBuffer _b,
			boolean explicitTagging, 
			int implicitLength) throws Asn1Exception, IOException {
		// The flag only picks between two branches that make the same calls, and each catch block
		// rethrows the exception unchanged, so decoding succeeds or fails the same way either way.
		boolean noException = (_algorithmsValues.stop);
		int seqLength;

		// With explicit tagging the SEQUENCE tag and length are read from the buffer and the
		// content length is returned; otherwise the caller has already consumed the header and
		// passes the length in.
		if (explicitTagging) 
		{
			if (noException)
			{
				try 
				{
				 seqLength = matchTag(_b, Asn1Tag.SEQUENCE);
				}
				catch(Asn1Exception objException)
				{
					throw objException;
				}
			}
			else
				seqLength = matchTag(_b, Asn1Tag.SEQUENCE);	
		}
		else seqLength = implicitLength;

		// Clears old values so an instance can be reused; if decoding fails partway, fields read
		// before the failure stay set and the later ones stay null.
		init();

		// The context bounds element matching to seqLength bytes of content.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, seqLength);
		// l receives the length of each matched element and is reused for all three fields.
		IntHolder l = new IntHolder();



		// Decode type 'p'
		// ---------------------------------------------------------

		if (noException)
		{
			try 
			{
				// Universal class, primitive form, tag number 2 is the BER INTEGER tag; any other
				// tag here means p is missing and decoding stops with an exception.
				if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					p = new Asn1Integer();
					p.decode(_b, true, l.value);
				}
				else throw new Asn1MissingRequiredException (_b,"");
			}
			catch(Asn1Exception objException)
			{
				throw objException;
			}
		}
		else
			if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					p = new Asn1Integer();
					p.decode(_b, true, l.value);
			}
			else throw new Asn1MissingRequiredException (_b,"");


		// Decode type 'q'
		// ---------------------------------------------------------

		if (noException)
		{
			try 
			{
				// q must come directly after p; if q is missing, decoding throws even though p was
				// read.
				if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					q = new Asn1Integer();
					q.decode(_b, true, l.value);
				}
				else throw new Asn1MissingRequiredException (_b,"");
			}
			catch(Asn1Exception objException)
			{
				throw objException;
			}
		}
		else
			if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					q = new Asn1Integer();
					q.decode(_b, true, l.value);
			}
			else throw new Asn1MissingRequiredException (_b,"");


		// Decode type 'g'
		// ---------------------------------------------------------
		if (noException)
		{
			try 
			{
				if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					g = new Asn1Integer();
					g.decode(_b, true, l.value);
				}
				else throw new Asn1MissingRequiredException (_b,"");
			}
			catch(Asn1Exception objException)
			{
				throw objException;
			}
		}
		else
			if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					g = new Asn1Integer();
					g.decode(_b, true, l.value);
			}
			else throw new Asn1MissingRequiredException (_b,"");

		// After g, leftover content that starts with another INTEGER means there are more elements
		// than expected and raises Asn1SeqOrderException; a trailing element with any other tag
		// raises nothing here.
		if (!context.expired()) 
		{
			Asn1Tag next = _b.peekTag();
			if(noException)
			{
				try 
				{
					if (next.equals((short)0,(short)0,2)) throw new Asn1SeqOrderException();
				}
				catch(Asn1Exception objException)
				{
					throw objException;
				}
			}
			else
				if (next.equals((short)0,(short)0,2)) throw new Asn1SeqOrderException();
		}}
	
	// Method encode
    // ---------------------------------------------------------
	public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging) 
	throws Asn1Exception {	
			
		// Example: if g, q and p encode to 3, 21 and 129 bytes, combinedLength is 153 before any
		// header.
		int combinedLength = 0;
		// The encode buffer is filled back to front, so elements go in reverse order
				
		if (g != null)
			combinedLength += g.encode(_b, true);
		else throw new Asn1MissingRequiredException("");
		if (q != null)
			combinedLength += q.encode(_b, true);
		else throw new Asn1MissingRequiredException("");
		if (p != null)
			combinedLength += p.encode(_b, true);
		else throw new Asn1MissingRequiredException("");
		
		
		// The SEQUENCE tag and length bytes go in front and are counted; for 153 content bytes
		// that is one tag byte plus a two-byte long-form length, giving 156.
		if (explicitTagging) {
			combinedLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, combinedLength);
		}
		return combinedLength;
	}
	
	
	// Method print
    // ---------------------------------------------------------
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the name, then each set field one level deeper, then a closing brace at the
		// original level; null fields are left out.
		indent(_out, _level);
		_out.println(_varName + header);
		if (p != null)
			p.print(_out, "", _level + 1);
			
		
		if (q != null)
			q.print(_out, "", _level + 1);
			
		

		if (g != null)
			g.print(_out, "", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}

	// Constant declarations
	// ---------------------------------------------------------
	private static final String header = "";
}
