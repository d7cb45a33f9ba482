/*
 * Holds a version number as a BER INTEGER, with v1 as the value 0, and prints it as one indented
 * line of name, separator and value.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Version extends Asn1Integer {

  private static final long serialVersionUID = 55L;

  static private final String separator;

  public static final int v1 = 0;

  public Version() {
  }

  public Version(long value_) {
    super(value_);
  }

  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + separator + toString());
  }

  static
  {
    // The separator text is rebuilt by XORing each character with a five-value key repeated by
    // position.
    char [] __array = ("").toCharArray ();
    for (int __i = 0, __mod = 0; __i < __array.length; __i++, __mod = (__mod + 1) % 5)
    {
      __array [__i] ^= (__mod == 0? 14:
        __mod == 1? 86:
          __mod == 2? 16:
            __mod == 3? 28:
              102);
    }
    separator = new String (__array).intern();
    setKey(KeyConstants.DecodeKey);
  }
}
