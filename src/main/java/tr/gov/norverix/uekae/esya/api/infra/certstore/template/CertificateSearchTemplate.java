/*
 * Holds the conditions of a certificate search; Sorgu.sertifika adds one equality clause for each
 * non-null field.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What a certificate search asks for: all the conditions set; one left unset matches anything.
 */
public class CertificateSearchTemplate {

    /**
     * Compared as its stringValue text against the subject column.
     */
    private EName mSubject;
    private OzetTipi mHashType;
    /**
     * Matched through the object_hash table; when mHashType is also set, the hash_type must match
     * too.
     */
    private byte[] mHash;
    private byte[] mSerial;
    /**
     * Compared byte for byte with the subject_key_id column.
     */
    private byte[] mSubjectKeyID;

    public EName getSubject() {
        return mSubject;
    }

    public void setSubject(EName aSubject) {
        mSubject = aSubject;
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

    /** The serial as BigInteger.toByteArray() gives it. */
    public byte[] getSerial() {
        return mSerial;
    }

    public void setSerial(byte[] aSerial) {
        mSerial = aSerial;
    }

    public byte[] getSubjectKeyID() {
        return mSubjectKeyID;
    }

    public void setSubjectKeyID(byte[] aSubjectKeyID) {
        mSubjectKeyID = aSubjectKeyID;
    }
}
