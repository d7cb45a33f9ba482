package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * Class for ESSCertID ASN.1 sequence type. ESSCertID has
 * Decode, Encode and Print functions.
 * 
 */
public class ESSCertID extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * ASN.1 primitive octet string type.
	 */
	public Asn1OctetString certHash;
	/**
	 * IssuerSerial
	 */
	public IssuerSerial issuerSerial;

	/**
	 * Initializes a newly created ESSCertID object so that it represents an ASN.1 
	 * ESSCertID type.
	 */
	public ESSCertID() {
		init();
	}

	/**
	 * ESSCertID( Asn1OctetString,  IssuerSerial)
	 * Initializes a newly created ESSCertID object so that it represents an ASN.1 
	 * ESSCertID type.
	 */
	public ESSCertID(Asn1OctetString certHash, IssuerSerial issuerSerial) {
		this.certHash = certHash;
		this.issuerSerial = issuerSerial;
	}

	/**
	 * ESSCertID( Asn1OctetString)
	 * Initializes a newly created ESSCertID object so that it represents an ASN.1 
	 * ESSCertID type.
	 */
	public ESSCertID(Asn1OctetString certHash) {
		this.certHash = certHash;
	}

	/**
	 * ESSCertID( byte[],  IssuerSerial)
	 * Initializes a newly created ESSCertID object so that it represents an ASN.1 
	 * ESSCertID type.
	 */
	public ESSCertID(byte[] certHash, IssuerSerial issuerSerial) {
		this.certHash = new Asn1OctetString(
				certHash);
		this.issuerSerial = issuerSerial;
	}

	/**
	 * ESSCertID( byte[])
	 * Initializes a newly created ESSCertID object so that it represents an ASN.1 
	 * ESSCertID type.
	 */
	public ESSCertID(byte[] certHash) {
		this.certHash = new Asn1OctetString(
				certHash);
	}

	/**
	 * Initializes all the data encapsulated in this object.
	 */
	public void init() {
		certHash = null;
		issuerSerial = null;
	}

	/**
	 * Decodes contents of this class from the specified input buffer
	 * @param decodeBuffer buffer
	 * @param explicit explicit
	 * @param implicitLength length used when the tag is implicit
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implicitLength) throws Asn1Exception, java.io.IOException {
		int seqLen;
		int totalLen;

		Asn1Tag tag;
		Asn1BerDecodeContext context;

		IntHolder lenHolder = new IntHolder();

		if (explicit) {
			seqLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		} else {
			seqLen = implicitLength;
		}

		totalLen = seqLen;

		this.init();

		context = new Asn1BerDecodeContext(decodeBuffer, totalLen);

		if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
			certHash = new Asn1OctetString();
			certHash.decode(decodeBuffer, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[4]);
		}

		// a non-zero flag rejects the element as missing
		if (CMSVersion.branchFlag != 0) {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[4]);
		}

		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			issuerSerial = new IssuerSerial();
			issuerSerial.decode(decodeBuffer, true, lenHolder.value);
		}

		if (!context.expired()) {
			tag = decodeBuffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 4)
					|| tag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}

		if (explicit && seqLen == -9999) { // read end-of-contents if needed
			matchTag(decodeBuffer, Asn1Tag.EOC);
		}
	}

	/**
	 * Encodes contents of this class to the specified output buffer.
	 * @param encodeBuffer buffer
	 * @param explicit explicit
	 * @return encoded value
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		int bytesEncoded = 0;
		if (issuerSerial != null) {
			bytesEncoded += issuerSerial.encode(encodeBuffer, true);
		}

		if (certHash != null) {
			bytesEncoded += certHash.encode(encodeBuffer, true);
		} else {
			throw new Asn1MissingRequiredException(labels[3]);
		}

		if (CMSVersion.branchFlag != 0) {
			throw new Asn1MissingRequiredException(labels[3]);
		}

		if (explicit) {
			bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					bytesEncoded);
		}
		return bytesEncoded;
	}

	/**
	 * Prints the value of this object in a readable format.
	 * @param outStream stream
	 * @param varName name
	 * @param level value
	 */
	@Override
	public void print(java.io.PrintStream outStream, String varName, int level) {

		try {
			indent(outStream, level);
			outStream.println(varName + labels[2]);
			if (certHash != null)
				certHash.print(outStream, labels[1], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (issuerSerial != null)
				issuerSerial.print(outStream, labels[0], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(outStream, level);
		outStream.println("");
	}

	private static final String labels[];
	static {
		String encoded[] = new String[5];
		String t;
		char c[];
		int i;

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 71);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 17);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 49);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 43);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 43);
				break;
			}
			i++;
		}
		encoded[0] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 71);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 17);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 49);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 43);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 43);
				break;
			}
			i++;
		}
		encoded[1] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 71);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 17);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 49);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 43);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 43);
				break;
			}
			i++;
		}
		encoded[2] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 71);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 17);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 49);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 43);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 43);
				break;
			}
			i++;
		}
		encoded[3] = new String(c).intern();

		t = "";
		c = t.toCharArray();
		i = 0;
		while (i < c.length) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ 71);
				break;
			case 1:
				c[i] = (char) (c[i] ^ 17);
				break;
			case 2:
				c[i] = (char) (c[i] ^ 49);
				break;
			case 3:
				c[i] = (char) (c[i] ^ 43);
				break;
			case 4:
				c[i] = (char) (c[i] ^ 43);
				break;
			}
			i++;
		}
		encoded[4] = new String(c).intern();
		labels = encoded;
		setKey(KeyConstants.DecodeKey);
	}
}
