/*
 * Holds a CMP status code as an ASN.1 INTEGER and names the seven values listed in the definition
 * above. Encoding and decoding come from the integer base class; only printing is overridden.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 PKIStatus ::= INTEGER {
  accepted (0),
  grantedWithMods (1),
  rejection (2),
  waiting (3),
  revocationWarning (4),
  revocationNotification (5),
  keyUpdateWarning (6)
}
 */

public class PKIStatus extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * These constants only name the allowed numbers. The long constructor accepts any value, so
     * nothing here checks that it lies in 0 to 6.
     */
    public static final int accepted = 0;
    public static final int grantedWithMods = 1;
    public static final int rejection = 2;
    public static final int waiting = 3;
    public static final int revocationWarning = 4;
    public static final int revocationNotification = 5;
    public static final int keyUpdateWarning = 6;
    
    
    static
    {
        setKey(KeyConstants.DecodeKey);
    }
private static final String printSeparator = "".intern();
    public PKIStatus()
    {
    
    }

    public PKIStatus(long value_)
    {
        super(value_);
    }

    /**
     * Writes one indented line: the variable name, then printSeparator, then the integer's text
     * form.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + printSeparator + toString());
    }
    
}
