/*
 * Represents a revocation-check requirement as an ASN.1 ENUMERATED with six values, each backed by
 * one shared instance that is built when the class loads. The named factories and valueOf hand out
 * those shared instances. encode refuses any value outside 0..5, and the nested Decoder turns a
 * BER enumerated value into the matching shared instance.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * EnuRevReq ::= ENUMERATED {
 *    clrCheck (0), ocspCheck (1), bothCheck (2), eitherCheck (3), noCheck (4), other (5) }
 */
public class EnuRevReq extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    public static final int _CLRCHECK = 0;
    public static final int _OCSPCHECK = 1;
    public static final int _BOTHCHECK = 2;
    public static final int _EITHERCHECK = 3;
    public static final int _NOCHECK = 4;
    public static final int _OTHER = 5;

    /**
     * Indexed by the numeric value, so names[i] must stay in the same order as the _ constants
     * above.
     */
    private static final String[] names = {"clrCheck", "ocspCheck", "bothCheck", "eitherCheck", "noCheck", "other"};

    /**
     * Holds one instance per value, filled by the static block; every factory, valueOf and DECODER
     * return these, so the same object can be reached from many places.
     */
    private static final EnuRevReq[] values = new EnuRevReq[names.length];

    static {
        for (int i = 0; i < values.length; i++) {
            values[i] = new EnuRevReq(i);
        }
        setKey(KeyTable.DecodeKey);
    }

    protected EnuRevReq(int value_) {
        super(value_);
    }

    public static EnuRevReq clrCheck() {
        return values[_CLRCHECK];
    }

    public static EnuRevReq ocspCheck() {
        return values[_OCSPCHECK];
    }

    public static EnuRevReq bothCheck() {
        return values[_BOTHCHECK];
    }

    public static EnuRevReq eitherCheck() {
        return values[_EITHERCHECK];
    }

    public static EnuRevReq noCheck() {
        return values[_NOCHECK];
    }

    public static EnuRevReq other() {
        return values[_OTHER];
    }

    /**
     * Maps a number to its shared instance, e.g. 3 gives the eitherCheck() object; a negative
     * number or 6 and above throws Asn1InvalidEnumException.
     */
    public static EnuRevReq valueOf(int _value) throws Asn1InvalidEnumException {
        if (_value < 0 || _value >= values.length) {
            throw new Asn1InvalidEnumException(_value);
        }
        return values[_value];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // Called only for its range check, so an out-of-range value throws before anything is
        // encoded; the returned instance is discarded.
        valueOf(value);
        return super.encode(_buffer, explicit);
    }

    @Override
    public String toString() {
        // Values outside 0..5 print as UNDEFINED instead of indexing past the array.
        return value >= 0 && value < names.length ? names[value] : "UNDEFINED";
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }

    /** Decoder object for immutable objects of this ASN.1 type. */
    public static final Decoder DECODER = new Decoder();

    /** Decoder class for immutable objects of this ASN.1 type. */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
                throws Asn1Exception, IOException {
            // Reads the raw enumerated integer and maps it through valueOf, so an unknown value
            // fails the decode instead of producing a new instance.
            return EnuRevReq.valueOf(_buffer.decodeEnumValue(explicit, implicitLength));
        }
    }
}
