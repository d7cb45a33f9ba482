package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/**
 * Finds the trust anchors of one source, of the trust levels it accepts.
 */
public abstract class TrustedCertificateFinder extends Finder {

    protected abstract List<ECertificate> _findTrustedCertificate();

    /** The trusted certificates; a source that fails gives none. */
    public List<ECertificate> findTrustedCertificate() {
        List<ECertificate> certificates = _findTrustedCertificate();
        return certificates != null ? certificates : new ArrayList<ECertificate>();
    }

    /** The accepted trust levels: the legal (qualified) roots. */
    public List<GuvenlikSeviyesi> getGuvenlikSeviyesi() {
        // The list is immutable; a subclass that accepts other levels must override this.
        return Collections.singletonList(GuvenlikSeviyesi.KANUNI);
    }
}
