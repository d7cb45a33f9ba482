/*
 * Holds the conditions that CertStoreOCSPOps turns into clauses; each null field adds none.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What an OCSP response search asks for: all the conditions set; one left unset matches anything.
 */
public class OCSPSearchTemplate {

    private OzetTipi mHashType;
    private byte[] mHash;
    /**
     * Decoded before the search; a byName choice is matched by name text, and otherwise it is
     * matched by the key bytes.
     */
    private byte[] mOCSPResponderID;
    /**
     * Compared with produced_at as its getTime milliseconds, so it must match to the millisecond.
     */
    private Date mProducedAt;

    public OzetTipi getHashType() {
        return mHashType;
    }

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    public byte[] getHash() {
        return mHash;
    }

    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /** The DER ResponderID. */
    public byte[] getOCSPResponderID() {
        return mOCSPResponderID;
    }

    public void setOCSPResponderID(byte[] aOCSPResponderID) {
        mOCSPResponderID = aOCSPResponderID;
    }

    public Date getProducedAt() {
        return mProducedAt;
    }

    public void setProducedAt(Date aProducedAt) {
        mProducedAt = aProducedAt;
    }
}
