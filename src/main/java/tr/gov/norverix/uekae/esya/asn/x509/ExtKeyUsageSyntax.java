/*
 * Holds a SEQUENCE of one or more object identifiers in the public elements array. Decode reads
 * identifiers into a list until the enclosing length is used up, and encode writes them back with
 * an optional outer SEQUENCE header. Both reject an empty sequence with a constraint-violation
 * exception. equals compares the arrays slot by slot, and hashCode combines the non-null slots, so
 * equal identifiers in the same order match.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class ExtKeyUsageSyntax extends com.objsys.asn1j.runtime.Asn1Type {

	private static final long serialVersionUID = 55;
	public com.objsys.asn1j.runtime.Asn1ObjectIdentifier elements[] ;
	private static final String[] errorMessages;
	
	// decrypts the string table used by this class
	static {
		errorMessages = new java.lang.String[2];
		java.lang.String keys = new String("");
		int j = -1, m = 0;
		// Two passes fill errorMessages[0] and then [1]: j moves from -1 to 0 after the first
		// store, and the case 0 branch ends the loop after the second.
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
						key[i] ^= ((i % 5) == 0 ? 19 :((i % 5) == 1 ? 120 : ((i % 5) == 2 ? 95 :((i % 5) == 3 ? '\131' : 18 ) ) ) );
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
				default: {
					errorMessages[m++] = key_s;
					j = 0;
					keys = new String("");
					continue;
				}
				case 0: {
					errorMessages[m++] = key_s;
					break;
				}
			}
			break;
		}
		setKey(KeyConstants.DecodeKey);
	}

	public ExtKeyUsageSyntax()
 {
		// elements stays null until decode or direct assignment. getLength and encode read
		// elements.length without a null check, so they need it set first.
		elements = null;
	}

	public ExtKeyUsageSyntax(
		int n)
 {
		// The n slots start as null, and encode calls each slot, so every slot must be filled
		// before encoding.
		elements = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier[n];
	}

	public ExtKeyUsageSyntax(
		com.objsys.asn1j.runtime.Asn1ObjectIdentifier[] init)
	{
		elements = init ;
	}

	public int getLength()
 {
		return elements.length;
	}

	public boolean equals(
		java.lang.Object o)
	{
		if( this == o )  return true ;
		if( !(o instanceof ExtKeyUsageSyntax) )  return false ;
		com.objsys.asn1j.runtime.Asn1ObjectIdentifier[] elements_ = ((ExtKeyUsageSyntax) o).elements;
		if( elements == null && elements_ != null )  return false ;
		if( elements != null && elements_ == null )  return false ;
		if( elements == null && elements_ == null )  return true ;
		if( elements.length != elements_.length)  return false ;
		// A null slot matches only a null slot at the same index; non-null slots are compared with
		// the identifier's own equals.
		for( int i0 = 0 ; i0 < elements.length ; i0++ )
			{
			if( elements[ i0 ] == null && elements_[ i0 ] != null ) return false ;
			if( elements[ i0 ] != null && elements_[ i0 ] == null ) return false ;
			if( elements[ i0 ] == null && elements_[ i0 ] == null ) continue ;
			if( !elements[ i0 ].equals( elements_[ i0 ]) ) return false ;
		}
		return true ;
	}

    public int hashCode()
 {
		int result = 1 ;
		// Null slots are skipped, so [A, null] and [A] both hash to 31 + A.hashCode() even though
		// equals tells them apart.
		if( elements != null)
			for( int i0 = 0 ; i0 < elements.length ; i0++ )	if( elements[ i0 ] != null )  result = 31 * result + elements[ i0 ].hashCode() ;
		return result ;
	}

	public void decode(
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int suppliedLength)
		throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException
	{
		int length = suppliedLength ;
		if( explicit )  length = matchTag( buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
		java.util.LinkedList l = new java.util.LinkedList();
		// The context counts the bytes consumed against length, so the loop stops at the end of
		// this SEQUENCE rather than at the end of the buffer.
		com.objsys.asn1j.runtime.Asn1BerDecodeContext context = new com.objsys.asn1j.runtime.Asn1BerDecodeContext( buffer, length);
		// suppliedLength is reset to 0 because each identifier is decoded with explicit true and
		// reads its own tag and length.
		suppliedLength = 0;
		while( !context.expired() ) {
			com.objsys.asn1j.runtime.Asn1ObjectIdentifier element_ = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier();
			element_.decode( buffer, true, suppliedLength);
			l.add( element_);
		}
		elements = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier[l.size()];
		l.toArray( elements) ;
		// The size check runs after the array is built, so an empty SEQUENCE leaves elements as a
		// zero-length array before the exception.
		if( elements.length < 1) {
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException( errorMessages[1], elements.length);
		}
	}

	public int encode(
		com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception
	{
		int size = 0;
		if( elements.length < 1) {
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException(errorMessages[0], elements.length);
		}
		// Elements go last to first because each header is written after its content, which means
		// the buffer is built from the end; the first element therefore comes out first. The
		// SEQUENCE header then covers the summed content size.
		for( int i0 = elements.length - 1 ; i0 >= 0 ; i0-- )
			{
			size += elements[ i0 ].encode( buffer, true);
		}
		if( explicit )  size += buffer.encodeTagAndLength( com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, size);
		return size ;
	}

	public void print(
		java.io.PrintStream out,
		java.lang.String varName,
		int level)
	{
		if( elements != null)
			for( int i0 = 0 ; i0 < elements.length ; i0++ )
				{
				// Each element prints under varName followed by its index; for example, a varName
				// of "eku" gives eku0, eku1 and so on.
				java.lang.String varName0 = new String("") + varName + "" + i0 + "" ;
				elements[ i0 ].print( out, varName0 , level );
			}
	}
}
