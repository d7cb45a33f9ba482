/*
 * Provides PKCS#11 operations for the DIRAKHSM card type. getInitArgs asks for OS locking only
 * when a properties file enables it. Both generation methods follow the same steps: they create a
 * temporary key pair on the device, read the private parts back through attribute reads, build
 * software key objects from them, and then destroy both device objects. A static string table is
 * filled once when the class loads. It supplies the key labels, the config path pieces, the
 * property name and the error messages. aStage decides which cleanup failures are reported.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIME_1;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIME_2;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIVATE_EXPONENT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PUBLIC_EXPONENT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_OS_LOCKING_OK;

import gnu.crypto.key.ecdsa.ECDSAPrivateKey;
import gnu.crypto.key.rsa.GnuRSAPrivateKey;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8.EPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec.ECKeyPairTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa.RSAKeyPairTemplate;

public class DirakHSMOps extends PKCS11Ops {

    private Logger logger = LoggerFactory.getLogger(DirakHSMOps.class);

    /**
     * Holds 17 entries, indexed 0 to 16, that the static initializer fills; the methods below read
     * them as label prefixes, path parts, a property key and exception or log messages.
     */
    private static final String[] texts;

    // Decodes the class's string table.
    static {
        // Each pass of the outer loop decodes one string into target[index], and the switch then
        // picks the next slot. The first pass hits the default case and writes slot 0, and later
        // passes write slots 1 to 16 in order.
        String[] strings = new String[17];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int caseIndex = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A one-character string is transformed right away; any other length first goes
            // through the completion check in state 1.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    // XORs one character per pass with a key chosen by its position modulo 5, so
                    // positions 0, 5 and 10 share one key; the break is taken whenever limit is
                    // nonzero.
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 50;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 8;
                                break;
                            default:
                                key = 40;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once pos reaches limit, every character has been transformed and the buffer
                // becomes the interned result.
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    // caseIndex is the value nextCase held when this string started, so -1 on the
                    // first pass selects the default case.
                    switch (caseIndex) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue outer;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue outer;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue outer;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue outer;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            nextCase = 13;
                            continue outer;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            encoded = "";
                            nextCase = 14;
                            continue outer;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            encoded = "";
                            nextCase = 15;
                            continue outer;
                        case 15:
                            target[index] = decoded;
                            // texts is published only here, after slot 16 is written, so it is
                            // never seen partly filled.
                            texts = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public DirakHSMOps(){
        super(CardType.DIRAKHSM);
    }

    /**
     * Returns arguments with CKF_OS_LOCKING_OK set when the config enables it, and null when it is
     * disabled, missing or unreadable.
     */
    @Override
    CK_C_INITIALIZE_ARGS getInitArgs() {
        if (isEnabledInConfig()) {
            CK_C_INITIALIZE_ARGS initArgs = new CK_C_INITIALIZE_ARGS();
            initArgs.flags = CKF_OS_LOCKING_OK;
            return initArgs;
        }
        else {
            return null;
        }
    }

    /**
     * Picks a config file path according to a system property, loads it as Properties and parses
     * one key; any exception along the way yields false.
     */
    private boolean isEnabledInConfig() {
        String configPath = null;
        try{
            // If the property is absent, toLowerCase throws a NullPointerException, which the
            // catch turns into false.
            if (System.getProperty(texts[15]).toLowerCase().indexOf(texts[13]) >= 0) {
                String home = System.getenv(texts[11]);
                // An unset environment variable concatenates as the text "null", so the file is
                // not found and the result is false.
                configPath= home + texts[10];
            }
            else {
                configPath = texts[14];
            }
            Properties prop = new Properties();
            FileInputStream in = new FileInputStream(configPath);
            prop.load(in);
            in.close();
            String enabledString = prop.getProperty(texts[12]);
            if (enabledString == null) {
                return false;
            }
            // parseBoolean is case-insensitive and accepts only "true": "TRUE" gives true, while
            // "yes" or "1" gives false.
            return Boolean.parseBoolean(enabledString);
        }
        catch (Exception e) {
            // configPath is still null here when the failure happens before a path is chosen.
            logger.error(texts[16] + configPath, e);
            return false;
        }
    }

    /**
     * Creates a temporary RSA key pair, reads its private key back as PKCS#8, and returns the
     * private key field of the parsed EPrivateKeyInfo. Both device objects are destroyed whatever
     * the outcome.
     */
    @Override
    public byte[] generateRSAPrivateKey(long aSessionID, int aKeySize) throws ESYAException {
        // The label is a fixed prefix plus 8 random bytes in hex, so repeated calls do not collide
        // on the temporary label.
        String keyLabel = texts[3]+StringUtil.toHexString(RandomUtil.generateRandom(8));
        long[] generateKeyPair;
        int aStage;
        try{
            RSAKeyPairTemplate template = new RSAKeyPairTemplate(keyLabel, new RSAKeyGenParameterSpec(aKeySize, null));
            template.getAsExtractableTemplate();
            generateKeyPair = createKeyPairWithOutRead(aSessionID, template);
            // Stage 0 means the pair exists on the device; a cleanup failure is reported only in
            // this stage.
            aStage = 0;
        }
        catch(Exception ex){
            throw new ESYAException(texts[2], ex);
        }

        byte[] privateKey;
        try {
            try{
                // Handle index 1 holds the private key and index 0 the public key, the same order
                // generateECKeyPair relies on.
                byte[] keyValue = readRsaPrivateKeyBytes(aSessionID, generateKeyPair[1]);
                EPrivateKeyInfo privateKeyInfo = new EPrivateKeyInfo(keyValue);
                privateKey = privateKeyInfo.getPrivateKey();
            } catch (Exception aEx) {
                // Setting stage 1 makes a later cleanup failure silent, so the read error is the
                // one the caller sees.
                aStage = 1;
                throw new ESYAException(texts[4], aEx);
            }
        }
        catch (Throwable t) {
            // the temporary key pair is removed from the device also when reading it fails
            try{
                // If the first destroy throws, the second is skipped and the private key object
                // stays on the device.
                mPKCS11.C_DestroyObject(aSessionID, generateKeyPair[0]);
                mPKCS11.C_DestroyObject(aSessionID, generateKeyPair[1]);
            } catch(Exception ex1) {
                // Stage is still 0 here only when an Error escaped the inner try; a cleanup
                // failure then replaces that Error with an ESYAException.
                if (aStage == 0) {
                    throw new ESYAException(texts[0], ex1);
                }
            }
            // The rethrow compiles under precise rethrow, because t can only be an ESYAException
            // or an unchecked throwable.
            throw t;
        }
        // On success, a destroy failure still throws, so the key that was read is not returned.
        try{
            mPKCS11.C_DestroyObject(aSessionID, generateKeyPair[0]);
            mPKCS11.C_DestroyObject(aSessionID, generateKeyPair[1]);
        } catch(Exception ex1) {
            if (aStage == 0) {
                throw new ESYAException(texts[1], ex1);
            }
        }
        return privateKey;
    }
    
    /**
     * Reads the prime factors and both exponents, rebuilds the full CRT key through
     * GnuRSAPrivateKey, and returns the KeyFactory encoding, which is PKCS#8 for RSA private keys.
     */
    private byte[] readRsaPrivateKeyBytes(long aSession, long aKey) throws PKCS11Exception, GeneralSecurityException {
        CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[4];
        attributes[0] = new CK_ATTRIBUTE(CKA_PRIME_1) ;
        attributes[1] = new CK_ATTRIBUTE(CKA_PRIME_2) ;
        attributes[2] = new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT) ;
        attributes[3] = new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT) ;
        
        // Fills pValue of each attribute in place, so the attributes are read back by index in
        // request order.
        getAttributeValue(aSession, aKey, attributes);
        
        byte[] prime1 = (byte[]) attributes[0].pValue ;
        byte[] prime2 = (byte[]) attributes[1].pValue ;
        byte[] publicExponent = (byte[]) attributes[2].pValue ;
        byte[] privateExponent = (byte[]) attributes[3].pValue ;
        
        // Signum 1 keeps the big-endian values positive; a leading byte 0x80 gives 128 rather than
        // a negative number.
        GnuRSAPrivateKey privateKey = new GnuRSAPrivateKey(new BigInteger(1, prime1),
            new BigInteger(1, prime2), new BigInteger(1, publicExponent),
            new BigInteger(1, privateExponent));
        
        // The modulus, the exponents mod p-1 and q-1, and the CRT coefficient come from
        // GnuRSAPrivateKey, because only p, q, e and d were read.
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(privateKey.getModulus(),
            privateKey.getPublicExponent(), privateKey.getPrivateExponent(), privateKey.getPrimeP(), privateKey.getPrimeQ(),
            privateKey.getPrimeExponentP(), privateKey.getPrimeExponentQ(), privateKey.getCrtCoefficient())).getEncoded();
    }

    /**
     * Creates a temporary EC key pair with the given curve, reads its public point and private
     * scalar, and returns a KeyPair. The public key comes from KeyUtil and the private key is an
     * ECDSAPrivateKey; the device objects are destroyed afterwards.
     */
    @Override
    public KeyPair generateECKeyPair(long aSessionID, ECParameterSpec aECParameterSpec) throws ESYAException {
        String _tempKeyLabel = texts[5]+StringUtil.toHexString(RandomUtil.generateRandom(8));
        int aStage;
        long[] _keyHandles;
        ECPublicKeySpec pubKeySpec;
        try {
            ECKeyPairTemplate template = new ECKeyPairTemplate(_tempKeyLabel, aECParameterSpec);
            template.getAsExtractableTemplate();
            _keyHandles = createKeyPairWithOutRead(aSessionID, template);
            // The public key is read inside the generation try, so a failure here reports the
            // generation message.
            pubKeySpec = _readECPublicKeySpec(aSessionID, _keyHandles[0]);
            aStage = 0;
        }
        catch(Exception ex){
            throw new ESYAException(texts[8], ex);
        }

        KeyPair keyPair;
        try {
            try {
                byte[] privateKeyBytes = readEcPrivateValue(aSessionID, _keyHandles[1]);

                // CKA_VALUE is the big-endian scalar, read as unsigned like the RSA components.
                BigInteger s = new BigInteger(1, privateKeyBytes);
                ECDomainParameter domain = ECDomainParameter.getInstance(aECParameterSpec);
                PublicKey publicKey = KeyUtil.generatePublicKey(pubKeySpec);
                // The domain parameters come from the caller's spec, not from the device, so they
                // must match the curve that was generated.
                ECDSAPrivateKey privateKey = new ECDSAPrivateKey(domain, s);

                keyPair = new KeyPair(publicKey, privateKey);
            }
            catch (Exception aEx) {
                aStage = 1;
                throw new ESYAException(texts[7], aEx);
            }
        }
        catch (Throwable t) {
            // the temporary key pair is removed from the device also when reading it fails
            try{
                // Cleanup follows the same rules as the RSA path: index 0 first, and errors are
                // reported only in stage 0.
                mPKCS11.C_DestroyObject(aSessionID, _keyHandles[0]);
                mPKCS11.C_DestroyObject(aSessionID, _keyHandles[1]);
            } catch(Exception ex1) {
                if (aStage == 0) {
                    throw new ESYAException(texts[9], ex1);
                }
            }
            throw t;
        }
        try{
            mPKCS11.C_DestroyObject(aSessionID, _keyHandles[0]);
            mPKCS11.C_DestroyObject(aSessionID, _keyHandles[1]);
        } catch(Exception ex1) {
            if (aStage == 0) {
                throw new ESYAException(texts[6], ex1);
            }
        }
        return keyPair;
    }
    
    /**
     * Requests only CKA_VALUE of the given key and returns the raw bytes that getAttributeValue
     * stores in pValue.
     */
    private byte[] readEcPrivateValue(long aSession, long aKey) throws PKCS11Exception {
        CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[1];
        attributes[0] = new CK_ATTRIBUTE(CKA_VALUE) ;
        
        getAttributeValue(aSession, aKey, attributes);
        
        return (byte[])attributes[0].pValue ;
    }
}
