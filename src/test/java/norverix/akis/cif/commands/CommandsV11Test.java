/*
 * Exercises CommandsV11 against a virtual smart card reached through javax.smartcardio. Each
 * command goes through a lambda transmitter that logs its APDU as lowercase hex in sent before
 * forwarding it, so tests check both the card's replies and the exact bytes sent. The tests cover
 * files, PIN handling, RSA keys and signing, card data, secure messaging and a command v1.1
 * refuses. sent is an instance field, and JUnit creates a new instance for each test method, so
 * each test sees only its own commands.
 */
package norverix.akis.cif.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;

import javax.smartcardio.CardChannel;
import javax.smartcardio.TerminalFactory;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.KeyType;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import stub.smartcardio.VirtualCard;
import stub.smartcardio.VirtualReaderProvider;

/** CommandsV11 through a transmitter over the stand-in card's channel. */
class CommandsV11Test {

    static final HexFormat HEX = HexFormat.of();
    static final byte[] DF = {0x50, 0x00}, EF = {0x50, 0x01}, PIN = "1234".getBytes(), PUK = "12345678".getBytes();
    final List<String> sent = new ArrayList<>();
    CommandsV11 cmd;

    @BeforeEach
    void connect() throws Exception {
        // The "Virtual" terminal type comes from VirtualReaderProvider. The first listed reader
        // holds the virtual card, and "*" accepts any protocol.
        TerminalFactory factory = TerminalFactory.getInstance("Virtual", null, new VirtualReaderProvider());
        CardChannel channel = factory.terminals().list().get(0).connect("*").getBasicChannel();
        cmd = new CommandsV11(c -> {
            sent.add(HEX.formatHex(c.getBytes()));
            return channel.transmit(c);
        }, Version.V11_UEKAE_INF);
    }

    static int sw(Executable call) {
        // Returns the card's status word from the AkisSWException the call must throw. The test
        // fails if nothing is thrown.
        return assertThrows(AkisSWException.class, call).getErrorCode();
    }

    /** MF / DF / EF as the tests use them; the EF is made with the stand-in's CREATE (v1.1 has none). */
    void makeDfAndEf() throws Exception {
        cmd.selectMF();
        cmd.createDFbyFID(DF, null, null);
        cmd.selectChildDF(DF);
        cmd.sendCommand(HEX.parseHex("8010020002" + HEX.formatHex(EF)));
        cmd.selectEFUnderDF(EF);
    }

    @Test
    void filesAreCreatedWrittenReadAndDeleted() throws Exception {
        makeDfAndEf();
        byte[] data = new byte[500];
        // Seed 1 makes the 500 bytes the same on every run.
        new Random(1).nextBytes(data);
        cmd.updateBinaryFile(data);
        assertTrue(sent.containsAll(List.of("801000b7025000", "00a4010002500000", "00a4020002500100")));
        // The write is split into chunks. One starts at offset 0xC4 (196) with 0xC4 bytes, another
        // at 0x188 (392) with 0x6C (108) bytes, and 196 + 196 + 108 = 500.
        assertTrue(sent.stream().anyMatch(s -> s.startsWith("00d600c4c4")) && sent.stream().anyMatch(s -> s.startsWith("00d601886c")));
        assertEquals(500, cmd.selectEFUnderDF(EF).getFileLength());
        assertArrayEquals(data, cmd.readFileBySelectingUnderActiveDF(EF));
        cmd.deleteByFIDUnderDF(EF, FileLevel.EF);
        // 0x6A82 is the ISO 7816 status for a file not found, confirming each deletion took
        // effect.
        assertEquals(0x6A82, sw(() -> cmd.selectEFUnderDF(EF)));
        cmd.selectMF();
        cmd.deleteByFIDUnderMF(DF, FileLevel.DF);
        assertEquals(0x6A82, sw(() -> cmd.selectFileUnderMF(DF)));
    }

    @Test
    void pinIsVerifiedCountedChangedAndUnblocked() throws Exception {
        makeDfAndEf();
        cmd.verify(PIN, false);
        // 0x63C2 signals a failed verify with two tries left, which the counter query then
        // confirms.
        assertEquals(0x63C2, sw(() -> cmd.verify("0000".getBytes(), false)));
        assertEquals(2, cmd.getPinRemainingUsageCount());
        cmd.changeDFPIN(DF, PIN, "5678".getBytes());
        cmd.verify("5678".getBytes(), false);
        // The successful verify of the new PIN resets the count to three. Wrong tries then give
        // 63C2 and 63C1, then 6983 once the PIN is blocked, and 6983 again on the fourth try.
        for (int sw : new int[]{0x63C2, 0x63C1, 0x6983, 0x6983}) {
            assertEquals(sw, sw(() -> cmd.verify(PIN, false)));
        }
        cmd.unlockDFPIN(DF, PUK, PIN);
        assertEquals(3, cmd.getPinRemainingUsageCount());
        cmd.verify(PIN, false);
        cmd.changeMFPIN(PIN, "4321".getBytes());
        // In the change command Lc is 0x0A, or 10 bytes: a length byte 04 and the old PIN "1234",
        // then 04 and the new PIN "4321".
        assertTrue(sent.containsAll(List.of("0020000104" + HEX.formatHex(PIN), "002400010a04313233340434333231")));
        cmd.verify("4321".getBytes(), true);
    }

    @Test
    void rsaKeyIsWrittenReadSignsAndIsDeleted() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) kp.getPrivate();
        RSAKeyFields f = new RSAKeyFields();
        // The CRT parts are fixed at 128 bytes each, half the 256-byte modulus of the 2048-bit
        // key.
        f.prime_1 = bytes(k.getPrimeP(), 128);
        f.prime_2 = bytes(k.getPrimeQ(), 128);
        f.exponent_1 = bytes(k.getPrimeExponentP(), 128);
        f.exponent_2 = bytes(k.getPrimeExponentQ(), 128);
        f.coefficient = bytes(k.getCrtCoefficient(), 128);
        f.modBytes = bytes(k.getModulus(), 256);
        f.public_Exponent = bytes(k.getPublicExponent(), 3);
        cmd.writePrivateKey(f, 1);
        cmd.writePublicKey(f, 1);
        // Even after a public key is written under ID 1 and again under ID 2, the key infos list
        // ID 1 as the private key and ID 2 as the public key.
        cmd.writePublicKey(f, 2);
        assertTrue(sent.stream().anyMatch(s -> s.startsWith("901e81f0e6d700")), "the 258-byte modulus field in chained parts");
        AkisKey[] keys = cmd.getKeyInfos();
        assertEquals(List.of(1, 2), List.of(keys[0].keyID + 0, keys[1].keyID + 0));
        assertEquals(List.of(KeyType.PRIVATE_RSA, KeyType.PUBLIC_RSA), List.of(keys[0].type, keys[1].type));
        assertEquals(2, cmd.getMaxKeyID());
        assertArrayEquals(f.modBytes, cmd.getModulus((byte) 1));
        assertArrayEquals(f.public_Exponent, cmd.getPublicExponent((byte) 1));

        // This is the 19-byte DER DigestInfo header for SHA-256. With the 32-byte digest it makes
        // 51 bytes, which is the 0x33 length in the signing command checked below.
        byte[] digestInfo = HEX.parseHex("3031300d060960864801650304020105000420");
        byte[] message = "to be signed".getBytes();
        byte[] toSign = concat(digestInfo, MessageDigest.getInstance("SHA-256").digest(message));
        // 0x6982 is the ISO 7816 status for security conditions not satisfied, so signing needs a
        // verified PIN.
        assertEquals(0x6982, sw(() -> cmd.sign(toSign, (byte) 1)), "no PIN verified yet");
        cmd.verify(PIN, false);
        byte[] signature = cmd.sign(toSign, (byte) 1);
        assertTrue(sent.containsAll(List.of("0022c301", "002a9e9a33" + HEX.formatHex(toSign) + "00")));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(kp.getPublic());
        verifier.update(message);
        // The card's output verifies as an ordinary SHA256withRSA signature over the message,
        // using the generated public key.
        assertTrue(verifier.verify(signature));

        cmd.deleteKey(1);
        cmd.deleteKey(2);
        // Once both keys are deleted, the key-info query fails with status 0x6419 and the highest
        // key ID drops to 0.
        assertEquals(0x6419, sw(cmd::getKeyInfos));
        assertEquals(0, cmd.getMaxKeyID());
    }

    @Test
    void serialAndFreeMemoryComeFromGetData() throws Exception {
        assertArrayEquals(HEX.parseHex("0102030405060708"), cmd.getSerial());
        int free = cmd.getEmptyMemory();
        makeDfAndEf();
        cmd.updateBinaryFile(new byte[100]);
        // Free memory drops by exactly the 100 bytes written into the file.
        assertEquals(free - 100, cmd.getEmptyMemory());
        assertTrue(sent.contains("00ca010651"));
    }

    @Test
    void secureMessagingCarriesLongCommands() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        // The card's public-key constant and the virtual card's private key come from one
        // generated pair, so the two sides agree. Both are static fields and stay set after this
        // test.
        PublicKeys.RSAPubKey1024_Akis12 = kp.getPublic().getEncoded();
        VirtualCard.secureMessagingKey = kp.getPrivate();
        // The order matters: choose the key, generate the session key, then switch secure
        // messaging on before any file command.
        cmd.decideSecureMessageKeyGeneratingKey();
        cmd.generateSecureMessagingKey();
        cmd.setSecureMessaging(true);
        makeDfAndEf();
        byte[] data = new byte[400];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 100);
        }
        cmd.updateBinaryFile(data);
        // A 4-byte header, a 1-byte Lc and 200 padded data bytes make a 205-byte APDU, which is
        // 410 hex characters.
        assertTrue(sent.stream().anyMatch(s -> s.startsWith("04d60000c8") && s.length() == 2 * 205), "196 bytes: 86 C4, padded to 200, no Le");
        assertArrayEquals(data, cmd.readFileBySelectingUnderActiveDF(EF));
        // Status words from the card still come back through secure messaging.
        assertEquals(0x63C2, sw(() -> cmd.verify("0000".getBytes(), false)));
    }

    @Test
    void commandsMissingFromV11AreRefused() {
        // A command that v1.1 lacks is refused before anything is sent to the card.
        assertThrows(UnsupportedVersionException.class, () -> cmd.getChallenge(8));
    }

    static byte[] bytes(BigInteger n, int len) {
        // Left-pads the hex to 2*len digits: n = 5 and len = 3 give "000005", which parses to the
        // bytes {0, 0, 5}.
        return HEX.parseHex(String.format("%0" + 2 * len + "x", n));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
