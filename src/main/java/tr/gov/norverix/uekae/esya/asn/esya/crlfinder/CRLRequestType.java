package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

public class CRLRequestType extends
		com.objsys.asn1j.runtime.Asn1Choice {

	private static final long serialVersionUID = (long) 55;

	/**
	 * Integer index value for the _crlNo element.
	 */
	public static final byte _CRLNO = 1;
	/**
	 * Integer index value for the _crlHash element.
	 */
	public static final byte _CRLHASH = 2;
	/**
	 * Integer index value for the _issuedNotBefore element.
	 */
	public static final byte _ISSUEDNOTBEFORE = 3;
	/**
	 * Integer index value for the _issuedNotAfter element.
	 */
	public static final byte _ISSUEDNOTAFTER = 4;

	private static final String[] elementNames;
	static {
		String[] encoded = { "", "", "", "", "", "" };
		elementNames = new String[encoded.length];
		// each string is stored XOR-masked with a repeating five-value key
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0: key = 1; break;
				case 1: key = 78; break;
				case 2: key = 4; break;
				default: key = 72; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			elementNames[n] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}

	/**
	 * Constructs an uninitialized CRLRequestType object.
	 */
	public CRLRequestType() {
	}

	/**
	 * Constructs a CRLRequestType object from a choice value.
	 * 
	 * @param choiceId
	 *            The choice value to set.
	 * @param element
	 *            An object value to set.
	 * @throws com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException
	 *             if the class type of the element object does not correspond
	 *             to the type associated with the choice value.
	 */
	public CRLRequestType(byte choiceId, com.objsys.asn1j.runtime.Asn1Type element) {
		setElement(choiceId, element);
	}

	public String getElemName() {
		try {
			switch (choiceID) {
			case _CRLNO:
				return elementNames[2];
			case _CRLHASH:
				return elementNames[3];
			case _ISSUEDNOTBEFORE:
				return elementNames[4];
			case _ISSUEDNOTAFTER:
				return elementNames[0];
			}
		} catch (com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException t) {
			throw t;
		}
		return elementNames[1];
	}

	/**
	 * The _crlNo member accessor. Sets the value of the _crlNo member.
	 * 
	 * @param value
	 *            An object containing the _crlNo value.
	 */
	public void set_crlNo(com.objsys.asn1j.runtime.Asn1BigInteger value) {
		setElement(_CRLNO, value);
	}

	/**
	 * The _crlHash member accessor. Sets the value of the _crlHash member.
	 * 
	 * @param value
	 *            An object containing the _crlHash value.
	 */
	public void set_crlHash(CRLHash value) {
		setElement(_CRLHASH, value);
	}

	/**
	 * The _issuedNotBefore member accessor. Sets the value of the
	 * _issuedNotBefore member.
	 * 
	 * @param value
	 *            An object containing the _issuedNotBefore value.
	 */
	public void set_issuedNotBefore(com.objsys.asn1j.runtime.Asn1GeneralizedTime value) {
		setElement(_ISSUEDNOTBEFORE, value);
	}

	/**
	 * The _issuedNotAfter member accessor. Sets the value of the
	 * _issuedNotAfter member.
	 * 
	 * @param value
	 *            An object containing the _issuedNotAfter value.
	 */
	public void set_issuedNotAfter(com.objsys.asn1j.runtime.Asn1GeneralizedTime value) {
		setElement(_ISSUEDNOTAFTER, value);
	}

	/**
	 * Decodes the element of the CRLRequestType object.
	 * 
	 * @param buffer
	 *            the com.objsys.asn1j.runtime.Asn1BerDecodeBuffer from which
	 *            to decode the encoded CRLRequestType.
	 * @param lExplicit
	 *            false <br>
	 *            	- the tag and length of the type <br>
	 *            	have not yet been decoded. <br>
	 *            - the following object is from subclassed parent type <br>
	 *            true <br>
	 *            	- the tag and length of the object type <br>
	 *            	have already been decoded and discarded.
	 * @param implicitLength The length to decode for the type that follows
	 * @exception com.objsys.asn1j.runtime.Asn1OutOfDataException
	 *                if end-of-data is encountered unexpectedly during
	 *                decoding.
	 * @exception com.objsys.asn1j.runtime.Asn1InvalidTagException
	 *                if the tag found in the encode stream is invalid for the
	 *                type being decoded.
	 * @exception com.objsys.asn1j.runtime.Asn1InvalidLengthException
	 *                if the length found in the encode stream is invalid for
	 *                the type being decoded.
	 * @exception com.objsys.asn1j.runtime.Asn1Exception
	 *                for all other exceptions.
	 * @exception java.io.IOException
	 *                if an I/O error is encountered reading the buffer.
	 * @throws com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException
	 *             if the choice value is invalid.
	 */
	public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean lExplicit, int implicitLength)
			throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
		int bytesRead;
		int implLength = implicitLength;

		boolean controlFlag = CRLResponseStatus.controlFlag;
		com.objsys.asn1j.runtime.Asn1Tag tag = new com.objsys.asn1j.runtime.Asn1Tag();
		buffer.mark(8);
		bytesRead = buffer.decodeTagAndLength(tag);
		implLength = bytesRead;
		int startCount = buffer.getByteCount();

		decoded: {
			if (tag.equals((short) 128, (short) 0, 0)) {
				com.objsys.asn1j.runtime.Asn1BigInteger element0 = new com.objsys.asn1j.runtime.Asn1BigInteger();
				element0.decode(buffer, false, implLength);
				setElement(_CRLNO, element0);
				if (!controlFlag) break decoded;
			}

			if (tag.equals((short) 128, (short) 32, 1)) {
				CRLHash element0 = new CRLHash();
				element0.decode(buffer, false, implLength);
				setElement(_CRLHASH, element0);
				if (!controlFlag) break decoded;
			}

			if (tag.equals((short) 128, (short) 0, 2)) {
				com.objsys.asn1j.runtime.Asn1GeneralizedTime element0 = new com.objsys.asn1j.runtime.Asn1GeneralizedTime(
						true);
				element0.decode(buffer, false, implLength);
				setElement(_ISSUEDNOTBEFORE, element0);
				if (!controlFlag) break decoded;
			}

			if (tag.equals((short) 128, (short) 0, 3)) {
				com.objsys.asn1j.runtime.Asn1GeneralizedTime element0 = new com.objsys.asn1j.runtime.Asn1GeneralizedTime(
						true);
				element0.decode(buffer, false, implLength);
				setElement(_ISSUEDNOTAFTER, element0);
				if (!controlFlag) break decoded;
			}

			throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// -9999 marks an indefinite length, which is not checked
		int consumed = buffer.getByteCount() - startCount;
		if (implLength != -9999 && implLength != consumed) {
			throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
		}
	}

	/**
	 * Encodes the CRLRequestType object element.
	 * 
	 * @param buffer
	 *            the com.objsys.asn1j.runtime.Asn1BerEncodeBuffer to which to
	 *            write the encoded CRLRequestType.
	 * @param lExplicit
	 *            false for untagged; true for tagged.
	 * @exception com.objsys.asn1j.runtime.Asn1OverflowException
	 *                if the new data is too large to fit in the encode buffer.
	 * @exception com.objsys.asn1j.runtime.Asn1Exception
	 *                for all other exceptions.
	 * @throws com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException
	 *             if the choice value is invalid.
	 * @return the number of bytes encoded.
	 */
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean lExplicit)
			throws com.objsys.asn1j.runtime.Asn1Exception {
		int bytesEncoded = 0;
		boolean controlFlag = CRLResponseStatus.controlFlag;
		switch (choiceID) {
		case _CRLNO: {
			int size = ((com.objsys.asn1j.runtime.Asn1BigInteger) getElement()).encode(buffer, false);
			bytesEncoded += size + buffer.encodeTagAndLength((short) 128, (short) 0, 0, size);
			if (!controlFlag) return bytesEncoded;
		}

		case _CRLHASH: {
			int size = ((CRLHash) getElement()).encode(buffer, false);
			bytesEncoded += size + buffer.encodeTagAndLength((short) 128, (short) 32, 1, size);
			if (!controlFlag) return bytesEncoded;
		}

		case _ISSUEDNOTBEFORE: {
			int size = ((com.objsys.asn1j.runtime.Asn1GeneralizedTime) getElement()).encode(buffer, false);
			bytesEncoded += size + buffer.encodeTagAndLength((short) 128, (short) 0, 2, size);
			if (!controlFlag) return bytesEncoded;
		}

		case _ISSUEDNOTAFTER: {
			int size = ((com.objsys.asn1j.runtime.Asn1GeneralizedTime) getElement()).encode(buffer, false);
			bytesEncoded += size + buffer.encodeTagAndLength((short) 128, (short) 0, 3, size);
			if (!controlFlag) return bytesEncoded;
		}

		default:
			throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();

		}
	}

	/**
	 * Prints the value of the CRLRequestType object in textual form.
	 * 
	 * @param out
	 *            the java.io.PrintStream to which to write the printed
	 *            CRLRequestType value.
	 * @param varName
	 *            A string used to label the printed value.
	 * @param level
	 *            The indentation level to use when printing the value.
	 */
	public void print(java.io.PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + elementNames[5]);
			if (element != null) {
				element.print(out, getElemName(), level + 1);
			}
		} catch (com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException t) {
			throw t;
		}

		indent(out, level);
		out.println("");
	}

}
