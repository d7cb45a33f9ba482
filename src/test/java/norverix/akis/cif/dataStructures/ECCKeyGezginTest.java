/*
 * Checks the bytes ECCKeyGezgin produces for a freshly generated P-256 key pair. It covers the SDO
 * header lists for the private and public forms, each in full and reduced form, and the update
 * command for every single key element. Curve parameters and key values are taken from the JDK key
 * objects and padded to 32 bytes, so they match the fixed-width fields being compared. Each update
 * is then taken apart byte by byte against its element's tag and value, and any shift in tag or
 * length framing fails with a message naming the key type and tag.
 */
package norverix.akis.cif.dataStructures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** ECCKeyGezgin's SDO headers and update elements for a P-256 key. */
class ECCKeyGezginTest {

    /**
     * Prints the number as 64 zero-padded hex digits and parses them back, giving exactly 32
     * big-endian bytes for any value below 2^256. A value such as 0x01 becomes 31 zero bytes then
     * 01, whereas BigInteger.toByteArray drops leading zeros and may add a sign byte.
     */
    static byte[] u32(BigInteger n) {
        return HexFormat.of().parseHex(String.format("%064x", n));
    }

    @Test
    void p256KeyHeadersAndUpdateElements() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        var kp = kpg.generateKeyPair();
        ECParameterSpec spec = ((ECPublicKey) kp.getPublic()).getParams();
        // All these values come from one random key pair and change every run; only their 32-byte
        // size is fixed, and the length checks below rely on that size.
        byte[] p = u32(((ECFieldFp) spec.getCurve().getField()).getP()), a = u32(spec.getCurve().getA()),
                b = u32(spec.getCurve().getB()), gx = u32(spec.getGenerator().getAffineX()),
                gy = u32(spec.getGenerator().getAffineY()), n = u32(spec.getOrder()),
                d = u32(((ECPrivateKey) kp.getPrivate()).getS()),
                x = u32(((ECPublicKey) kp.getPublic()).getW().getAffineX()),
                y = u32(((ECPublicKey) kp.getPublic()).getW().getAffineY()), chr = "TRCHR0000001".getBytes();
        ECCParams params = new ECCParams((byte) 0, p, a, b, gx, gy, n);
        SDOHeaderGezgin h = new SDOHeaderGezgin();
        h.keyID = 1;
        h.name = "ABC".getBytes();
        h.effectiveDate = "240101".getBytes();
        h.expirationDate = "290101".getBytes();
        h.usageOID = new byte[]{0x2A, 0x03, 0x04};
        // Both keys share the same header object; the private one gets the scalar d, the public
        // one the point (x, y) and the 12-byte chr value.
        ECCKeyGezgin priv = new ECCKeyGezgin(h, d, params), pub = new ECCKeyGezgin(h, params, new ECCPoint(x, y), chr);

        HexFormat hex = HexFormat.of();
        // The full lists can be fixed strings because they hold only tags and lengths of the key
        // fields, never the random values themselves.
        assertEquals("4d1bbf910117a00284037f48109220c701932094209520c320c4209720",
                hex.formatHex(priv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false)));
        assertEquals("bf910107a0058403414243", hex.formatHex(priv.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true)));
        assertEquals("4d28bfa10124a00a84035f25065f240606037f4915c520c620c701812082208320c320c42085205f200c",
                hex.formatHex(pub.CreateSDOHeaderList(KeyType.PUBLIC_ECC, false)));
        // The reduced public list adds the two dates and the usage OID, built here from the
        // header's own fields; the OID goes under tag 06 with length 03.
        assertEquals("bfa1011ea01c8403414243" + "5f2506" + hex.formatHex(h.effectiveDate) + "5f2406"
                        + hex.formatHex(h.expirationDate) + "06032a0304",
                hex.formatHex(pub.CreateSDOHeaderList(KeyType.PUBLIC_ECC, true)));

        // BF 91|A1, KID, length, 7F 48|49, length, tag, length, value
        Map<Integer, byte[]> privElements = Map.of(0x92, d, 0x93, p, 0x94, a, 0x95, b, 0xC3, gx, 0xC4, gy, 0x97, n);
        // Key 0x20 stands for the two-byte tag 5F 20 that carries chr; every other tag here fits
        // in one byte.
        Map<Integer, byte[]> pubElements = Map.of(0xC5, x, 0xC6, y, 0x81, p, 0x82, a, 0x83, b, 0xC3, gx, 0xC4, gy, 0x85, n, 0x20, chr);
        for (var e : Map.of(priv, privElements, pub, pubElements).entrySet()) {
            for (var el : e.getValue().entrySet()) {
                // The key type is chosen by identity with priv, because the iteration order of
                // Map.of is unspecified.
                KeyType type = e.getKey() == priv ? KeyType.PRIVATE_ECC : KeyType.PUBLIC_ECC;
                byte[] u = e.getKey().SDOUpdate(type, el.getKey()), value = el.getValue();
                // Only chr has a two-byte tag, which moves its length and value one byte further
                // along.
                int tagLen = el.getKey() == 0x20 ? 2 : 1;
                String at = type + " " + Integer.toHexString(el.getKey());
                assertEquals(type == KeyType.PRIVATE_ECC ? "bf9101" : "bfa101", hex.formatHex(u, 0, 3), at);
                // Byte 3 is the length of everything after the first four bytes. For a 32-byte
                // element that is 2 (7F 48) + 1 + 1 + 1 + 32 = 37; for chr it is 2 + 1 + 2 + 1 +
                // 12 = 19. Single-byte lengths work because both stay below 128.
                assertEquals(u.length - 4, u[3], at);
                assertEquals(type == KeyType.PRIVATE_ECC ? "7f48" : "7f49", hex.formatHex(u, 4, 6), at);
                // The inner length covers the tag, its length byte and the value: 1 + 1 + 32 = 34,
                // or 2 + 1 + 12 = 15 for chr.
                assertEquals(tagLen + 1 + value.length, u[6], at);
                // Reads the tag bytes as an unsigned big-endian number, so 5F 20 becomes 0x5F20
                // and a one-byte tag such as C5 stays 0xC5.
                assertEquals(el.getKey() == 0x20 ? 0x5F20 : el.getKey(), new BigInteger(1, Arrays.copyOfRange(u, 7, 7 + tagLen)).intValue(), at);
                assertEquals(value.length, u[7 + tagLen], at);
                // The value must run to the very end of the array, so trailing bytes after it fail
                // the check.
                assertArrayEquals(value, Arrays.copyOfRange(u, 8 + tagLen, u.length), at);
            }
        }
    }
}
