package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject extends Asn1Choice {
	
	private static final long serialVersionUID = 55L;
	
	/**  BASECERTIFICATEID */
	public static final byte _BASECERTIFICATEID = 1; 
	
	/**  SUBJECTNAME */
	public static final byte _SUBJECTNAME = 2; 
	
	private static final String[] choiceLabels;

	static {
		String[] labels = new String[ 4 ];
		labels[0] = decodeLabel( "" );
		labels[1] = decodeLabel( "" );
		labels[2] = decodeLabel( "" );
		labels[3] = decodeLabel( "" );
		choiceLabels = labels;
		setKey(KeyMaterial.DecodeKey);
	}

	// Labels are stored XOR-masked with a repeating five-value mask
	private static String decodeLabel( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 53;
					break;
			}
			chars[i] = (char) ( chars[i] ^ mask );
		}
		return new String( chars ).intern();
	}
	
	/** 
	 *  Constructs a(n) <code>AttributeCertificateInfoV1_subject</code> object.
	 */
	public AttributeCertificateInfoV1_subject() {
	}
	
	/**
	 * Constructs a(n) <code>AttributeCertificateInfoV1_subject</code> object.
	 * @param choiceId_ the selector
	 * @param element_ the selected element
	 *
	 */
	public AttributeCertificateInfoV1_subject( byte choiceId_, Asn1Type element_ ) {
		setElement(choiceId_, element_);
	}
	
	/**
	 * Returns name of the field for the selected element in the current object.
	 */
	public String getElemName() {
		try {
		switch( this.choiceID ) {
			case _BASECERTIFICATEID :
				return choiceLabels[3];
			case _SUBJECTNAME :
				return choiceLabels[2];
			default :
				return choiceLabels[1];
			}
		} catch( Asn1InvalidChoiceOptionException _ex ) {
			throw _ex;
		}
	}

	/**
	 * @param value element to be set
	 */
	
	public void set_baseCertificateID( IssuerSerial value ) { setElement( _BASECERTIFICATEID, value ); }
	
	/**
	 * @param value element to be set
	 */
	
	public void set_subjectName( GeneralNames value ) { setElement( _SUBJECTNAME, value ); }
	

	/**
	 * Decodes <code>this</code> type from the specified buffer.
	 * @param _dcBuf the decode buffer
	 * @param _explicit explicit tagging
	 * @param _length the length of encodec object
	 * @throws Asn1Exception if the element being decoded is not a valid option of this <code>Asn1Choice</code> object
	 * @throws IOException if an i/o error occurs during read operation
	 */

	public void decode( Asn1BerDecodeBuffer _dcBuf, boolean _explicit, int _length ) throws Asn1Exception, IOException {
		Asn1Tag _t;

		// Decode is choice type
		int _len = _length;
		_t = new Asn1Tag( );
		_dcBuf.mark( 8 );
		_len = _dcBuf.decodeTagAndLength( _t );
		int _consumed = _dcBuf.getByteCount( );

		// Decode correct option
		if( _t.equals( (short)0x80, (short)0x20, 0 ) ) {
			// Decoding baseCertificateID
			IssuerSerial _el = new IssuerSerial( );
			_el.decode( _dcBuf, false, _len );
			setElement( _BASECERTIFICATEID, _el );
		} else if( _t.equals( (short)0x80, (short)0x20, 1 ) ) {
			// Decoding subjectName
			GeneralNames _el = new GeneralNames( );
			_el.decode( _dcBuf, false, _len );
			setElement( _SUBJECTNAME, _el );
		} else {
			throw new Asn1InvalidChoiceOptionException( _dcBuf, _t );
		}

		// Check length if is definite (-9999 marks indefinite length)
		_consumed = _dcBuf.getByteCount() - _consumed;
		if( _len != _consumed && _len != -9999 ) {
			throw new Asn1InvalidLengthException(  );
		}
	} // decode
	
	/**
	 * Encodes <code>this</code> type into the specified buffer.
	 * @param _enc the encode buffer
	 * @param _explicit explicit tagging
	 * @throws Asn1Exception if error occurs during encode operation
	 */

	public int encode( Asn1BerEncodeBuffer _enc, boolean _explicit ) throws Asn1Exception {
		int _size = 0;
		
		// Encode active element of this choice object
		
		switch (choiceID) {
		case _BASECERTIFICATEID:
			{
				int _size1 = ((IssuerSerial)this.getElement()).encode( _enc, false );
				_size += _size1 + _enc.encodeTagAndLength( (short)0x80, (short)0x20, 0, _size1 );
				break;
			}
		case _SUBJECTNAME:
			{
				int _size1 = ((GeneralNames)this.getElement()).encode( _enc, false );
				_size += _size1 + _enc.encodeTagAndLength( (short)0x80, (short)0x20, 1, _size1 );
				break;
			}
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return _size;
    }
	
	/**
	 * Prints <code>this</code> object to the specified output stream. 
	 * @param _out the print stream
 	 * @param _varName the name of the variable of this object
	 * @param _level indentation level
	 */

	public void print( PrintStream _out, String _varName, int _level ) {
        try {
			indent( _out, _level );
			_out.println( _varName + choiceLabels[0] );
			if ( this.element != null)
				this.element.print( _out, getElemName(), _level + 1 );
        } catch( Asn1InvalidChoiceOptionException _ex ) {
			throw _ex;
		}
		indent( _out, _level );
		_out.println( "" );
 	} // print

} // class AttributeCertificateInfoV1_subject
