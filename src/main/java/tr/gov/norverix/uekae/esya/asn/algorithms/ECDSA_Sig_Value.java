/*
 * Holds the two ASN.1 INTEGERs r and s and converts them to and from a BER SEQUENCE, with r first.
 * decode reads the SEQUENCE header if asked to, then reads r and s within the sequence length.
 * encode writes s and then r into the buffer and optionally wraps them in a SEQUENCE header. print
 * dumps them as an indented block. Neither field is optional: decode throws when one is absent and
 * encode throws when one is null.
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

public class ECDSA_Sig_Value extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Both remain null until a constructor or decode fills them; encode rejects a null field and
	 * print omits it.
	 */
	public Asn1Integer r;
	public Asn1Integer s;

	// Registers the runtime key with the ASN.1 library
	static {
		setKey(AlgorithmsRuntimeKey.key);
	}


	// Constructors 
    // ---------------------------------------------------------

	public ECDSA_Sig_Value() {
		// Leaves r and s null, so encode fails until both are assigned or decoded.
		init();
		return;
	}

	/**
	 * Keeps the given references as they are; no null check is done here.
	 */
	public ECDSA_Sig_Value(Asn1Integer _rComponent, Asn1Integer _sComponent) {
		r = _rComponent;
		s = _sComponent;
	}

	/**
	 * Wraps each long in a new Asn1Integer, which limits these values to the signed 64-bit range.
	 */
	public ECDSA_Sig_Value(long _rComponent, long _sComponent) {
		r = new Asn1Integer(_rComponent);
		s = new Asn1Integer(_sComponent);
	}

	public void init() {
		r = null;
		s = null;
	}

	
	// Method decode
    // ---------------------------------------------------------

	public void decode(
			Asn1BerDecodeBuffer _b,
			boolean explicitTagging, 
			int implicitLength) throws Asn1Exception, IOException 
	{
		// The two branches that follow call the same methods, and every catch block rethrows the
		// exception it caught, so the flag does not change what decoding does.
		boolean noException = (_algorithmsValues.stop);
		int seqLength;

		// With explicit tagging this step consumes the SEQUENCE tag and length and keeps the
		// content length; without it, implicitLength is used as the content length.
		if (explicitTagging) 
		{
			if (noException)
			{
				try
				{
					seqLength = matchTag(_b, Asn1Tag.SEQUENCE);
				}
				catch (Asn1Exception objException)
				{
					throw objException;
				}
			}
			else
				seqLength = matchTag(_b, Asn1Tag.SEQUENCE);
		}
		else seqLength = implicitLength;

		// Clears both fields before reading, so an instance can be decoded again; if s fails, r
		// keeps the value decoded in this call.
		init();

		// Matching is limited to the seqLength bytes of this sequence; l holds each matched
		// element's length and serves both fields.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, seqLength);
		IntHolder l = new IntHolder();


		// Decode type 'r'
		// ---------------------------------------------------------
		if (noException)
		{
			try
			{
				// Class 0, form 0, number 2 is the universal primitive INTEGER tag; if the next
				// element is anything else, r counts as missing.
				if (context.matchElemTag((short)0,(short)0,
						2,
						l, false)) {
						r = new Asn1Integer();
						r.decode(_b, true, l.value);
					}
					else throw new Asn1MissingRequiredException (_b,"");
			}
			catch (Asn1Exception objException)
			{
				throw objException;
			}
		}
		else
			if (context.matchElemTag((short)0,(short)0,
					2,
					l, false)) {
					r = new Asn1Integer();
					r.decode(_b, true, l.value);
				}
				else throw new Asn1MissingRequiredException (_b,"");

			// Decode type 's'
			// ---------------------------------------------------------
		if (noException)
		{
			try
			{
				// s is looked for directly after r within the same sequence, and its absence
				// throws even though r decoded.
				if (context.matchElemTag((short)0,(short)0,
						2,
						l, false)) {
						s = new Asn1Integer();
						s.decode(_b, true, l.value);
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
					s = new Asn1Integer();
					s.decode(_b, true, l.value);
				}
				else throw new Asn1MissingRequiredException(_b,"");


		// If content remains after s and it begins with another INTEGER, Asn1SeqOrderException is
		// raised; remaining content with a different tag raises nothing here.
		if (!context.expired()) 
		{
			Asn1Tag next = _b.peekTag();
			if (noException)
			{
				try
				{
					if (next.equals((short)0,(short)0,2)) throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception objException)
				{
					throw objException;
				}
			}
			else
				if (next.equals((short)0,(short)0,2)) throw new Asn1SeqOrderException();
		}
	}


	
	// Method encode
    // ---------------------------------------------------------
	public int encode(Asn1BerEncodeBuffer _b, boolean explicitTagging) 
			                              throws Asn1Exception 
	{
		// Example: if s encodes to 33 bytes and r to 32, combinedLength is 65 before any header.
		int combinedLength = 0;
		// Both branches encode in the same order, and the catch block passes the exception on
		// unchanged.
		boolean noException = (_algorithmsValues.stop);
		
		// The encode buffer is filled back to front, so elements go in reverse order
		if(noException)
		{
			try
			{
				if (s != null)
					combinedLength += s.encode(_b, true);
				else throw new Asn1MissingRequiredException("");

				if (r != null)
					combinedLength += r.encode(_b, true);
				else throw new Asn1MissingRequiredException("");
			}

			catch(Asn1Exception objException)
			{
				throw objException;
			}
		}
		else
		{
			if (s != null)
				combinedLength += s.encode(_b, true);
			else throw new Asn1MissingRequiredException("");

			if (r != null)
				combinedLength += r.encode(_b, true);
			else throw new Asn1MissingRequiredException("");
		}

		if (explicitTagging) {
			// For 65 content bytes this adds one tag byte and one short-form length byte, since 65
			// is below 128, so 67 is returned.
			combinedLength += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, combinedLength);
		}
		return combinedLength;
	}
	
	
	// Method print
    // ---------------------------------------------------------
	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the name, then r and s one level deeper when set, then a closing brace back at
		// the starting level.
		indent(_out, _level);
		_out.println(_varName + header);
		if (r != null)
			r.print(_out, "", _level + 1);


		if (s != null)
			s.print(_out, "", _level + 1);
		indent(_out, _level);
		_out.println("}");
	}

	// Constant declarations
	// ---------------------------------------------------------
	private static final String header = "";

}
