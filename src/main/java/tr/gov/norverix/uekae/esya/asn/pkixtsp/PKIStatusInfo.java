/*
 * Models a SEQUENCE of one required status INTEGER and two optional parts, a free-text SEQUENCE
 * and a failure-info BIT STRING, with BER decode, encode and print. decode matches the parts
 * strictly in that order and rejects a repeat. encode writes them in reverse into a back-filled
 * buffer, and print indents each present part under a header. Labels and error texts come from a
 * table filled by a static block at class load. Both decode and encode read MessageImprint's
 * static shortCircuitFlag, so setting it there affects this class too.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; encode throws if it is null.
     */
    public PKIStatus status;
    /**
     * Optional; null means the part is left out on encode.
     */
    public PKIFreeText statusString;
    /**
     * Optional, handled the same way as statusString.
     */
    public PKIFailureInfo failInfo;

    public PKIStatusInfo() {
        init();
    }

    public PKIStatusInfo(
            PKIStatus status_,
            PKIFreeText statusString_,
            PKIFailureInfo failInfo_
    ) {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Leaves both optional parts at their default null, so encoding yields a SEQUENCE holding only
     * the status.
     */
    public PKIStatusInfo(
            PKIStatus status_
    ) {
        status = status_;
    }

    /**
     * Wraps the long in a new PKIStatus; for example, a value of 2 matches PKIStatus.rejection.
     */
    public PKIStatusInfo(
            long status_,
            PKIFreeText statusString_,
            PKIFailureInfo failInfo_
    ) {
        status = new PKIStatus(status_);
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public PKIStatusInfo(
            long status_
    ) {
        status = new PKIStatus(status_);
    }

    public void init() {
        status = null;
        statusString = null;
        failInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _in, boolean explicit, int lenImplicit) throws Asn1Exception, IOException {
        int len;
        if (explicit) {
            len = matchTag(_in, Asn1Tag.SEQUENCE);
        } else {
            len = lenImplicit;
        }


        // Clears all three fields, so optional parts absent from this input end up null instead of
        // keeping earlier values.
        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_in, len);
        IntHolder lenHolder = new IntHolder();


        // Universal primitive tag 2 is INTEGER, and status must be the first element; both a miss
        // and a set shortCircuitFlag give the error with entry 0.
        if (_context.matchElemTag((short) 0x00, (short) 0x00, 2, lenHolder, false)) {

            status = new PKIStatus();

            status.decode(_in, true, lenHolder.value);

            if (MessageImprint.shortCircuitFlag)
                throw new Asn1MissingRequiredException(_in, pkiStatusInfoStrings[0]);
        } else
            throw new Asn1MissingRequiredException(_in, pkiStatusInfoStrings[0]);

        // Universal constructed tag 16 (SEQUENCE) marks the optional free text; if the next tag
        // differs, the element is treated as absent and decoding moves on.
        if (_context.matchElemTag((short) 0x00, (short) 0x20, 16, lenHolder, false)) {

            statusString = new PKIFreeText();

            statusString.decode(_in, true, lenHolder.value);

        }

        // Universal primitive tag 3 is BIT STRING, the optional failure info, which is tried only
        // after the free text.
        if (_context.matchElemTag((short) 0x00, (short) 0x00, 3, lenHolder, false)) {

            failInfo = new PKIFailureInfo();

            failInfo.decode(_in, true, lenHolder.value);

        }


        // Leftover content that starts with any of the three member tags means an element appeared
        // twice or out of order, for example a status INTEGER after the failure info.
        if (!_context.expired()) {
            Asn1Tag tag = _in.peekTag();
            if ((tag.equals((short) 0x00, (short) 0x00, 2))
                    || (tag.equals((short) 0x00, (short) 0x20, 16))
                    || (tag.equals((short) 0x00, (short) 0x00, 3))) {

                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _out, boolean explicit) throws Asn1Exception {
        int _bytes = 0;

        // Parts are written last-to-first because the buffer fills backwards: failInfo, then
        // statusString, then status, then the header. Example: a 3-byte status and a 4-byte
        // failInfo give 7 bytes, plus 2 for the explicit header, so 9 is returned.
        if (failInfo != null) {
            _bytes += failInfo.encode(_out, true);
        }


        if (statusString != null) {
            _bytes += statusString.encode(_out, true);
        }


        // A null status aborts the whole encode with entry 1, even when optional parts were
        // already written.
        if (status != null) {
            _bytes += status.encode(_out, true);
        } else
            throw new Asn1MissingRequiredException(pkiStatusInfoStrings[1]);

        if (MessageImprint.shortCircuitFlag)
            throw new Asn1MissingRequiredException(pkiStatusInfoStrings[1]);


        if (explicit) {
            _bytes += _out.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }


        return _bytes;
    }

    @Override
    public void print( PrintStream _out, String _varName, int _level) {


        try {
            indent(_out, _level);
            // The header uses entry 2, and the children use entries 5, 3 and 4, one level deeper.
            _out.println(_varName + pkiStatusInfoStrings[2]);

            if (status != null) {
                status.print(_out, pkiStatusInfoStrings[5], _level + 1);

            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }


        try {
            if (statusString != null) {
                statusString.print(_out, pkiStatusInfoStrings[3], _level + 1);

            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }


        try {
            if (failInfo != null) {
                failInfo.print(_out, pkiStatusInfoStrings[4], _level + 1);

            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    private final static String[] pkiStatusInfoStrings;
    static {
        // Each pass unmasks one string into the next slot, indices 0 through 5 in order, and case
        // 4 ends the loop once slot 5 is filled.
        String[] strings = new String[6];
        String string = "";
        int type = -1;
        int index = 0;
        decoding:
        do {
            char[] c = string.toCharArray();
            // each string is XOR-masked with a repeating five-value key
            for (int position = 0; position < c.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                c[position] = (char) (c[position] ^ mask);
            }
            String decoded = (new String(c)).intern();
            switch (type) {
                case 0:
                    strings[index] = decoded;
                    string = "";
                    type = 1;
                    index = 2;
                    break;
                case 1:
                    strings[index] = decoded;
                    string = "";
                    type = 2;
                    index = 3;
                    break;
                case 2:
                    strings[index] = decoded;
                    string = "";
                    type = 3;
                    index = 4;
                    break;
                case 3:
                    strings[index] = decoded;
                    string = "";
                    type = 4;
                    index = 5;
                    break;
                case 4:
                    strings[index] = decoded;
                    break decoding;
                default:
                    strings[index] = decoded;
                    string = "";
                    type = 0;
                    index = 1;
                    break;
            }
        } while (true);
        pkiStatusInfoStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }
}
