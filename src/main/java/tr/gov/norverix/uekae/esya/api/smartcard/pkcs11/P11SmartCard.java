/*
 * Wraps one card type's PKCS#11 operations around one session at a time. openSession stores the
 * slot and session handle that every later call uses, and login unlocks the user's objects.
 * getSignatureCertificates filters the card's certificates by key usage, and getSigner pairs a
 * certificate with its private key through their shared CKA_ID, then hands this object to a
 * SmartCardSigner. The signer reads the session back through getSessionID, so it works only while
 * that session stays open. The constructor loads the library up front, so a missing library fails
 * before any slot is touched.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_ID;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_RW_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_SERIAL_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_CERTIFICATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKU_USER;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * A card reached through its type's PKCS#11 library: a session on a slot, PIN login, the
 * certificates, and a signer with the key of a certificate.
 */
public class P11SmartCard implements BaseSmartCard {

    private static Logger logger = LoggerFactory.getLogger(P11SmartCard.class);

    private final IPKCS11Ops mOps;
    /**
     * Set only after C_OpenSession succeeds, so getSerial reads the token of the slot whose
     * session actually opened.
     */
    private long mSlotID;
    /**
     * Handle of the open session: zero until openSession succeeds, and left as it is after
     * closeSession.
     */
    private long mSessionID;

    /** Loads the card type's library (the setting smartcard.&lt;type&gt;.lib). */
    public P11SmartCard(CardType aCardType) throws IOException, PKCS11Exception {
        mOps = aCardType.getCardTemplate().getPKCS11Ops();
        // Called for its side effect. It loads and initialises the library now, so with PKCS11Ops
        // a missing smartcard.<type>.lib setting surfaces as an IOException from this constructor.
        mOps.getPKCS11();
    }

    public IPKCS11Ops getSmartCard() {
        return mOps;
    }

    /** The open session, for the card type's operations. */
    public long getSessionID() {
        return mSessionID;
    }

    public void openSession(long aSlotID) throws SmartCardException {
        try {
            // A serial, read-write session. PKCS#11 requires CKF_SERIAL_SESSION on every
            // C_OpenSession, and creating or generating token objects needs a read-write session.
            mSessionID = mOps.getPKCS11().C_OpenSession(aSlotID, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
            mSlotID = aSlotID;
        } catch (Exception e) {
            throw new SmartCardException("Oturum açılamadı, slot " + aSlotID, e);
        }
    }

    public void closeSession() throws SmartCardException {
        try {
            mOps.getPKCS11().C_CloseSession(mSessionID);
        } catch (Exception e) {
            throw new SmartCardException("Oturum kapatılamadı", e);
        }
    }

    /** The token's serial number (its text, as the token gives it). */
    public byte[] getSerial() throws SmartCardException {
        try {
            // PKCS#11 pads the token's serialNumber field with blanks, and trim drops them. A
            // token reporting 1234 padded to 16 characters gives the four ASCII bytes of 1234.
            return new String(mOps.getTokenInfo(mSlotID).serialNumber).trim().getBytes(StandardCharsets.US_ASCII);
        } catch (PKCS11Exception e) {
            throw new SmartCardException("Seri numarası okunamadı", e);
        }
    }

    /** Logs the user in with the PIN; a refused PIN throws. */
    public void login(String aPin) throws SmartCardException {
        try {
            mOps.getPKCS11().C_Login(mSessionID, CKU_USER, aPin.toCharArray());
        } catch (PKCS11Exception e) {
            // An already logged-in user counts as success. This covers a repeated login call or a
            // login made through another session of this program, so login can be called more than
            // once.
            if (e.getErrorCode() != PKCS11Exception.CKR_USER_ALREADY_LOGGED_IN) {
                throw new SmartCardException("PIN ile giriş yapılamadı: " + e.getMessage(), e);
            }
        } catch (IOException e) {
            throw new SmartCardException("PIN ile giriş yapılamadı", e);
        }
    }

    /** Ends the login (on every session of this program on the card). */
    public void logout() throws SmartCardException {
        try {
            mOps.getPKCS11().C_Logout(mSessionID);
        } catch (Exception e) {
            throw new SmartCardException("Oturumdan çıkılamadı", e);
        }
    }

    public List<byte[]> getSignatureCertificates() throws SmartCardException {
        List<byte[]> certificates = new ArrayList<byte[]>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Searches every certificate object the session can see, in the order the search
            // returns them. One certificate that fails to parse fails the whole call.
            for (long object : mOps.objeAra(mSessionID, new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE)})) {
                byte[] value = attribute(object, CKA_VALUE);
                boolean[] keyUsage = ((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(value))).getKeyUsage();
                // getKeyUsage gives null when the extension is absent; bit 0 is digitalSignature
                // and bit 1 nonRepudiation. A certificate with only keyEncipherment (bit 2) is
                // skipped.
                if (keyUsage == null || keyUsage[0] || keyUsage[1]) {
                    certificates.add(value);
                }
            }
        } catch (Exception e) {
            throw new SmartCardException("Sertifikalar okunamadı", e);
        }
        logger.debug(certificates.size() + " imza sertifikası okundu");
        return certificates;
    }

    /**
     * A signer with the private key whose CKA_ID is the certificate's, after {@link #login}. The
     * algorithm is RSA (PKCS#1 v1.5) with a digest.
     */
    public BaseSigner getSigner(byte[] aCertificate, SignatureAlg aAlg) throws SmartCardException {
        // Only RSA with a digest is accepted, because SmartCardSigner hashes on the host and has
        // the card apply CKM_RSA_PKCS to a DigestInfo. A null digest algorithm would leave it no
        // DigestInfo to build.
        if (aAlg.getAsymmetricAlg() != AsymmetricAlg.RSA || aAlg.getDigestAlg() == null) {
            throw new SmartCardException(aAlg + " ile kartla imzalanamaz");
        }
        try {
            // The certificate is found by its exact DER value, then the private key by that
            // certificate's CKA_ID. When several objects match, the first handle is used.
            long[] certs = mOps.objeAra(mSessionID, new CK_ATTRIBUTE[]{new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                new CK_ATTRIBUTE(CKA_VALUE, aCertificate)});
            // If no certificate matches, the empty array is reused as keys, so both misses end in
            // the same key-not-found exception below.
            long[] keys = certs.length == 0 ? certs : mOps.objeAra(mSessionID, new CK_ATTRIBUTE[]{
                new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY), new CK_ATTRIBUTE(CKA_ID, attribute(certs[0], CKA_ID))});
            if (keys.length == 0) {
                throw new SmartCardException("Sertifikanın özel anahtarı kartta bulunamadı (PIN girildi mi?)");
            }
            return new SmartCardSigner(this, keys[0], aAlg);
        } catch (PKCS11Exception e) {
            throw new SmartCardException("Özel anahtar aranamadı", e);
        }
    }

    /**
     * Reads one attribute whose value is a byte array, such as CKA_VALUE or CKA_ID. The attribute
     * starts with only its type, and C_GetAttributeValue fills its pValue.
     */
    private byte[] attribute(long aObject, long aType) throws PKCS11Exception {
        CK_ATTRIBUTE[] attributes = {new CK_ATTRIBUTE(aType)};
        mOps.getAttributeValue(mSessionID, aObject, attributes);
        return (byte[]) attributes[0].pValue;
    }
}
