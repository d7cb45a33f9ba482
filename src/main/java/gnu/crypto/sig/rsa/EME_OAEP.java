/*
 * Pads a message into a block the size of the RSA key and recovers it again, following RSAES-OAEP.
 * encode builds a data block that begins with the label hash, then masks it with a random seed
 * through MGF1 and masks the seed in turn. decode removes the two masks in reverse order and
 * checks the padding. The hash named at construction drives both the label hash and MGF1.
 */
package gnu.crypto.sig.rsa;

import gnu.crypto.Registry;
import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * EME-OAEP encoding of RSAES-OAEP (PKCS#1 v2.1, 7.1), with an empty label and MGF1 over the same
 * hash, for a key of k bytes.
 */
public class EME_OAEP {

    /**
     * One shared generator supplies the seed for every encode call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String mdName;
    private final int k;
    private final int hLen;
    /**
     * Hash of the empty label, computed once; its length sets hLen.
     */
    private final byte[] lHash;

    private EME_OAEP(String mdName, int k) {
        this.mdName = mdName;
        this.k = k;
        this.lHash = HashFactory.getInstance(mdName).digest();
        this.hLen = lHash.length;
    }

    /** With SHA-1, the PKCS#1 default. */
    public static EME_OAEP getInstance(int k) {
        return getInstance(Registry.SHA160_HASH, k);
    }

    public static EME_OAEP getInstance(String mdName, int k) {
        return new EME_OAEP(mdName, k);
    }

    /** Returns EM of k bytes, beginning with 0x00; the seed is random. */
    public byte[] encode(byte[] M) {
        int mLen = M.length;
        // The room left for M is k minus two hash lengths minus two bytes; for example k=256 with
        // SHA-1 (hLen 20) allows 214 bytes.
        if (mLen > k - 2 * hLen - 2) {
            throw new IllegalArgumentException("message too long");
        }
        byte[] db = new byte[k - hLen - 1];
        System.arraycopy(lHash, 0, db, 0, hLen);
        // DB is lHash, then zero padding (new arrays are zero-filled), then 0x01, then M; with
        // k=256, hLen 20 and mLen 10, DB has 235 bytes and 0x01 sits at index 224.
        db[db.length - mLen - 1] = 0x01;
        System.arraycopy(M, 0, db, db.length - mLen, mLen);
        byte[] seed = new byte[hLen];
        RANDOM.nextBytes(seed);
        xor(db, mgf1(seed, db.length));
        // The seed's mask is made from the already masked DB, so decode has to unmask the seed
        // first.
        xor(seed, mgf1(db, hLen));
        // em[0] stays 0x00, so the block as a number is smaller than the modulus.
        byte[] em = new byte[k];
        System.arraycopy(seed, 0, em, 1, hLen);
        System.arraycopy(db, 0, em, 1 + hLen, db.length);
        return em;
    }

    /** Returns M; throws IllegalArgumentException when EM is no valid encoding. */
    public byte[] decode(byte[] EM) {
        if (EM.length != k || k < 2 * hLen + 2) {
            throw new IllegalArgumentException("decryption error");
        }
        byte[] seed = Arrays.copyOfRange(EM, 1, 1 + hLen);
        byte[] db = Arrays.copyOfRange(EM, 1 + hLen, k);
        xor(seed, mgf1(db, hLen));
        xor(db, mgf1(seed, db.length));
        int i = hLen;
        while (i < db.length && db[i] == 0) {
            i++;
        }
        // The single & and MessageDigest.isEqual make every check run whatever fails first, and
        // all failures raise the same message.
        boolean valid = EM[0] == 0 & MessageDigest.isEqual(lHash, Arrays.copyOf(db, hLen));
        if (!valid || i == db.length || db[i] != 0x01) {
            throw new IllegalArgumentException("decryption error");
        }
        return Arrays.copyOfRange(db, i + 1, db.length);
    }

    private byte[] mgf1(byte[] seed, int length) {
        byte[] mask = new byte[length];
        // The counter runs 0, 1, 2 and so on and is hashed as a 4-byte big-endian suffix; for 235
        // bytes with hLen 20 the loop runs 12 times, and the last pass copies 15 bytes.
        for (int counter = 0, done = 0; done < length; counter++, done += hLen) {
            IMessageDigest md = HashFactory.getInstance(mdName);
            md.update(seed, 0, seed.length);
            for (int shift = 24; shift >= 0; shift -= 8) {
                md.update((byte) (counter >>> shift));
            }
            System.arraycopy(md.digest(), 0, mask, done, Math.min(hLen, length - done));
        }
        return mask;
    }

    /**
     * The mask must be at least as long as the data; mgf1 always builds it to exactly that length.
     */
    private static void xor(byte[] data, byte[] mask) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i];
        }
    }
}
