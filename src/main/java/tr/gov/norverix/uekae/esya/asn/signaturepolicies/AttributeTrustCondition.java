/*
 * Reads and writes an AttributeTrustCondition as a BER SEQUENCE: a required BOOLEAN and a required
 * ENUMERATED value, then optional context-tagged elements [0], [1] and [2]. decode reads the
 * elements in that fixed order and throws if either required one is missing. It checks each
 * optional element's length and rejects leftover known tags as out of order. encode writes the
 * elements back to front and sums their lengths. print walks the present fields as an indented
 * tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The following ASN.1 type definition contains information on object
 * structure of AttributeTrustCondition
 * 
 * AttributeTrustCondition ::= SEQUENCE { attributeMandated BOOLEAN,
 * howCertAttribute HowCertAttribute, attrCertificateTrustTrees
 * [0]CertificateTrustTrees OPTIONAL, attrRevReq [1]CertRevReq OPTIONAL,
 * attributeConstraints [2]AttributeConstraints OPTIONAL }
 */
public class AttributeTrustCondition extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * The required elements are attributeMandated and howCertAttribute; the remaining three are
	 * optional, and null marks them absent.
	 */
	public Asn1Boolean attributeMandated;
	public HowCertAttribute howCertAttribute = null;
	public CertificateTrustTrees attrCertificateTrustTrees;
	public CertRevReq attrRevReq;
	public AttributeConstraints attributeConstraints;

	/**
	 * Labels used by the missing-element exceptions (indices 0 to 3) and by print (indices 4 to
	 * 9).
	 */
	private static final String[] attributeTrustConditionStrings;

	// The strings are stored XOR-masked and unmasked when the class is loaded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		char[] mask = { 96, 60, 101, 51, 17 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ mask[k % mask.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		attributeTrustConditionStrings = decoded;
		setKey(KeyTable.DecodeKey);
	}

    /**
     * This constructor can be used to create an instance of the type AttributeTrustCondition.
     */
    public AttributeTrustCondition() {
        // Leaves every field null, so the required elements must be set before encode succeeds.
        init();
    }


    public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {

		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

    /**
     * Sets only the two required elements and leaves all three optional ones null.
     */
    public AttributeTrustCondition(Asn1Boolean attributeMandated_, HowCertAttribute howCertAttribute_) {

		attributeMandated = attributeMandated_;
		howCertAttribute = howCertAttribute_;
	}

	public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_, CertificateTrustTrees attrCertificateTrustTrees_, CertRevReq attrRevReq_, AttributeConstraints attributeConstraints_) {

		// The primitive flag is wrapped in an Asn1Boolean, the type that encode and decode work
		// on.
		attributeMandated = new  Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
		attrCertificateTrustTrees = attrCertificateTrustTrees_;
		attrRevReq = attrRevReq_;
		attributeConstraints = attributeConstraints_;
	}

    public AttributeTrustCondition(boolean attributeMandated_, HowCertAttribute howCertAttribute_) {

		attributeMandated = new Asn1Boolean(attributeMandated_);
		howCertAttribute = howCertAttribute_;
	}

    public void init() {
        attributeMandated = null;
        howCertAttribute = null;
        attrCertificateTrustTrees = null;
        attrRevReq = null;
        attributeConstraints = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		boolean elem0Present;

		boolean elem1Present;

		// The required-element checks below also throw whenever SignPolExtensions.controlFlag is
		// non-zero.
		final int elem2Offset0 = SignPolExtensions.controlFlag;
		
		if (explicit)
			implicitLength = matchTag(_b,Asn1Tag.SEQUENCE);
		
		init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b , implicitLength);
		IntHolder _lengthHolder = new IntHolder();
        

		try {
			// Universal tag 1, BOOLEAN, must come first; if it is not next, the exception below is
			// thrown before anything else is read.
			if (_context.matchElemTag ((short)0, (short)0, 1, _lengthHolder, false)) {
				elem0Present = true;
					attributeMandated = new Asn1Boolean();
					attributeMandated.decode (_b, true, _lengthHolder.value);
				}
				else {
					elem0Present = false;
				}

				if (!elem0Present || ((0 + elem2Offset0) != 0)) {
					throw new Asn1MissingRequiredException(_b,attributeTrustConditionStrings[1]);
				}
            }
		catch (Asn1Exception _e) {
			throw _e;
		}
        

		try {
			// Universal tag 10, ENUMERATED: the integer is read and valueOf maps it to a
			// HowCertAttribute constant.
			if (_context.matchElemTag ((short)0, (short)0, 10, _lengthHolder, false)) {
				elem1Present = true;
				int enum1 = _b.decodeEnumValue (HowCertAttribute.TAG, true,  _lengthHolder.value);
				howCertAttribute = HowCertAttribute.valueOf((int)enum1);
			}
			else {
				elem1Present = false;
			}
            
			if (!elem1Present || ((0 + elem2Offset0) != 0)) {
				throw new Asn1MissingRequiredException(_b,attributeTrustConditionStrings[0]);
			}
		}
		catch (Asn1Exception _e) {
			throw _e;
		}

		

		// Optional elements [0], [1] and [2] are tried in that order, and each is skipped if its
		// tag is not next.
		if (_context.matchElemTag ((short)0x0080, (short)0x0020, 0, _lengthHolder, true)) {
			int mark = _b.getByteCount();
            
			attrCertificateTrustTrees = new CertificateTrustTrees();
			attrCertificateTrustTrees.decode (_b, true, _lengthHolder.value);
				
			// check for indefinitely encoded element
			int diff = _b.getByteCount()-mark;
			// The bytes consumed must equal the declared length; the only exemption is a declared
			// length of -9999.
			if (diff != _lengthHolder.value) {
				  if (_lengthHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				  }
			}
		}
        

		if (_context.matchElemTag ((short)0x0080, (short)0x0020, 1, _lengthHolder, true)) {
			int mark = _b.getByteCount();
            
			attrRevReq = new CertRevReq();
			attrRevReq.decode (_b, true, _lengthHolder.value);
				
			// check for indefinitely encoded element
			int diff = _b.getByteCount()-mark;
			if (diff != _lengthHolder.value) {
				  if (_lengthHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				  }
			}
		}
        

		if (_context.matchElemTag ((short)0x0080, (short)0x0020, 2, _lengthHolder, true)) {
			int mark = _b.getByteCount();
            
			attributeConstraints = new AttributeConstraints();
			attributeConstraints.decode (_b, true, _lengthHolder.value);
				
			// check for indefinitely encoded element
			int diff = _b.getByteCount()-mark;
			if (diff != _lengthHolder.value) {
				  if (_lengthHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				  }
			}
		}
        

        
		// check for indefinitely encoded sequence
		if (!_context.expired()) {
			// If any of the five known tags is still present after every slot has been tried, an
			// element was repeated or out of order, for example [2] followed by [0].
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals ((short)0, (short)0, 1) ||
			    _tag.equals ((short)0, (short)0, 10) ||
			    _tag.equals ((short)0x0080, (short)0x0020,0)  ||
			    
				_tag.equals ((short)0x0080, (short)0x0020,1) ||
			    
				_tag.equals ((short)0x0080, (short)0x0020,2) ) {
				throw new Asn1SeqOrderException();
			}
		}
    
    }
    
    

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _rexposLen0 = 0;

		int _rexposLen1 = 0;
        
		int _rexplicitLen = 0;
    
		final int elem2Offset0 = SignPolExtensions.controlFlag;
		int _rexposLen3 = 0;
		int _rexposLen4 = 0;
       
		int x, y;
        

		// The buffer is filled from the end, so [2] is written first and the required BOOLEAN
		// last, which leaves it at the front of the output.
		if (attributeConstraints != null) {
			x = attributeConstraints.encode (_b, true);
			y = _b.encodeTagAndLength ((short)0x0080, (short)0x0020,2, x);
			_rexposLen4 += x+y;
		}
        

		if (attrRevReq != null) {
			x = attrRevReq.encode (_b, true);
			y = _b.encodeTagAndLength ((short)0x0080, (short)0x0020,1, x);
			// [1] and [0] both add into _rexposLen3; only the sum matters for the returned length.
			_rexposLen3 += x+y;
		}
        

		if (attrCertificateTrustTrees != null) {
			x = attrCertificateTrustTrees.encode (_b, true);
			y = _b.encodeTagAndLength ((short)0x0080, (short)0x0020,0, x);
			_rexposLen3 += x+y;
		}
        

		// A null required element throws here, but any optional elements already placed in the
		// buffer stay written.
		if (howCertAttribute == null)
			throw new Asn1MissingRequiredException(attributeTrustConditionStrings[3]);
		_rexposLen1 += howCertAttribute.encode (_b, true);

		if (((0 + elem2Offset0) != 0))
			throw new Asn1MissingRequiredException(attributeTrustConditionStrings[3]);
        

		if (attributeMandated == null)
			throw new Asn1MissingRequiredException(attributeTrustConditionStrings[2]);
		_rexposLen0 += attributeMandated.encode (_b, true);

		if (((0 + elem2Offset0) != 0))
			throw new Asn1MissingRequiredException(attributeTrustConditionStrings[2]);
        
		// For example, with no optional elements, the BOOLEAN takes 3 bytes and a one-byte enum
		// value 3 more, giving 6 content bytes; an explicit 2-byte SEQUENCE header makes the
		// result 8.
		if (explicit) _rexplicitLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _rexposLen0 + _rexposLen1 + _rexposLen3 + _rexposLen4);
		return _rexposLen0 + _rexposLen1 + _rexposLen3 + _rexposLen4 + _rexplicitLen;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {

		indent(_out,_level);
		// Each present element is printed one level deeper under its own label, and null elements
		// are skipped.
		_out.println(_varName + attributeTrustConditionStrings[5]);

		try {
			if (attributeMandated != null)
				attributeMandated.print(_out, attributeTrustConditionStrings[8], _level+1);
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		
		try {
			if (howCertAttribute != null)
				howCertAttribute.print(_out, attributeTrustConditionStrings[9], _level+1);
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		
		try {
			if (attrCertificateTrustTrees != null)
				attrCertificateTrustTrees.print(_out, attributeTrustConditionStrings[7], _level+1);
            
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		
		try {
			if (attrRevReq != null)
				attrRevReq.print(_out, attributeTrustConditionStrings[4], _level+1);
            
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		
		try {
			if (attributeConstraints != null)
				attributeConstraints.print(_out, attributeTrustConditionStrings[6], _level+1);
            
		}
		catch (Asn1MissingRequiredException _e) {
			throw _e;
		}

		
		// An indented blank line closes the block at the caller's level.
		indent(_out, _level);
		_out.println("");
	}


}
