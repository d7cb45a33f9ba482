package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * The digest type of a hash kept in the store ("özet" = digest), one per DigestAlg.
 */
public enum OzetTipi {

    SHA1, SHA256, SHA384, SHA512;

    /**
     * Matches by constant name, so each constant must share its name with a DigestAlg. Any other
     * DigestAlg throws IllegalArgumentException.
     */
    public static OzetTipi fromDigestAlg(DigestAlg aDigestAlg) {
        return valueOf(aDigestAlg.name());
    }
}
