/*
 * Runs the PKCS#11 card layer against a SoftHSM2 token prepared by SoftHsmToken. The @BeforeAll
 * step loads the token's certificate, points every card type's library property at SoftHSM2, and
 * finds the slot behind the reader. Each test opens P11SmartCard sessions through open(), which
 * records them so the @AfterEach step closes them. The tests cover mapping the reader to a slot
 * and card type through its ATR, the APDU path on the same reader, DirakHSM key generation, a
 * KeyCorp key and certificate import, GemPlus key templates, and signing before and after login.
 * Small helpers build search templates and read CKA_VALUE.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import gnu.crypto.key.ecdsa.ECDSAPrivateKey;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.DirakHSMOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.KeyCorpOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;

/**
 * The card layer against a SoftHSM2 token (stubs/softhsm/init-token.sh) behind the stand-in reader
 * (the pom makes it the default TerminalFactory and sets SOFTHSM2_CONF). Settings: softhsm.pin.
 */
public class SmartCardTest {

    /**
     * The reader name must also be the token's label, as the first test checks.
     */
    static final String LIB = SoftHsmToken.LIB, READER = "Virtual Card Reader 0";
    public static final String PIN = SoftHsmToken.PIN;
    /**
     * Static, so they are set once by makeToken and shared by every test in the class.
     */
    static X509Certificate tokenCert;
    static long slot;
    /**
     * JUnit makes a new instance for each test by default, so this list only holds that test's
     * sessions.
     */
    final List<P11SmartCard> opened = new ArrayList<>();

    /** The token (made once per JVM by SoftHsmToken) with every card type pointed at it; also for BaseSignedDataTest. */
    @BeforeAll
    public static void makeToken() throws Exception {
        // Throws a skip assumption when SoftHSM2 is missing, which skips the whole class before
        // any property is set.
        File dir = SoftHsmToken.dir();
        tokenCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(new File(dir, "cert.der").toPath())));
        // Every card type gets the same library, so whichever type a test opens, its session
        // reaches the SoftHSM2 token.
        for (CardType type : CardType.values()) {
            System.setProperty("smartcard." + type.name().toLowerCase() + ".lib", LIB);
        }
        System.setProperty("smartcard.gemplus.atr", "3b00"); // the stand-in reader's ATR
        // The slot comes from the first element of the pair. The ATR set just above is what lets
        // the reader be matched, as GEMPLUS.
        slot = SmartOp.getSlotAndCardType(READER).getObject1();
    }

    /**
     * Registers the card before logging in. A failed login then still leaves the session in the
     * list for close() to end.
     */
    P11SmartCard open(CardType aType, boolean aLogin) throws Exception {
        P11SmartCard card = new P11SmartCard(aType);
        card.openSession(slot);
        opened.add(card);
        if (aLogin) {
            card.login(PIN);
        }
        return card;
    }

    @AfterEach
    void close() throws Exception {
        for (P11SmartCard card : opened) {
            card.closeSession();
        }
    }

    @Test
    void readerLeadsToTheTokenItsSerialAndCertificates() throws Exception {
        String[] terminals = SmartOp.getCardTerminals();
        assertArrayEquals(new String[]{READER}, terminals);
        Pair<Long, CardType> slotAndType = SmartOp.getSlotAndCardType(READER);
        assertEquals(CardType.GEMPLUS, slotAndType.getObject2());
        P11SmartCard card = open(slotAndType.getObject2(), false);
        CK_TOKEN_INFO info = card.getSmartCard().getTokenInfo(slotAndType.getObject1());
        assertEquals(READER, new String(info.label).trim());
        // The token serial is 16 lowercase hex digits, and getSerial must return the same
        // characters.
        assertTrue(new String(info.serialNumber).matches("[0-9a-f]{16}"));
        assertEquals(new String(info.serialNumber), new String(card.getSerial()));
        // The token holds exactly one signature certificate, the cert.der that makeToken loaded.
        List<byte[]> certs = card.getSignatureCertificates();
        assertEquals(1, certs.size());
        assertArrayEquals(tokenCert.getEncoded(), certs.get(0));

        // Once the configured ATR no longer matches the reader's, no card type fits and the lookup
        // throws. The finally block restores the value so that later tests can still find the
        // slot.
        System.setProperty("smartcard.gemplus.atr", "3B01");
        try {
            assertThrows(SmartCardException.class, () -> SmartOp.getSlotAndCardType(READER));
        } finally {
            System.setProperty("smartcard.gemplus.atr", "3b00");
        }
        // the same reader through the AKIS commands: the stand-in card's serial number
        assertTrue(APDUSmartCard.isSupported(READER));
        // The APDU path opens the reader by index 0 rather than through a PKCS#11 slot. Its serial
        // must read as 0102030405060708, and asking it for signature certificates must throw.
        APDUSmartCard apdu = new APDUSmartCard();
        apdu.openSession(0);
        assertEquals("0102030405060708", StringUtil.toString(apdu.getSerial()));
        assertThrows(SmartCardException.class, apdu::getSignatureCertificates);
    }

    @Test
    void dirakHsmMakesAndExportsRsaAndEcKeyPairs() throws Exception {
        P11SmartCard card = open(CardType.DIRAKHSM, true);
        DirakHSMOps ops = (DirakHSMOps) card.getSmartCard();
        // The private-key count is taken before generation so it can be compared at the end.
        int keys = privateKeys(card).length;

        // Parses the returned bytes as a PKCS#1 RSAPrivateKey. The checks that follow need a
        // 1024-bit modulus, n = p·q, and d and e undoing each other: 123456789, which is below n,
        // raised to d and then e mod n gives 123456789 back.
        RSAPrivateKey rsa = RSAPrivateKey.getInstance(ops.generateRSAPrivateKey(card.getSessionID(), 1024));
        assertEquals(1024, rsa.getModulus().bitLength());
        assertEquals(rsa.getModulus(), rsa.getPrime1().multiply(rsa.getPrime2()));
        BigInteger m = BigInteger.valueOf(123456789);
        assertEquals(m, m.modPow(rsa.getPrivateExponent(), rsa.getModulus()).modPow(rsa.getPublicExponent(), rsa.getModulus()));

        AlgorithmParameters p256 = AlgorithmParameters.getInstance("EC");
        p256.init(new ECGenParameterSpec("secp256r1"));
        // The P-256 parameters come from the JDK's named curve. The private half is then cast to
        // gnu's ECDSAPrivateKey to reach its scalar S.
        KeyPair ec = ops.generateECKeyPair(card.getSessionID(), p256.getParameterSpec(ECParameterSpec.class));
        // Recomputes the public point as S·G with BouncyCastle's copy of secp256r1. Its affine X
        // and Y must equal the W of the returned public key.
        org.bouncycastle.math.ec.ECPoint w = ECNamedCurveTable.getParameterSpec("secp256r1").getG()
                .multiply(((ECDSAPrivateKey) ec.getPrivate()).getS()).normalize();
        assertEquals(((ECPublicKey) ec.getPublic()).getW().getAffineX(), w.getAffineXCoord().toBigInteger());
        assertEquals(((ECPublicKey) ec.getPublic()).getW().getAffineY(), w.getAffineYCoord().toBigInteger());
        assertEquals(keys, privateKeys(card).length); // the made keys are removed from the token
    }

    @Test
    void keyCorpImportsAKeyAndItsCertificate() throws Exception {
        P11SmartCard card = open(CardType.KEYCORP, true);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=KeyCorp Test");
        // A self-signed certificate for the new RSA key, limited to keyEncipherment and valid for
        // one day (86,400,000 ms).
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

        ((KeyCorpOps) card.getSmartCard()).importCertificateAndKey(card.getSessionID(), "KeyCorp Cert", "KeyCorp Key",
                (RSAPrivateCrtKey) keys.getPrivate(), cert);

        IPKCS11Ops ops = card.getSmartCard();
        long session = card.getSessionID();
        // The import must leave exactly one private and one public key object under the key label.
        assertEquals(1, ops.objeAra(session, labelled(CKO_PRIVATE_KEY, "KeyCorp Key")).length);
        assertEquals(1, ops.objeAra(session, labelled(CKO_PUBLIC_KEY, "KeyCorp Key")).length);
        // The certificate is found by its own label, and its CKA_VALUE must be the same DER the
        // JDK produced.
        long[] certs = ops.objeAra(session, labelled(CKO_CERTIFICATE, "KeyCorp Cert"));
        assertArrayEquals(cert.getEncoded(), value(ops, session, certs[0]));
        // the data object naming the key (its label is a hidden string, now "")
        long[] data = ops.objeAra(session, labelled(CKO_DATA, ""));
        // The data object's value holds the key label as bytes.
        assertArrayEquals("KeyCorp Key".getBytes(), value(ops, session, data[0]));
    }

    @Test
    void gemPlusTemplatesMakeAKeyPair() throws Exception {
        P11SmartCard card = open(CardType.GEMPLUS, true);
        IPKCS11Ops ops = card.getSmartCard();
        assertTrue(ops instanceof GemPlusOps);
        CardTemplate template = CardType.GEMPLUS.getCardTemplate();
        long session = card.getSessionID();
        // C_GenerateKeyPair returns the public key handle first and the private one second. The
        // reads below depend on that order.
        long[] pair = ops.getPKCS11().C_GenerateKeyPair(session, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN),
                template.getRSAPublicKeyCreateTemplate("GemPlus", 1024, null, true, false).toArray(new CK_ATTRIBUTE[0]),
                template.getRSAPrivateKeyCreateTemplate("GemPlus", true, false).toArray(new CK_ATTRIBUTE[0]));
        // Each attribute is created with only its type; getAttributeValue fills in the values from
        // the token.
        CK_ATTRIBUTE[] priv = {new CK_ATTRIBUTE(CKA_SIGN_RECOVER), new CK_ATTRIBUTE(CKA_UNWRAP), new CK_ATTRIBUTE(CKA_SENSITIVE)};
        CK_ATTRIBUTE[] pub = {new CK_ATTRIBUTE(CKA_VERIFY_RECOVER), new CK_ATTRIBUTE(CKA_WRAP), new CK_ATTRIBUTE(CKA_MODULUS)};
        ops.getAttributeValue(session, pair[1], priv);
        ops.getAttributeValue(session, pair[0], pub);
        // The GemPlus private key template must leave sign-recover, unwrap and sensitive set, and
        // the public one verify-recover and wrap. The modulus must come out at the 1024 bits that
        // were asked for.
        assertTrue(priv[0].getBoolean() && priv[1].getBoolean() && priv[2].getBoolean());
        assertTrue(pub[0].getBoolean() && pub[1].getBoolean());
        assertEquals(1024, new BigInteger(1, pub[2].getByteArray()).bitLength());
        // Destroys both new objects, so the token keeps only the keys it started with.
        ops.getPKCS11().C_DestroyObject(session, pair[0]);
        ops.getPKCS11().C_DestroyObject(session, pair[1]);
    }

    @Test
    void signerSignsAfterLoginWithTheRightPin() throws Exception {
        P11SmartCard card = open(CardType.GEMPLUS, false);
        // A wrong PIN must fail with a message naming CKR_PIN_INCORRECT. It must also leave the
        // card logged out, so getSigner fails until the correct PIN is given.
        assertTrue(assertThrows(SmartCardException.class, () -> card.login(PIN + "9")).getMessage().contains("CKR_PIN_INCORRECT"));
        assertThrows(SmartCardException.class, () -> card.getSigner(tokenCert.getEncoded(), SignatureAlg.RSA_SHA256));
        card.login(PIN);
        BaseSigner signer = card.getSigner(tokenCert.getEncoded(), SignatureAlg.RSA_SHA256);
        byte[] data = "imzalanacak veri".getBytes();
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(tokenCert);
        verifier.update(data);
        // The token signs with its private key, and the JDK verifies the result against the public
        // key in the token's certificate.
        assertTrue(verifier.verify(signer.sign(data)));
    }

    /**
     * The template matches on both object class and label. The label is passed as characters, as
     * CKA_LABEL needs.
     */
    static CK_ATTRIBUTE[] labelled(long aClass, String aLabel) {
        return new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_CLASS, aClass), new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray())};
    }

    /**
     * Reads CKA_VALUE raw; the cast expects a byte array value, as certificates and data objects
     * have.
     */
    static byte[] value(IPKCS11Ops aOps, long aSession, long aObject) throws Exception {
        CK_ATTRIBUTE[] value = {new CK_ATTRIBUTE(CKA_VALUE)};
        aOps.getAttributeValue(aSession, aObject, value);
        return (byte[]) value[0].pValue;
    }

    /**
     * Matches on class alone, so every private key visible to the session is counted.
     */
    static long[] privateKeys(P11SmartCard aCard) throws Exception {
        return aCard.getSmartCard().objeAra(aCard.getSessionID(), new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY)});
    }
}
