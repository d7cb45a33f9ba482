/*
 * Holds a list of one to four Teletex (T61) strings, each 1 to 256 characters long, and converts
 * it to and from a BER SEQUENCE OF. decode reads elements until the sequence length is used up,
 * checking each string's size and then the count. encode checks the count and each string, writes
 * the strings last to first, and adds the SEQUENCE tag when explicit. equals, hashCode and print
 * all walk the elements array, which is null until a constructor or decode sets it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class TeletexOrganizationalUnitNames extends Asn1Type

{
    final private static long serialVersionUID = 55L;
	
	/**
	 * Null until set by a constructor or by decode; getLength, encode and their size checks
	 * dereference it, so it must be set before they are called.
	 */
	public Asn1T61String elements[];

	// Constraint Messages
	final private static String[] constraintMessages;

	static
	{
		// Indexes 0 and 1 serve decode (element size, then count); indexes 2 and 3 serve encode
		// (count, then element size).
		constraintMessages = new String[] {
			decodeMessage ( "" ),
			decodeMessage ( "" ),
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
        // XORs each character with one of five fixed keys chosen by its index modulo 5 and interns
        // the result; these keys differ from those in TeletexOrganizationName.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String ( chars ).intern();
    }


    /**
       Yapıcı
     */
    public TeletexOrganizationalUnitNames()
    {
        elements = null;
    }


    /**
       Yapıcı
     */
    public TeletexOrganizationalUnitNames ( int numRecords )
    {
        // Every slot starts as null and must be filled before encode or print, because both call
        // methods on each element.
        elements = new Asn1T61String[numRecords];
    }


    /**
       Yapıcı
     */
    public TeletexOrganizationalUnitNames ( Asn1T61String[] elements_ )
    {
        elements = elements_;
    }


    /**
       Kaç tane eleman olduğunu döndürür.
     */
    @Override
    public int getLength()
    {
        return elements.length;
    }


    /** 
       Bir obje, bu objeyle eşit mi karşılaştırılır
     */
    @Override
    public boolean equals ( Object that )
    {
        if ( this == that )
            return true;
        if ( ! ( that instanceof TeletexOrganizationalUnitNames ) )
            return false;
        Asn1T61String[] thatValue = ( (TeletexOrganizationalUnitNames) that ).elements;
        if ( elements == null && thatValue != null )
        {
            return false;
        }
        if ( elements != null && thatValue == null )
        {
            return false;
        }
        if ( elements == null && thatValue == null )
        {
            return true;
        }
        // Arrays are equal only with the same length and pairwise equal entries, where two null
        // entries match; a null array equals only another null array, as handled above.
        if ( elements.length != thatValue.length )
            return false;
        for ( int i = 0; i < elements.length; i++ )
        {
            if ( elements[i] == null && thatValue[i] != null )
            {
                return false;
            }
            if ( elements[i] != null && thatValue[i] == null )
            {
                return false;
            }
            if ( elements[i] != null || thatValue[i] != null )
            {
                if ( ! ( elements[i].equals ( thatValue[i] ) ) )
                    return false;
            }
        }
        return true;
    }


    /** 
       Bu Object için hashCode değerini döndürür.
     */
    @Override
    public int hashCode()
    {
        int result = 1;
        if ( elements != null )
        {
            for ( int i = 0; i < elements.length; i++ )
            {
                if ( elements[i] != null )
                {
                    // Null entries are skipped rather than mixed in, so a single element with hash
                    // h gives 31 * 1 + h = 31 + h, and a null or empty array gives 1.
                    result = 31 * result + elements[i].hashCode();
                }
            }
        }
        return (int) ( result & 0xFFFFFFFF );
    }


    /** 
     * Dönüştürme için kullanılır.
     */
    @Override
    public void decode ( Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLength )
            throws Asn1Exception, IOException
    {
        int _seqLen;
        if ( _explicit )
        {
            // When explicit, the SEQUENCE tag is matched in the buffer and its length is read from
            // it; otherwise the caller supplies the content length.
            _seqLen = matchTag ( _decodeBuffer, Asn1Tag.SEQUENCE );
        }
        else
        {
            _seqLen = _implicitLength;
        }
        List _list = new LinkedList ();
        // The context counts how many of the _seqLen bytes have been consumed, so the loop stops
        // at the end of this sequence rather than at the end of the buffer.
        Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext ( _decodeBuffer, _seqLen );
        while ( !_seqContext.expired() )
        {
            Asn1T61String _elem = new Asn1T61String ();
            _elem.decode ( _decodeBuffer,  true , 0 );
            // Each string is checked as soon as it is decoded, so the first out-of-range element
            // aborts decoding before the count is ever checked.
            if ( !( _elem.getLength() >= 1 && _elem.getLength() <= 256 ) )
                throw new Asn1ConsVioException ( constraintMessages[0], _elem.getLength() );
            _list.add ( _elem );
        }
        elements = new Asn1T61String[_list.size()];
        _list.toArray ( elements );
        // The count is checked only after all elements are read; five decoded strings throw with
        // the count 5, and an empty sequence throws with 0.
        if ( ! ( elements.length >= 1 && elements.length <= 4 ) )
            throw new Asn1ConsVioException ( constraintMessages[1], elements.length );
    }


    /** 
     * Kodlama için kullanılır.
     */
    @Override
    public int encode ( Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit )
            throws Asn1Exception
    {
        int _totalLen = 0, _seqLen;
        // The count is checked first, so a wrong count throws before any element is examined or
        // written.
        if ( ! ( elements.length >= 1 && elements.length <= 4 ) )
            throw new Asn1ConsVioException ( constraintMessages[2], elements.length );
        // Runs from the last element down because the BER encode buffer fills from the end toward
        // the front, which keeps the array order in the output; for the same reason the tag and
        // length are added after the contents.
        for ( int _seqIdx = elements.length - 1; _seqIdx >= 0; _seqIdx-- )
        {
            if ( ! ( elements[_seqIdx].getLength() >= 1 && elements[_seqIdx].getLength() <= 256 ) )
                throw new Asn1ConsVioException ( constraintMessages[3], elements[_seqIdx].getLength() );
            _totalLen += elements[_seqIdx].encode ( _encodeBuffer,  true );
        }
        _seqLen = _totalLen;
        // The returned total is the whole size written: the content bytes, plus the tag and length
        // bytes only when explicit.
        if ( _explicit )
        {
            _totalLen += _encodeBuffer.encodeTagAndLength ( Asn1Tag
                            .SEQUENCE, _seqLen );
        }
        return _totalLen;
    }


    /** 
       Elemanları adlandırarak yazdırır.
     */
    @Override
    public void print ( PrintStream _out, String _varName, int _level )
    {
        int i;
        if ( elements != null )
        {
            for ( i = 0; i < elements.length; i++ )
            {
                // Each element is printed under the variable name followed by its index, such as
                // ou0 and ou1 for the name ou.
                String _s = _varName + "" + i + "";
                elements[i].print ( _out, _s, _level );
            }
        }
    }

}
