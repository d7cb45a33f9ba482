package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class X520countryName extends Asn1PrintableString {

	private static final long serialVersionUID = 55L;

	private static final String[] errorMessages;

	/**
	 * Constructs a X520countryName object.
	 * This object's value will be initially set to null.  The user must
	 * set the value before using the <CODE>encode</CODE> methods.
	 */
	public X520countryName() {
		super();
	}

	/**
	 * Constructs a X520countryName object with the value specified.
	 *
	 * @param	val_		the value of this X520countryName
	 */
	public X520countryName(String val_) {
		super(val_);
	}

	/**
	 * Decode the X520countryName object from the ASN.1
	 * Basic Encoding Rules (BER) encoded data specified in the
	 * decode buffer.
	 */
	public void decode(Asn1BerDecodeBuffer b,
					  boolean explicitTag,
					  int implicitLength)
		throws Asn1Exception, IOException {
		

		try {

			super.decode(b,explicitTag,implicitLength);
		
			
						if (getLength() != 2)
							throw new Asn1ConsVioException(errorMessages[1],getLength());
						

		}
		catch(Asn1Exception asn1bd){
			throw asn1bd;
		}
	}

	/**
	 * Encode the X520countryName object into the ASN.1
	 * Basic Encoding Rules (BER) encoded data specified in the
	 * encode buffer.
	 */
	public int encode(Asn1BerEncodeBuffer b,
					 boolean explicitTag) 
		throws Asn1Exception {
		

		try {

			
						if (getLength() != 2)
							throw new Asn1ConsVioException(errorMessages[0],getLength());
						
		}
		catch(Asn1Exception asn1bce){
			throw asn1bce;
		}
		return super.encode(b,explicitTag);
	}

	// Builds the message table and registers the decoding key
	static {
		String[] table = new String[2];
		String[] tableAlias = table;
		int slot = 0;
		String source = "";
		int phase = -1;
		l1: while(true) {
			int currentPhase = phase;
			char[] chars = source.toCharArray();
			int charCount = chars.length;
			int index = 0;
			int endIndex = charCount;
			char[] buffer = chars;
			boolean pending = charCount != 1;
			while(true) {
				if(!pending) {
					char[] buf2 = buffer;
					int pos = index;
					while(true) {
						char ch = buf2[pos];
						int mask;
						switch(index % 5) {
						case 0:
							mask = 59;
							break;
						case 1:
							mask = 35;
							break;
						case 2:
							mask = 22;
							break;
						case 3:
							mask = 50;
							break;
						default:
							mask = 25;
						}
						buf2[pos] = (char)(ch ^ mask);
						++index;
						if(endIndex != 0) {
							break;
						}
						buf2 = buffer;
						pos = endIndex;
					}
					pending = true;
					continue;
				}
				if(endIndex <= index) {
					String decoded = new String(buffer).intern();
					int pos2 = endIndex;
					switch(currentPhase) {
					case 0:
						tableAlias[slot] = decoded;
						errorMessages = table;
						setKey(KeyConstants.DecodeKey);
						break l1;
					default:
						tableAlias[slot] = decoded;
						tableAlias = table;
						slot = 1;
						source = "";
						phase = 0;
						continue l1;
					}
				}
				pending = false;
			}
		}
	}
}
