/*
 * Holds one card type's PKCS#11 library and the operations run through it. getPKCS11 loads and
 * initialises the library on first use and keeps it in mPKCS11. The other operations call mPKCS11
 * directly, so getPKCS11 must have run on this object before them. Object search, attribute reads,
 * key pair generation from a KeyPairTemplate and reading an EC public key are shared here; key
 * export is refused unless a subclass overrides it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EC_PARAMS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EC_POINT;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.stream.LongStream;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import sun.security.util.DerValue;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;

/**
 * PKCS#11 operations over the library that the card type's setting names (see {@link CardType}).
 */
public abstract class PKCS11Ops implements IPKCS11Ops {

    /**
     * Null until getPKCS11 succeeds; subclasses can read it.
     */
    protected PKCS11 mPKCS11;
    private final CardType mCardType;

    public PKCS11Ops(CardType aCardType) {
        mCardType = aCardType;
    }

    /** The arguments of C_Initialize; null gives the library's defaults. */
    CK_C_INITIALIZE_ARGS getInitArgs() {
        return null;
    }

    /**
     * Synchronized so that concurrent first calls load the library only once for this object.
     */
    public synchronized PKCS11 getPKCS11() throws IOException, PKCS11Exception {
        if (mPKCS11 == null) {
            String lib = mCardType.getLibName();
            if (lib == null) {
                throw new IOException(mCardType + " için PKCS#11 kütüphanesi ayarlanmamış");
            }
            // The false argument means the library's C_Initialize is called, with the arguments
            // from getInitArgs.
            mPKCS11 = PKCS11.getInstance(lib, "C_GetFunctionList", getInitArgs(), false);
        }
        return mPKCS11;
    }

    public CK_TOKEN_INFO getTokenInfo(long aSlotID) throws PKCS11Exception {
        return mPKCS11.C_GetTokenInfo(aSlotID);
    }

    /** The PKCS#1 RSAPrivateKey of a key made in the device; only devices that give keys out do it. */
    public byte[] generateRSAPrivateKey(long aSessionID, int aKeySize) throws ESYAException {
        throw new ESYAException(mCardType + " anahtarı dışarı vermez");
    }

    /** A key pair made in the device; only devices that give keys out do it. */
    public KeyPair generateECKeyPair(long aSessionID, ECParameterSpec aECParameterSpec) throws ESYAException {
        throw new ESYAException(mCardType + " anahtarı dışarı vermez");
    }

    /** {publicHandle, privateHandle} of a key pair made from the template. */
    long[] createKeyPairWithOutRead(long aSessionID, KeyPairTemplate aTemplate) throws PKCS11Exception {
        // The device makes the key pair and keeps it; nothing of the keys is read back here.
        return mPKCS11.C_GenerateKeyPair(aSessionID, new CK_MECHANISM(aTemplate.getMechanism()),
                aTemplate.getPublicKeyTemplate(), aTemplate.getPrivateKeyTemplate());
    }

    ECPublicKeySpec _readECPublicKeySpec(long aSessionID, long aPublicKeyID)
            throws PKCS11Exception, IOException, GeneralSecurityException {
        CK_ATTRIBUTE[] attributes = {new CK_ATTRIBUTE(CKA_EC_POINT), new CK_ATTRIBUTE(CKA_EC_PARAMS)};
        getAttributeValue(aSessionID, aPublicKeyID, attributes);
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        // CKA_EC_PARAMS holds the DER curve parameters, and init decodes them so the curve spec
        // can be returned together with the point.
        params.init((byte[]) attributes[1].pValue);
        // CKA_EC_POINT: an OCTET STRING holding the uncompressed point 04 || X || Y
        byte[] point = new DerValue((byte[]) attributes[0].pValue).getOctetString();
        // The point is 04 followed by X and Y of equal length. For a 65-byte P-256 point, n is 32,
        // X is bytes 1 to 32 and Y is bytes 33 to 64.
        int n = (point.length - 1) / 2;
        // BigInteger(1, ...) reads each coordinate as unsigned, so a high first byte does not make
        // it negative.
        return new ECPublicKeySpec(new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 1 + n)),
                new BigInteger(1, Arrays.copyOfRange(point, 1 + n, point.length))),
                params.getParameterSpec(ECParameterSpec.class));
    }

    public void getAttributeValue(long aSessionID, long aObjectID, CK_ATTRIBUTE[] aAttributes) throws PKCS11Exception {
        mPKCS11.C_GetAttributeValue(aSessionID, aObjectID, aAttributes);
    }

    public long[] objeAra(long aSessionID, CK_ATTRIBUTE[] aTemplate) throws PKCS11Exception {
        // Only one search may be active on a session, so C_FindObjectsFinal runs in finally even
        // when a call fails.
        mPKCS11.C_FindObjectsInit(aSessionID, aTemplate);
        try {
            long[] found = new long[0];
            long[] part;
            // Handles come in batches of up to 64 until an empty batch arrives. 130 matches arrive
            // as 64, 64 and 2, then an empty batch ends the loop with all 130 in the order found.
            // No match gives an empty array.
            while ((part = mPKCS11.C_FindObjects(aSessionID, 64)).length > 0) {
                found = LongStream.concat(Arrays.stream(found), Arrays.stream(part)).toArray();
            }
            return found;
        } finally {
            mPKCS11.C_FindObjectsFinal(aSessionID);
        }
    }
}
