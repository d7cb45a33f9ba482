/*
 * PFX_version is an ASN.1 INTEGER with a named constant v3 of 3, building on Asn1Integer
 * constructors and encoding. Its print writes the variable name, a label built by the static
 * block, and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

//------------------------------------------------------------------------
// Definitions for module PKCS-12, ASN.1 INTEGER type.
//------------------------------------------------------------------------

public class PFX_version extends Asn1Integer
{
    private static final long serialVersionUID = 55L;

    /**
     * The version value 3 as a named constant.
     */
    public static final int v3 = 3;

    public PFX_version ()
    {
    }
    public PFX_version (long value_)
    {
        // Stores the given value through Asn1Integer, with no check against v3.
        super (value_);
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        // The label sits between the caller's name and the value returned by toString().
        _out.println (_varName + label + toString ());
    }
    private static final String label;

    static
    {
        // decoded by XOR with a repeating five-value key
        char[] chars = "".toCharArray();
        int[] key = { 22, 33, 105, 105, 9 };
        int shift = 0;
        while (shift < chars.length)
        {
            chars[shift] = (char)(chars[shift] ^ key[shift % 5]);
            shift++;
        }
        label = new String (chars).intern ();
        setKey(KeyConstants.DecodeKey);
    }

};
