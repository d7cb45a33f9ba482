/*
 * Models a BER CHOICE between an X.509 Certificate, carried as a plain universal SEQUENCE, and an
 * ExtendedCertificate, carried under a constructed context-specific [0] tag. The constructors and
 * setters store the chosen alternative with its choice id. decode picks the alternative from the
 * first tag it reads, while encode and print dispatch on the stored choiceID to the element's own
 * methods. Label text for printing and element names comes from a static table built once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * extendedCertificateOrCertificate
 */
public class ExtendedCertificateOrCertificate extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * certificate
	 */
	public static final byte _CERTIFICATE = 1;
	/**
	 * extendedCertificate
	 */
	public static final byte _EXTENDEDCERTIFICATE = 2;

	/**
	 * Default constructor
	 */
	public ExtendedCertificateOrCertificate()
	{
	}

	/**
	 * Initializing constructor
	 */
	public ExtendedCertificateOrCertificate(byte choiceId_, Asn1Type element_)
	{
		// The constructor itself does not check that the element's type matches the given choice
		// id.
		setElement(choiceId_, element_);
	}

	/**
	 * Gets element name
	 */
	@Override
	public String getElemName()
	{
		try
		{
			// Any id other than the two defined alternatives falls to the first label entry.
			switch (choiceID)
			{
				case _CERTIFICATE:
					return labels[2];
				case _EXTENDEDCERTIFICATE:
					return labels[1];
				default:
					return labels[0];
			}
		}
		catch (Asn1InvalidChoiceOptionException e) { throw e; }
	}

	/**
	 * Sets the active element to certificate
	 */
	public void set_certificate(Certificate element_)
	{
		setElement(_CERTIFICATE, element_);
	}

	/**
	 * Sets the active element to extendedCertificate
	 */
	public void set_extendedCertificate(ExtendedCertificate element_)
	{
		setElement(_EXTENDEDCERTIFICATE, element_);
	}

	/**
	 * Decodes operation
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean berElemDecodedInPlace, int implChoiceLen)
		throws Asn1Exception, IOException
	{
		Asn1Tag tag = new Asn1Tag();
		int numElemBytes;
		// The mark lets the tag be reread: the certificate branch resets to this point so
		// Certificate.decode can match its own SEQUENCE tag, while the [0] branch carries on after
		// the tag and length.
		buf.mark(8);
		int explTagLen = buf.decodeTagAndLength(tag);
		// Byte count taken after the outer tag and length, used below to measure how many bytes
		// the chosen alternative consumed.
		int saveBytes = buf.getByteCount();

		try
		{
			// universal, constructed, SEQUENCE
			if (tag.equals((short) 0, (short) 32, 16))
			{
				buf.reset();
				Certificate element_ = new Certificate();
				element_.decode(buf, true, explTagLen);
				setElement(_CERTIFICATE, element_);
			}
			// context-specific, constructed, [0]
			else if (tag.equals((short) 128, (short) 32, 0))
			{
				ExtendedCertificate element_ = new ExtendedCertificate();
				// The [0] tag replaces the ExtendedCertificate's own tag, so decode is told not to
				// match a tag and uses the length already read.
				element_.decode(buf, false, explTagLen);
				setElement(_EXTENDEDCERTIFICATE, element_);
				// -9999 marks an indefinite length
				if (explTagLen == -9999) { matchTag(buf, Asn1Tag.EOC); }
			}
			else { throw new Asn1InvalidChoiceOptionException(buf, tag); }
		}
		catch (Asn1Exception e) { throw e; }
		numElemBytes = buf.getByteCount() - saveBytes;

		try
		{
			// An indefinite length skips this check because its end is found by the
			// end-of-contents marker. For a [0] length of 300, the check passes only when
			// numElemBytes is also 300.
			if (explTagLen != -9999 && explTagLen != numElemBytes)
				{ throw new Asn1InvalidLengthException(); }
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
			switch (choiceID)
			{
			case _CERTIFICATE:
					// Certificate writes its own SEQUENCE tag, so no extra tag is added here.
					totalBytes += (((Certificate)element).encode(buf, true));
					break;
			case _EXTENDEDCERTIFICATE:
				{
					// The contents go into the buffer first and the [0] tag and length are added
					// after them using len_. A 120-byte body therefore yields 120 plus the header
					// size.
					int   len_ = (((ExtendedCertificate)element).encode(buf, false));
					totalBytes += len_ + buf.encodeTagAndLength((short) 128, (short) 32, 0, len_);
				}
				break;
			default:
				// Reached when no alternative has been set or the choice id is unknown.
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception e) { throw e; }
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
			out.println(varName + labels[3]);
			if (element != null)
				element.print(out, getElemName(), level + 1);
		}
		catch (Asn1InvalidChoiceOptionException e) { throw e; }

		indent(out, level);
		out.println("");
	}

	/**
	 * Indexed by getElemName and print and filled once in the static initializer.
	 */
	static private final String[] labels;

	static
	{
		String[] encoded = { "", "", "", "" };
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
		// Each character is XORed with a mask picked by its position modulo 5, so the five masks
		// repeat; position 7 gives 7 % 5 = 2 and mask 126. Applying the function twice returns the
		// input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 12; break;
				case 1: mask = 14; break;
				case 2: mask = 126; break;
				case 3: mask = 32; break;
				default: mask = 69; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
