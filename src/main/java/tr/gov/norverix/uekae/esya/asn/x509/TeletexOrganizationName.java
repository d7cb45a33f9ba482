/*
 * Holds a Teletex (T61) string whose length must be 1 to 256 characters. The inherited decoding
 * and encoding do the work, and the length rule is checked after each decode and before each
 * encode. A violation throws Asn1ConsVioException with one of two messages prepared once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexOrganizationName extends Asn1T61String

{
    final private static long serialVersionUID = 55L;
	
	// Constraint Messages
	final private static String[] constraintMessages;

	static
	{
		// Index 0 is the message for a decode violation and index 1 the message for an encode
		// violation; both pass through decodeMessage once, at class load.
		constraintMessages = new String[] {
			decodeMessage ( "" ),
			decodeMessage ( "" ),
		};
		setKey (KeyConstants.DecodeKey);
	}


    /**
       Kodlanmış kısıt mesajını çözer.
     */
    private static String decodeMessage ( String encoded )
    {
        // Works on a copy of the characters, XOR-ing each with one of five fixed keys chosen by
        // its position modulo 5, so position 5 reuses the key of position 0; the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String ( chars ).intern();
    }


    /**
       Yapıcı
     */
    public TeletexOrganizationName()
    {
    }


    /**
       Yapıcı
     */
    public TeletexOrganizationName ( String value_ )
    {
        super ( value_ );
    }


    /** 
     * Dönüştürme için kullanılır.
     */
    @Override
    public void decode ( Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLength )
            throws Asn1Exception, IOException
    {
        super.decode ( _decodeBuffer, _explicit, _implicitLength );
        // The check runs only after the base decode has filled the value, so the length is that of
        // the decoded text; a length of 0 or 257 throws, while 1 and 256 pass.
        if ( !( getLength() >= 1 && getLength() <= 256 ) )
            throw new Asn1ConsVioException ( constraintMessages[0], getLength() );
    }


    /** 
     * Kodlama için kullanılır.
     */
    @Override
    public int encode ( Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit )
            throws Asn1Exception
    {
        // The value is validated before the base encode is called, so a violating value throws
        // before anything is written to the buffer.
        if ( !( getLength() >= 1 && getLength() <= 256 ) )
            throw new Asn1ConsVioException ( constraintMessages[1], getLength() );
        return super.encode ( _encodeBuffer, _explicit );
    }

}
