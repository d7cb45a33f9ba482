package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * The type of a stored CRL ("SİL"): a base CRL or a delta CRL.
 */
public enum SILTipi {
    /**
     * CertStoreCRLOps looks these names up in the crl_type column, so a renamed constant stops
     * matching stored rows.
     */
    BASE, DELTA
}
