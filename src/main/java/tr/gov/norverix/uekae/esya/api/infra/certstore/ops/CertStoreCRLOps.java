/*
 * Lists stored CRLs by building a query on the crl table from a search template and a list of CRL
 * types, with each matching row's value column becoming a DepoSIL.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * Searches the CRLs of a store.
 */
public class CertStoreCRLOps {

    private final CertStore mStore;

    public CertStoreCRLOps(CertStore aStore) {
        mStore = aStore;
    }

    /** The CRLs of the types given (null: any) that match, one by one; the caller closes the source. */
    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTypes) throws CertStoreException {
        // A null array stays a null list, the any-type case; otherwise each type becomes its enum
        // name, so {DELTA} gives ["DELTA"].
        List<Object> types = aTypes == null ? null : new ArrayList<Object>();
        for (int i = 0; types != null && i < aTypes.length; i++) {
            types.add(aTypes[i].name());
        }
        // The issuer is compared by its string form, and a null issuer is passed on as null.
        return new Sorgu<DepoSIL>("crl", row -> new DepoSIL(row.getBytes("value")))
                .esit("issuer", aTemplate.getIssuer() == null ? null : aTemplate.getIssuer().stringValue())
                .esit("crl_number", aTemplate.getSILNumber()).ozet(aTemplate.getHashType(), aTemplate.getHash())
                .biri("crl_type", types).ac(mStore);
    }
}
