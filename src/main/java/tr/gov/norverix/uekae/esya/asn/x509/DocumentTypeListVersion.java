/*
 * Wraps an ASN.1 INTEGER used as the version of a document type list. It adds a named constant and
 * a printer that writes the field name, a fixed label and the value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	/**
	 * The only named version value; the constructors still accept any long.
	 */
	public static final int v0 = 0;

	public DocumentTypeListVersion()
	{
		
	}

	public DocumentTypeListVersion(long value)
	{
		super(value);
	}

	
	public void print(PrintStream out, String _fname, int indent)
	{
		indent(out, indent);
		out.println(_fname + label + toString());
	}
	private static final String label;
	static {
		// The label is built once at class load, before any print call can read it.
		char[] chars = "".toCharArray();
		int pos = 0;
		// XOR each character with a key that cycles every five positions
		while (pos < chars.length) {
			char c = chars[pos];
			switch (pos % 5) {
			case 0: c ^= 101; break;
			case 1: c ^= 113; break;
			case 2: c ^= 43; break;
			case 3: c ^= 95; break;
			default: c ^= 103;
			}
			chars[pos] = c;
			pos++;
		}
		label = new String(chars).intern();
		setKey(KeyConstants.DecodeKey);
	}

}
