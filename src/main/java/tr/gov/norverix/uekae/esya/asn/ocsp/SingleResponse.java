/*
 * Holds one OCSP single response (a certificate identifier, its status, the time the status was
 * produced, and optionally a next-update time and extensions) and converts it to and from BER.
 * decode reads the SEQUENCE in field order, requiring the first three elements and accepting the
 * two context-tagged ones only when present, while encode writes the same elements in reverse and
 * adds the SEQUENCE header last. Both read a counter shared through _ocspValues, and decode writes
 * it back when flow tracking is enabled. print shows the non-null fields as an indented tree, with
 * labels taken from the messages table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {

	private static final long serialVersionUID = 55L;
/**
 * certID, certStatus and thisUpdate are required, and encode throws Asn1MissingRequiredException
 * if any is null; nextUpdate and singleExtensions are optional and left out of the encoding when
 * null.
 */
public  CertID certID;
public  CertStatus certStatus;
public  Asn1GeneralizedTime thisUpdate;
public  Asn1GeneralizedTime nextUpdate;
public  Extensions singleExtensions;
    public SingleResponse () {
        init ();
    }
public SingleResponse(CertID certID_, CertStatus certStatus_, Asn1GeneralizedTime thisUpdate_, Asn1GeneralizedTime nextUpdate_, Extensions singleExtensions_) {
	certID = certID_;
	certStatus = certStatus_;
	thisUpdate = thisUpdate_;
	nextUpdate = nextUpdate_;
	singleExtensions = singleExtensions_;
}
/**
 * Leaves nextUpdate and singleExtensions null, so encode writes neither optional element.
 */
public SingleResponse(CertID certID_, CertStatus certStatus_, Asn1GeneralizedTime thisUpdate_) {
	certID = certID_;
	certStatus = certStatus_;
	thisUpdate = thisUpdate_;
}
/**
 * Same as the object-based constructor, except that the two times are built as Asn1GeneralizedTime
 * values from the given strings.
 */
public SingleResponse(CertID certID_, CertStatus certStatus_, String thisUpdate_, String nextUpdate_, Extensions singleExtensions_) {
	certID = certID_;
	certStatus = certStatus_;
	thisUpdate = new Asn1GeneralizedTime (thisUpdate_);
	nextUpdate = new Asn1GeneralizedTime (nextUpdate_);
	singleExtensions = singleExtensions_;
}
public SingleResponse(CertID certID_, CertStatus certStatus_, String thisUpdate_) {
	certID = certID_;
	certStatus = certStatus_;
	thisUpdate = new Asn1GeneralizedTime (thisUpdate_);
}
    /**
     * decode calls this first, so a reused instance keeps no optional field from an earlier
     * decode.
     */
    public void init () {
	certID = null;
	certStatus = null;
	thisUpdate = null;
	nextUpdate = null;
	singleExtensions = null;
    }
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int tlvByteCount)
            throws Asn1Exception, java.io.IOException {
	int counter = _ocspValues.flowCounter;
	int result;
	// With explicit set, the outer SEQUENCE header is consumed here and its length replaces
	// tlvByteCount; otherwise the caller has already read the header and passes the content
	// length.
	if (explicit) {
		try { result = matchTag(_b, Asn1Tag.SEQUENCE); }
		catch (Asn1Exception e) {
			throw e;
		}
		tlvByteCount = result;
	}
	int size=0;
	init ();
	// The context limits the element matching below to the tlvByteCount content bytes, and
	// expired() reports when they are used up.
	Asn1BerDecodeContext _cd = 
      new Asn1BerDecodeContext (_b, tlvByteCount);
	IntHolder _l = new IntHolder ();

	// certID must come first as a universal constructed SEQUENCE (class 0, form 32, tag 16);
	// matchElemTag consumes its header and leaves the content length in _l.
	try { if (_cd.matchElemTag ((short)0, (short)32, 16, _l, false)) {
		certID = new CertID ();
		certID.decode (_b, true, _l.value);
	}
	else throw new Asn1MissingRequiredException
			(_b, messages[9]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(_b, messages[9]);
	} catch (Asn1Exception e) {
		throw e;
	}

	// Running out of content right after certID means certStatus is missing.
	try { if (_cd.expired ())
			throw new Asn1MissingRequiredException
				(_b, messages[10]);
		}
	catch (Asn1Exception e) { throw e; }
	// certStatus is a CHOICE, so its tag is only peeked, not consumed: [0] primitive, [1]
	// constructed or [2] primitive are accepted, and CertStatus.decode reads the tag itself.
	Asn1Tag t = _b.peekTag ();

	try { if (t.equals ((short)128, (short)0, 0) || 
		t.equals ((short)128, (short)32, 1) || 
		t.equals ((short)128, (short)0, 2)) {
		certStatus = new CertStatus ();
		certStatus.decode (_b, true, _l.value);
	}
	else throw new Asn1MissingRequiredException
			(_b, messages[11]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(_b, messages[11]);
	} catch (Asn1Exception e) {
		throw e;
	}

	// thisUpdate is a bare universal GeneralizedTime (tag 24) with no wrapper.
	try { if (_cd.matchElemTag ((short)0, (short)0, 24, _l, false)) {
		thisUpdate = new Asn1GeneralizedTime (true);
		thisUpdate.decode (_b, true, _l.value);
	}
	else throw new Asn1MissingRequiredException
			(_b, messages[12]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(_b, messages[12]);
	} catch (Asn1Exception e) {
		throw e;
	}

	// nextUpdate sits inside a constructed [0] wrapper, and no else branch throws, so it may be
	// absent. The bytes the inner decode consumes, measured through getByteCount, must equal the
	// wrapper length: a 15-character time takes 17 bytes with its tag and length byte, so the
	// wrapper must declare 17.
	try { if (_cd.matchElemTag ((short)128, (short)32, 0, _l, true)) {
		size = _b.getByteCount ();
		nextUpdate = new Asn1GeneralizedTime (true);
		nextUpdate.decode (_b, true, _l.value);
		size = _b.getByteCount () - size;
		if (size != _l.value && _l.value != -9999)
			throw new Asn1InvalidLengthException ();
	}
	} catch (Asn1Exception e) {
		throw e;
	}

	// singleExtensions is read the same way under a constructed [1] wrapper, with the same length
	// check.
	try { if (_cd.matchElemTag ((short)128, (short)32, 1, _l, true)) {
		size = _b.getByteCount ();
		singleExtensions = new Extensions ();
		singleExtensions.decode (_b, true, _l.value);
		size = _b.getByteCount () - size;
		if (size != _l.value && _l.value != -9999)
			throw new Asn1InvalidLengthException ();
	}
	} catch (Asn1Exception e) {
		throw e;
	}

	// elements left over: a known tag out of place is an error, anything else is skipped
	if (!_cd.expired ()) {
		t = _b.peekTag ();
		try {
			if (t.equals ((short)0, (short)32, 16) ||
				t.equals ((short)0, (short)0, 24) ||
				t.equals ((short)128, (short)32, 0) ||
				t.equals ((short)128, (short)32, 1))
				throw new Asn1SeqOrderException ();
		}
		catch (Asn1Exception e) {
				throw e;
		}
	}

    // After every element passes, when BaseASNWrapper.flowEnabled is set, the counter read at
    // entry is incremented and written back to the shared _ocspValues.flowCounter.
    if (BaseASNWrapper.flowEnabled) {
        counter++;
        _ocspValues.flowCounter = counter;
    }
    }
    /**
     * Elements are written in reverse of their sequence order and the SEQUENCE header is written
     * last, once _totalSize covers all content; this order matches a buffer filled from the end
     * backwards.
     */
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
                     throws Asn1Exception {
	int counter = _ocspValues.flowCounter;
	int _totalSize = 0;

	// Each optional element gets its explicit context tag, whose length is the inner encoding size
	// just returned.
	if (singleExtensions != null) {
		int size = singleExtensions.encode (_b, true);
		_totalSize += size + _b.encodeTagAndLength ((short)128, (short)32, 1,
		  size);
	}

	if (nextUpdate != null) {
		int size = nextUpdate.encode (_b, true);
		_totalSize += size + _b.encodeTagAndLength ((short)128, (short)32, 0,
		  size);
	}

	try { if (thisUpdate != null)
			_totalSize += thisUpdate.encode (_b, true);
	else
		throw new Asn1MissingRequiredException
			(messages[0]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(messages[0]);
		}
	catch (Asn1Exception e) { throw e; }

	try { if (certStatus != null)
			_totalSize += certStatus.encode (_b, true);
	else
		throw new Asn1MissingRequiredException
			(messages[2]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(messages[2]);
		}
	catch (Asn1Exception e) { throw e; }

	try { if (certID != null)
			_totalSize += certID.encode (_b, true);
	else
		throw new Asn1MissingRequiredException
			(messages[1]);
	if (counter != 0)
		throw new Asn1MissingRequiredException
			(messages[1]);
		}
	catch (Asn1Exception e) { throw e; }

	// With explicit false the caller adds the outer tag, and the returned size counts content
	// bytes only.
	if (explicit) 
		_totalSize += 
		  _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
		  _totalSize);
	return _totalSize;
    }
    /**
     * Prints the header line at _level and each non-null field one level deeper, then a blank line
     * at the original indent.
     */
    public void print (java.io.PrintStream _out,
		   java.lang.String _varName, int _level) {
	
	indent(_out,_level);
	_out.println(_varName + messages[6]);

	if (certID != null)
		certID.print(_out, messages[8], _level+1);

	if (certStatus != null)
		certStatus.print(_out, messages[3], _level+1);

	if (thisUpdate != null)
		thisUpdate.print(_out, messages[4], _level+1);

	if (nextUpdate != null)
		nextUpdate.print(_out, messages[5], _level+1);

	if (singleExtensions != null)
		singleExtensions.print(_out, messages[7], _level+1);
	indent(_out, _level);
	_out.println("");
	}

	/**
	 * Indices 0 to 2 are used for encode errors, 9 to 12 for decode errors, and 3 to 8 for print
	 * labels.
	 */
	private static final String messages[];
	static
	{
		String[] strArray = new String[13];
		strArray[0] = "";
		strArray[1] = "";
		strArray[2] = "";
		strArray[3] = "";
		strArray[4] = "";
		strArray[5] = "";
		strArray[6] = "";
		strArray[7] = "";
		strArray[8] = "";
		strArray[9] = "";
		strArray[10] = "";
		strArray[11] = "";
		strArray[12] = "";
		// each string is XORed with the repeating key 40, 49, 90, 37, 97
		for (int i = 0; i < strArray.length; i++) {
			char[] chars = strArray[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0: key = 40; break;
					case 1: key = 49; break;
					case 2: key = 90; break;
					case 3: key = 37; break;
					default: key = 97; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			// Each transformed string is interned and stored back in place before the array is
			// published as messages.
			strArray[i] = new String(chars).intern();
		}
		messages = strArray;
		setKey(KeyConstants.DecodeKey);
	}

}
