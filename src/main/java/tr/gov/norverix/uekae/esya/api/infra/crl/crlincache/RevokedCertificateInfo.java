package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

/**
 * One revoked entry of a CRL: when the certificate was revoked and why.
 */
public class RevokedCertificateInfo {

    private final long mRevocationTime;
    private final byte mReason;

    /**
     * Made only within this package, from decoded CRL entries.
     */
    RevokedCertificateInfo(long aRevocationTimeMillis, byte aReasonCode) {
        mRevocationTime = aRevocationTimeMillis;
        mReason = aReasonCode;
    }

    /** The revocation time, in milliseconds since 1970. */
    public long getRevocationTime() {
        return mRevocationTime;
    }

    /** The CRLReason code; 0 (unspecified) when the entry gives none. */
    public byte getReason() {
        return mReason;
    }
}
