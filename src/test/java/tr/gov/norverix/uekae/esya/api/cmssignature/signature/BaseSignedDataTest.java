/*
 * Signs one document per test class as an EST signer over embedded content, using a card signer
 * and a local time-stamp server, then checks it three ways. The first test validates that document
 * and a copy with one content byte flipped, the second adds a second signer to it, and the third
 * adds a signer while no server listens. The static fields set in signADocument are shared by
 * every test, so tests only read document and build new BaseSignedData objects from it.
 * assertValid walks the checker result tree with find, classes and failing.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types.CheckerResult_Status;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SigningTimeChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampCertificateChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampMessageDigestChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampSignatureChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.TimeStampTimeChecker;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardTest;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Signing with the card signer on the SoftHSM2 token (made by SmartCardTest.makeToken) and
 * signature time-stamps from the TSA stand-in on a free loopback port.
 */
class BaseSignedDataTest {

    static final byte[] CONTENT = "İmzalanacak belge".getBytes(StandardCharsets.UTF_8);
    static HttpServer tsa;
    static P11SmartCard card;
    static ECertificate certificate;
    static BaseSigner signer;
    static byte[] document;

    @BeforeAll
    static void signADocument() throws Exception {
        // The token must exist before terminals are listed, because the slot is taken from the
        // first terminal found.
        SmartCardTest.makeToken();
        // getObject1 of the returned pair is the slot number that openSession needs.
        long slot = SmartOp.getSlotAndCardType(SmartOp.getCardTerminals()[0]).getObject1();
        card = new P11SmartCard(CardType.GEMPLUS);
        card.openSession(slot);
        // Login comes before getSignatureCertificates and getSigner, which both read objects on
        // the token.
        card.login(SmartCardTest.PIN);
        // The first signature certificate is used both as the signer certificate in the signature
        // and to select the private key for the signer.
        byte[] cert = card.getSignatureCertificates().get(0);
        certificate = new ECertificate(cert);
        signer = card.getSigner(cert, SignatureAlg.RSA_SHA256);
        // Port 0 lets the system choose a free port; the chosen port is read back through
        // tsa.getAddress().getPort() wherever settings are built.
        tsa = TimeStampServer.start(0);

        BaseSignedData signedData = new BaseSignedData();
        signedData.addContent(CONTENT);
        // TYPE_EST needs a signature time-stamp fetched from the server in the settings, so the
        // server must already be running here.
        signedData.addSigner(ESignatureType.TYPE_EST, certificate, signer, settings(tsa.getAddress().getPort()));
        // The encoding is made once and then only read by the tests.
        document = signedData.getEncoded();
    }

    @AfterAll
    static void stop() throws Exception {
        // The server is started after the session is opened and logged in, so a non-null tsa means
        // both need closing.
        if (tsa != null) {
            tsa.stop(0);
            card.closeSession();
        }
    }

    /**
     * Time-stamp requests go to loopback on the given port with a fixed user name and password,
     * and the stamped value is digested with SHA-256.
     */
    static TSSettings settings(int aPort) {
        return new TSSettings("http://127.0.0.1:" + aPort + "/", "kullanici", "sifre", DigestAlg.SHA256);
    }

    @Test
    void signedDocumentIsAnEstOverTheContentInside() throws Exception {
        // The content is encapsulated, so parsing the document gives back exactly the signed
        // bytes.
        assertArrayEquals(CONTENT, new BaseSignedData(document).getSignedData().getEncapsulatedContentInfo().getContent());
        SignedDataValidationResult result = new SignedDataValidation().verify(document);
        assertEquals(SignedData_Status.ALL_VALID, result.getSDStatus(), result.toString());
        assertEquals(1, result.getSignerResults().size());
        assertValid(result.getSignerResults().get(0));

        // The copy keeps the shared document unchanged for the other tests.
        byte[] changed = document.clone();
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset of the
        // first occurrence of CONTENT's UTF-8 bytes. Flipping the low bit of that byte changes the
        // content, so its digest no longer matches.
        changed[new String(document, StandardCharsets.ISO_8859_1).indexOf(new String(CONTENT, StandardCharsets.ISO_8859_1))] ^= 1;
        assertEquals(SignedData_Status.NOT_ALL_VALID, new SignedDataValidation().verify(changed).getSDStatus());
    }

    @Test
    void secondSignerIsAddedBesideTheFirst() throws Exception {
        // The parsed document keeps its first signer, and addSigner fetches a new time-stamp for
        // the second one.
        BaseSignedData signedData = new BaseSignedData(document);
        signedData.addSigner(ESignatureType.TYPE_EST, certificate, signer, settings(tsa.getAddress().getPort()));
        byte[] twice = signedData.getEncoded();
        // Both signers must be present, and the encapsulated content must be the same bytes as
        // before.
        assertEquals(2, new BaseSignedData(twice).getSignerList().size());
        assertArrayEquals(CONTENT, new BaseSignedData(twice).getSignedData().getEncapsulatedContentInfo().getContent());
        SignedDataValidationResult result = new SignedDataValidation().verify(twice);
        assertEquals(SignedData_Status.ALL_VALID, result.getSDStatus(), result.toString());
        assertEquals(2, result.getSignerResults().size());
        result.getSignerResults().forEach(BaseSignedDataTest::assertValid);
    }

    @Test
    void withTheTimeStampServerDownNothingIsSigned() throws Exception {
        int port;
        // Binding to port 0 and closing the socket at once yields a port with no listener, so the
        // time-stamp request fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BaseSignedData signedData = new BaseSignedData(document);
        // A failed time-stamp fetch must surface as CMSSignatureException from addSigner.
        assertThrows(CMSSignatureException.class,
                () -> signedData.addSigner(ESignatureType.TYPE_EST, certificate, signer, settings(port)));
        // The encoding equals the original, so the failed call left no partial signer behind.
        assertArrayEquals(document, signedData.getEncoded());
    }

    /** Every check of the signer and of its time-stamp succeeds. */
    static void assertValid(CheckerResult aSigner) {
        // Top-level signer results carry the signature type's class, here EST.
        assertEquals(EST.class, aSigner.getCheckerClass());
        CheckerResult stamps = find(aSigner, SignatureTimeStampAttrChecker.class);
        // The time-stamp attribute result must have exactly these direct children, in this order.
        assertEquals(List.of(TimeStampSignatureChecker.class, TimeStampTimeChecker.class, TimeStampMessageDigestChecker.class,
                TimeStampCertificateChecker.class, SigningTimeChecker.class), classes(stamps));
        // An empty list means every node in the whole tree succeeded; on failure the message
        // prints the signer's tree.
        assertEquals(List.of(), failing(aSigner), aSigner.toString());
    }

    /**
     * Collects preorder: a node's own class if it is not SUCCESS, then recursively the failures of
     * each child. A leaf that succeeded gives an empty list.
     */
    static List<Class<?>> failing(CheckerResult aResult) {
        List<Class<?>> failing = new ArrayList<>();
        if (aResult.getResultStatus() != CheckerResult_Status.SUCCESS) {
            failing.add(aResult.getCheckerClass());
        }
        aResult.getCheckerResults().forEach(r -> failing.addAll(failing(r)));
        return failing;
    }

    /**
     * Only direct children are listed, not deeper levels.
     */
    static List<Class<?>> classes(CheckerResult aResult) {
        return aResult.getCheckerResults().stream().map(CheckerResult::getCheckerClass).collect(Collectors.toList());
    }

    static CheckerResult find(CheckerResult aResult, Class<?> aChecker) {
        // Matches the checker class by identity and returns the first direct child found;
        // orElseThrow fails the test with NoSuchElementException when none matches.
        return aResult.getCheckerResults().stream().filter(r -> r.getCheckerClass() == aChecker).findFirst().orElseThrow();
    }
}
