/*
 * Checks CipherUtil's CBC block ciphers against the JDK's Cipher. For each algorithm the JDK
 * encrypts 1000 random bytes under a random IV, and that ciphertext and IV become the reference.
 * CipherUtil must reproduce it for both byte arrays and streams, in both directions. It must also
 * decrypt when the algorithm and IV come only from an encoded AlgorithmIdentifier. A second test
 * encrypts under a password-derived key and has the JDK decrypt the result with the same PBKDF2
 * derivation.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import static javax.crypto.Cipher.DECRYPT_MODE;
import static javax.crypto.Cipher.ENCRYPT_MODE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

/** Block ciphers (CBC, PKCS#7) through CipherUtil, checked against the JDK. */
class SymmetricCipherTest {

    /**
     * The length always forces padding. 1000 is 62 AES blocks plus 8 bytes, padded to 1008. It is
     * exactly 125 DES blocks, so PKCS padding adds a whole 8-byte block, again giving 1008.
     */
    static final byte[] DATA = RandomUtil.generateRandom(1000);

    /** A stream that gives a few bytes a read and never says that more are available. */
    static InputStream trickle(byte[] aData) {
        return new FilterInputStream(new ByteArrayInputStream(aData)) {
            @Override
            public int read(byte[] aBuffer, int aOffset, int aLength) throws IOException {
                // Caps every read at 7 bytes, so 1000 bytes come in 143 reads (142 of 7 and one of
                // 6). Because 7 never lines up with an 8- or 16-byte block, the stream code has to
                // buffer partial blocks and keep reading until end of stream.
                return super.read(aBuffer, aOffset, Math.min(aLength, 7));
            }

            @Override
            public int available() {
                return 0;
            }
        };
    }

    @ParameterizedTest
    @EnumSource(names = {"AES256_CBC_PKCS7", "DES_EDE3_CBC_PKCS7"})
    void encryptsAndDecryptsArraysAndStreamsAsTheJdkDoes(CipherAlg aAlg) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(aAlg.getCipherName());
        // The AES key is 256 bits. For DESede the JDK key generator takes 168 as the effective
        // size of a three-key key.
        generator.init(aAlg == CipherAlg.AES256_CBC_PKCS7 ? 256 : 168);
        SecretKey key = generator.generateKey();
        // The JDK's PKCS5Padding yields the same bytes as PKCS#7 for these block sizes, so its
        // output can serve as CipherUtil's expected result.
        Cipher jdk = Cipher.getInstance(aAlg.getCipherName() + "/CBC/PKCS5Padding");
        // No IV is passed, so the JDK picks a random one. It is read back with getIV and handed to
        // every CipherUtil call.
        jdk.init(ENCRYPT_MODE, key);
        byte[] encrypted = jdk.doFinal(DATA);
        ParamsWithIV iv = new ParamsWithIV(jdk.getIV());

        // Encryption is given the raw key bytes, while decryption on the next line is given the
        // SecretKey itself, so both key forms are covered.
        assertArrayEquals(encrypted, CipherUtil.encrypt(aAlg, iv, DATA, key.getEncoded()));
        assertArrayEquals(DATA, CipherUtil.decrypt(aAlg, iv, encrypted, key));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CipherUtil.encrypt(aAlg, iv, trickle(DATA), out, key.getEncoded());
        assertArrayEquals(encrypted, out.toByteArray());
        out.reset();
        CipherUtil.decrypt(aAlg, iv, trickle(encrypted), out, key.getEncoded());
        assertArrayEquals(DATA, out.toByteArray());

        // the CMS way: algorithm and IV from the AlgorithmIdentifier
        int[] oid = aAlg == CipherAlg.AES256_CBC_PKCS7 ? new int[] {2, 16, 840, 1, 101, 3, 4, 1, 42}
                : new int[] {1, 2, 840, 113549, 3, 7};
        // The JDK's encoded parameters carry the IV. The object identifiers are aes256-CBC and
        // des-ede3-cbc, so CipherUtil has to learn both the algorithm and the IV from the
        // identifier alone.
        byte[] params = jdk.getParameters().getEncoded();
        assertArrayEquals(DATA, CipherUtil.decrypt(RSAEncryptionTest.identifier(oid, params), encrypted, key.getEncoded()));
    }

    @Test
    void encryptsWithAKeyDerivedFromAPassword() throws Exception {
        PBEAlg alg = new PBEAlg(CipherAlg.AES128_CBC_PKCS7);
        // Password, 16-byte random salt, 2000 iterations and a 128-bit key. The same spec goes to
        // the JDK's PBKDF2WithHmacSHA1 factory below, which pins CipherUtil's derivation to those
        // exact settings.
        PBEKeySpec spec = new PBEKeySpec("gizli parola".toCharArray(), RandomUtil.generateRandom(16), 2000, 128);
        ParamsWithIV iv = new ParamsWithIV(RandomUtil.generateRandom(16));
        byte[] encrypted = CipherUtil.encrypt(alg, iv, spec, DATA);
        assertArrayEquals(DATA, CipherUtil.decrypt(alg, iv, spec, encrypted));

        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The JDK decrypts with the derived key and the same IV. Success shows that CipherUtil's
        // AES-128 CBC output uses the PBKDF2 key directly.
        jdk.init(DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getIV()));
        assertArrayEquals(DATA, jdk.doFinal(encrypted));
    }
}
