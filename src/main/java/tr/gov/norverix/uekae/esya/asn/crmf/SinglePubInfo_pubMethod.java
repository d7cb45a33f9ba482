/*
 * Holds the publication method of a SinglePubInfo as an ASN.1 INTEGER, with named constants 0 to 3
 * for dontCare, x500, web and ldap. Encoding and decoding come from Asn1Integer. Only print is
 * overridden, and it writes the name, a label and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class SinglePubInfo_pubMethod extends Asn1Integer {
	public SinglePubInfo_pubMethod () {
	}

	public SinglePubInfo_pubMethod (long value_) {
		super (value_);
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
{
		indent (_out, _level);
		_out.println ( _varName + valueLabel + toString ());
	}

	/**
	 * Nothing here enforces these values: the long constructor stores any number, so callers
	 * compare against the constants themselves.
	 */
	public static final int dontCare = 0;
	public static final int x500 = 1;
	public static final int web = 2;
	public static final int ldap = 3;
	private static final long serialVersionUID = 55;
	private static final String valueLabel;

	static {
		// Builds valueLabel once at class load in the same way SinglePubInfo builds its labels,
		// using its own five XOR characters.
		char[] dest = (new String ("")).toCharArray ();
		for (int i = 0; i < dest.length; i ++) {
			switch (i % 5) {
				case 0:
					dest [i] = (char) (dest [i] ^ '{');
					break;
				case 1:
					dest [i] = (char) (dest [i] ^ 'b');
					break;
				case 2:
					dest [i] = (char) (dest [i] ^ 'Y');
					break;
				case 3:
					dest [i] = (char) (dest [i] ^ 'T');
					break;
				default:
					dest [i] = (char) (dest [i] ^ 'r');
					break;
			}
		}
		valueLabel = new String (dest).intern ();
		setKey (KeyHolder.key);
	}

}
