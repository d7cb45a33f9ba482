/*
 * Models a revocation announcement as an ASN.1 SEQUENCE of five elements: a status, a certificate
 * id, two GeneralizedTime values and optional extensions. decode reads the elements from a BER
 * buffer in declared order and rejects leftover elements that look out of order. encode writes
 * them last-to-first, because the runtime's encode buffer fills from the end. Both methods read a
 * shared static counter from PKIStatusInfo; a nonzero value makes every required element fail with
 * Asn1MissingRequiredException. print dumps the non-null fields. All labels come from a table
 * built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * The Class RevAnnContent.
 */

public class RevAnnContent extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required INTEGER element; decode fails without it, and encode throws if it is null.
     */
    public PKIStatus status;
    public CertId certId;
    /**
     * Required GeneralizedTime, encoded and decoded directly before badSinceDate, which has the
     * same universal tag 24.
     */
    public Asn1GeneralizedTime willBeRevokedAt;
    public Asn1GeneralizedTime badSinceDate;
    /**
     * The only optional element. When it is null, encode simply omits it, and decode leaves it
     * null when the next tag is not a SEQUENCE.
     */
    public Extensions crlDetails;

    /**
     * Constructs an empty <code>RevAnnContent</code> Object.
     */
    public RevAnnContent() {
        // Leaves every field null, so the object must be filled in or decoded before encode can
        // succeed.
        init();
    }

    /**
     * Constructs a <code>RevAnnContent</code> Object from the given parameters.
     *
     * @param <b>status_</b> of type PKIStatus
     * @param <b>certId_</b> of type CertId
     * @param <b>willBeRevokedAt_</b> of type Asn1GeneralizedTime
     * @param <b>badSinceDate_</b> of type Asn1GeneralizedTime
     * @param <b>crlDetails_</b> of type Extensions
     */
    public RevAnnContent(PKIStatus status_,
                         CertId certId_,
                         Asn1GeneralizedTime willBeRevokedAt_,
                         Asn1GeneralizedTime badSinceDate_,
                         Extensions crlDetails_) {

        status = status_;
        certId = certId_;
        willBeRevokedAt = willBeRevokedAt_;
        badSinceDate = badSinceDate_;
        crlDetails = crlDetails_;
    }

    /**
     * Constructs a <code>RevAnnContent</code> Object from the given parameters.
     *
     * @param <b>status_</b> of type PKIStatus
     * @param <b>certId_</b> of type CertId
     * @param <b>willBeRevokedAt_</b> of type Asn1GeneralizedTime
     * @param <b>badSinceDate_</b> of type Asn1GeneralizedTime
     */
    public RevAnnContent(PKIStatus status_,
                         CertId certId_,
                         Asn1GeneralizedTime willBeRevokedAt_,
                         Asn1GeneralizedTime badSinceDate_) {

        status = status_;
        certId = certId_;
        willBeRevokedAt = willBeRevokedAt_;
        // crlDetails is not assigned here and keeps its default null, so encode will omit it.
        badSinceDate = badSinceDate_;
    }

    /**
     * Constructs a <code>RevAnnContent</code> Object from the given parameters.
     *
     * @param <b>status_</b> of type long
     * @param <b>certId_</b> of type CertId
     * @param <b>willBeRevokedAt_</b> of type String
     * @param <b>badSinceDate_</b> of type String
     * @param <b>crlDetails_</b> of type Extensions
     */
    public RevAnnContent(long status_,
                         CertId certId_,
                         String willBeRevokedAt_,
                         String badSinceDate_,
                         Extensions crlDetails_) {

        // Builds the wrapper objects from raw values, so the time strings are handed to
        // Asn1GeneralizedTime as given.
        status = new PKIStatus(status_);
        certId = certId_;
        willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
        badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
        crlDetails = crlDetails_;
    }

    /**
     * Constructs a <code>RevAnnContent</code> Object from the given parameters.
     *
     * @param <b>status_</b> of type long
     * @param <b>certId_</b> of type CertId
     * @param <b>willBeRevokedAt_</b> of type String
     * @param <b>badSinceDate_</b> of type String
     */
    public RevAnnContent(long status_,
                         CertId certId_,
                         String willBeRevokedAt_,
                         String badSinceDate_) {

        // Same conversions as the five-argument form; crlDetails stays null.
        status = new PKIStatus(status_);
        certId = certId_;
        willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
        badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
    }

    /**
     * Initialize the Object.
     */
    public void init() {
        // Called at the start of decode so a reused instance does not carry fields over from
        // earlier input, for example a crlDetails that the new data lacks.
        status = null;
        certId = null;
        willBeRevokedAt = null;
        badSinceDate = null;
        crlDetails = null;
    }

    /**
     * BER Decode the <code>Asn1BerDecodeBuffer</code> into this Object.
     *
     * @param _b Buffer to decode.
     * @param _explicit True if explicit.
     * @param _len Length of element.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws com.objsys.asn1j.runtime.Asn1Exception, IOException {
        // Takes one snapshot of the shared counter, so all element checks in this call see the
        // same value.
        int breakFlag = PKIStatusInfo.breakFlag;
        int llen = 0;

        if (_explicit) {
            try {
                // With an explicit tag, the outer SEQUENCE header is consumed here and its length
                // is used. Otherwise the caller has already read the header and passes the length
                // in _len.
                llen = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {

                throw _e;
            }

        } else {
            llen = _len;

        }

        init();

        // Limits element matching to the llen bytes of this SEQUENCE's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, llen);
        IntHolder implTag = new IntHolder();

        // Decode element status


        try {
            // Universal class, primitive form, tag 2, which is an ASN.1 INTEGER. If it is absent,
            // decoding stops with the missing-required exception.
            if (context.matchElemTag((short) 0, (short) 0, 2, implTag, false)) {
                status = new PKIStatus();
                status.decode(_b, true, implTag.value);
                if (breakFlag != 0)
                    throw new Asn1MissingRequiredException(_b, labelStrings[9]);
            } else
                throw new Asn1MissingRequiredException(_b, labelStrings[9]);
        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            // Form 32 marks a constructed encoding, and tag 16 is SEQUENCE, the expected shape of
            // a CertId.
            if (context.matchElemTag((short) 0, (short) 32, 16, implTag, false)) {
                certId = new CertId();
                certId.decode(_b, true, implTag.value);
                if (breakFlag != 0)
                    throw new Asn1MissingRequiredException(_b, labelStrings[6]);
            } else
                throw new Asn1MissingRequiredException(_b, labelStrings[6]);
        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            // Tag 24 is GeneralizedTime. The two time elements share this tag, so only their
            // position tells them apart.
            if (context.matchElemTag((short) 0, (short) 0, 24, implTag, false)) {
                willBeRevokedAt = new Asn1GeneralizedTime(true);
                willBeRevokedAt.decode(_b, true, implTag.value);
                if (breakFlag != 0)
                    throw new Asn1MissingRequiredException(_b, labelStrings[7]);
            } else
                throw new Asn1MissingRequiredException(_b, labelStrings[7]);
        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            if (context.matchElemTag((short) 0, (short) 0, 24, implTag, false)) {
                badSinceDate = new Asn1GeneralizedTime(true);
                badSinceDate.decode(_b, true, implTag.value);
                if (breakFlag != 0)
                    throw new Asn1MissingRequiredException(_b, labelStrings[8]);
            } else
                throw new Asn1MissingRequiredException(_b, labelStrings[8]);
        } catch (Asn1Exception _e) {
            throw _e;
        }


        try {
            // The optional element has no else branch, so its absence is not an error.
            if (context.matchElemTag((short) 0, (short) 32, 16, implTag, false)) {
                crlDetails = new Extensions();
                crlDetails.decode(_b, true, implTag.value);

            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        // If content bytes remain, a tag belonging to one of the sequence's element types means an
        // element appeared out of order. Tags of other types are not rejected here.
        if (!context.expired()) {
            Asn1Tag Asn1_Tag = _b.peekTag();
            try {
                if (Asn1_Tag.equals((short) 0, (short) 0, 2)
                        || Asn1_Tag.equals((short) 0, (short) 32, 16)
                        || Asn1_Tag.equals((short) 0, (short) 0, 24))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception _ex) {

                throw _ex;
            }
        }
        // When the wrapper flag is set, the counter is incremented and stored back in
        // PKIStatusInfo, so later encode and decode calls in any of these classes read the new
        // value.
        if (BaseASNWrapper.flowFlag) {
            breakFlag++;
            PKIStatusInfo.breakFlag = breakFlag;
        }

    } // decode

    /**
     * BER Encode this Object into the Asn1BerEncodeBuffer.
     *
     * @param _b  Buffer to encode into.
     * @param _explicit True if explicit.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        // Same shared counter snapshot as in decode.
        int breakFlag = PKIStatusInfo.breakFlag;
        int llen = 0;

        // Encoding starts with the last element because each encode call writes in front of what
        // is already in the buffer. The running llen sums the bytes of every element.
        if (crlDetails != null) {
            llen += crlDetails.encode(_b, true);
            ;
        }


        // A missing required field throws before any later element is written. Content already
        // written for crlDetails stays in the buffer.
        if (badSinceDate != null) {
            llen += badSinceDate.encode(_b, true);
            if (breakFlag != 0)
                throw new Asn1MissingRequiredException(labelStrings[13]);
        } else {
            throw new Asn1MissingRequiredException(labelStrings[13]);
        }


        if (willBeRevokedAt != null) {
            llen += willBeRevokedAt.encode(_b, true);
            if (breakFlag != 0)
                throw new Asn1MissingRequiredException(labelStrings[11]);
        } else {
            throw new Asn1MissingRequiredException(labelStrings[11]);
        }


        if (certId != null) {
            llen += certId.encode(_b, true);
            if (breakFlag != 0)
                throw new Asn1MissingRequiredException(labelStrings[10]);
        } else {
            throw new Asn1MissingRequiredException(labelStrings[10]);
        }


        // status is written last, so it ends up first in the output, matching the order decode
        // expects.
        if (status != null) {
            llen += status.encode(_b, true);
            if (breakFlag != 0)
                throw new Asn1MissingRequiredException(labelStrings[12]);
        } else {
            throw new Asn1MissingRequiredException(labelStrings[12]);
        }


        // Prepends the SEQUENCE tag and length. For example, 40 content bytes get a one-byte tag
        // and a one-byte short-form length, so the method returns 42.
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
        // Prints a header line, then each non-null field one indent level deeper, then a blank
        // line to close the block.
        _out.println(_varName + labelStrings[3]);

        if (status != null) {
            status.print(_out, labelStrings[1], _level + 1);
        }

        if (certId != null) {
            certId.print(_out, labelStrings[4], _level + 1);
        }

        if (willBeRevokedAt != null) {
            willBeRevokedAt.print(_out, labelStrings[0], _level + 1);
        }

        if (badSinceDate != null) {
            badSinceDate.print(_out, labelStrings[5], _level + 1);
        }

        if (crlDetails != null) {
            crlDetails.print(_out, labelStrings[2], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Shared label table, indexed by position. Indices 0 to 5 are used by print, and 6 to 13 name
     * fields in the missing-required exceptions.
     */
    private static final String[] labelStrings;

    // The label strings are stored XOR-masked and unmasked when the class loads.
    static {
        // Holds 14 entries, one for each slot of the 14-element result array; labelStrings[13] is
        // the highest index the class uses.
        String[] masked = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[14];
        for (int index = 0; index < strings.length; index++) {
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                // The mask repeats every five characters. For example, position 7 gives 7 % 5 = 2,
                // so that character is XORed with 76.
                switch (pos % 5) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            // Interning makes equal labels share one String instance.
            strings[index] = new String(chars).intern();
        }
        labelStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }

}
