/*
 * Lists trusted root certificates from the root_certificate table. Sorgu.sertifika turns the
 * template's subject, serial, key id and hash into conditions. The kind and trust-level arrays add
 * IN clauses, and each row becomes a DepoKokSertifika.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.asn.depo.KokSertifikaTipi;

/**
 * Searches the trusted root certificates of a store.
 */
public class CertStoreRootCertificateOps {

    private final CertStore mStore;

    public CertStoreRootCertificateOps(CertStore aStore) {
        mStore = aStore;
    }

    /** The roots that match the template, of the kinds and trust levels given (null: any). */
    public List<DepoKokSertifika> listStoreRootCertificates(CertificateSearchTemplate aTemplate, KokSertifikaTipi[] aKinds,
            GuvenlikSeviyesi[] aLevels) throws CertStoreException {
        // A null array adds no kind clause; otherwise each KokSertifikaTipi's numeric value is a
        // parameter, so two kinds give "kind IN (?, ?)".
        List<Object> kinds = aKinds == null ? null : new ArrayList<Object>();
        for (int i = 0; kinds != null && i < aKinds.length; i++) {
            kinds.add(aKinds[i].getValue());
        }
        // Levels are passed as enum names, the same text that is read back below with
        // GuvenlikSeviyesi.valueOf.
        List<Object> levels = aLevels == null ? null : new ArrayList<Object>();
        for (int i = 0; levels != null && i < aLevels.length; i++) {
            levels.add(aLevels[i].name());
        }
        // The trust_level text of each row must be the name of a GuvenlikSeviyesi constant for
        // valueOf to accept it.
        return Sorgu.sertifika("root_certificate", aTemplate, row -> new DepoKokSertifika(row.getBytes("value"),
                GuvenlikSeviyesi.valueOf(row.getString("trust_level")), row.getInt("kind"), row.getBytes("signature")))
                .biri("kind", kinds).biri("trust_level", levels).hepsi(mStore);
    }
}
