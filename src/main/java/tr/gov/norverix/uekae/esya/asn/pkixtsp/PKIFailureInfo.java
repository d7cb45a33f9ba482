/*
 * Models a BIT STRING whose named bit positions report why a time-stamp request failed. The
 * constants are bit indexes into the inherited bit string, and print writes the runtime's string
 * form of the bits on one line after the name.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BitString;

import java.io.PrintStream;

/**
 * PKIFailureInfo ::= BIT STRING {
 *    badAlg (0), badRequest (2), badDataFormat (5), timeNotAvailable (14),
 *    unacceptedPolicy (15), unacceptedExtension (16), addInfoNotAvailable (17),
 *    systemFailure (25) }
 */
public class PKIFailureInfo extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    /**
     * Position 0 is the most significant bit of the first content byte, as in BER bit strings.
     */
    public static final int badAlg = 0;
    public static final int badRequest = 2;
    public static final int badDataFormat = 5;
    public static final int timeNotAvailable = 14;
    public static final int unacceptedPolicy = 15;
    public static final int unacceptedExtension = 16;
    public static final int addInfoNotAvailable = 17;
    /**
     * The highest named bit: to set it, the string needs at least 26 bits, which take 4 data
     * bytes.
     */
    public static final int systemFailure = 25;

    public PKIFailureInfo() {
    }

    public PKIFailureInfo(int numbits_, byte[] data_) {
        // Stores the given array itself, without copying it, so later changes by the caller show
        // through; numbits_ should not exceed 8 times data_.length.
        numbits = numbits_;
        value = data_;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
