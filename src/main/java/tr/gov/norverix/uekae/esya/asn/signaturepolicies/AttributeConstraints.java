/*
 * Reads and writes an AttributeConstraints value as a BER SEQUENCE of two optional, context-tagged
 * elements and prints it as an indented tree. decode clears both fields, then tries tag [0] and
 * then tag [1], each checked against its declared length. encode writes the elements back to front
 * and can wrap them in a SEQUENCE header. A null field stands for an absent element throughout, so
 * decode, encode and print all skip it.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The following ASN.1 type definition contains information on object
 * structure of AttributeConstraints
 * 
 * AttributeConstraints ::= SEQUENCE { attributeTypeConstarints [0]
 * AttributeTypeConstraints OPTIONAL, attributeValueConstarints [1]
 * AttributeValueConstraints OPTIONAL }
 */
public class AttributeConstraints extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Both elements are optional: null means absent, so encode writes nothing for a null field and
	 * decode leaves a field null when its tag is not found.
	 */
	public AttributeTypeConstraints attributeTypeConstarints;
	public AttributeValueConstraints attributeValueConstarints;

	/**
	 * Labels for print, indexed 0 to 2: index 1 follows the variable name on the header line, 0
	 * labels the type constraints and 2 labels the value constraints.
	 */
	private static final String[] attributeConstraintStrings;

	// The strings are stored XOR-masked and unmasked when the class is loaded
	static {
		String[] encoded = { "", "", "" };
		char[] mask = { 39, 62, 16, 34, 86 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ mask[k % mask.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		attributeConstraintStrings = decoded;
		setKey(KeyTable.DecodeKey);
	}

    /**
     * This constructor can be used to create an instance of the type AttributeConstraints.
     */
    public AttributeConstraints() {
        // Starting from init leaves both elements absent, so a new instance encodes as an empty
        // SEQUENCE.
        init();
    }

	/**
	 * Neither argument is checked, so either may be null to leave that element out.
	 */
	public AttributeConstraints(AttributeTypeConstraints attributeTypeConstarints_, AttributeValueConstraints attributeValueConstarints_) {

		attributeTypeConstarints = attributeTypeConstarints_;
		attributeValueConstarints = attributeValueConstarints_;
	}



    public void init() {
        attributeTypeConstarints = null;
        attributeValueConstarints = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// With explicit set, the SEQUENCE header is read here and its length replaces
		// implicitLength; otherwise the caller has already consumed the header.
		if (explicit)
			implicitLength = matchTag(_b,Asn1Tag.SEQUENCE);
		
		// Clearing first means an element missing from this input cannot keep a value left over
		// from an earlier decode.
		init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b , implicitLength);
		IntHolder _lengthHolder = new IntHolder();
        

		// Context-specific constructed tag [0]; if it is not next, the element is taken as absent
		// and decoding moves on to [1].
		if (_context.matchElemTag ((short)0x0080, (short)0x0020, 0, _lengthHolder, true)) {
			// The byte count before the inner decode lets the bytes actually consumed be compared
			// with the length declared in the tag.
			int mark = _b.getByteCount();
            
			attributeTypeConstarints = new AttributeTypeConstraints();
			attributeTypeConstarints.decode (_b, true, _lengthHolder.value);
				
			// check for indefinitely encoded element
			int diff = _b.getByteCount()-mark;
			// For example, a declared length of 7 with 7 bytes consumed passes, while 5 bytes
			// consumed throws, unless the declared length is -9999.
			if (diff != _lengthHolder.value) {
				  if (_lengthHolder.value != -9999) {
					throw new Asn1InvalidLengthException();
				  }
			}
		}
        

		// [1] is tried only after [0], so the two elements are accepted only in ascending tag
		// order.
		if (_context.matchElemTag ((short)0x0080, (short)0x0020, 1, _lengthHolder, true)) {
			int mark = _b.getByteCount();
            
			attributeValueConstarints = new AttributeValueConstraints();
			attributeValueConstarints.decode (_b, true, _lengthHolder.value);
				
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
			// Any [0] or [1] still left once both slots are filled is a repeat or out of order,
			// for example [1] followed by [0], so it is rejected.
			Asn1Tag _tag = _b.peekTag();
			if (_tag.equals ((short)0x0080, (short)0x0020,0)  ||
			    
				_tag.equals ((short)0x0080, (short)0x0020,1) ) {
				throw new Asn1SeqOrderException();
			}
		}
    
    }
    
    

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		int _rexposLen0 = 0;

		int _rexposLen1 = 0;
        
		int _rexplicitLen = 0;
    
		int x, y;
        

		// The encode buffer fills from the end, so the last element, [1], is written first and [0]
		// goes in front of it.
		if (attributeValueConstarints != null) {
			x = attributeValueConstarints.encode (_b, true);
			y = _b.encodeTagAndLength ((short)0x0080, (short)0x0020,1, x);
			_rexposLen1 += x+y;
		}
        

		if (attributeTypeConstarints != null) {
			x = attributeTypeConstarints.encode (_b, true);
			y = _b.encodeTagAndLength ((short)0x0080, (short)0x0020,0, x);
			_rexposLen0 += x+y;
		}
        

        
		// For example, if the type constraints take 5 content bytes plus a 2-byte [0] header, that
		// element counts 7, and an explicit 2-byte SEQUENCE header makes the return value 9.
		if (explicit) _rexplicitLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _rexposLen0 + _rexposLen1);
		return _rexposLen0 + _rexposLen1 + _rexplicitLen;
    }


    @Override
    public void print(PrintStream _out, String _varName, int _level) {

		indent(_out,_level);
		// The header line is printed at _level and each present child one level deeper; absent
		// children print nothing.
		_out.println(_varName + attributeConstraintStrings[1]);

		try {
			if (attributeTypeConstarints != null)
				attributeTypeConstarints.print(_out, attributeConstraintStrings[0], _level+1);
            
		}
		catch (Asn1InvalidLengthException _e) {
			throw _e;
		}

		
		try {
			if (attributeValueConstarints != null)
				attributeValueConstarints.print(_out, attributeConstraintStrings[2], _level+1);
            
		}
		catch (Asn1InvalidLengthException _e) {
			throw _e;
		}

		
		// An indented blank line closes the block.
		indent(_out, _level);
		_out.println("");
	}


}
