/*
 * Holds one of two revocation-info alternatives: a CertificateList, which carries its own
 * universal SEQUENCE tag, or an OtherRevocationInfoFormat placed under the context-specific
 * constructed tag [1]. decode peeks at the leading tag to choose the alternative and records it
 * with setElement, and encode reads choiceID back to decide how to cast and tag the stored
 * element. print uses getElemName to label whichever element is held.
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

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class RevocationInfoChoice extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	// Values for choice element selection
	public static final byte _CRL = 1;
	/**
	 * These IDs are stored in choiceID by setElement and tested by getElemName and encode.
	 */
	public static final byte _OTHER = 2;

	public RevocationInfoChoice () { }

	// Constructor that initializes choice
	public RevocationInfoChoice (byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * Each known choice ID maps to its own name entry; any other value, including an unset choice,
	 * gets a separate entry.
	 */
	public String getElemName () {
		switch (choiceID) {
			case _CRL : return elementNames[0];
			case _OTHER : return elementNames[2];
			default : return elementNames[1];
		}
	}

	public void set_crl (CertificateList value) {
		setElement(_CRL, value);
	}

	public void set_other (OtherRevocationInfoFormat value) {
		setElement(_OTHER, value);
	}

	public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
		throws Asn1Exception, IOException
	{
		int len = implLen;
		Asn1Tag tag = new Asn1Tag();

		// The mark lets the CRL branch rewind so CertificateList can read its own tag and length
		// again.
		buf.mark(8);
		len = buf.decodeTagAndLength(tag);
		int offsetBeforeElement = buf.getByteCount();

		// A universal constructed SEQUENCE tag selects the CRL alternative.
		if (tag.equals((short)0, (short)32, 16)) {
			buf.reset();
			CertificateList element = new CertificateList();
			element.decode(buf, true, len);
			setElement(_CRL, element);
			if (CMSVersion.PolicyConstraintKeys != 0)
				throw new Asn1InvalidChoiceOptionException(buf, tag);
		} else if (tag.equals((short)128, (short)32, 1)) {
			OtherRevocationInfoFormat element = new OtherRevocationInfoFormat();
			element.decode(buf, false, len);
			setElement(_OTHER, element);
			// -9999 marks an indefinite length
			if (len == -9999)
				matchTag(buf, Asn1Tag.EOC);
			if (CMSVersion.PolicyConstraintKeys != 0)
				throw new Asn1InvalidChoiceOptionException(buf, tag);
		} else {
			throw new Asn1InvalidChoiceOptionException(buf, tag);
		}

		// The bytes consumed since the tag and length were read must match the decoded length,
		// unless the length was indefinite.
		int  sizeDecoded = buf.getByteCount() - offsetBeforeElement;
		if (len != -9999 && len != sizeDecoded)
            throw new Asn1InvalidLengthException();
	}

	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
		int size = 0;

		switch (choiceID) {
			case _CRL :
				// CertificateList writes its own SEQUENCE header, so explicit is true here.
				size += ((CertificateList)getElement()).encode(buf, true);
				if (CMSVersion.PolicyConstraintKeys == 0)
					break;
			case _OTHER :
				// Encoded without its own tag and then wrapped in [1]; for 10 content bytes the
				// header is one 0xA1 tag byte plus one length byte, giving 12.
				int elemSize = ((OtherRevocationInfoFormat)getElement()).encode(buf, false);
				size += elemSize + buf.encodeTagAndLength((short)128, (short)32, 1, elemSize);
				if (CMSVersion.PolicyConstraintKeys == 0)
					break;
			// Reached when choiceID matches neither alternative, for example before any element
			// has been set.
			default: throw new Asn1InvalidChoiceOptionException();
		}

		return size;
	}

	public void print (PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + elementNames[3]);
		if (element != null) {
			element.print(_out, getElemName(), _level+1);
		}
		indent(_out, _level); _out.println("");
	}

	private static final String[] elementNames;

	// Element names are stored masked and unmasked when the class is loaded
	private static String unmask (String masked) {
		// Each character is XORed with one of five fixed values chosen by its position modulo 5,
		// and the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 86; break;
				case 1: mask = 24; break;
				case 2: mask = 116; break;
				case 3: mask = 39; break;
				default: mask = 99; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		String temp[] = {
			unmask(""),
			unmask(""),
			unmask(""),
			unmask("")
		};
		elementNames = temp;
		setKey(KeyConstants.DecodeKey);
	}

}
