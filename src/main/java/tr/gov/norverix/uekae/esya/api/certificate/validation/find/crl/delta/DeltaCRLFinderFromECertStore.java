/*
 * Reads every delta CRL held in the certificate store and turns each stored entry into an ECRL.
 * Both lookup overloads ignore their argument and share one private routine, so the result does
 * not depend on the certificate or base CRL asked about. The routine opens a store from the
 * finder's parameters and default store path, walks a cursor of delta entries, and closes the
 * cursor and then the connection whether or not the walk succeeded.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * Gets delta CRLs from certstore
 */
public class DeltaCRLFinderFromECertStore extends DeltaCRLFinder
{
    private static final String[] messages = {"", "", "", "", "", "", ""};
    private static final Logger log = LoggerFactory.getLogger(DeltaCRLFinderFromECertStore.class);

    @Override
    protected List<ECRL> _findDeltaCRL(ECertificate aCertificate) {
        return findDeltaCrlsFromStore();
    }

    @Override
    protected List<ECRL> _findDeltaCRL(ECRL aBaseCRL) {
        return findDeltaCrlsFromStore();
    }

    /**
     * Returns a list, empty when the store holds no delta entries, or null when opening or listing
     * the store throws.
     */
    private List<ECRL> findDeltaCrlsFromStore(){
        List<ECRL> deltaCrls = new ArrayList<ECRL>();
        CertStore certStore = null;
        ItemSource itemSource = null;
        try {
            certStore = StoreFinder.createCertStore(mParameters, mParentSystem.getDefaultStorePath());

            CertStoreCRLOps sop = new CertStoreCRLOps(certStore);
            // An empty search template with only the DELTA type selects every delta CRL, whatever
            // its issuer.
            itemSource = sop.listStoreCRL(new CRLSearchTemplate(), new SILTipi[]{SILTipi.DELTA});

            DepoSIL deltaCrlSil = (DepoSIL) itemSource.nextItem();
            while (deltaCrlSil != null){
                try{
                    // An entry whose bytes fail to parse is logged and skipped, so one bad entry
                    // does not drop the rest.
                    deltaCrls.add(new ECRL(deltaCrlSil.getValue()));
                }catch(ESYAException e){
                    log.warn(messages[6], e);
                }
                deltaCrlSil = (DepoSIL) itemSource.nextItem();
            }
        } catch (CertStoreException e) {
            log.error(messages[3], e);
            return null;
        } catch (ESYAException e) {
            log.error(messages[1], e);
            return null;
        } finally {
            // The cursor is closed before the connection it reads from; a close failure is only
            // logged, so the list or null already chosen is still returned.
            try{
                if(itemSource != null)
                    itemSource.close();
                if(certStore != null)
                    certStore.closeConnection();
            } catch (CertStoreException e) {
                log.error(messages[0], e);
            }
        }
        return deltaCrls;
    }

}
