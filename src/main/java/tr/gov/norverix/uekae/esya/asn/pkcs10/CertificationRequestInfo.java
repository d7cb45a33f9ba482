/*
 * Holds the four parts of a PKCS #10 certification request body (version, subject name, subject
 * public key info and attributes) and converts them to and from BER. decode reads them in that
 * order inside a SEQUENCE and requires each one. encode writes them last to first, then adds the
 * outer SEQUENCE header when asked. print writes an indented tree of whichever fields are set, and
 * the fieldLabels table built at class load supplies the names used in exceptions and printed
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class CertificationRequestInfo extends 
	com.objsys.asn1j.runtime.Asn1Type  {

	private static final long serialVersionUID = 55L;

	/**
	 * decode, encode and print read and write these public fields directly. encode needs all four
	 * non-null and throws Asn1MissingRequiredException for the first null one it reaches, checking
	 * from attributes back to version.
	 */
	public Asn1Integer               version;
	public tr.gov.norverix.uekae.esya.asn.x509.Name        subject;
	public tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPKInfo;
	public Attributes                attributes;

	private static final String[] fieldLabels;
	static {
		// Indexes 0–4 label printed lines, 5–8 name fields missing during decode, and 9–12 name
		// fields missing during encode.
		String[] _labels = new String[13];
		_labels[0] = fs("");
		_labels[1] = fs("");
		_labels[2] = fs("");
		_labels[3] = fs("");
		_labels[4] = fs("");
		_labels[5] = fs("");
		_labels[6] = fs("");
		_labels[7] = fs("");
		_labels[8] = fs("");
		_labels[9] = fs("");
		_labels[10] = fs("");
		_labels[11] = fs("");
		_labels[12] = fs("");
		fieldLabels = _labels;
		setKey(tr.gov.norverix.uekae.esya.asn.pkcs10.KeyTable.DecodeKey);
	}

	/**
	 * Leaves every field null through init, so the object must be filled by decode or by assigning
	 * the fields before encode succeeds.
	 */
	public CertificationRequestInfo () {
		init ();
	}

	/**
	 * Stores the given references without checks, so a null only surfaces later when encode
	 * throws.
	 */
	public CertificationRequestInfo
	(Asn1Integer version_,
	tr.gov.norverix.uekae.esya.asn.x509.Name        subject_,
	tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPKInfo_,
	Attributes                attributes_) {

		version = version_;
		subject = subject_;
		subjectPKInfo = subjectPKInfo_;
		attributes = attributes_;
	}

	public CertificationRequestInfo
	(long  version_,
	tr.gov.norverix.uekae.esya.asn.x509.Name          subject_,
	tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPKInfo_,
	Attributes          attributes_) {

		// The version number is wrapped in a new Asn1Integer, so 0 becomes an INTEGER with value
		// 0.
		version = new Asn1Integer(version_);
		subject = subject_;
		subjectPKInfo = subjectPKInfo_;
		attributes = attributes_;
	}


	/**
	 * decode calls this before reading, so values from an earlier decode never survive into a new
	 * one.
	 */
	public void init() {
		version = null;
		subject = null;
		subjectPKInfo = null;
		attributes = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _buffer, 
		boolean explicit, int cnt)
		throws com.objsys.asn1j.runtime.Asn1Exception, 
		java.io.IOException {

		int                   iterationFlag = Attributes.singleIteration;
		IntHolder             bytesDecoded = new IntHolder();
		int                   decodeLength = 0;

		// With explicit set, the outer SEQUENCE tag must be present and its length bounds the
		// fields. Otherwise the caller has already read the tag and passes its length in cnt.
		if (explicit) {
			try { decodeLength = matchTag (_buffer, Asn1Tag.SEQUENCE); }
			catch (Asn1Exception ex) { throw ex; }
		} else decodeLength = cnt;

		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (_buffer, decodeLength);

		// Universal primitive tag 2 is INTEGER. matchElemTag puts the element's length in
		// bytesDecoded, and version.decode uses it.
		boolean qb$Found = context.matchElemTag 
		((short)0, (short)0, 2, bytesDecoded, false);
		if (qb$Found) {
			version = new Asn1Integer ();
			version.decode (_buffer, true, bytesDecoded.value);
		} else throw new Asn1MissingRequiredException (_buffer, fieldLabels[5]);
		if (iterationFlag != 0) {
			BaseASNWrapper.flowToggle = !BaseASNWrapper.flowToggle;
			throw new Asn1MissingRequiredException (_buffer, fieldLabels[5]);
		}

		// Universal constructed tag 16 is SEQUENCE. The subject and the public key info both carry
		// it, so only their position tells them apart.
		qb$Found = context.matchElemTag
		((short)0, (short)32, 16, bytesDecoded, false);
		if (qb$Found) {
			subject = new tr.gov.norverix.uekae.esya.asn.x509.Name ();
			subject.decode (_buffer, true, bytesDecoded.value);
		} else throw new Asn1MissingRequiredException (_buffer, fieldLabels[6]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (_buffer, fieldLabels[6]);

		qb$Found = context.matchElemTag
		((short)0, (short)32, 16, bytesDecoded, false);
		if (qb$Found) {
			subjectPKInfo = new tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo ();
			subjectPKInfo.decode (_buffer, true, bytesDecoded.value);
		} else throw new Asn1MissingRequiredException (_buffer, fieldLabels[7]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (_buffer, fieldLabels[7]);

		// Context-specific constructed [0] holds the attributes with an implicit tag, which is why
		// they are decoded with explicit false and the tag's length as cnt.
		qb$Found = context.matchElemTag
		((short)128, (short)32, 0, bytesDecoded, true);
		if (qb$Found) {
			int qb$bytesDecoded = _buffer.getByteCount ();
			attributes = new Attributes ();
			attributes.decode (_buffer, false, bytesDecoded.value);
			// The bytes actually consumed must equal the [0] length. For example, a length of 20
			// with 18 bytes read throws Asn1InvalidLengthException, while a length value of -9999
			// skips this check.
			qb$bytesDecoded = _buffer.getByteCount() - qb$bytesDecoded;
			if ((qb$bytesDecoded != bytesDecoded.value) && (bytesDecoded.value != -9999)) {
				throw new Asn1InvalidLengthException ();
			}
		} else throw new Asn1MissingRequiredException (_buffer, fieldLabels[8]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (_buffer, fieldLabels[8]);

		// Once the SEQUENCE's bytes are used up, decoding is done. Otherwise a repeat of any field
		// tag means the fields are out of order, and any other tag is left unread.
		if (context.expired()) return;
		Asn1Tag qb$tagFound  = _buffer.peekTag ();
		if (qb$tagFound.equals((short)0, (short)0, 2) ||
			qb$tagFound.equals((short)0, (short)32, 16) ||
			qb$tagFound.equals((short)128, (short)32, 0)) {
			throw new Asn1SeqOrderException ();
		}
	}

	@Override
	public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _buffer, boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception {

		int iterationFlag = Attributes.singleIteration;
		int _totallen = 0;
		// Fields are written last to first because the BER encode buffer fills from the end, so
		// the finished bytes read version, subject, key info, then attributes.
		if (attributes != null) {
			int qbtaglen_1 = attributes.encode (_buffer, false);
			_totallen = _totallen + qbtaglen_1;
			// The attributes are encoded without their own tag and then wrapped in [0]. For
			// example, 30 content bytes plus a 2-byte tag and length add 32 to _totallen.
			_totallen = _totallen + _buffer.encodeTagAndLength
			((short)128, (short)32, 0, qbtaglen_1);
		} else throw new Asn1MissingRequiredException (fieldLabels[12]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (fieldLabels[12]);
		if (subjectPKInfo != null) {
			_totallen = _totallen + subjectPKInfo.encode (_buffer, true);
		} else throw new Asn1MissingRequiredException (fieldLabels[10]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (fieldLabels[10]);
		if (subject != null) {
			_totallen = _totallen + subject.encode (_buffer, true);
		} else throw new Asn1MissingRequiredException (fieldLabels[9]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (fieldLabels[9]);
		if (version != null) {
			_totallen = _totallen + version.encode (_buffer, true);
		} else throw new Asn1MissingRequiredException (fieldLabels[11]);
		if (iterationFlag != 0) throw new Asn1MissingRequiredException (fieldLabels[11]);
		// The SEQUENCE header covers every byte counted so far, and adding its own size makes the
		// return value the full length written.
		if (explicit) {
			int cnt = _buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
			_totallen += cnt;
		}

		return _totallen;
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {

		try {
			// Prints a header line, then each non-null field one level deeper, skipping null ones,
			// and closes with an indented blank line.
			indent (_out, _level);
			_out.println (_varName + fieldLabels[3]);
			if (version != null) {
				version.print (_out, fieldLabels[0], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }
		try {
			if (subject != null) {
				subject.print (_out, fieldLabels[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }
		try {
			if (subjectPKInfo != null) {
				subjectPKInfo.print (_out, fieldLabels[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }
		try {
			if (attributes != null) {
				attributes.print (_out, fieldLabels[4], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }
		indent (_out, _level);
		_out.println ("");
	}

	// Labels are stored masked; each character is unmasked with a repeating five-value pattern.
	private static String fs(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 86;
					break;
				default:
					mask = 115;
					break;
			}
			// The mask depends only on position: index 7 gives 7 % 5 = 2 and mask 121. Applying
			// the same XOR twice restores the input.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
