package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersion extends Asn1Integer {

    /**
     * Constants that can be used to set or compare the value of the
     * data element. These refer to the named values in the ASN.1
     * definition of the type.
     */
    public static final int v2 = (int) 1L;

    // Constructors
    public AttCertVersion() {}

    public AttCertVersion(long value_) {
        super(value_);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + versionLabel + this.toString());
    }

/*
AttCertVersion ::=  INTEGER { v2(1) }
*/private static final long serialVersionUID = 55L;

private static final String versionLabel;
static {
char[] tempChar = "".toCharArray();
for (int i = 0; i != tempChar.length; i++) {
switch (i % 5) {
case 0: tempChar[i] ^= 123; break;
case 1: tempChar[i] ^= 112; break;
case 2: tempChar[i] ^= 121; break;
case 3: tempChar[i] ^= 86; break;
default: tempChar[i] ^= 127; break;
}
}
versionLabel = new String(tempChar).intern();
setKey(KeyMaterial.DecodeKey);
}
}
