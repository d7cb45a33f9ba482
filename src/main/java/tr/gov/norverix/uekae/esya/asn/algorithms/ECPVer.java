/*
 * Wraps an ASN.1 INTEGER version number for EC parameters, with ecpVer1 (1) as its one named
 * value, and prints that value on a single indented line.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * ECPVer ::= INTEGER { ecpVer1(1) }
 */
public class ECPVer extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public static final int ecpVer1 = 1;

    public ECPVer() { }

    public ECPVer(long value_) {
        super(value_);
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    static {
        setKey(AlgorithmsRuntimeKey.key);
    }
}
