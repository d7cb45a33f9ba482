/*
 * Defines a four-valued ASN.1 BER enumerated type with codes 0 to 3. Unlike lazily built enums, it
 * creates all of its shared instances eagerly in the static initializer, so the factory methods
 * only return fields. valueOf maps a code to its instance, and Decoder reads a code from a BER
 * buffer and passes it to valueOf. encode checks the held value before calling the runtime
 * encoder. toString and print get their text from a six-entry label table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYACAControlRepMsg_cevapislemtipi extends com.objsys.asn1j.runtime.Asn1Enumerated {

	/**
	 * The static block assigns these final instances once, so the factory methods can return them
	 * without a null check.
	 */
	protected static final ESYACAControlRepMsg_cevapislemtipi _sifrecozme;

	protected static final ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;

	protected static final ESYACAControlRepMsg_cevapislemtipi _mesajGoster;

	protected static final ESYACAControlRepMsg_cevapislemtipi _onayIste;

	/**
	 * Java serialization uses this as the version identifier for the class's serialized form, so
	 * changing it stops older serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 55L;

	/**
	 * These codes must match the constructor arguments in the static block and the cases in
	 * valueOf, encode and toString.
	 */
	public static final int _SIFRECOZME = 0;

	public static final int _SLOTSECPAROLAGIR = 1;

	public static final int _MESAJGOSTER = 2;

	public static final int _ONAYISTE = 3;

	private static final String[] labels;

	protected ESYACAControlRepMsg_cevapislemtipi(int value_)
	{
		super(value_);
	}

	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme()
	{
		return _sifrecozme;
	}

	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir()
	{
		return _slotsecparolagir;
	}

	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster()
	{
		return _mesajGoster;
	}

	public static ESYACAControlRepMsg_cevapislemtipi onayIste()
	{
		return _onayIste;
	}

	/**
	 * Example: 3 returns onayIste(); 4 or any negative code throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf(int value_)
	throws com.objsys.asn1j.runtime.Asn1InvalidEnumException
	{
		try
		{
			switch (value_)
			{
				case 1:
					return slotsecparolagir();
				case 2:
					return mesajGoster();
				case 0:
					return sifrecozme();
				case 3:
					return onayIste();
				default:
					throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value_);
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e_)
		{
			throw e_;
		}
	}

	@Override
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _bb, boolean explicit_)
	throws com.objsys.asn1j.runtime.Asn1Exception
	{
		try
		{
			// Values outside 0 to 3 are rejected before any bytes are written to the buffer.
			switch (value)
			{
				case 1:
					break;
				case 2:
					break;
				case 0:
					break;
				case 3:
					break;
				default:
					throw new com.objsys.asn1j.runtime.Asn1InvalidEnumException(value);
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1Exception e_)
		{
			throw e_;
		}
		return super.encode(_bb, explicit_);
	}

	@Override
	public String toString()
	{
		try
		{
			// Label index by code: 1 reads index 4, 2 reads 3, 0 reads 2, 3 reads 1, and any other
			// value reads 5, which leaves index 0 for print.
			switch (value)
			{
				case 1:
					return labels[4];
				case 2:
					return labels[3];
				case 0:
					return labels[2];
				case 3:
					return labels[1];
				default:
					return labels[5];
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e_)
		{
			throw e_;
		}
	}

	public static class Decoder implements com.objsys.asn1j.runtime.Asn1BerDecoder
	{
		@Override
		public com.objsys.asn1j.runtime.Asn1Type decode(
			com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bb, boolean explicit_,
			int length_)
		throws com.objsys.asn1j.runtime.Asn1Exception,
		java.io.IOException
		{
			return ESYACAControlRepMsg_cevapislemtipi.valueOf(
				_bb.decodeEnumValue(explicit_, length_));
		}
	}

	public static final Decoder DECODER;
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// The line is the variable name, then label index 0, then the value's text.
		_out.println(_varName + labels[0] + toString());
	}

	// labels are stored XOR-encoded with a five-value key
	private static String decodeLabel(String s)
	{
		// Each char is XORed with the key chosen by its position modulo 5; position 5 wraps back
		// to the case 0 key. The result is interned.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 77;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 76;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	static
	{
		// These six entries are indexed by toString and print, so their order must stay as it is.
		labels = new String[] {decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")};
		setKey(KeyConstants.DecodeKey);
		// The instances are created after the labels and the setKey call, and DECODER is assigned
		// last, all in textual order.
		_sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(0);
		_slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(1);
		_mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(2);
		_onayIste = new ESYACAControlRepMsg_cevapislemtipi(3);
		DECODER = new Decoder();
	}

}
