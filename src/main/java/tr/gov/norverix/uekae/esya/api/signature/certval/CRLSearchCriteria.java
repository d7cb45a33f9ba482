/*
 * Holds a CRL reference as it is read from a signature, as plain Java values instead of store
 * template types.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * A CRL referenced from a signature (CAdES CrlValidatedID): its hash, its issuer's DN text, its
 * issue time and its number.
 */
public class CRLSearchCriteria {

    private final DigestAlg mDigestAlg;
    /**
     * The hash of the CRL, computed with mDigestAlg.
     */
    private final byte[] mDigestValue;
    /**
     * The issuer as DN text, not as an EName.
     */
    private final String mIssuer;
    private final Date mIssueTime;
    /**
     * The CRL number as a BigInteger; the store template takes the same number as toByteArray
     * bytes.
     */
    private final BigInteger mNumber;

    public CRLSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, String aIssuer, Date aIssueTime, BigInteger aNumber) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mIssuer = aIssuer;
        mIssueTime = aIssueTime;
        mNumber = aNumber;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public String getIssuer() {
        return mIssuer;
    }

    public Date getIssueTime() {
        return mIssueTime;
    }

    public BigInteger getNumber() {
        return mNumber;
    }
}
