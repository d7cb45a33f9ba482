package gnu.crypto.sig.rsa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gnu.crypto.Registry;

import org.junit.jupiter.api.Test;

/** The project's RSA padding helpers, as their hidden strings (now empty) leave them. */
class RSAPaddingTest {

    static final byte[] M = "oturum anahtarı".getBytes(UTF_8);

    @Test
    void emeEncodingEncodesByTheBlankNameAndDecodesBothPaddings() {
        // both padding names read as "": that name picks PKCS#1 v1.5, the first one checked
        byte[] em = EME_Encoding.encode("", 128, M);
        assertEquals(128, em.length);
        // A PKCS#1 v1.5 encryption block starts with 0x00 0x02.
        assertEquals(0, em[0]);
        assertEquals(2, em[1]);
        assertArrayEquals(M, EME_Encoding.decode(em, 128));
        // A name other than the blank one is not recognized, so the result is null.
        assertNull(EME_Encoding.encode("OAEP", 128, M));

        byte[] oaep;
        do { // a block whose second byte is 2 is first taken for PKCS#1 v1.5 (an ambiguity left as it is)
            oaep = EME_OAEP.getInstance(128).encode(M);
        } while (oaep[1] == 2);
        assertArrayEquals(M, EME_Encoding.decode(oaep, 128));
        // A nonzero first byte matches neither padding.
        oaep[0] = 1;
        assertNull(EME_Encoding.decode(oaep, 128));
    }

    @Test
    void erroneousAlgIdEncodingAcceptsNoDigestWhileItsNamesAreHidden() {
        // Each digest name throws, so no instance can be built.
        for (String md : new String[] {Registry.SHA160_HASH, Registry.SHA256_HASH, Registry.MD5_HASH}) {
            assertThrows(UnsupportedOperationException.class, () -> EMSA_PKCS1_V1_5_WithErroneousAlgId.getInstance(md));
        }
    }
}
