/*
 * Looks up one stored OCSP response by turning an OCSPSearchTemplate into a parameterised Sorgu
 * over the ocsp_response table. A DER ResponderID in the template is decoded first, and then
 * matched either by the responder's name text or by its key bytes. Every template field left null
 * adds no clause, so an empty template matches all rows. Store errors pass through as they are,
 * and any other failure is wrapped in one CertStoreException.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Searches the OCSP responses of a store.
 */
public class CertStoreOCSPOps {

    /**
     * Each search takes its connection from this store; Sorgu closes only its statement, not the
     * connection.
     */
    private final CertStore mStore;

    public CertStoreOCSPOps(CertStore aStore) {
        mStore = aStore;
    }

    /**
     * The first stored response that matches, or null. A responder given by name is compared by
     * its canonical text, so a name parsed back from that text still finds its responses.
     */
    public EBasicOCSPResponse listOCSPResponses(OCSPSearchTemplate aTemplate) throws CertStoreException {
        // Both stay null when no responder is given, and Sorgu.esit then adds no responder clause;
        // the decoded choice sets only one of the two.
        String name = null;
        byte[] key = null;
        try {
            if (aTemplate.getOCSPResponderID() != null) {
                ResponderID id = new ResponderID();
                // Malformed DER throws here and reaches the generic catch below, which wraps it.
                id.decode(new Asn1DerDecodeBuffer(aTemplate.getOCSPResponderID()));
                if (id.getChoiceID() == ResponderID._BYNAME) {
                    name = new EName((Name) id.getElement()).stringValue();
                } else {
                    // The byKey choice is an OCTET STRING, and its raw bytes are compared with the
                    // responder_key column.
                    key = ((Asn1OctetString) id.getElement()).value;
                }
            }
            // produced_at is compared with the date's getTime milliseconds, and the hash is
            // matched through object_hash rows tagged with the ocsp_response table.
            List<byte[]> found = new Sorgu<byte[]>("ocsp_response", row -> row.getBytes("value"))
                    .esit("responder_name", name).esit("responder_key", key)
                    .esit("produced_at", aTemplate.getProducedAt() == null ? null : aTemplate.getProducedAt().getTime())
                    .ozet(aTemplate.getHashType(), aTemplate.getHash()).hepsi(mStore);
            // The SQL has no ORDER BY, so the first element is whichever matching row the database
            // returns first; no match gives null.
            return found.isEmpty() ? null : new EBasicOCSPResponse(found.get(0));
        } catch (CertStoreException e) {
            // Rethrown unchanged so that a store failure is not wrapped a second time by the catch
            // below.
            throw e;
        } catch (Exception e) {
            throw new CertStoreException("Bad OCSP search or stored response", e);
        }
    }
}
