/*
 * Checks RSA encryption by the GNUAsymmetricEncryptor and by CipherUtil against the JDK's Cipher
 * for PKCS#1 v1.5 and for OAEP with SHA-1 or SHA-256, each side decrypting what the other
 * encrypted. Further checks cover encrypting to a certificate, where the key usage decides whether
 * it is allowed, encrypting and decrypting by an algorithm identifier that carries OAEP
 * parameters, and wrapping an AES key. One 1024-bit key pair made at class load serves all tests,
 * and jdk builds the matching JDK cipher for each CipherAlg.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static javax.crypto.Cipher.DECRYPT_MODE;
import static javax.crypto.Cipher.ENCRYPT_MODE;
import static javax.crypto.Cipher.UNWRAP_MODE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.objsys.asn1j.runtime.Asn1OpenType;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUAsymmetricEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** RSA encryption (PKCS#1 v1.5, OAEP) through the GNU provider, checked against the JDK. */
class RSAEncryptionTest {

    /**
     * 1024 bits makes every ciphertext 128 bytes, as the round-trip test asserts.
     */
    static final KeyPair KEYS = keyPair("RSA", 1024);

    /**
     * Checked exceptions are rethrown unchecked so the method can initialize a static field.
     */
    static KeyPair keyPair(String aAlgorithm, int aSize) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(aAlgorithm);
            generator.initialize(aSize);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A self-signed certificate of the key pair, with the key usage when given. */
    static ECertificate certificate(KeyPair aKeys, String aSignatureAlg, Integer aKeyUsage) throws Exception {
        // Self-signed: subject and issuer are the same name, and validity runs from now for one
        // day.
        X500Name name = new X500Name("CN=Deneme");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), name, aKeys.getPublic());
        // A given key usage is added as a critical extension; null leaves the certificate without
        // one.
        if (aKeyUsage != null) {
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(aKeyUsage));
        }
        // The DER encoding is rebuilt as an ECertificate, the type CipherUtil takes.
        return new ECertificate(builder.build(new JcaContentSignerBuilder(aSignatureAlg).build(aKeys.getPrivate())).getEncoded());
    }

    static EAlgorithmIdentifier identifier(int[] aOID, byte[] aParams) {
        // The open type holds the parameter bytes as they are, so they are passed on without being
        // decoded here.
        Asn1OpenType params = new Asn1OpenType();
        params.value = aParams;
        return new EAlgorithmIdentifier(new AlgorithmIdentifier(aOID, params));
    }

    static Cipher jdk(CipherAlg aAlg, int aMode, Key aKey) throws Exception {
        // PKCS#1 v1.5 takes no parameters.
        if (aAlg == CipherAlg.RSA_PKCS1) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(aMode, aKey);
            return cipher;
        }
        // Any other CipherAlg is taken as OAEP with SHA-256.
        String md = aAlg == CipherAlg.RSA_OAEP_SHA1 ? "SHA-1" : "SHA-256";
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        // One digest serves both OAEP and MGF1, with the default empty label; the other side must
        // use the same or decryption fails.
        cipher.init(aMode, aKey, new OAEPParameterSpec(md, "MGF1", new MGF1ParameterSpec(md), PSource.PSpecified.DEFAULT));
        return cipher;
    }

    @ParameterizedTest
    @EnumSource(names = {"RSA_PKCS1", "RSA_OAEP_SHA1", "RSA_OAEP_SHA256"})
    void theJdkDecryptsWhatItEncryptsAndTheOtherWayRound(CipherAlg aAlg) throws Exception {
        // a ciphertext is as long as the modulus also when its value is small (1 in 128..256 is)
        // one encryptor takes every message in turn
        GNUAsymmetricEncryptor encryptor = new GNUAsymmetricEncryptor(aAlg);
        encryptor.init(KEYS.getPublic(), null);
        // 300 random 32-byte secrets go through the encryptor.
        for (int i = 0; i < 300; i++) {
            byte[] secret = RandomUtil.generateRandom(32);
            byte[] encrypted = encryptor.doFinal(secret);
            assertEquals(128, encrypted.length);
            // A fresh JDK cipher decrypts each ciphertext.
            assertArrayEquals(secret, jdk(aAlg, DECRYPT_MODE, KEYS.getPrivate()).doFinal(encrypted));
        }
        byte[] secret = "içerik şifreleme anahtarı".getBytes(UTF_8);
        byte[] encrypted = jdk(aAlg, ENCRYPT_MODE, KEYS.getPublic()).doFinal(secret);
        // CipherUtil decrypts what the JDK encrypted, given no parameters (null).
        assertArrayEquals(secret, CipherUtil.decrypt(aAlg, null, encrypted, KEYS.getPrivate()));
        byte[] ours = CipherUtil.encrypt(aAlg, null, secret, KEYS.getPublic());
        // The JDK in turn decrypts what CipherUtil encrypted.
        assertArrayEquals(secret, jdk(aAlg, DECRYPT_MODE, KEYS.getPrivate()).doFinal(ours));
    }

    @Test
    void encryptsToACertificateAndByAlgorithmIdentifier() throws Exception {
        byte[] secret = RandomUtil.generateRandom(24);
        ECertificate recipient = certificate(KEYS, "SHA256withRSA", KeyUsage.keyEncipherment);
        // A certificate allowing key encipherment is accepted as the recipient, and its public key
        // encrypts.
        byte[] encrypted = CipherUtil.encrypt(CipherAlg.RSA_PKCS1, null, secret, recipient);
        assertArrayEquals(secret, CipherUtil.decryptRSA(encrypted, KEYS.getPrivate()));
        ECertificate signing = certificate(KEYS, "SHA256withRSA", KeyUsage.digitalSignature);
        // One allowing only digital signatures is refused with ArgErrorException.
        assertThrows(ArgErrorException.class, () -> CipherUtil.encrypt(CipherAlg.RSA_PKCS1, null, secret, signing));

        Cipher oaep = jdk(CipherAlg.RSA_OAEP_SHA256, ENCRYPT_MODE, KEYS.getPublic());
        // The identifier carries the DER encoding of the JDK cipher's own OAEP parameters, which
        // name SHA-256.
        EAlgorithmIdentifier id = identifier(new int[] {1, 2, 840, 113549, 1, 1, 7}, oaep.getParameters().getEncoded());
        encrypted = CipherUtil.encrypt(id, secret, KEYS.getPublic());
        // The JDK decrypting with SHA-256 shows that CipherUtil followed the identifier's
        // parameters.
        assertArrayEquals(secret, jdk(CipherAlg.RSA_OAEP_SHA256, DECRYPT_MODE, KEYS.getPrivate()).doFinal(encrypted));
        // decryptRSA with the identifier reverses the JDK's OAEP encryption.
        assertArrayEquals(secret, CipherUtil.decryptRSA(oaep.doFinal(secret), KEYS.getPrivate(), id));

        SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        // The AES key is wrapped with PKCS#1 v1.5 and unwrapped by the JDK to the same key bytes.
        byte[] wrapped = CipherUtil.wrap(CipherAlg.RSA_PKCS1, null, key, KEYS.getPublic());
        Cipher unwrapper = jdk(CipherAlg.RSA_PKCS1, UNWRAP_MODE, KEYS.getPrivate());
        assertArrayEquals(key.getEncoded(), unwrapper.unwrap(wrapped, "AES", Cipher.SECRET_KEY).getEncoded());
    }
}
