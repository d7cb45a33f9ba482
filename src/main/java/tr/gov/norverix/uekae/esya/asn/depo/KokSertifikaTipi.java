/*
 * Represents the three root-entry kinds as an ASN.1 enumerated value with the fixed codes 1 to 3.
 * Decoders map a read integer through valueOf to one of three shared instances, and valueOf throws
 * for any other code. encode checks the range again before delegating to Asn1Enumerated, and
 * toString and print render the symbolic name.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

/**
 * KokSertifikaTipi ::= ENUMERATED { kokSertifika(1), caprazSertifika(2), altKokSertifika(3) }
 * (kind of a root entry: self-signed root, cross certificate, sub-root)
 */
public class KokSertifikaTipi extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    /** Flag that the module's generated classes read; false is their normal path. */
    public static boolean controlFlag;

    static {
        // This block comes before the instance fields below, so the package key is handed to the
        // runtime before those three shared instances are built.
        setKey(KeyConstants.DecodeKey);
    }

    public static final int _KOKSERTIFIKA = 1;
    public static final int _CAPRAZSERTIFIKA = 2;
    public static final int _ALTKOKSERTIFIKA = 3;

    /**
     * There is one shared instance per code, and valueOf and the accessors return these same
     * objects, so a change to their value would be seen by every holder.
     */
    protected static final KokSertifikaTipi _kokSertifika = new KokSertifikaTipi(_KOKSERTIFIKA);
    protected static final KokSertifikaTipi _caprazSertifika = new KokSertifikaTipi(_CAPRAZSERTIFIKA);
    protected static final KokSertifikaTipi _altKokSertifika = new KokSertifikaTipi(_ALTKOKSERTIFIKA);

    protected KokSertifikaTipi(int value_) {
        super(value_);
    }

    public static KokSertifikaTipi kokSertifika() {
        return _kokSertifika;
    }

    public static KokSertifikaTipi caprazSertifika() {
        return _caprazSertifika;
    }

    public static KokSertifikaTipi altKokSertifika() {
        return _altKokSertifika;
    }

    /**
     * For example, 2 returns the caprazSertifika instance, while 0 or 4 throws
     * Asn1InvalidEnumException carrying the bad code.
     */
    public static KokSertifikaTipi valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case _KOKSERTIFIKA:
                return kokSertifika();
            case _CAPRAZSERTIFIKA:
                return caprazSertifika();
            case _ALTKOKSERTIFIKA:
                return altKokSertifika();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _explicit) throws Asn1Exception {
        // A value outside 1..3 is rejected before any bytes are written.
        if (value < _KOKSERTIFIKA || value > _ALTKOKSERTIFIKA) {
            throw new Asn1InvalidEnumException(value);
        }
        return super.encode(_buffer, _explicit);
    }

    @Override
    public String toString() {
        switch (value) {
            case _KOKSERTIFIKA:
                return "kokSertifika";
            case _CAPRAZSERTIFIKA:
                return "caprazSertifika";
            case _ALTKOKSERTIFIKA:
                return "altKokSertifika";
            // Codes outside 1..3 print as UNDEFINED instead of failing.
            default:
                return "UNDEFINED";
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
