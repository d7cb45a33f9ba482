/*
 * Represents a CRMF SubsequentMessage as an ASN.1 INTEGER, where 0 means encrCert and 1 means
 * challengeResp. BER handling is inherited from Asn1Integer. print writes the name, valueLabel and
 * the value's text on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SubsequentMessage extends Asn1Integer {
	public SubsequentMessage () {
	}

	public SubsequentMessage (long value_) {
		super (value_);
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
{
		indent (_out, _level);
		_out.println ( _varName + valueLabel + toString ());
	}

	/**
	 * These are only named values. The long constructor stores any number, so a value such as 5 is
	 * kept and printed as it is.
	 */
	public static final int encrCert = 0;
	public static final int challengeResp = 1;
	private static final long serialVersionUID = 55;
	private static final String valueLabel;

	static {
		// Builds valueLabel at class load by XOR-ing each character with one of five characters,
		// picked by position mod 5, and then interns it.
		char[] dest = (new String ("")).toCharArray ();
		for (int i = 0; i < dest.length; i ++) {
			switch (i % 5) {
				case 0:
					dest [i] = (char) (dest [i] ^ '(');
					break;
				case 1:
					dest [i] = (char) (dest [i] ^ '_');
					break;
				case 2:
					dest [i] = (char) (dest [i] ^ '5');
					break;
				case 3:
					dest [i] = (char) (dest [i] ^ 'M');
					break;
				default:
					dest [i] = (char) (dest [i] ^ 'm');
					break;
			}
		}
		valueLabel = new String (dest).intern ();
		setKey (KeyHolder.key);
	}

}
