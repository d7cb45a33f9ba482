/*
 * Fills one store once, before all tests, with certificates, root certificates, a base and a delta
 * CRL, and an OCSP response. Rows are written straight into the tables with SQL, and each row is
 * paired with a SHA-256 digest in object_hash. The store finders then run through a
 * ValidationSystem or through their own parameters. The reference finders look things up by
 * digest, serial, issuer with CRL number, or responder with production time. Those reference
 * finders are built without a path, so they depend on the system property that fillStore sets and
 * dropSetting clears.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.math.BigInteger;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta.DeltaCRLFinderFromECertStore;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedCRLFinderFromCertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedCertFinderFromCertStore;
import tr.gov.norverix.uekae.esya.api.signature.certval.impl.ReferencedOCSPResponseFinderFromCertStore;

/** The store's finders and the signature-reference finders over one SQLite store filled with SQL. */
class CertStoreTest {

    /**
     * Static, so the directory and the store in it last for the whole class rather than for one
     * test.
     */
    @TempDir
    static Path dir;
    static ECertificate ca, user, cross;
    static ECRL base, delta;
    static EOCSPResponse ocsp;
    static String storePath;

    @BeforeAll
    static void fillStore() throws Exception {
        ca = Pkix.e(Pkix.CA_CERT);
        user = Pkix.e(Pkix.USER_CERT);
        // Stored only among the roots, never in the certificate table.
        cross = Pkix.e(Pkix.certificate(new X500Name("CN=Capraz SM,O=Norverix,C=TR"), 9, NOW, NOW.plusSeconds(60), Pkix.OTHER_KEYS));
        base = Pkix.crl(Pkix.CA_KEYS, false);
        delta = Pkix.crl(Pkix.CA_KEYS, true);
        ocsp = Pkix.ocsp(42, CertificateStatus.GOOD, NOW);
        storePath = dir.resolve("store.db").toString();
        try (CertStore store = new CertStore(storePath)) {
            for (ECertificate c : new ECertificate[] {ca, user}) {
                insert(store, "certificate", "(value, subject, serial) VALUES (?, ?, ?)",
                        c.getEncoded(), c.getSubject().stringValue(), c.getSerialNumber().toByteArray());
            }
            // Both the CA and the cross certificate go in as roots, with different trust levels
            // and kinds; the cross finder later returns them in this order.
            for (ECertificate c : new ECertificate[] {ca, cross}) {
                insert(store, "root_certificate", "(value, subject, serial, trust_level, kind) VALUES (?, ?, ?, ?, ?)", c.getEncoded(),
                        c.getSubject().stringValue(), c.getSerialNumber().toByteArray(), c == ca ? "KANUNI" : "KURUMSAL", c == ca ? 1 : 2);
            }
            // CRL numbers are stored as BigInteger's two's-complement bytes, and the type column
            // separates base from delta.
            for (ECRL crl : new ECRL[] {base, delta}) {
                insert(store, "crl", "(value, issuer, crl_number, crl_type) VALUES (?, ?, ?, ?)", crl.getEncoded(),
                        crl.getIssuer().stringValue(), crl.getCRLNumber().toByteArray(), crl == delta ? "DELTA" : "BASE");
            }
            // The row holds only the basic response, with the CA subject text as responder name
            // and the production time in epoch milliseconds.
            insert(store, "ocsp_response", "(value, responder_name, produced_at) VALUES (?, ?, ?)",
                    ocsp.getBasicOCSPResponse().getEncoded(), ca.getSubject().stringValue(), NOW.toEpochMilli());
            // A second digest, taken over the full response, goes to the same row, so a lookup can
            // match either encoding.
            hash(store, "ocsp_response", ocsp.getEncoded());
        }
        // Lets finders created without a path open this store.
        System.setProperty(CertStore.PATH_SETTING, storePath);
    }

    @AfterAll
    static void dropSetting() {
        System.clearProperty(CertStore.PATH_SETTING);
    }

    /** Adds a row to the table, with the SHA-256 of its value (the first value given). */
    private static void insert(CertStore aStore, String aTable, String aColumnsAndValues, Object... aValues) throws Exception {
        // Table and column text are joined into the SQL, and the values bind by 1-based position
        // in the order given.
        try (PreparedStatement insert = aStore.getConnection().prepareStatement("INSERT INTO " + aTable + " " + aColumnsAndValues)) {
            for (int i = 0; i < aValues.length; i++) {
                insert.setObject(i + 1, aValues[i]);
            }
            insert.executeUpdate();
        }
        // The first value must be the byte array to hash, or the cast fails.
        hash(aStore, aTable, (byte[]) aValues[0]);
    }

    /** Adds the SHA-256 of the bytes to the hashes of the table's last row. */
    private static void hash(CertStore aStore, String aTable, byte[] aHashed) throws Exception {
        // object_hash gets the table name, that table's highest id, the algorithm name and the
        // digest, in column order. The highest id is the row just inserted only while ids grow and
        // nothing else writes between the two statements.
        try (PreparedStatement hash = aStore.getConnection().prepareStatement(
                "INSERT INTO object_hash SELECT ?, max(id), 'SHA256', ? FROM " + aTable)) {
            hash.setString(1, aTable);
            hash.setBytes(2, sha256(aHashed));
            hash.executeUpdate();
        }
    }

    static byte[] sha256(byte[] aData) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(aData);
    }

    @Test
    void findersReadTheStore() {
        // The issuer finder takes its path from the system's default.
        ValidationSystem system = new ValidationSystem();
        system.setDefaultStorePath(storePath);
        CertificateFinderFromECertStore issuers = new CertificateFinderFromECertStore();
        issuers.setParentSystem(system);
        assertEquals(List.of(ca), issuers.findCertificate(user));

        // the store's path given as a parameter wins over the system's default
        system.setDefaultStorePath(dir.resolve("empty.db").toString());
        CrossCertificateFinderFromECertStore crosses = new CrossCertificateFinderFromECertStore();
        crosses.setParentSystem(system);
        crosses.setParameters(new ValidationParameters(Map.of(StoreFinder.PARAM_STORE_PATH, storePath)));
        // Both roots come back, in insertion order.
        assertEquals(List.of(ca, cross), crosses.findCrossCertificate());

        DeltaCRLFinderFromECertStore deltas = new DeltaCRLFinderFromECertStore();
        deltas.setParentSystem(system);
        // Sharing the parameters gives the delta finder the same explicit path despite the empty
        // default.
        deltas.setParameters(crosses.getParameters());
        // Only the delta row comes back for the user.
        assertEquals(List.of(delta), deltas.findDeltaCRL(user));
    }

    @Test
    void certificateReferencesResolve() throws Exception {
        ReferencedCertFinderFromCertStore finder = new ReferencedCertFinderFromCertStore();
        // Looks up by the SHA-256 of the encoding with the other criteria null; the next lookup
        // uses the serial alone.
        assertEquals(List.of(user), finder.find(new CertificateSearchCriteria(DigestAlg.SHA256, sha256(user.getEncoded()), null, null)));
        assertEquals(List.of(user), finder.find(new CertificateSearchCriteria(null, null, BigInteger.valueOf(42), null)));
        // found among the roots only
        assertEquals(List.of(cross), finder.find(new CertificateSearchCriteria(DigestAlg.SHA256, sha256(cross.getEncoded()), null, null)));
        // A digest stored for no row gives an empty list.
        assertEquals(List.of(), finder.find(new CertificateSearchCriteria(DigestAlg.SHA256, new byte[32], null, null)));
    }

    @Test
    void crlReferencesResolve() throws Exception {
        ReferencedCRLFinderFromCertStore finder = new ReferencedCRLFinderFromCertStore();
        assertEquals(List.of(base), finder.find(new CRLSearchCriteria(DigestAlg.SHA256, sha256(base.getEncoded()), null, null, null)));
        // the issuer in its canonical (lower-case) text, as a reference read back from a signature may give it
        String issuer = ca.getSubject().stringValue();
        // Issuer text plus CRL number 11 matches the base CRL; number 12 matches nothing and gives
        // an empty list.
        assertEquals(List.of(base), finder.find(new CRLSearchCriteria(null, null, issuer, null, BigInteger.valueOf(11))));
        assertEquals(List.of(), finder.find(new CRLSearchCriteria(null, null, issuer, null, BigInteger.valueOf(12))));
    }

    @Test
    void ocspReferencesResolve() throws Exception {
        ReferencedOCSPResponseFinderFromCertStore finder = new ReferencedOCSPResponseFinderFromCertStore();
        byte[] basic = ocsp.getBasicOCSPResponse().getEncoded();
        // Found by the full response's digest, the result still carries the stored basic response
        // bytes.
        List<EOCSPResponse> found = finder.find(new OCSPSearchCriteria(DigestAlg.SHA256, sha256(ocsp.getEncoded()), null, null, null));
        assertArrayEquals(basic, found.get(0).getBasicOCSPResponse().getEncoded());
        // The basic response's own digest finds the same single row.
        assertEquals(1, finder.find(new OCSPSearchCriteria(DigestAlg.SHA256, sha256(basic), null, null, null)).size());
        String responder = ca.getSubject().stringValue();
        // Responder name with the exact production time matches. One second later gives null, not
        // the empty list that the certificate and CRL finders return.
        found = finder.find(new OCSPSearchCriteria(null, null, null, responder, Date.from(NOW)));
        assertArrayEquals(basic, found.get(0).getBasicOCSPResponse().getEncoded());
        assertNull(finder.find(new OCSPSearchCriteria(null, null, null, responder, Date.from(NOW.plusSeconds(1)))));
        // Criteria that match no row also give null.
        assertNull(finder.find(new OCSPSearchCriteria(null, null, new byte[20], null, null)));
    }
}
