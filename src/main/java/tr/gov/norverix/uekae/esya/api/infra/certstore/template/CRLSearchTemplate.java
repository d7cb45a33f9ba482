package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What a CRL search asks for: all the conditions set; one left unset matches anything.
 */
public class CRLSearchTemplate {

    /**
     * Every field may stay null, which means no condition on it.
     */
    private EName mIssuer;
    private OzetTipi mHashType;
    private byte[] mHash;
    private byte[] mSILNumber;

    public EName getIssuer() {
        return mIssuer;
    }

    public void setIssuer(EName aIssuer) {
        mIssuer = aIssuer;
    }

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

    /** The CRL number as BigInteger.toByteArray() gives it. */
    public byte[] getSILNumber() {
        return mSILNumber;
    }

    public void setSILNumber(byte[] aSILNumber) {
        mSILNumber = aSILNumber;
    }
}
