/*
 * Holds an OCSP response reference from a signature: its hash, its responder in one of two forms,
 * and its production time.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * An OCSP response referenced from a signature (CAdES OcspResponsesID): its hash, its responder
 * (by key hash or by DN text) and its production time.
 */
public class OCSPSearchCriteria {

    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;
    /**
     * The responder's key hash, the form of the byKey choice of ResponderID.
     */
    private final byte[] mOCSPResponderIDByKey;
    /**
     * The responder's DN as text, the form of the byName choice.
     */
    private final String mOCSPResponderIDByName;
    /**
     * The producedAt time; the store search compares it to the millisecond.
     */
    private final Date mProducedAt;

    public OCSPSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, byte[] aOCSPResponderIDByKey,
            String aOCSPResponderIDByName, Date aProducedAt) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mOCSPResponderIDByKey = aOCSPResponderIDByKey;
        mOCSPResponderIDByName = aOCSPResponderIDByName;
        mProducedAt = aProducedAt;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public byte[] getOCSPResponderIDByKey() {
        return mOCSPResponderIDByKey;
    }

    public String getOCSPResponderIDByName() {
        return mOCSPResponderIDByName;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }
}
