/*
 * Wraps the ASN.1 INTEGER that holds an X.509 certificate version. The constants follow the
 * standard's numbering, where the encoded value is one less than the version, so v3 is 2.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {

   private static final long serialVersionUID = 55;

   public static final int v1 = 0;

   public static final int v2 = 1;

   public static final int v3 = 2;

   public Version() { }

   public Version(long value_) { super(value_); }

   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + valueSeparator + toString());
   }


    private static final String valueSeparator;

    static {
        valueSeparator = "";
        setKey(KeyConstants.DecodeKey);
    }

}
