/*
 * Searches the certificate table with a certificate template, either as a source read row by row
 * into DepoSertifika or as a fully read list of decoded ECertificate.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * Searches the certificates of a store.
 */
public class CertStoreCertificateOps {

    private final CertStore mStore;

    public CertStoreCertificateOps(CertStore aStore) {
        mStore = aStore;
    }

    /** The certificates that match, one by one; the caller closes the source. */
    public ItemSource<DepoSertifika> listStoreCertificate(CertificateSearchTemplate aTemplate) throws CertStoreException {
        return Sorgu.sertifika("certificate", aTemplate, row -> new DepoSertifika(row.getBytes("value"))).ac(mStore);
    }

    public List<ECertificate> listCertificates(CertificateSearchTemplate aTemplate) throws CertStoreException {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // Only the raw bytes are taken from each row, and decoding happens here so that a decoding
        // failure can be reported as CertStoreException.
        for (byte[] value : Sorgu.sertifika("certificate", aTemplate, row -> row.getBytes("value")).hepsi(mStore)) {
            try {
                certificates.add(new ECertificate(value));
            } catch (ESYAException e) {
                // One certificate that can't be decoded ends the whole call, and none of the
                // already decoded ones are returned.
                throw new CertStoreException("A stored certificate can't be decoded", e);
            }
        }
        return certificates;
    }
}
