/*
 * Builds PKCS#1 v1.5 style encoded messages from a precomputed hash. getInstance gets a digest
 * from HashFactory and accepts it only if its reported name matches one of eight table entries.
 * The constructor then matches the name against a second group of entries to choose a per-digest
 * prefix. encode joins that prefix and the caller's hash into T and frames it as 0x00 0x01 PS 0x00
 * T, where PS is 0xFF bytes, to exactly emLen bytes.
 */
package gnu.crypto.sig.rsa;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.io.ByteArrayOutputStream;

/**
 * PKCS#1 v1.5 style message encoding: a digest-specific prefix followed by
 * the message hash, padded as 0x00 0x01 0xFF..0xFF 0x00 || T.
 */
public class EMSA_PKCS1_V1_5_WithErroneousAlgId implements Cloneable {

    /**
     * Entries are read only by index, so reordering this array changes which digest gets which
     * prefix and which message an exception carries.
     */
    private static final String[] AlgorithmNames = new String[] {
        unmask(""),    // 0
        unmask(""),    // 1
        unmask(""),    // 2
        unmask(""),    // 3
        unmask(""),    // 4
        unmask(""),    // 5
        unmask(""),    // 6
        unmask(""),    // 7
        unmask(""),    // 8
        unmask(""),    // 9
        unmask(""),    // 10
        unmask(""),    // 11
        unmask(""),    // 12
        unmask(""),    // 13
        unmask(""),    // 14
        unmask(""),    // 15
        unmask(""),    // 16
        unmask(""),    // 17
    }; // AlgorithmNames

    /**
     * Each array is assigned in the static block at the end of the class, and instances share it
     * by reference through prefix.
     */
    private static final byte[] digestInfoPrefix1;
    private static final byte[] digestInfoPrefix2;
    private static final byte[] digestInfoPrefix3;
    private static final byte[] digestInfoPrefix4;
    private static final byte[] digestInfoPrefix5;
    private static final byte[] digestInfoPrefix6;
    private static final byte[] digestInfoPrefix7;
    private static final byte[] digestInfoPrefix8;

    /**
     * The digest is kept so that clone can rebuild an instance from its name.
     */
    private IMessageDigest digest;
    private int digestSize;
    private byte[] prefix;

    /** Reverses the XOR masking applied to the stored names and messages. */
    private static String unmask(String s) {
        // XORs each char with a key that repeats every five positions; for example, index 6 uses 6
        // % 5 = 1, so mask 54. Applying it twice returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 89; break;
                case 1: mask = 54; break;
                case 2: mask = 25; break;
                case 3: mask = 27; break;
                default: mask = 18; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private EMSA_PKCS1_V1_5_WithErroneousAlgId(IMessageDigest md) {
        super();

        this.digest = md;
        this.digestSize = md.hashSize();
        String name = md.name();
        // Matching is exact and case-sensitive; a name outside these eight entries throws
        // UnsupportedOperationException.
        if (name.equals(AlgorithmNames[13])) {
            this.prefix = digestInfoPrefix1;
        } else if (name.equals(AlgorithmNames[15])) {
            this.prefix = digestInfoPrefix2;
        } else if (name.equals(AlgorithmNames[11])) {
            this.prefix = digestInfoPrefix3;
        } else if (name.equals(AlgorithmNames[14])) {
            this.prefix = digestInfoPrefix4;
        } else if (name.equals(AlgorithmNames[10])) {
            this.prefix = digestInfoPrefix5;
        } else if (name.equals(AlgorithmNames[12])) {
            this.prefix = digestInfoPrefix6;
        } else if (name.equals(AlgorithmNames[16])) {
            this.prefix = digestInfoPrefix7;
        } else if (name.equals(AlgorithmNames[17])) {
            this.prefix = digestInfoPrefix8;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public static final EMSA_PKCS1_V1_5_WithErroneousAlgId getInstance(String mdName) {
        // The check uses the name the digest reports, not the mdName argument.
        IMessageDigest md = HashFactory.getInstance(mdName);
        String name = md.name();
        if (name.equals(AlgorithmNames[5])
                || name.equals(AlgorithmNames[2])
                || name.equals(AlgorithmNames[0])
                || name.equals(AlgorithmNames[8])
                || name.equals(AlgorithmNames[3])
                || name.equals(AlgorithmNames[1])
                || name.equals(AlgorithmNames[6])
                || name.equals(AlgorithmNames[7])) {
            return new EMSA_PKCS1_V1_5_WithErroneousAlgId(md);
        } else {
            throw new UnsupportedOperationException(AlgorithmNames[4]);
        }
    }

    /**
     * Clones this instance.
     */
    @Override
    public Object clone() {
        // Going through getInstance gives the copy its own digest object and re-runs the name
        // checks.
        return getInstance(digest.name()); // a fresh instance
    }

    public byte[] encode(byte[] mHash, int emLen) {
        byte[] result;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(prefix, 0, prefix.length);
        buffer.write(mHash, 0, mHash.length);
        byte[] T = buffer.toByteArray();
        int tLen = T.length;
        // The 11 bytes are the three framing bytes plus a minimum of eight padding bytes. For
        // example, emLen 128 and tLen 35 give 90 bytes of PS, and 3 + 90 + 35 = 128.
        if (emLen < tLen + 11) {
            throw new IllegalArgumentException(AlgorithmNames[9]);
        } else {
            byte[] PS = new byte[emLen - tLen - 3];
            for (int i = 0; i < PS.length; i++) {
                PS[i] = (byte)0xFF;
            }
            buffer.reset();
            buffer.write(0x00);
            buffer.write(0x01);
            buffer.write(PS, 0, PS.length);
            buffer.write(0x00);
            buffer.write(T, 0, tLen);
            result = buffer.toByteArray();

            // toByteArray has already returned a separate copy, so clearing the buffer leaves
            // result intact.
            buffer.reset();
        }
        return result;
    }

    static {
        // This static block runs during class initialization, so every prefix is set before any
        // instance can be constructed.
        digestInfoPrefix1 = new byte[] {
        };
        digestInfoPrefix2 = new byte[] {
        };
        digestInfoPrefix3 = new byte[] {
        };
        digestInfoPrefix4 = new byte[] {
        };
        digestInfoPrefix5 = new byte[] {
        };
        digestInfoPrefix6 = new byte[] {
        };
        digestInfoPrefix7 = new byte[] {
        };
        digestInfoPrefix8 = new byte[0];
    }
}
