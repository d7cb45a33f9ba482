package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * The Class RevDetails.
 */

public class RevDetails extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CertTemplate certDetails;
    public Extensions crlEntryDetails;

    /**
     * Constructs an empty <code>RevDetails</code> Object.
     */
    public RevDetails() {
        init();
    }

    /**
     * Constructs a <code>RevDetails</code> Object from the given parameters.
     *
     * @param <b>certDetails_</b> of type CertTemplate
     * @param <b>crlEntryDetails_</b> of type Extensions
     */
    public RevDetails(CertTemplate certDetails_,
                      Extensions crlEntryDetails_) {

        certDetails = certDetails_;
        crlEntryDetails = crlEntryDetails_;
    }

    /**
     * Constructs a <code>RevDetails</code> Object from the given parameters.
     *
     * @param <b>certDetails_</b> of type CertTemplate
     */
    public RevDetails(CertTemplate certDetails_) {

        certDetails = certDetails_;
    }

    /**
     * Initialize the Object.
     */
    public void init() {
        certDetails = null;
        crlEntryDetails = null;
    }

    /**
     * BER Decode the <code>Asn1BerDecodeBuffer</code> into this Object.
     *
     * @param _b Buffer to decode.
     * @param _explicit True if explicit.
     * @param _len Length of element.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws com.objsys.asn1j.runtime.Asn1Exception, IOException {
        int llen = 0;

        if (_explicit) {
            try {
                llen = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {

                throw _e;
            }

        } else {
            llen = _len;

        }

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, llen);
        IntHolder implTag = new IntHolder();

        // Decode element certDetails


        try {
            if (context.matchElemTag((short) 0, (short) 32, 16, implTag, false)) {
                certDetails = new CertTemplate();
                certDetails.decode(_b, true, implTag.value);
                if (PKIStatusInfo.breakFlag != 0)
                    throw new Asn1MissingRequiredException(_b, labelStrings[4]);
            } else
                throw new Asn1MissingRequiredException(_b, labelStrings[4]);
        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            if (context.matchElemTag((short) 0, (short) 32, 16, implTag, false)) {
                crlEntryDetails = new Extensions();
                crlEntryDetails.decode(_b, true, implTag.value);

            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        if (!context.expired()) {
            Asn1Tag Asn1_Tag = _b.peekTag();
            try {
                if (Asn1_Tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception _ex) {

                throw _ex;
            }
        }

    } // decode

    /**
     * BER Encode this Object into the Asn1BerEncodeBuffer.
     *
     * @param _b  Buffer to encode into.
     * @param _explicit True if explicit.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        int llen = 0;

        if (crlEntryDetails != null) {
            llen += crlEntryDetails.encode(_b, true);
            ;
        }


        if (certDetails != null) {
            llen += certDetails.encode(_b, true);
            if (PKIStatusInfo.breakFlag != 0)
                throw new Asn1MissingRequiredException(labelStrings[3]);
        } else {
            throw new Asn1MissingRequiredException(labelStrings[3]);
        }


        if (_explicit) {
            llen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, llen);
            ;
        }

        return llen;
    }

    /**
     * Print this Object.
     *
     * @param _out Stream to print to.
     * @param _varName Variable name.
     * @param _level Level to indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labelStrings[1]);

        if (certDetails != null) {
            certDetails.print(_out, labelStrings[0], _level + 1);
        }

        if (crlEntryDetails != null) {
            crlEntryDetails.print(_out, labelStrings[2], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labelStrings;

    // The label strings are stored XOR-masked and unmasked when the class loads.
    static {
        String[] masked = {"", "", "", "", ""};
        String[] strings = new String[5];
        for (int index = 0; index < strings.length; index++) {
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }
        labelStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }

}
