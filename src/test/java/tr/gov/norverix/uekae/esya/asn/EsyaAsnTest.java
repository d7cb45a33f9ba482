/*
 * Each test builds values of the generated ASN.1 classes, encodes them, decodes the bytes into an
 * empty instance, checks the two are equal and then reads fields of the result. One P-256 key
 * pair, its SHA256withECDSA signer and a self-signed certificate are made once before all tests.
 * Every certificate and CRL made here is signed by that key, and the card certificates and
 * root-store instructions carry signatures made with it over their encoded content. Where a
 * signature is checked, it is verified over the encoding of the decoded value, so decoding and
 * encoding again must reproduce the signed bytes.
 */
package tr.gov.norverix.uekae.esya.asn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.decode;
import static tr.gov.norverix.uekae.esya.asn.GeneratedAsnTest.encode;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.ECFieldFp;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.cvc.CertContentTemplate;
import tr.gov.norverix.uekae.esya.asn.cvc.Chat;
import tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNEklenecekKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNImza;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNRawImza;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNSilinecekKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.KOKGuvenSeviyesi;
import tr.gov.norverix.uekae.esya.asn.depo.KokSertifikaTipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg_cevapislemtipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlRepMsg_donuskodu;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlReqMsg;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAControlReqMsg_islemtipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_certificationServiceStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_crlServiceStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYACAStatus_initializationStatus;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep_islemTipi;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASertifikaIptalTalep_kartSeriNo;
import tr.gov.norverix.uekae.esya.asn.esya.crlfinder.CRLHash;
import tr.gov.norverix.uekae.esya.asn.esya.crlfinder.CRLRequestType;
import tr.gov.norverix.uekae.esya.asn.esya.crlfinder.CRLResponse;
import tr.gov.norverix.uekae.esya.asn.esya.crlfinder.CRLResponseStatus;
import tr.gov.norverix.uekae.esya.asn.esya.crlfinder.CRLResponse_responseBytes;
import tr.gov.norverix.uekae.esya.asn.passport.CscaMasterList;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCertificateBody;
import tr.gov.norverix.uekae.esya.asn.passport._SetOfCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * Card-verifiable certificates, the CSCA master list, the esya CA control messages, the CRL-finder
 * protocol and the signed root-store instructions, built with the generated classes from a key
 * and certificates made at test time.
 */
class EsyaAsnTest {

    /** id-TA-ECDSA-SHA-256 (BSI TR-03110). */
    private static final int[] TA_ECDSA_SHA_256 = {0, 4, 0, 127, 0, 7, 2, 2, 2, 2, 3};
    /** A response type for the CRL finder, made up for the test. */
    private static final int[] CRL_RESPONSE_TYPE = {2, 16, 792, 1, 2, 1, 1, 5, 7, 3, 1};

    /**
     * Shared by every certificate, CRL and signature in the class.
     */
    private static KeyPair ec;
    private static ContentSigner signer;
    private static byte[] caCert;

    @BeforeAll
    static void fixtures() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        ec = generator.generateKeyPair();
        signer = new JcaContentSignerBuilder("SHA256withECDSA").build(ec.getPrivate());
        // The CA certificate, serial 1, decoded in several tests as the root.
        caCert = certificate(1, "CN=Kök Sertifika,O=Norverix,C=TR");
    }

    /**
     * Self-signed: the name is both issuer and subject, and it is valid for a day from now.
     */
    private static byte[] certificate(long serial, String name) throws Exception {
        long now = System.currentTimeMillis();
        return new JcaX509v3CertificateBuilder(new X500Name(name), BigInteger.valueOf(serial), new Date(now),
                new Date(now + 86400000L), new X500Name(name), ec.getPublic()).build(signer).getEncoded();
    }

    /** Encodes the value, decodes the bytes into the empty value and checks that both are equal. */
    private static <T extends Asn1Type> T roundTrip(T value, T empty) throws Exception {
        // The decoded value is returned so the caller can read its fields.
        T read = decode(empty, encode(value));
        assertEquals(value, read);
        return read;
    }

    /**
     * toByteArray puts a zero byte in front when the top bit is set, and that byte is dropped: 128
     * gives {0, 0x80} and then {0x80}. Zero itself gives an empty array.
     */
    private static Asn1OctetString octets(BigInteger number) {
        byte[] bytes = number.toByteArray();
        return new Asn1OctetString(bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes);
    }

    private static byte[] point(ECPoint point) {
        byte[] x = octets(point.getAffineX()).value;
        byte[] y = octets(point.getAffineY()).value;
        // 65 bytes: the 4 marking an uncompressed point, then X and Y in 32 bytes each.
        byte[] encoded = new byte[65];
        encoded[0] = 4;
        // Each coordinate is right-aligned in its 32 bytes; a 31-byte X starts at index 2, leaving
        // index 1 zero.
        System.arraycopy(x, 0, encoded, 33 - x.length, x.length);
        System.arraycopy(y, 0, encoded, 65 - y.length, y.length);
        return encoded;
    }

    private static byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(ec.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    private static boolean verify(byte[] data, byte[] signed) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initVerify(ec.getPublic());
        signature.update(data);
        return signature.verify(signed);
    }

    @Test
    void cardVerifiableCertificatesAndMasterListReadBackEqual() throws Exception {
        ECPublicKey key = (ECPublicKey) ec.getPublic();
        ECParameterSpec domain = key.getParams();
        EllipticCurve curve = domain.getCurve();
        // The key parts in the order ElcPuK takes them: prime, a, b, generator, order, public
        // point, cofactor; parts[5] is used again as the passport key.
        Asn1OctetString[] parts = {octets(((ECFieldFp) curve.getField()).getP()), octets(curve.getA()),
                octets(curve.getB()), new Asn1OctetString(point(domain.getGenerator())), octets(domain.getOrder()),
                new Asn1OctetString(point(key.getW())), octets(BigInteger.valueOf(domain.getCofactor()))};
        ElcPuK puk = new ElcPuK(new Asn1ObjectIdentifier(TA_ECDSA_SHA_256), parts[0], parts[1], parts[2], parts[3],
                parts[4], parts[5], parts[6]);
        byte[] date = {2, 4, 0, 6, 0, 1};
        CertContentTemplate content = new CertContentTemplate(new byte[] {0}, "TRCVCA00001".getBytes(UTF_8), puk,
                "TRTERM00001".getBytes(UTF_8), new Chat(new byte[] {4, 0, 127, 0, 7, 3, 1, 2, 2}, new byte[] {3}),
                date, date);
        // The signature covers the encoded content template, and the whole certificate must read
        // back equal.
        SelfDescCVC cvc = roundTrip(new SelfDescCVC(content, sign(encode(content))), new SelfDescCVC());
        // Verifying over the re-encoded decoded content shows that decoding keeps every signed
        // byte.
        assertTrue(verify(encode(cvc.certContentTemplate), cvc.signature.value));
        assertArrayEquals(point(key.getW()), cvc.certContentTemplate.puk.y.value);
        // after the last field, a repeated expiry date is out of order; an element of another tag is let be
        for (short id : new short[] {36, 53}) {
            // Hand-built: the content's fields and an extra element with the given tag number, all
            // under the template's own tag; the lengths are summed so each tag and length covers
            // what it holds, and false leaves the inner values without their own tags.
            Asn1DerEncodeBuffer body = new Asn1DerEncodeBuffer();
            int length = new Asn1OctetString(date).encode(body, false);
            length += body.encodeTagAndLength((short) 64, (short) 0, id, length);
            length += content.encode(body, false);
            body.encodeTagAndLength(CertContentTemplate.TAG, length);
            // With 36 the decoder throws Asn1SeqOrderException; with 53 the element is skipped and
            // the rest decodes equal to content.
            if (id == 36) {
                assertThrows(Asn1SeqOrderException.class, () -> decode(new CertContentTemplate(), body.getMsgCopy()));
            } else {
                assertEquals(content, decode(new CertContentTemplate(), body.getMsgCopy()));
            }
        }

        // a terminal key as in a passport's certificate chain: only the public point, no domain parameters
        tr.gov.norverix.uekae.esya.asn.passport.ElcPuK terminalKey = new tr.gov.norverix.uekae.esya.asn.passport.ElcPuK();
        terminalKey.oid = new Asn1ObjectIdentifier(TA_ECDSA_SHA_256);
        terminalKey.y = parts[5];
        PassportCVCertificateBody body = new PassportCVCertificateBody(0, "TRDV00001".getBytes(UTF_8), terminalKey,
                "TRIS00001".getBytes(UTF_8), new tr.gov.norverix.uekae.esya.asn.passport.Chat(
                        new int[] {0, 4, 0, 127, 0, 7, 3, 1, 2, 1}, new byte[] {(byte) 0xC3}), date, date);
        PassportCVCerticate passportCvc = roundTrip(new PassportCVCerticate(body, sign(encode(body))),
                new PassportCVCerticate());
        // Key parts left unset read back as null.
        assertEquals(null, passportCvc.certificateBody.puk.p);

        // The CA certificate and a second one are decoded to form the master list's set.
        Certificate csca = decode(new Certificate(), caCert);
        Certificate link = decode(new Certificate(), certificate(2, "CN=Bağlantı,O=Norverix,C=TR"));
        CscaMasterList masterList = roundTrip(new CscaMasterList(0, new _SetOfCertificate(new Certificate[] {csca, link})),
                new CscaMasterList());
        assertEquals(2, masterList.certList.elements.length);
    }

    @Test
    void elcPuKRejectsKeyPartsOutOfOrder() {
        // The key parts in this hand-made encoding come in the wrong order, so decoding must
        // throw.
        byte[] swapped = {0x7F, 0x49, 0x0A, 6, 2, 0x2A, 3, (byte) 0x86, 1, 4, (byte) 0x81, 1, 1};
        assertThrows(Asn1Exception.class, () -> decode(new ElcPuK(), swapped));
    }

    @Test
    void caControlMessagesReadBackEqual() throws Exception {
        // Each parameter pairs a name with raw bytes.
        ESYAParametreleri params = new ESYAParametreleri(new ESYAParametre[] {
                new ESYAParametre("CRLPeriyodu", new byte[] {0, 24}),
                new ESYAParametre("OCSPAdresi", "http://127.0.0.1:8080/ocsp".getBytes(UTF_8))});
        roundTrip(new ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi.startCRLService(), params),
                new ESYACAControlReqMsg());
        ESYACAStatus status = new ESYACAStatus(ESYACAStatus_initializationStatus.initialized(),
                ESYACAStatus_certificationServiceStatus.started(), ESYACAStatus_crlServiceStatus.stopped());
        // A reply with an empty string field also reads back equal.
        ESYACAControlRepMsg reply = roundTrip(new ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu.success(),
                ESYACAControlRepMsg_cevapislemtipi.mesajGoster(), "SİL servisi durdu", "", status, params),
                new ESYACAControlRepMsg());
        // The CRL service status choice keeps its stopped value.
        assertEquals(ESYACAStatus_crlServiceStatus._STOPPED, reply.status.crlServiceStatus.getValue());
        assertEquals(2, reply.params.elements.length);

        // A request with two card serial numbers and the askiyaAl operation.
        ESYASertifikaIptalTalep revocation = new ESYASertifikaIptalTalep(new ESYASertifikaIptalTalep_kartSeriNo(
                new Asn1UTF8String[] {new Asn1UTF8String("0A1B2C3D"), new Asn1UTF8String("4E5F6071")}),
                "Kayıtçı", ESYASertifikaIptalTalep_islemTipi.askiyaAl());
        assertEquals(2, roundTrip(revocation, new ESYASertifikaIptalTalep()).kartSeriNo.elements.length);
    }

    @Test
    void crlFinderRequestsAndResponseReadBackEqual() throws Exception {
        // A CRL issued under the CA's name, listing serial 5, signed by the shared key.
        byte[] crl = new X509v2CRLBuilder(new X500Name("CN=Kök Sertifika,O=Norverix,C=TR"), new Date())
                .addCRLEntry(BigInteger.valueOf(5), new Date(), CRLReason.keyCompromise).build(signer).getEncoded();
        Asn1BigInteger crlNumber = new Asn1BigInteger();
        crlNumber.value = BigInteger.valueOf(42);
        // Each of the three request choices (CRL number, CRL hash, issued-not-after time) must
        // read back equal.
        roundTrip(new CRLRequestType(CRLRequestType._CRLNO, crlNumber), new CRLRequestType());
        CRLHash hash = new CRLHash(new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}),
                MessageDigest.getInstance("SHA-256").digest(crl));
        roundTrip(new CRLRequestType(CRLRequestType._CRLHASH, hash), new CRLRequestType());
        roundTrip(new CRLRequestType(CRLRequestType._ISSUEDNOTAFTER, new Asn1GeneralizedTime("20240601120000Z")),
                new CRLRequestType());

        // The response carries the whole CRL as an octet string.
        CRLResponse response = roundTrip(new CRLResponse(CRLResponseStatus.successful(), new CRLResponse_responseBytes(
                new Asn1ObjectIdentifier(CRL_RESPONSE_TYPE), new Asn1OctetString(crl))), new CRLResponse());
        // The inner bytes decode as a CertificateList whose issuer equals the CA certificate's
        // subject, both built from the same name.
        CertificateList found = decode(new CertificateList(), response.responseBytes.response.value);
        assertEquals(decode(new Certificate(), caCert).tbsCertificate.subject, found.tbsCertList.issuer);
        // A noResult response has no response bytes and still reads back equal.
        assertEquals(new CRLResponse(CRLResponseStatus.noResult()),
                decode(new CRLResponse(), encode(new CRLResponse(CRLResponseStatus.noResult()))));
    }

    @Test
    void signedRootStoreInstructionsReadBackEqualAndVerify() throws Exception {
        Certificate root = decode(new Certificate(), caCert);
        // add carries the whole certificate with its serial, issuer and subject, and the kanuni
        // and kokSertifika values.
        DepoASNKokSertifika add = new DepoASNKokSertifika(DepoASNKokSertifika._EKLENECEKSERTIFIKA,
                new DepoASNEklenecekKokSertifika(new Asn1OctetString(caCert), root.tbsCertificate.serialNumber,
                        root.tbsCertificate.issuer, root.tbsCertificate.subject, KOKGuvenSeviyesi.kanuni(),
                        KokSertifikaTipi.kokSertifika()));
        // remove names the same certificate.
        DepoASNKokSertifika remove = new DepoASNKokSertifika(DepoASNKokSertifika._SILINECEKSERTIFIKA,
                new DepoASNSilinecekKokSertifika(caCert, root.tbsCertificate.serialNumber,
                        root.tbsCertificate.issuer, root.tbsCertificate.subject));
        // The signer is named by the SHA-256 hash of its encoded public key.
        byte[] keyHash = MessageDigest.getInstance("SHA-256").digest(ec.getPublic().getEncoded());
        for (DepoASNKokSertifika instruction : new DepoASNKokSertifika[] {add, remove}) {
            // Each instruction is signed over its own encoding and wrapped with the key hash.
            DepoASNImza signed = roundTrip(new DepoASNImza(instruction, new DepoASNRawImza(keyHash,
                    sign(encode(instruction)))), new DepoASNImza());
            // The decoded instruction keeps its choice, add or remove.
            assertEquals(instruction.getChoiceID(), signed.imzalanan.getChoiceID());
            // The signature verifies over the re-encoded decoded instruction.
            assertTrue(verify(encode(signed.imzalanan), signed.imza.imza.value));
        }
    }
}
