/*
 * Builds the PKCS#11 attribute lists a card type uses to create or import RSA keys and to store
 * X.509 certificates; each subclass supplies the ops object and the ATRs. All key templates start
 * from the same class, RSA type, token, privacy and label attributes. The import templates and the
 * certificate template set CKA_ID from the same modulus hash, so a certificate and the key
 * imported with it match. That is how P11SmartCard.getSigner finds a certificate's private key.
 * The create templates set no CKA_ID.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * A card type's object templates and operations. A key and its certificate share CKA_ID, the SHA-1
 * of the RSA modulus, by which a signer finds the key of a certificate.
 */
public abstract class CardTemplate {

    protected IPKCS11Ops mIslem;
    protected final CardType mCardType;

    public CardTemplate(CardType aCardType) {
        mCardType = aCardType;
    }

    public abstract IPKCS11Ops getPKCS11Ops();

    /** The ATRs (hex) by which a card in a reader is known as this type. */
    public abstract String[] getATRHashes();

    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        // aIsEncrypt sets CKA_DECRYPT, because a private key decrypts what its public half
        // encrypts.
        List<CK_ATTRIBUTE> template = rsaKey(CKO_PRIVATE_KEY, aKeyLabel);
        template.add(new CK_ATTRIBUTE(CKA_SIGN, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, aIsEncrypt));
        return template;
    }

    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent,
            boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = rsaKey(CKO_PUBLIC_KEY, aKeyLabel);
        template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, (long) aModulusBits));
        // A null exponent becomes 65537, the same default RSAKeyPairTemplate uses.
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aPublicExponent != null ? aPublicExponent : BigInteger.valueOf(65537)));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, aIsEncrypt));
        return template;
    }

    public List<CK_ATTRIBUTE> getRSAPrivateKeyImportTemplate(String aKeyLabel, RSAPrivateCrtKey aKey, X509Certificate aCertificate,
            boolean aIsSign, boolean aIsDecrypt) {
        List<CK_ATTRIBUTE> template = rsaKey(CKO_PRIVATE_KEY, aKeyLabel);
        // The same CKA_ID that the public key and certificate templates give for this modulus.
        template.add(new CK_ATTRIBUTE(CKA_ID, id(aKey.getModulus())));
        template.add(new CK_ATTRIBUTE(CKA_MODULUS, aKey.getModulus()));
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aKey.getPublicExponent()));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE_EXPONENT, aKey.getPrivateExponent()));
        template.add(new CK_ATTRIBUTE(CKA_PRIME_1, aKey.getPrimeP()));
        template.add(new CK_ATTRIBUTE(CKA_PRIME_2, aKey.getPrimeQ()));
        template.add(new CK_ATTRIBUTE(CKA_EXPONENT_1, aKey.getPrimeExponentP()));
        template.add(new CK_ATTRIBUTE(CKA_EXPONENT_2, aKey.getPrimeExponentQ()));
        template.add(new CK_ATTRIBUTE(CKA_COEFFICIENT, aKey.getCrtCoefficient()));
        // Marked sensitive so the token does not reveal the private parts once stored. Unlike
        // KeyPairTemplate, it does not set CKA_EXTRACTABLE, which leaves that to the token's
        // default.
        template.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));
        template.add(new CK_ATTRIBUTE(CKA_SIGN, aIsSign));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, aIsDecrypt));
        // The subject is added only with a certificate; a null certificate gives a key without
        // CKA_SUBJECT.
        if (aCertificate != null) {
            template.add(new CK_ATTRIBUTE(CKA_SUBJECT, aCertificate.getSubjectX500Principal().getEncoded()));
        }
        return template;
    }

    public List<CK_ATTRIBUTE> getRSAPublicKeyImportTemplate(String aKeyLabel, RSAPrivateCrtKey aKey, X509Certificate aCertificate,
            boolean aIsSign, boolean aIsDecrypt) {
        List<CK_ATTRIBUTE> template = rsaKey(CKO_PUBLIC_KEY, aKeyLabel);
        template.add(new CK_ATTRIBUTE(CKA_ID, id(aKey.getModulus())));
        template.add(new CK_ATTRIBUTE(CKA_MODULUS, aKey.getModulus()));
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, aKey.getPublicExponent()));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, aIsSign));
        // aIsDecrypt sets the public key's CKA_ENCRYPT, the counterpart of the private key's
        // CKA_DECRYPT.
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, aIsDecrypt));
        return template;
    }

    public List<CK_ATTRIBUTE> getCertificateTemplate(String aCertLabel, X509Certificate aCertificate) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE));
        template.add(new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        // Certificates are public objects, readable without login.
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, false));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aCertLabel.toCharArray()));
        template.add(new CK_ATTRIBUTE(CKA_SUBJECT, aCertificate.getSubjectX500Principal().getEncoded()));
        try {
            template.add(new CK_ATTRIBUTE(CKA_VALUE, aCertificate.getEncoded()));
        } catch (GeneralSecurityException e) {
            // A certificate that cannot be encoded is rejected as an unchecked argument error, so
            // callers handle no checked exception.
            throw new IllegalArgumentException(e);
        }
        // Only RSA certificates get a CKA_ID, taken from the same modulus hash as the RSA key
        // templates.
        if (aCertificate.getPublicKey() instanceof RSAPublicKey) {
            template.add(new CK_ATTRIBUTE(CKA_ID, id(((RSAPublicKey) aCertificate.getPublicKey()).getModulus())));
        }
        return template;
    }

    private static List<CK_ATTRIBUTE> rsaKey(long aClass, String aLabel) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, aClass));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        // CKA_PRIVATE is true only for the private key class, so public keys can be read without
        // login.
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, aClass == CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, aLabel.toCharArray()));
        return template;
    }

    private static byte[] id(BigInteger aModulus) {
        try {
            // toByteArray gives the two's-complement form, with a leading zero byte when the top
            // bit is set. A 2048-bit modulus with its top bit set therefore hashes 257 bytes. Any
            // other code must hash the same bytes to get the same 20-byte ID.
            return MessageDigest.getInstance("SHA-1").digest(aModulus.toByteArray());
        } catch (GeneralSecurityException e) {
            // SHA-1 is required of every Java platform, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
