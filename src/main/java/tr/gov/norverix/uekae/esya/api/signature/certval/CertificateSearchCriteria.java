/*
 * Holds a certificate reference from a signature, as either its hash or its serial and key
 * identifier.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * A certificate referenced from a signature: its hash, or its serial and subject key identifier.
 */
public class CertificateSearchCriteria {

    private final DigestAlg mDigestAlg;
    /**
     * Hash of the certificate, computed with mDigestAlg.
     */
    private final byte[] mDigestValue;
    /**
     * As a BigInteger; CertificateSearchTemplate takes the serial as toByteArray bytes.
     */
    private final BigInteger mSerial;
    private final byte[] mSubjectKeyIdentifier;

    public CertificateSearchCriteria(DigestAlg aDigestAlg, byte[] aDigestValue, BigInteger aSerial, byte[] aSubjectKeyIdentifier) {
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
        mSerial = aSerial;
        mSubjectKeyIdentifier = aSubjectKeyIdentifier;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }

    public BigInteger getSerial() {
        return mSerial;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mSubjectKeyIdentifier;
    }
}
