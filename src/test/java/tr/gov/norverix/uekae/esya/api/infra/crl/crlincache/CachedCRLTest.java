package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/** A CRL read into its revoked entries while its signature is checked. */
class CachedCRLTest {

    @Test
    void revokedSerialsTimesReasonsAndTheSignatureVerdict() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        X500Name ca = new X500Name("CN=Test SM,O=Norverix,C=TR");
        Date now = new Date(System.currentTimeMillis() / 1000 * 1000), before = new Date(now.getTime() - 60_000);
        ECertificate issuer = new ECertificate(new JcaX509v3CertificateBuilder(ca, BigInteger.ONE, before,
                new Date(now.getTime() + 60_000), ca, keys.getPublic()).build(signer).getEncoded());
        byte[] crl = new X509v2CRLBuilder(ca, now).setNextUpdate(new Date(now.getTime() + 60_000))
                .addCRLEntry(BigInteger.valueOf(7), before, CRLReason.keyCompromise)
                .addCRLEntry(BigInteger.valueOf(200), now, 0)
                .addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.TEN))
                .build(signer).getEncoded();

        CachedCRL read = new CachedCRL(crl, issuer);
        assertTrue(read.isSignatureValid());
        Map<BigInteger, RevokedCertificateInfo> revoked = read.getRevokedCertificates();
        assertEquals(List.of(BigInteger.valueOf(7), BigInteger.valueOf(200)), List.copyOf(revoked.keySet()));
        assertEquals(before.getTime(), revoked.get(BigInteger.valueOf(7)).getRevocationTime());
        assertEquals(CRLReason.keyCompromise, revoked.get(BigInteger.valueOf(7)).getReason());
        assertEquals(now.getTime(), revoked.get(BigInteger.valueOf(200)).getRevocationTime());
        assertEquals(0, revoked.get(BigInteger.valueOf(200)).getReason());

        // serial 7 turned into 6 inside the signed part
        int serial = new String(crl, StandardCharsets.ISO_8859_1).indexOf("\u0002\u0001\u0007");
        crl[serial + 2] = 6;
        read = new CachedCRL(crl, issuer);
        assertFalse(read.isSignatureValid());
        assertTrue(read.getRevokedCertificates().containsKey(BigInteger.valueOf(6)));
    }
}
