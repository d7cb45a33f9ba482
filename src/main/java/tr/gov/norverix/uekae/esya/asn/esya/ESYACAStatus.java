/*
 * Carries three CA status enumerations as a BER SEQUENCE of three untagged ENUMERATED values. All
 * three share universal tag 10, so decode can tell them apart only by position: first the
 * initialization status, then the certification service status, then the CRL service status.
 * encode requires all three, writes them last to first into the backward-filling buffer and
 * returns the total length, and print lists whichever are set.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYACAStatus ::= SEQUENCE {
 *    initializationStatus        ENUMERATED { notInitialized(0), initialized(1) },
 *    certificationServiceStatus  ENUMERATED { notStarted(0), started(1), stopped(2) },
 *    crlServiceStatus            ENUMERATED { notStarted(0), started(1), stopped(2) } }
 */
public class ESYACAStatus extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public ESYACAStatus_initializationStatus initializationStatus;
    public ESYACAStatus_certificationServiceStatus certificationServiceStatus;
    public ESYACAStatus_crlServiceStatus crlServiceStatus;

    /**
     * Leaves the three fields null, and encode fails until all of them are set.
     */
    public ESYACAStatus() {
        init();
    }

    public ESYACAStatus(ESYACAStatus_initializationStatus initializationStatus_,
            ESYACAStatus_certificationServiceStatus certificationServiceStatus_,
            ESYACAStatus_crlServiceStatus crlServiceStatus_) {
        initializationStatus = initializationStatus_;
        certificationServiceStatus = certificationServiceStatus_;
        crlServiceStatus = crlServiceStatus_;
    }

    public void init() {
        initializationStatus = null;
        certificationServiceStatus = null;
        crlServiceStatus = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // When explicit, the SEQUENCE tag and length are read here; otherwise the caller passes
        // the contents length. A -9999 length is closed by the EOC match at the end.
        int len = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first keeps values from an earlier decode out of the result.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, len);
        IntHolder elemLen = new IntHolder();

        // Class 0 is universal and 10 is the ENUMERATED tag; false leaves the tag unread, so
        // decodeEnumValue below reads it and checks it against the type's TAG.
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
            throw new Asn1MissingRequiredException(_buffer, "initializationStatus");
        }
        // The decoded integer goes through the field type's valueOf to become that type's value.
        initializationStatus = ESYACAStatus_initializationStatus.valueOf(
                _buffer.decodeEnumValue(ESYACAStatus_initializationStatus.TAG, true, elemLen.value));
        // This field has the same tag as the previous one, so the match says nothing about which
        // field it is; decoding relies on input order, and two swapped values in the input would
        // swap their meaning.
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
            throw new Asn1MissingRequiredException(_buffer, "certificationServiceStatus");
        }
        certificationServiceStatus = ESYACAStatus_certificationServiceStatus.valueOf(
                _buffer.decodeEnumValue(ESYACAStatus_certificationServiceStatus.TAG, true, elemLen.value));
        if (!context.matchElemTag((short) 0, (short) 0, 10, elemLen, false)) {
            throw new Asn1MissingRequiredException(_buffer, "crlServiceStatus");
        }
        crlServiceStatus = ESYACAStatus_crlServiceStatus.valueOf(
                _buffer.decodeEnumValue(ESYACAStatus_crlServiceStatus.TAG, true, elemLen.value));
        if (explicit && len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        // The checks run from the last field to the first, matching the write order, so when
        // several fields are missing the error names crlServiceStatus.
        if (crlServiceStatus == null) {
            throw new Asn1MissingRequiredException("crlServiceStatus");
        }
        if (certificationServiceStatus == null) {
            throw new Asn1MissingRequiredException("certificationServiceStatus");
        }
        if (initializationStatus == null) {
            throw new Asn1MissingRequiredException("initializationStatus");
        }
        // The buffer is filled from its end, so crlServiceStatus is written first and ends up
        // last; each encode(true) adds its own ENUMERATED tag.
        int len = crlServiceStatus.encode(_buffer, true);
        len += certificationServiceStatus.encode(_buffer, true);
        len += initializationStatus.encode(_buffer, true);
        // Without explicit, only the three elements' bytes are counted and no SEQUENCE header is
        // written.
        if (explicit) {
            len += _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (initializationStatus != null) {
            initializationStatus.print(_out, "initializationStatus", _level + 1);
        }
        if (certificationServiceStatus != null) {
            certificationServiceStatus.print(_out, "certificationServiceStatus", _level + 1);
        }
        if (crlServiceStatus != null) {
            crlServiceStatus.print(_out, "crlServiceStatus", _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        // Registers the package key with the runtime once, when the class loads.
        setKey(KeyConstants.DecodeKey);
    }
}
