/*
 * Models a SEQUENCE of issuer GeneralNames followed by a required INTEGER serial number. decode
 * reads the optional outer SEQUENCE tag, then reads both fields in a fixed order inside a context
 * bounded by the outer length. It rejects an unexpected trailing SEQUENCE or INTEGER and consumes
 * the end-of-contents marker for an explicit indefinite length. encode writes the serial number
 * and then the issuer into the buffer and prefixes the header when explicit is true; print walks
 * the same fields for display.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * IssuerSerial
 */
public class IssuerSerial extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public GeneralNames issuer;
	public Asn1BigInteger serialNumber;

	/**
	 * Default constructor
	 */
	public IssuerSerial()
	{
		init();
	}

	/**
	 * Initializing constructor
	 */
	public IssuerSerial(
		GeneralNames issuer_, Asn1BigInteger serialNumber_)
	{
		// Keeps the given references unchanged; null values pass here but make encode throw later.
		issuer = issuer_;
		serialNumber = serialNumber_;
	}

	/**
	 * Initializing method
	 */
	public void init()
	{
		issuer = null;
		serialNumber = null;
	}

	/**
	 * Decodes operation
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTagLen)
		throws Asn1Exception, IOException
	{
		int explTagLen;
		IntHolder elemLen = new IntHolder();
		Asn1BerDecodeContext context;

		// An implicit caller has already read the tag, so only its length arrives, via implTagLen.
		try	{ explTagLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implTagLen; }
		catch (Asn1Exception e) { throw e; }
		init();
		// Bounds field matching to the SEQUENCE contents, so matchElemTag fails on a missing field
		// instead of reading past the end.
		context = new Asn1BerDecodeContext(buf, explTagLen);

		try
		{
			// universal, constructed, SEQUENCE
			if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false))
			{
				issuer = new GeneralNames();
				// GeneralNames is matched on a universal SEQUENCE tag and decodes with the element
				// length found by the context.
				issuer.decode(buf, true, elemLen.value);
			}
			else
				{ throw new Asn1MissingRequiredException(buf, labels[5]); }
		}

		catch (Asn1Exception e) { throw e; }

		try
		{
			// universal, primitive, INTEGER
			if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false))
			{
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(buf, true, elemLen.value);
			}
			else
				{ throw new Asn1MissingRequiredException(buf, labels[6]); }
		}
		catch (Asn1Exception e) { throw e; }

		// Leftover content that starts with another SEQUENCE or INTEGER looks like a repeated
		// field and raises a sequence-order error; any other tag is left in the buffer.
		if (context.expired() == false)
		{
			Asn1Tag tag = buf.peekTag();

			try
			{
				if (tag.equals((short) 0, (short) 32, 16) ||
					tag.equals((short) 0, (short) 0, 2))
					{ throw new Asn1SeqOrderException(); }
			}
			catch (Asn1Exception e) { throw e; }
		}

		// An implicit tag leaves the closing end-of-contents marker to the caller, so the marker
		// is consumed here only for an explicit tag.
		try
		{
			// -9999 marks an indefinite length
			if (explicit == true && explTagLen == -9999)
				{ matchTag(buf, Asn1Tag.EOC); }
		}
		catch (Asn1Exception e) { throw e; }
	}

	/**
	 * Encodes operation
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int totalBytes = 0;

		try
		{
			// Writing serialNumber first places it after issuer in the finished output, matching
			// the order decode expects.
			if (serialNumber != null)
				{ totalBytes += serialNumber.encode(buf, true); }
			else
				{ throw new Asn1MissingRequiredException(labels[0]); }
		}
		catch (Asn1Exception e) { throw e; }
		try
		{
			if (issuer != null)
				{ totalBytes += issuer.encode(buf, true); }
			else
				{ throw new Asn1MissingRequiredException(labels[1]); }
		}
		catch (Asn1Exception e) { throw e; }
		// With explicit false, only the field bytes are counted, for callers that add their own
		// implicit tag. With fields of 40 and 3 bytes, the returned total is 43 in that case and
		// 43 plus the header size otherwise.
		if (explicit == true)
			totalBytes += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalBytes);
		return totalBytes;
	}

	/**
	 * Prints operation.
	 */
	@Override
	public void print(PrintStream out, String varName, int level)
	{
		try
		{
			indent(out, level);
			// Fields print one level deeper than this header, and null fields are silently
			// skipped.
			out.println(varName + labels[3]);
			if (issuer != null)
				{ issuer.print(out, labels[2], level + 1); }
		}
		catch (Asn1MissingRequiredException e) { throw e; }
		try
		{
			if (serialNumber != null)
				{ serialNumber.print(out, labels[4], level + 1); }
		}
		catch (Asn1MissingRequiredException e) { throw e; }

		indent(out, level);
		out.println("");
	}

	static private final String[] labels;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decodeLabel(encoded[i]);
		setKey(KeyConstants.DecodeKey);
	}

	/**
	 * Reverses the XOR masking applied to the label strings.
	 */
	private static String decodeLabel(String encoded)
	{
		// Masks cycle every five characters by position, so position 6 uses 6 % 5 = 1 and mask 29;
		// the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 3; break;
				case 1: mask = 29; break;
				case 2: mask = 103; break;
				case 3: mask = 18; break;
				default: mask = 63; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
