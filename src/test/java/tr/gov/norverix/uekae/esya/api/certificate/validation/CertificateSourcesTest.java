/*
 * Checks three groups of finders. The first reads certificates, cross certificates and delta CRLs
 * from a file or a folder. The second fetches a certificate's issuer from the caIssuers addresses
 * in its authority information access, using a local HTTP server and an in-memory LDAP server. The
 * third is the two TSL finders. Every finder is set up through with, which gives it a single
 * parameter under KEY, and results from folders are compared as sets.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.api.certificate.validation.Pkix.NOW;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromFile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromHTTP;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromLDAP;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromTSL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinderFromFile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted.TrustedCertificateFinderFromTSL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta.DeltaCRLFinderFromFile;

/** Certificates and delta CRLs from files and folders, issuers over AIA (HTTP, LDAP), the TSL finders. */
class CertificateSourcesTest {

    /** The finders' parameter keys are hidden strings, blanked in this copy: every key reads as "". */
    private static final String KEY = "";

    @TempDir
    Path dir;

    /**
     * Replaces the finder's parameters with one entry and returns the same finder, so a lookup can
     * follow directly.
     */
    private static <F extends Finder> F with(F aFinder, String aValue) {
        aFinder.setParameters(new ValidationParameters(Map.of(KEY, aValue)));
        return aFinder;
    }

    @Test
    void certificatesCrossCertificatesAndDeltaCRLsFromAFileOrAFolder() throws Exception {
        ECertificate ca = Pkix.e(Pkix.CA_CERT), user = Pkix.e(Pkix.USER_CERT);
        Path certs = Files.createDirectory(dir.resolve("certs"));
        String caFile = Files.write(certs.resolve("ca.cer"), ca.getEncoded()).toString();
        Files.write(certs.resolve("user.crt"), user.getEncoded());
        // A non-certificate file in the folder is skipped, so only the two certificates come back.
        Files.write(certs.resolve("readme.txt"), "not a certificate".getBytes());
        // the file and folder settings share the key: a file gives its certificate, a folder all of its own
        assertEquals(List.of(ca), with(new CertificateFinderFromFile(), caFile).findCertificate(user));
        // Compared as sets because the order in which a folder's files are read is not fixed.
        assertEquals(Set.of(ca, user), Set.copyOf(with(new CertificateFinderFromFile(), certs.toString()).findCertificate()));
        assertEquals(List.of(ca), with(new CrossCertificateFinderFromFile(), caFile).findCrossCertificate());
        assertEquals(Set.of(ca, user), Set.copyOf(with(new CrossCertificateFinderFromFile(), certs.toString()).findCrossCertificate()));
        // With no parameters, the finder returns an empty list.
        assertTrue(new CertificateFinderFromFile().findCertificate(user).isEmpty());

        ECRL delta = Pkix.crl(Pkix.CA_KEYS, true);
        Path crls = Files.createDirectory(dir.resolve("crls"));
        String deltaFile = Files.write(crls.resolve("delta.crl"), delta.getEncoded()).toString();
        // A certificate file beside the delta CRL is skipped.
        Files.write(crls.resolve("ca.cer"), ca.getEncoded());
        assertEquals(List.of(delta), with(new DeltaCRLFinderFromFile(), deltaFile).findDeltaCRL(user));
        // From the folder, the delta is found for the base CRL too.
        assertEquals(List.of(delta), with(new DeltaCRLFinderFromFile(), crls.toString()).findDeltaCRL(Pkix.crl(Pkix.CA_KEYS, false)));
    }

    @Test
    void theIssuerFromTheAIAAddressesOverHTTPAndLDAP() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        byte[] ca = Pkix.CA_CERT.getEncoded();
        // Port 0 lets the system pick a free loopback port for the HTTP server; the port is read
        // back when the addresses are built.
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/ca.cer", exchange -> {
            exchange.sendResponseHeaders(200, ca.length);
            exchange.getResponseBody().write(ca);
            exchange.close();
        });
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=Test");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", loopback, 0, null));
        // Schema checking is turned off so the device entry can carry the binary cACertificate
        // attribute.
        config.setSchema(null);
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.add(new Entry("o=Test", new Attribute("objectClass", "organization"), new Attribute("o", "Test")));
        ldap.add(new Entry("cn=CA,o=Test", new Attribute("objectClass", "device"), new Attribute("cACertificate;binary", ca)));
        int closed;
        // Opening and closing a server socket on port 0 yields a port that nothing listens on,
        // used for the unreachable addresses.
        try (ServerSocket socket = new ServerSocket(0, 1, loopback)) {
            closed = socket.getLocalPort();
        }
        // Both servers start only after their content is in place.
        http.start();
        ldap.startListening();
        try {
            String dn = "/cn=CA,o=Test?cACertificate;binary";
            // Each scheme lists its unreachable address first, so a finder must move past a failed
            // connection to the working one; both finders still return the CA certificate just
            // once.
            ECertificate user = Pkix.e(Pkix.certificate(new X500Name("CN=AIA,O=Norverix,C=TR"), 5, NOW.minusSeconds(60),
                    NOW.plusSeconds(60), Pkix.OTHER_KEYS, aia("http://127.0.0.1:" + closed + "/ca.cer",
                            "http://127.0.0.1:" + http.getAddress().getPort() + "/ca.cer",
                            "ldap://127.0.0.1:" + closed + dn, "ldap://127.0.0.1:" + ldap.getListenPort() + dn)));
            // the unreachable addresses give nothing
            assertEquals(List.of(Pkix.e(Pkix.CA_CERT)), with(new CertificateFinderFromHTTP(), "5000").findCertificate(user));
            assertEquals(List.of(Pkix.e(Pkix.CA_CERT)), with(new CertificateFinderFromLDAP(), "5000").findCertificate(user));
            // Given the CA certificate itself, the HTTP finder returns an empty list.
            assertTrue(with(new CertificateFinderFromHTTP(), "5000").findCertificate(Pkix.e(Pkix.CA_CERT)).isEmpty());
        } finally {
            // The finally block stops both servers even when an assertion fails.
            http.stop(0);
            ldap.shutDown(true);
        }
    }

    /**
     * Builds one non-critical AIA extension with a caIssuers access description for each URL, in
     * the order given.
     */
    private static Extension aia(String... aURLs) throws Exception {
        AccessDescription[] descriptions = new AccessDescription[aURLs.length];
        for (int i = 0; i < aURLs.length; i++) {
            descriptions[i] = new AccessDescription(AccessDescription.id_ad_caIssuers,
                    new GeneralName(GeneralName.uniformResourceIdentifier, aURLs[i]));
        }
        return new Extension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(descriptions).getEncoded());
    }

    @Test
    void theTSLFindersFailCleanlyOnTheirHiddenClassName() throws Exception {
        // With no parameters, both TSL finders return empty lists rather than throwing.
        assertTrue(new CertificateFinderFromTSL().findCertificate(Pkix.e(Pkix.USER_CERT)).isEmpty());
        assertTrue(new TrustedCertificateFinderFromTSL().findTrustedCertificate().isEmpty());
    }
}
