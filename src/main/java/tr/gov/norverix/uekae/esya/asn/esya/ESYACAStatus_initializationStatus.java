/*
 * Represents a two-valued BER ENUMERATED (0 and 1) over Asn1Enumerated, with two shared instances
 * created during class loading. valueOf and the nested Decoder accept only those two integers, and
 * encode rejects anything else before delegating. toString and print pick text from a four-entry
 * valueNames table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public  class ESYACAStatus_initializationStatus extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;
	
	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;
	
	// the runtime key has to be set before any instance is created
	static {
		// This must stay above the instance fields, because Java runs static initializers in
		// source order.
		setKey(KeyConstants.DecodeKey);
	}
	
	public static ESYACAStatus_initializationStatus notinitialized() {
		return _notinitialized;
	}
	protected static final ESYACAStatus_initializationStatus
		_notinitialized = new ESYACAStatus_initializationStatus (_NOTINITIALIZED);
	
	public static ESYACAStatus_initializationStatus initialized() {
		return _initialized;
	}
	protected static final ESYACAStatus_initializationStatus
		_initialized = new ESYACAStatus_initializationStatus (_INITIALIZED);
	
	
	/**
	 * Only 0 and 1 are accepted, so valueOf(1) returns the initialized() object and valueOf(2)
	 * throws.
	 */
	public static ESYACAStatus_initializationStatus valueOf (int _value)
		throws Asn1InvalidEnumException
	{
        switch (_value) {
				case _NOTINITIALIZED:
					return notinitialized();
				case _INITIALIZED:
					return initialized();
		default:
			throw new Asn1InvalidEnumException (_value);
		}
	}
	
	protected ESYACAStatus_initializationStatus (int value_)
	{
		super (value_);
	}
	
	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
		throws Asn1Exception
	{
		// Rejecting values other than 0 and 1 here keeps an instance built through the protected
		// constructor with another number from being encoded.
		switch (value) {
			case _NOTINITIALIZED:
			case _INITIALIZED:
				break;
		default:
			throw new Asn1InvalidEnumException (value);
		}
		return super.encode (_buf, _explicit);
	}
	
	public static class Decoder implements Asn1BerDecoder
	{
		public Asn1Type decode (Asn1BerDecodeBuffer buf,
					boolean explicit, int implTag)
			throws Asn1Exception, java.io.IOException
		{
			// Any integer other than 0 or 1 read from the buffer makes valueOf throw
			// Asn1InvalidEnumException.
			return valueOf (buf.decodeEnumValue (explicit, implTag));
		}
	}
	
	public static final Decoder DECODER = 
			new Decoder ();
	
	// XOR-decodes an obfuscated string literal
	private static String decode (String s)
	{
		// The XOR constant depends on the index modulo 5, so index 5 reuses the index-0 constant.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 123; break;
				case 1: k = 27; break;
				case 2: k = 42; break;
				case 3: k = 49; break;
				default: k = 41; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars);
	}
	
	/**
	 * This table has four entries, one fewer than the three-valued status types: entry 0 is used
	 * by print and entries 1 to 3 by toString.
	 */
	private static final String[] valueNames = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
        static {
                valueNames[0] = valueNames[0].intern();
                valueNames[1] = valueNames[1].intern();
                valueNames[2] = valueNames[2].intern();
                valueNames[3] = valueNames[3].intern();
        }
        
	public String toString()
	{
		switch (value) {
			// 0 maps to entry 2 and 1 to entry 3; every other value falls back to entry 1 without
			// throwing.
			case _NOTINITIALIZED: return valueNames[2];
			case _INITIALIZED: return valueNames[3];
		default:		return valueNames[1];
		}
	}		
	public void print (java.io.PrintStream _out,
		java.lang.String _var, int _lev)
	{
		// The indentation for level _lev is written first, then _var, entry 0 and the toString
		// text on one line.
		indent (_out, _lev);
		_out.println (_var + valueNames[0] + toString());
	}
}
