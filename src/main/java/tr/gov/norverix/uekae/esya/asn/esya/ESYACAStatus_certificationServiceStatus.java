/*
 * Represents a BER ENUMERATED with the values 0, 1 and 2 on top of the runtime's Asn1Enumerated.
 * The three instances are shared objects built during class loading. valueOf maps an integer to
 * one of them, and the nested Decoder passes each decoded integer through valueOf. encode rechecks
 * the stored value before delegating to the base encoder, while toString and print take their text
 * from the valueNames table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public  class ESYACAStatus_certificationServiceStatus extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;
	
	public static final int _NOTSTARTED = 0;
	public static final int _STARTED = 1;
	public static final int _STOPPED = 2;
	
	// the runtime key has to be set before any instance is created
	static {
		// Java runs static initializers in textual order, so this block must stay above the
		// instance fields below to run first.
		setKey(KeyConstants.DecodeKey);
	}
	
	public static ESYACAStatus_certificationServiceStatus notstarted() {
		return _notstarted;
	}
	protected static final ESYACAStatus_certificationServiceStatus
		_notstarted = new ESYACAStatus_certificationServiceStatus (_NOTSTARTED);
	
	public static ESYACAStatus_certificationServiceStatus started() {
		return _started;
	}
	protected static final ESYACAStatus_certificationServiceStatus
		_started = new ESYACAStatus_certificationServiceStatus (_STARTED);
	
	public static ESYACAStatus_certificationServiceStatus stopped() {
		return _stopped;
	}
	protected static final ESYACAStatus_certificationServiceStatus
		_stopped = new ESYACAStatus_certificationServiceStatus (_STOPPED);
	
	
	/**
	 * Values returned here are always one of the three shared objects: valueOf(1) is the same
	 * object as started(), while valueOf(3) throws instead of creating a new instance.
	 */
	public static ESYACAStatus_certificationServiceStatus valueOf (int _value)
		throws Asn1InvalidEnumException
	{
        switch (_value) {
				case _NOTSTARTED:
					return notstarted();
				case _STARTED:
					return started();
				case _STOPPED:
					return stopped();
		default:
			throw new Asn1InvalidEnumException (_value);
		}
	}
	
	protected ESYACAStatus_certificationServiceStatus (int value_)
	{
		super (value_);
	}
	
	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
		throws Asn1Exception
	{
		// value is inherited; an instance made through the protected constructor with, say, 5 is
		// rejected here before anything is written to the buffer.
		switch (value) {
			case _NOTSTARTED:
			case _STARTED:
			case _STOPPED:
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
			// An unknown number read from the stream surfaces as Asn1InvalidEnumException from
			// valueOf.
			return valueOf (buf.decodeEnumValue (explicit, implTag));
		}
	}
	
	public static final Decoder DECODER = 
			new Decoder ();
	
	// XOR-decodes an obfuscated string literal
	private static String decode (String s)
	{
		// Each character is XORed with one of five constants chosen by its position modulo 5, so
		// position 5 reuses the position-0 constant; applying the same pass twice restores the
		// input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 67; break;
				case 1: k = 22; break;
				case 2: k = 127; break;
				case 3: k = 69; break;
				default: k = 47; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars);
	}
	
	/**
	 * print places entry 0 between the variable name and the value text; toString uses entries 1
	 * to 4.
	 */
	private static final String[] valueNames = {
		decode(""),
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
				valueNames[4] = valueNames[4].intern();
        }
        
	public String toString()
	{
		switch (value) {
			// The mapping is 0 to entry 4, 1 to entry 1 and 2 to entry 3; any other value falls
			// back to entry 2 rather than throwing as encode does.
			case _NOTSTARTED: return valueNames[4];
			case _STARTED: return valueNames[1];
			case _STOPPED: return valueNames[3];
		default:		return valueNames[2];
		}
	}		
	public void print (java.io.PrintStream _out,
		java.lang.String _var, int _lev)
	{
		// indent comes from the runtime base class and writes the indentation for level _lev
		// before the line is printed.
		indent (_out, _lev);
		_out.println (_var + valueNames[0] + toString());
	}
}
