/*
 * Represents an IA5String whose length must stay between 1 and 128. The range is checked after
 * each BER decode and before each BER encode, and a value outside it raises a constraint-violation
 * exception with a message from the static string table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

public class EmailAddress extends Asn1IA5String {

	private static final long serialVersionUID = 55;
	private static final String[] errorMessages;
	
	// decrypts the string table used by this class
	static {
		errorMessages = new java.lang.String[2];
		java.lang.String keys = new String("");
		int j = -1, m = 0;
		// The loop fills the two table slots in order. The first pass runs with j at -1 and takes
		// the default branch, which stores slot 0 and sets j to 0. The second pass stores slot 1
		// in case 0 and ends the loop.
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
						key[i] ^= ((i % 5) == 0 ? 'a' :((i % 5) == 1 ? '[' : ((i % 5) == 2 ? '*' :((i % 5) == 3 ? '|' : 3 ) ) ) );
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
		setKey( KeyConstants.DecodeKey );
	}

	public EmailAddress() {
	}

	public EmailAddress(
		java.lang.String init)
	{
		super( init ) ;
	}

	public void decode(
		com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer,
		boolean explicit,
		int suppliedLength)
		throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException
	{
		super.decode( buffer, explicit, suppliedLength);
		// The check runs after super.decode so that getLength reflects the decoded text; an empty
		// string (0) or one of 129 characters fails, while 1 or 128 passes.
		if ((getLength() < 1) || (getLength() > 128))
		{
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException( errorMessages[1], getLength());
		}
	}

	public int encode(
		com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer,
		boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception
	{
		// Because the check comes before super.encode, nothing is written to the buffer for an
		// out-of-range value.
		if ((getLength() < 1) || (getLength() > 128))
		{
			throw new com.objsys.asn1j.runtime.Asn1ConsVioException( errorMessages[0], getLength());
		}
		return super.encode( buffer, explicit );
	}

}
