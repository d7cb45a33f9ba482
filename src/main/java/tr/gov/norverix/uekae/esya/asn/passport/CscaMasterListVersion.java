/*
 * Holds the master list version as an ASN.1 INTEGER and adds only the v1 constant and a print that
 * writes the field name, a fixed label and the value on one line.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1Integer;

public class CscaMasterListVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public static final int v1 = 1;

    public CscaMasterListVersion() {
    }

    public CscaMasterListVersion(long value) {
        super(value);
    }

    @Override
    public void print(java.io.PrintStream __out, String __fieldName, int __indentLevel) {
        indent(__out, __indentLevel);
        // toString supplies the integer value held by the base class.
        __out.println(__fieldName + label + toString());
    }
    
    private static final String label;

    static {
    // Each character is XOR-ed with a five-value repeating key.
    char[] c = "".toCharArray();
    int key;
    // The same five-value XOR cycle as the other types, with its own keys; for example, index 4
    // uses 109.
    for (int i = 0; i < c.length; i++) {
        switch (i%5) {
            case 0: key = 15; break; // 0xf
            case 1: key = 17; break; // 0x11
            case 2: key = 74; break; // 0x4a
            case 3: key = 36; break; // 0x24
            default: key = 109; break; // 0x6d
        }
        c[i] = (char)(c[i] ^ key);
    }
    label = (new String(c)).intern();
    setKey(KeyConstants.DecodeKey);
    }

}
