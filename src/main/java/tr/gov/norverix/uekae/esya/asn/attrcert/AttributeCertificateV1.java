package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificateV1 extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public AttributeCertificateInfoV1 acInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	
	private static final String[] fieldLabels;

	static {
		String[] labels = new String[ 10 ];
		labels[0] = decodeLabel( "" );
		labels[1] = decodeLabel( "" );
		labels[2] = decodeLabel( "" );
		labels[3] = decodeLabel( "" );
		labels[4] = decodeLabel( "" );
		labels[5] = decodeLabel( "" );
		labels[6] = decodeLabel( "" );
		labels[7] = decodeLabel( "" );
		labels[8] = decodeLabel( "" );
		labels[9] = decodeLabel( "" );
		fieldLabels = labels;
		setKey(KeyMaterial.DecodeKey);
	}

	// Labels are stored XOR-masked with a repeating five-value mask
	private static String decodeLabel( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 105;
					break;
			}
			chars[i] = (char) ( chars[i] ^ mask );
		}
		return new String( chars ).intern();
	}

	/**
	 * Contructs a(n) <code>AttributeCertificateV1</code> object.
	 * All fields are set to null.
	 */

	public AttributeCertificateV1() {
		init();
    }

	/**
	 * Contructs a(n) <code>AttributeCertificateV1</code> object.
	 * Initializes object's fields to the specified values.
	 */

    public AttributeCertificateV1( AttributeCertificateInfoV1 acInfo_, 
		AlgorithmIdentifier signatureAlgorithm_, 
		Asn1BitString signature_ ) {
		this.acInfo = acInfo_;
		this.signatureAlgorithm = signatureAlgorithm_;
		this.signature = signature_;
	}

	/**
	 * Initializes all fields of <code>this</code> object to null.
	 * This method can be used to reuse <code>this</code> object.
	 */

	public void init() {
	this.acInfo = null;
	this.signatureAlgorithm = null;
	this.signature = null;
	} // init

	/**
	 * Decodes <code>this</code> type from the specified buffer.
	 * @param _dcBuf the decode buffer
	 * @param _explicit explicit tagging
	 * @param _length the length of encodec object
	 * @throws Asn1MissingRequiredException if object being decoded does not contain all required fields
	 * @throws Asn1SeqOrderException if the order of fields being decoded is not valid
	 * @throws Asn1Exception if error occurs during decode operation
	 * @throws IOException if an i/o error occurs during read operation
	 */

	public void decode( Asn1BerDecodeBuffer _dcBuf, boolean _explicit, int _length ) 
			throws Asn1Exception, IOException {
		int _len;
	    
		try {
			// Decode beginning of the implicit sequence
			if( _explicit ) {
				_len = matchTag( _dcBuf, Asn1Tag.SEQUENCE );
			} else {
				_len = _length;
			}
        } catch( Asn1Exception _ex ) {
			throw _ex;
		}

        this.init();
		Asn1BerDecodeContext _dcCtxt = new Asn1BerDecodeContext( _dcBuf, _len );
		IntHolder _seqLen = new IntHolder( );
		Asn1Tag _t;

		try {
			// Decode element - acInfo
			if( _dcCtxt.matchElemTag( (short)0x00, (short)0x20, 16, _seqLen, false ) ) {
				acInfo = new AttributeCertificateInfoV1( );
				acInfo.decode( _dcBuf, true, _seqLen.value );
			} else {
				throw new Asn1MissingRequiredException( _dcBuf, fieldLabels[1] );
			}

			// Decode element - signatureAlgorithm
			if( _dcCtxt.matchElemTag( (short)0x00, (short)0x20, 16, _seqLen, false ) ) {
				signatureAlgorithm = new AlgorithmIdentifier( );
				signatureAlgorithm.decode( _dcBuf, true, _seqLen.value );
			} else {
				throw new Asn1MissingRequiredException( _dcBuf, fieldLabels[0] );
			}

			// Decode element - signature
			if( _dcCtxt.matchElemTag( (short)0x00, (short)0x00, 3, _seqLen, false ) ) {
				signature = new Asn1BitString( );
				signature.decode( _dcBuf, true, _seqLen.value );
			} else {
				throw new Asn1MissingRequiredException( _dcBuf, fieldLabels[2] );
			}

			// Check for end of sequence. 
			if( !_dcCtxt.expired() ) {
				// Check if next tag matches any element in the sequence
				_t = _dcBuf.peekTag( );
				if( _t.equals( (short)0x00, (short)0x20, 16)  || false 
					|| _t.equals( (short)0x00, (short)0x00, 3)  ) {
					throw new Asn1SeqOrderException();
				}
			}
        } catch( Asn1Exception _ex ) {
			throw _ex;
		}
	} // decode

	/**
	 * Encodes <code>this</code> type into the specified buffer.
	 * @param _enc the encode buffer
	 * @param _explicit explicit tagging
	 * @throws Asn1MissingRequiredException if this object does not contain all required fields
	 * @throws Asn1Exception if error occurs during encode operation
	 */

	public int encode( Asn1BerEncodeBuffer _enc, boolean _explicit ) throws Asn1Exception {
		int _size = 0;

		// Encode in reverse order
		if( signature != null ) {
			_size += signature.encode( _enc, true );
		} else {
			throw new Asn1MissingRequiredException( fieldLabels[7] );
		}

		if( signatureAlgorithm != null ) {
			_size += signatureAlgorithm.encode( _enc, true );
		} else {
			throw new Asn1MissingRequiredException( fieldLabels[8] );
		}

		if( acInfo != null ) {
			_size += acInfo.encode( _enc, true );
		} else {
			throw new Asn1MissingRequiredException( fieldLabels[9] );
		}
		
		if( _explicit ) {
			_size += _enc.encodeTagAndLength( Asn1Tag.SEQUENCE, _size );
		}

		return _size;
	} // encode

	/**
	 * Prints <code>this</code> object to the specified output stream. 
	 * @param _out the print stream
	 * @param _varName the name of the variable of object
	 * @param _level indentation level
	 */

	public void print( PrintStream _out, String _varName, int _level ) {
		try {
			indent(_out, _level);
			_out.println( _varName + fieldLabels[6] );
			if( acInfo != null )
				acInfo.print( _out, fieldLabels[4], _level + 1 );
		} catch( Asn1MissingRequiredException _ex ) {
			throw _ex;
		}

		try {
			if( signatureAlgorithm != null )
				signatureAlgorithm.print( _out, fieldLabels[3], _level + 1 );
		} catch( Asn1MissingRequiredException _ex ) {
			throw _ex;
		}

		try {
			if( signature != null )
				signature.print( _out, fieldLabels[5], _level + 1 );
		} catch( Asn1MissingRequiredException _ex ) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println( "" );
	} // print

} // class AttributeCertificateV1
