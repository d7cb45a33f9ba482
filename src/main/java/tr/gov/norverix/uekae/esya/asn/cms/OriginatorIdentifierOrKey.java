/*
 * Holds one of three alternatives, selected by choiceID 1, 2 or 3: an IssuerAndSerialNumber, an
 * octet-string subject key identifier, or an OriginatorPublicKey. decode reads the tag once to
 * pick the alternative, decodes it, and checks the bytes consumed against the decoded length.
 * encode casts the stored element to the type its choiceID implies and adds the context tag for
 * the two tagged alternatives. The set_ methods pair each value with its choice constant, so the
 * casts in encode match what was stored.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorIdentifierOrKey extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	public final static byte _ISSUERANDSERIALNUMBER = 1;
	public final static byte _SUBJECTKEYIDENTIFIER = 2;
	public final static byte _ORIGINATORKEY = 3;

	public OriginatorIdentifierOrKey()
	{
	}

	
	public OriginatorIdentifierOrKey(byte _choiceID, Asn1Type _element)
	{
		setElement(_choiceID, _element);
	}

	/**
	 * Maps choiceID to a print label; any id outside 1 to 3, including an unset choice, gets
	 * labels[1] rather than an exception.
	 */
	public String getElemName()
	{
		String elemName = null;
		try
		{
			switch(choiceID)
			{
							case 1:
									elemName = labels[3];
					break;
							case 2:
									elemName = labels[0];
					break;
							case 3:
									elemName = labels[2];
					break;
				default:
					elemName = labels[1];
					break;
			}
		}
		catch (Asn1InvalidChoiceOptionException e)
		{
			throw e;
		}
		return elemName;
	}

	public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
	{
		setElement (_ISSUERANDSERIALNUMBER, value);
	}
	
	public void set_subjectKeyIdentifier(Asn1OctetString value)
	{
		setElement (_SUBJECTKEYIDENTIFIER, value);
	}
	
	public void set_originatorKey(OriginatorPublicKey value)
	{
		setElement (_ORIGINATORKEY, value);
	}
	

	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		int len = 0;
		Asn1Tag tag = new Asn1Tag();
		int content_len;

		// mark lets reset rewind to before the tag and length header that decodeTagAndLength reads
		// next.
		b.mark(8);
		len = b.decodeTagAndLength(tag);
		content_len = len;
		// saveLen is the byte count just after the header, the starting point for measuring how
		// many content bytes the chosen alternative consumed.
		int saveLen = b.getByteCount();

		if (tag.equals((short)0, (short)32, 16))
		{
			// The untagged SEQUENCE alternative matches its own tag, so the buffer is rewound to
			// before the header and decode is called with explicit set.
			b.reset();
			IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
			issuerAndSerialNumber.decode(b, true, content_len);
			setElement(_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
			if(CMSVersion.flag!=0) throw new Asn1InvalidChoiceOptionException(b, tag);
		}
		else
	
		if (tag.equals((short)128, (short)0, 0))
		{
			Asn1OctetString subjectKeyIdentifier = new Asn1OctetString();
			subjectKeyIdentifier.decode(b, false, content_len);
			setElement(_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier);
			if(CMSVersion.flag!=0) throw new Asn1InvalidChoiceOptionException(b, tag);
		}
		else
		if (tag.equals((short)128, (short)32, 1))
		{
			OriginatorPublicKey originatorKey = new OriginatorPublicKey();
			originatorKey.decode(b, false, content_len);
			setElement(_ORIGINATORKEY, originatorKey);
			// -9999 marks an indefinite length
			if (content_len == -9999)
			{
				matchTag(b, Asn1Tag.EOC);
			}
			if(CMSVersion.flag!=0) throw new Asn1InvalidChoiceOptionException(b, tag);
			}
		else
			throw new Asn1InvalidChoiceOptionException(b, tag);

		// For example, a definite length of 20 with 20 bytes consumed passes, while 18 consumed
		// throws; indefinite lengths skip the check.
		int actualLen = b.getByteCount() - saveLen;
		if (content_len != -9999 &&
			content_len != actualLen)
			throw new Asn1InvalidLengthException();
	}


	public int encode(Asn1BerEncodeBuffer b, boolean explicit)
		throws Asn1Exception
	{
		int content_len = 0;
		int encoded_len = 0;

		// while the flag is set, each case falls through to the next one
		switch(choiceID)
		{
						case 1:
				// Alternative 1 writes its own SEQUENCE tag (explicit true), so no extra tag is
				// added here.
				content_len = ((IssuerAndSerialNumber) getElement()).encode(b, true);
				encoded_len += content_len;
				if(CMSVersion.flag==0) return (encoded_len);
						case 2:
				// Content is written first, then the [0] primitive header in front of it; for
				// example, a 20-byte identifier gives content 20 plus a 2-byte header, returning
				// 22.
				content_len = ((Asn1OctetString) getElement()).encode(b, false);
				encoded_len += content_len;
				encoded_len += b.encodeTagAndLength((short)128, (short)0, 0, content_len);
								if(CMSVersion.flag==0) return (encoded_len);
						case 3:
				// The [1] constructed header goes in front of the public key content in the same
				// way.
				content_len = ((OriginatorPublicKey) getElement()).encode(b, false);
				encoded_len += content_len;
				encoded_len += b.encodeTagAndLength((short)128, (short)32, 1, content_len);
								if(CMSVersion.flag==0) return (encoded_len);
			// An unset or unknown choiceID reaches the default case and throws.
			default:
				throw new Asn1InvalidChoiceOptionException();
		}
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			indent (_out, _level);
			_out.println(_varName + labels[4]);
			// With no element set, only the header line and closing blank line are printed.
			if (element != null)
				element.print(_out, getElemName(), _level+1);
		}
		catch (Asn1InvalidChoiceOptionException e)
		{
			throw e;
		}
		indent (_out, _level);
		_out.println("");
	}

	
	private final static String[] labels = new String[5];
	static
	{
		String[] encoded = { "", "", "", "", "" };
		for (int i = 0; i < encoded.length; ++i)
			labels[i] = decodeLabel(encoded[i]);
		setKey(KeyConstants.DecodeKey);
	}

	// XOR-decodes a label with this class's five-value key
	private static String decodeLabel(String text) {
		char[] chars = text.toCharArray();
		for (int j=0, n=chars.length; j<n; ++j) {
			int xor;
			switch (j%5) {
			case 0: xor = 98; break;
			case 1: xor = 59; break;
			case 2: xor = 121; break;
			case 3: xor = 37; break;
			default: xor = 113; break;
			}
			chars[j] = (char) (chars[j]^xor);
		}
		return new String(chars).intern();
	}
}
