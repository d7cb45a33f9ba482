/*
 * Represents the CMP message body as a choice among 27 alternatives, each carried inside an
 * explicit context tag numbered 0 to 26. A choice id is always the tag number plus one, which
 * leaves id 0 for the UNDEFINED name. newElement maps an id to a fresh object of the matching body
 * type. decode uses it to build the alternative named by the incoming tag, and encode wraps the
 * chosen element in the tag for choiceID minus one. Several tags share one body type; for example
 * ir, cr, kur, krr and ccr all hold CertReqMessages.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

/**
 * PKIBody ::= CHOICE {  -- EXPLICIT TAGS
 *    ir [0] CertReqMessages, ip [1] CertRepMessage, cr [2] CertReqMessages,
 *    cp [3] CertRepMessage, p10cr [4] CertificationRequest, popdecc [5] POPODecKeyChallContent,
 *    popdecr [6] POPODecKeyRespContent, kur [7] CertReqMessages, kup [8] CertRepMessage,
 *    krr [9] CertReqMessages, krp [10] KeyRecRepContent, rr [11] RevReqContent,
 *    rp [12] RevRepContent, ccr [13] CertReqMessages, ccp [14] CertRepMessage,
 *    ckuann [15] CAKeyUpdAnnContent, cann [16] CertAnnContent (CMPCertificate),
 *    rann [17] RevAnnContent, crlann [18] CRLAnnContent, pkiconf [19] PKIConfirmContent (NULL),
 *    nested [20] NestedMessageContent (PKIMessages), genm [21] GenMsgContent,
 *    genp [22] GenRepContent, error [23] ErrorMsgContent, certConf [24] CertConfirmContent,
 *    pollReq [25] PollReqContent, pollRep [26] PollRepContent }
 */
public class PKIBody extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Choice ids run from 1 (_IR, tag [0]) to 27 (_POLLREP, tag [26]). Each id is its tag number
     * plus one.
     */
    public static final byte _IR = 1;
    public static final byte _IP = 2;
    public static final byte _CR = 3;
    public static final byte _CP = 4;
    public static final byte _P10CR = 5;
    public static final byte _POPDECC = 6;
    public static final byte _POPDECR = 7;
    public static final byte _KUR = 8;
    public static final byte _KUP = 9;
    public static final byte _KRR = 10;
    public static final byte _KRP = 11;
    public static final byte _RR = 12;
    public static final byte _RP = 13;
    public static final byte _CCR = 14;
    public static final byte _CCP = 15;
    public static final byte _CKUANN = 16;
    public static final byte _CANN = 17;
    public static final byte _RANN = 18;
    public static final byte _CRLANN = 19;
    public static final byte _PKICONF = 20;
    public static final byte _NESTED = 21;
    public static final byte _GENM = 22;
    public static final byte _GENP = 23;
    public static final byte _ERROR = 24;
    public static final byte _CERTCONF = 25;
    public static final byte _POLLREQ = 26;
    public static final byte _POLLREP = 27;

    /**
     * Indexed by choice id. Slot 0 gives the name reported for any id outside 1 to 27.
     */
    private static final String[] elemNames = {"UNDEFINED", "ir", "ip", "cr", "cp", "p10cr", "popdecc",
            "popdecr", "kur", "kup", "krr", "krp", "rr", "rp", "ccr", "ccp", "ckuann", "cann", "rann",
            "crlann", "pkiconf", "nested", "genm", "genp", "error", "certConf", "pollReq", "pollRep"};

    public PKIBody() {
        super();
    }

    public PKIBody(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // For example, choiceID 20 gives pkiconf, while 0 or 30 gives UNDEFINED.
        return choiceID > 0 && choiceID <= _POLLREP ? elemNames[choiceID] : elemNames[0];
    }

    /**
     * Returns a fresh, empty alternative for the id, or null for any id outside 1 to 27. decode
     * turns the null into an invalid-choice error.
     */
    private static Asn1Type newElement(int choiceId) {
        switch (choiceId) {
            case _IR: case _CR: case _KUR: case _KRR: case _CCR:
                return new CertReqMessages();
            case _IP: case _CP: case _KUP: case _CCP:
                return new CertRepMessage();
            case _P10CR:
                return new CertificationRequest();
            case _POPDECC:
                return new POPODecKeyChallContent();
            case _POPDECR:
                return new POPODecKeyRespContent();
            case _KRP:
                return new KeyRecRepContent();
            case _RR:
                return new RevReqContent();
            case _RP:
                return new RevRepContent();
            case _CKUANN:
                return new CAKeyUpdAnnContent();
            case _CANN:
                return new CMPCertificate();
            case _RANN:
                return new RevAnnContent();
            case _CRLANN:
                return new CRLAnnContent();
            // pkiconf carries a NULL value, so its alternative is the runtime's Asn1Null.
            case _PKICONF:
                return new Asn1Null();
            case _NESTED:
                return new PKIMessages();
            case _GENM:
                return new GenMsgContent();
            case _GENP:
                return new GenRepContent();
            case _ERROR:
                return new ErrorMsgContent();
            case _CERTCONF:
                return new CertConfirmContent();
            case _POLLREQ:
                return new PollReqContent();
            case _POLLREP:
                return new PollRepContent();
            default:
                return null;
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean _expl, int _explLen)
            throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        // The choice tag is always read here. _expl and _explLen are not consulted, because the
        // tag number itself selects the alternative.
        int len = _buffer.decodeTagAndLength(tag);
        int start = _buffer.getByteCount();
        // Only a context-specific constructed tag can select an alternative. For tag [3] the id is
        // 4, _CP, so a CertRepMessage is created. A universal or primitive tag, or a tag number
        // above 26, leaves data null.
        Asn1Type data = tag.mClass == Asn1Tag.CTXT && tag.mForm == Asn1Tag.CONS ? newElement(tag.mIDCode + 1) : null;
        if (data == null) {
            throw new Asn1InvalidChoiceOptionException(_buffer, tag);
        }
        // The inner value is decoded with explicit set, so it reads its own universal tag inside
        // the context wrapper.
        data.decode(_buffer, true, 0);
        setElement(tag.mIDCode + 1, data);
        // A length of -9999 is closed by an end-of-contents tag. Any other length must equal the
        // bytes the inner value consumed, or an invalid-length error is thrown.
        if (len == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        } else if (_buffer.getByteCount() - start != len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean _expl) throws Asn1Exception {
        // An id outside 1 to 27, or an unset element, fails before any byte is written.
        if (choiceID < _IR || choiceID > _POLLREP || element == null) {
            throw new Asn1InvalidChoiceOptionException();
        }
        int len = element.encode(_buffer, true);
        // The wrapper tag is choiceID minus one, so _PKICONF (20) is written as [19] around the
        // NULL. len includes both the inner value and the wrapper header.
        len += _buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, choiceID - 1, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) {
            // The child is printed under its alternative name, such as ip or error, not under a
            // generic label.
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("}");
    }

    static {
        setKey(KeyConstants.DecodeKey);
    }
}
