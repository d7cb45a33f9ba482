/*
 * Checks that the generated ASN.1 classes read DER produced by the JDK and by hand, write it back
 * byte for byte, and fail on bad input. The two static helpers `decode` and `encode` are the only
 * route into the runtime buffers, and the other test classes import them statically. Each
 * round-trip test decodes into a fresh instance, checks a few fields, and compares the re-encoding
 * with the input. The failure tests expect `Asn1Exception` from both decoding and encoding, and
 * the last test loads every top-level class under the package's build directory.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import sun.security.x509.AlgorithmId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.BasicConstraints;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/** The generated ASN.1 classes over the runtime: decoding, DER re-encoding and their failures. */
class GeneratedAsnTest {

    /**
     * Fills the caller's fresh instance in place and hands the same object back, so `decode(new
     * X(), der)` reads as a typed expression; it propagates whatever the runtime throws on
     * malformed bytes.
     */
    static <T extends Asn1Type> T decode(T empty, byte[] der) throws Exception {
        empty.decode(new Asn1DerDecodeBuffer(der));
        return empty;
    }

    /**
     * Copies the finished message out of the buffer so the result no longer depends on it; a value
     * with a missing required element throws here, as the last failure test expects.
     */
    static byte[] encode(Asn1Type value) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer);
        return buffer.getMsgCopy();
    }

    @Test
    void rsaPublicKeyFromTheJdkReencodesToTheSameBytes() throws Exception {
        // The JDK's default RSA size is 2048 bits; the test depends on that through the bit count
        // below.
        byte[] der = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        SubjectPublicKeyInfo info = decode(new SubjectPublicKeyInfo(), der);
        assertEquals("1.2.840.113549.1.1.1", info.algorithm.algorithm.toString());
        // `{5, 0}` is a DER NULL, the parameters an RSA key's algorithm identifier carries.
        assertArrayEquals(new byte[] {5, 0}, info.algorithm.parameters.value);
        // For a 2048-bit key the RSAPublicKey SEQUENCE has 4 header bytes, the modulus INTEGER 4
        // header bytes plus a leading zero, and the exponent 65537 takes 5 bytes: 4 + 5 + 5 = 14
        // bytes beyond the 256 modulus bytes, so 8 × (256 + 14) bits.
        assertEquals(2048 + 8 * 14, info.subjectPublicKey.numbits, "the bits of the RSAPublicKey sequence");
        assertArrayEquals(der, encode(info));
    }

    @Test
    void algorithmIdentifiersFromTheJdkReencodeToTheSameBytes() throws Exception {
        byte[] der = AlgorithmId.get("SHA256withRSA").encode();
        AlgorithmIdentifier id = decode(new AlgorithmIdentifier(), der);
        assertEquals("1.2.840.113549.1.1.11", id.algorithm.toString());
        assertArrayEquals(der, encode(id));

        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        byte[] spki = ec.generateKeyPair().getPublic().getEncoded();
        SubjectPublicKeyInfo info = decode(new SubjectPublicKeyInfo(), spki);
        // For an EC key the parameters hold the curve's OID as raw DER, so the expected bytes are
        // built by encoding that OID with the runtime itself.
        assertArrayEquals(encode(new Asn1ObjectIdentifier(new int[] {1, 2, 840, 10045, 3, 1, 7})),
                info.algorithm.parameters.value);
        // Compares structurally: a new instance from the same two fields must equal the decoded
        // one.
        assertEquals(new SubjectPublicKeyInfo(info.algorithm, info.subjectPublicKey), info);
        assertArrayEquals(spki, encode(info));
    }

    @Test
    void defaultValuesAreLeftOutAndReadBack() throws Exception {
        // The value `{3, 2, 7, 0x80}` is a DER BIT STRING of two content bytes whose first says 7
        // unused bits, which leaves the single top bit set.
        Extension plain = new Extension(new int[] {2, 5, 29, 15}, false, new byte[] {3, 2, 7, (byte) 0x80});
        byte[] der = encode(plain);
        // Tag 1 and length 1 would start a BOOLEAN; DER omits `critical` when it equals its
        // DEFAULT FALSE, so the pair must not appear anywhere.
        assertEquals(-1, indexOf(der, new byte[] {1, 1}), "no BOOLEAN for critical FALSE");
        Extension read = decode(new Extension(), der);
        // After decoding, an absent default may stay null or be filled with false; either is
        // accepted.
        assertTrue(read.critical == null || read.critical.equals(false));

        byte[] critical = encode(new Extension(new int[] {2, 5, 29, 15}, true, new byte[] {3, 2, 7, (byte) 0x80}));
        // `01 01 FF` is the DER BOOLEAN TRUE, so a non-default `critical` must be written.
        assertTrue(indexOf(critical, new byte[] {1, 1, (byte) 0xFF}) > 0);
        assertTrue(decode(new Extension(), critical).critical.equals(true));

        BasicConstraints endEntity = new BasicConstraints(new Asn1Boolean(false), null);
        // `cA` FALSE is the default and `pathLenConstraint` is null, so both are left out and only
        // an empty SEQUENCE `30 00` remains.
        assertArrayEquals(new byte[] {0x30, 0}, encode(endEntity));
        // Traced: `30 06` opens a 6-byte SEQUENCE, `01 01 FF` is `cA` TRUE, and `02 01 03` is the
        // INTEGER 3 for the path length.
        BasicConstraints ca = decode(new BasicConstraints(), new byte[] {0x30, 6, 1, 1, (byte) 0xFF, 2, 1, 3});
        assertTrue(ca.cA.equals(true));
        assertTrue(ca.pathLenConstraint.equals(3L));
    }

    @Test
    void choiceTakesTheAlternativeOfItsTag() throws Exception {
        DirectoryString utf8 = decode(new DirectoryString(), encode(new Asn1UTF8String("Çağrı")));
        assertEquals(DirectoryString._UTF8STRING, utf8.getChoiceID());
        assertEquals("Çağrı", utf8.getElement().toString());
        DirectoryString printable = decode(new DirectoryString(), encode(new Asn1PrintableString("TR")));
        assertEquals(DirectoryString._PRINTABLESTRING, printable.getChoiceID());
        assertFalse(printable.equals(utf8));
        // An OCTET STRING tag matches none of the CHOICE alternatives, so decoding must throw
        // rather than pick one.
        assertThrows(Asn1Exception.class, () -> decode(new DirectoryString(), encode(new Asn1OctetString(new byte[] {1}))));
    }

    @Test
    void truncatedOrWronglyTaggedInputFails() throws Exception {
        byte[] der = AlgorithmId.get("SHA256withRSA").encode();
        // Dropping the last three bytes leaves fewer content bytes than the outer length declares.
        assertThrows(Asn1Exception.class, () -> decode(new AlgorithmIdentifier(), Arrays.copyOf(der, der.length - 3)));
        byte[] cutLength = der.clone();
        // Adds four to the outer length byte, so the declared length runs past the end of the
        // array.
        cutLength[1] += 4;
        assertThrows(Asn1Exception.class, () -> decode(new AlgorithmIdentifier(), cutLength));
        byte[] set = der.clone();
        // `0x31` is the SET tag in place of the SEQUENCE tag `0x30`, so the outer tag check must
        // fail.
        set[0] = 0x31;
        assertThrows(Asn1Exception.class, () -> decode(new AlgorithmIdentifier(), set));
        assertThrows(Asn1Exception.class, () -> encode(new AlgorithmIdentifier()), "a required element is missing");
    }

    /** Every generated class in the build loads: their static string tables and keys initialise. */
    @Test
    void everyGeneratedClassLoads() throws Exception {
        // Finds where the generated classes were loaded from, assuming a directory tree that
        // `Files.walk` can enter.
        Path root = Paths.get(AlgorithmIdentifier.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        try (Stream<Path> files = Files.walk(root.resolve("tr/gov/norverix/uekae/esya/asn"))) {
            // Turns each path into a binary class name: nested classes (with `$`) are skipped, the
            // six-character `.class` suffix is cut, and both slash kinds become dots so the test
            // runs on either path separator.
            names = files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                    .collect(Collectors.toList());
        }
        // Guards against a walk that quietly finds nothing, which would let the loop below pass
        // without loading anything.
        assertTrue(names.size() > 100);
        for (String name : names) {
            // Passing `true` forces static initialisation, so a broken static table fails the test
            // here.
            Class.forName(name, true, getClass().getClassLoader());
        }
    }

    /**
     * Linear search for the first occurrence of `part` in `data`, -1 if none; an empty `part`
     * matches at index 0.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }
}
