/*
 * Models a two-option CHOICE: an e163_4_address carried as a universal SEQUENCE, or a
 * PresentationAddress under context tag [0], constructed. decode reads the next tag to pick the
 * option, stores it with setElement, and checks the bytes consumed against the header length.
 * encode switches on choiceID to write the matching form. getElemName and print take the option
 * labels and the print suffix from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class ExtendedNetworkAddress extends com.objsys.asn1j.runtime.Asn1Choice {

	private static final long serialVersionUID = 55;

	public static final byte _E163_4_ADDRESS = (byte)1;
	public static final byte _PSAP_ADDRESS = (byte)2;
	private static final String[] errorMessages;
	
	// decrypts the string table used by this class
	static {
		errorMessages = new java.lang.String[4];
		java.lang.String keys = new String("");
		int j = -1, m = 0;
		// Four passes fill slots 0 to 3: j goes from -1 (default) to 0, 1 and 2, and the case 2
		// branch breaks after the fourth store.
		for(;;) {
			char[] key = keys.toCharArray();
			int n = key.length;
			int t=0;
			boolean _loop = false;
			if(n != 1 ){
				_loop = true;
			}
			for(;;) {
				if (!_loop) {
					for (int i = t;; i++) {
						key[i] ^= ((i % 5) == 0 ? 'x' :((i % 5) == 1 ? '`' : ((i % 5) == 2 ? 'c' :((i % 5) == 3 ? '\005' : 23 ) ) ) );
						t++;
						if (n != t) {
							continue;
						}
						break;
					}
					_loop = true;
					continue;
				}
				if (n <= t) {
					break;
				}
				_loop = false;
			}
			java.lang.String key_s = (new java.lang.String(key)).intern();
			switch (j) {
				case 1: {
					errorMessages[m++] = key_s;
					j = 2;
					keys = new String("");
					continue;
				}
				case 2: {
					errorMessages[m++] = key_s;
					break;
				}
				default: {
					errorMessages[m++] = key_s;
					j = 0;
					keys = new String("");
					continue;
				}
				case 0: {
					errorMessages[m++] = key_s;
					j = 1;
					keys = new String("");
					continue;
				}
			}
			break;
		}
		setKey( KeyConstants.DecodeKey );
	}

	public ExtendedNetworkAddress()
 {
	}

	public ExtendedNetworkAddress(
		byte type,
		com.objsys.asn1j.runtime.Asn1Type value_)
 {
		// type should be one of the two option constants; encode throws for any other choiceID.
		setElement( type, value_);
	}

	public java.lang.String getElemName()
 {
		// Slot 2 labels the E.163 option and slot 1 the PSAP option; slot 0 is returned when no
		// option or an unknown option is set.
		switch( choiceID ) {
		case( _E163_4_ADDRESS ) : return errorMessages[2] ;
		case( _PSAP_ADDRESS ) : return errorMessages[1] ;
		default : return errorMessages[0];
		}
	}

	public void set_e163_4_address(
		ExtendedNetworkAddress_e163_4_address value)
 {
		setElement( ExtendedNetworkAddress._E163_4_ADDRESS, value);
	}

	public void set_psap_address(
		PresentationAddress value)
 {
		setElement( ExtendedNetworkAddress._PSAP_ADDRESS, value);
	}

	public void decode(
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int suppliedLength)
		throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException
	{
		com.objsys.asn1j.runtime.Asn1Tag tag = new com.objsys.asn1j.runtime.Asn1Tag() ;
		// The mark lets the SEQUENCE branch rewind, so that option's own decode can read the tag
		// again with explicit true. The [0] branch instead continues past the header and decodes
		// the content implicitly.
		buffer.mark( 8);
		int length = buffer.decodeTagAndLength( tag);
		// The byte count is taken after the header so the option's length can be measured once it
		// has been decoded.
		int bufferStart = buffer.getByteCount();
		// universal constructed SEQUENCE
		if( tag.equals( (short)0, (short)(0x20 & 0xFF), 16)) {
			buffer.reset();
			com.objsys.asn1j.runtime.Asn1Type e_e163_4_address = new ExtendedNetworkAddress_e163_4_address();
			((ExtendedNetworkAddress_e163_4_address)e_e163_4_address).decode( buffer, true, length);
			setElement( ExtendedNetworkAddress._E163_4_ADDRESS, e_e163_4_address);
		}
		// context-specific constructed [0]
		else if( tag.equals( (short)(0x80 & 0xFF), (short)(0x20 & 0xFF), 0)) {
			com.objsys.asn1j.runtime.Asn1Type element = new PresentationAddress();
			((PresentationAddress)element).decode( buffer, false, length);
			setElement( ExtendedNetworkAddress._PSAP_ADDRESS, element);
		}
		else {
			// Any other tag raises an invalid-choice exception that carries the buffer and the tag
			// read.
			throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(buffer, tag);
		}
		// bufferStart now holds the bytes read since the earlier count, and it must equal the
		// header length unless the length was indefinite.
		bufferStart = buffer.getByteCount() - bufferStart ;
		// -9999 marks an indefinite length
		if( length != -9999 && length != bufferStart) {
			throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
		}
	}

	public int encode(
		com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int size = 0;
		switch( choiceID) {
		case( tr.gov.norverix.uekae.esya.asn.x509.ExtendedNetworkAddress._E163_4_ADDRESS) :
			// The E.163 option writes its own SEQUENCE header, which mirrors decode handing it the
			// rewound tag.
			size += ((ExtendedNetworkAddress_e163_4_address)getElement()).encode( buffer, true);
			return size ;
		case( tr.gov.norverix.uekae.esya.asn.x509.ExtendedNetworkAddress._PSAP_ADDRESS) :
			// The PSAP content is encoded without its own tag and then wrapped in a context [0]
			// constructed header sized by tempLength, so size counts both.
			int tempLength = ((PresentationAddress)getElement()).encode( buffer, false);
			size += tempLength + buffer.encodeTagAndLength( (short)(0x80 & 0xFF), (short)(0x20 & 0xFF), 0, tempLength);
			return size ;
		default :
			// Reached when no option has been set, for example after the no-argument constructor.
			throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
		}
	}

	public void print(
		java.io.PrintStream out,
		java.lang.String varName,
		int level)
	{
		indent( out, level);
		// Prints varName with the table's suffix, then the chosen element one level deeper under
		// its option label, then an empty line at the original indent.
		out.println( varName + errorMessages[3]);
		if( element != null )  element.print( out, getElemName() , level+1 );
		indent( out, level);
		out.println( "" );
	}
}
