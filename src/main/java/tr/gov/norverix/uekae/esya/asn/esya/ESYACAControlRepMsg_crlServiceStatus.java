/*
 * Defines a three-valued ASN.1 BER enumerated type with codes 0, 1 and 2. Each code has one shared
 * instance, which its factory method creates on first call and then reuses. valueOf maps a code to
 * its instance, and Decoder reads a code from a BER buffer and routes it through valueOf. encode
 * rejects any value outside the three codes before calling the runtime encoder. toString and print
 * use a five-entry label table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class ESYACAControlRepMsg_crlServiceStatus extends com.objsys.asn1j.runtime.Asn1Enumerated {

	/**
	 * It stays null until started() is first called; from then on valueOf and Decoder return this
	 * object.
	 */
	protected static ESYACAControlRepMsg_crlServiceStatus _notstarted;

	protected static ESYACAControlRepMsg_crlServiceStatus _started;

	protected static ESYACAControlRepMsg_crlServiceStatus _stopped;

	/**
	 * These codes must match the factory constructor arguments and the cases in valueOf, encode
	 * and toString.
	 */
	public static final int _NOTSTARTED = 0;

	public static final int _STARTED = 1;

	public static final int _STOPPED = 2;

	/**
	 * print reads index 0 and toString reads indexes 1 to 4, so all five entries must stay in this
	 * order.
	 */
	private static final String[] labels;

	protected ESYACAControlRepMsg_crlServiceStatus(int value_)
	{
		super(value_);
	}

	public static ESYACAControlRepMsg_crlServiceStatus notstarted()
	{
		try
		{
			// The instance is built on the first call only, so later calls return the same object.
			if (_notstarted == null)
			{
				_notstarted = new ESYACAControlRepMsg_crlServiceStatus(0);
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e_)
		{
			throw e_;
		}
		return _notstarted;
	}

	public static ESYACAControlRepMsg_crlServiceStatus started()
	{
		try
		{
			if (_started == null)
			{
				_started = new ESYACAControlRepMsg_crlServiceStatus(1);
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e_)
		{
			throw e_;
		}
		return _started;
	}

	public static ESYACAControlRepMsg_crlServiceStatus stopped()
	{
		try
		{
			if (_stopped == null)
			{
				_stopped = new ESYACAControlRepMsg_crlServiceStatus(2);
			}
		}
		catch (com.objsys.asn1j.runtime.Asn1InvalidEnumException e_)
		{
			throw e_;
		}
		return _stopped;
	}

	/**
	 * Example: 1 returns started(); 3 or -1 throws Asn1InvalidEnumException.
	 */
	public static ESYACAControlRepMsg_crlServiceStatus valueOf(int value_)
	throws com.objsys.asn1j.runtime.Asn1InvalidEnumException
	{
		try
		{
			switch (value_)
			{
				case 1:
					return started();
				case 0:
					return notstarted();
				case 2:
					return stopped();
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
			// Validation happens before any bytes are written, so a bad value never reaches the
			// buffer.
			switch (value)
			{
				case 1:
					break;
				case 0:
					break;
				case 2:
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
			// Label index by code: 1 reads index 2, 0 reads 1, 2 reads 4, and any other value
			// reads 3.
			switch (value)
			{
				case 1:
					return labels[2];
				case 0:
					return labels[1];
				case 2:
					return labels[4];
				default:
					return labels[3];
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
			return ESYACAControlRepMsg_crlServiceStatus.valueOf(
				_bb.decodeEnumValue(explicit_, length_));
		}
	}

	public static final Decoder DECODER;
	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// The separator comes from label index 0, unlike some sibling enums that keep it at the
		// last index.
		_out.println(_varName + labels[0] + toString());
	}

	// labels are stored XOR-encoded with a five-value key
	private static String decodeLabel(String s)
	{
		// Each char is XORed with a key picked by its position modulo 5, so position 9 uses the
		// default key; the key cycle here differs from the sibling enums'.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 4;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	static
	{
		// Labels are built before any method can read them; the null assignments leave each
		// instance to its factory method.
		labels = new String[] {decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")};
		_notstarted = null;
		_started = null;
		_stopped = null;
		DECODER = new Decoder();
	}
}
