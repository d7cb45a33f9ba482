/*
 * Imports an RSA private key, its public key and a certificate into a KEYCORP token, using that
 * card type's templates, with C_CreateObject called in a fixed order. The key label is the
 * caller's label plus a suffix chosen from the certificate's key usage. Between the keys and the
 * certificate, it creates a data object that stores that label, unless a data object with a fixed
 * label already exists. The strings come from a small table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_LABEL;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PRIVATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_TOKEN;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;

import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

public class KeyCorpOps extends PKCS11Ops {

    /**
     * Holds 4 entries, indexed 0 to 3, filled once by the static initializer and read by
     * importCertificateAndKey.
     */
    private static final String[] texts;

    // Decodes the class's string table.
    static {
        // Uses the same decoding loop as the other ops classes, with its own XOR key cycle. It
        // writes slots 0 to 3 in order and publishes the array only after slot 3.
        String[] strings = new String[4];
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
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key is chosen by the character position modulo 5, so positions 0 and
                        // 5 share 51.
                        switch (pos % 5) {
                            case 0:
                                key = 51;
                                break;
                            case 1:
                                key = 8;
                                break;
                            case 2:
                                key = 83;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 23;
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
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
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

    public KeyCorpOps(){
        super(CardType.KEYCORP);
    }

    /**
     * The key objects are created first, then the data object when no matching one exists, and the
     * certificate last. Any PKCS11Exception stops the sequence and leaves earlier objects on the
     * token.
     */
    public void importCertificateAndKey(long aSessionID, String aCertLabel,
                                        String aKeyLabel, RSAPrivateCrtKey aPrivKey, X509Certificate aSertifika) throws PKCS11Exception {

        String label = "";
        boolean sign = false;
        boolean decrypt = false;

        if (aSertifika != null) {
            // getKeyUsage indexes bit 0 as digitalSignature, 2 as keyEncipherment and 3 as
            // dataEncipherment. A null certificate or a missing extension leaves the label empty
            // and both flags false.
            boolean[] keyUsage = aSertifika.getKeyUsage();
            if (keyUsage != null) {
                if (keyUsage[0]) {
                    sign = true;
                    label = aKeyLabel + texts[1];
                }
                // Decrypt is checked after sign, so a certificate with both digitalSignature and
                // keyEncipherment sets both flags and gets the decrypt suffix.
                if (keyUsage[2] || keyUsage[3]) {
                    decrypt = true;
                    label = aKeyLabel + texts[2];
                }
            }
        }

        // Both templates receive the same label and flags, which keeps the private and public
        // objects paired.
        List<CK_ATTRIBUTE> templateRSAPrivateKey = CardType.KEYCORP.getCardTemplate().getRSAPrivateKeyImportTemplate(label, aPrivKey, aSertifika, sign, decrypt);
        List<CK_ATTRIBUTE> templateRSAPublicKey = CardType.KEYCORP.getCardTemplate().getRSAPublicKeyImportTemplate(label, aPrivKey, aSertifika, sign, decrypt);


        mPKCS11.C_CreateObject(aSessionID, templateRSAPrivateKey.toArray(new CK_ATTRIBUTE[0]));
        mPKCS11.C_CreateObject(aSessionID, templateRSAPublicKey.toArray(new CK_ATTRIBUTE[0]));

        String sertLabel = texts[3];

        CK_ATTRIBUTE[] templateLabel = //label için olan obje var mı
                {
                        new CK_ATTRIBUTE(CKA_CLASS, 0L),
                        new CK_ATTRIBUTE(CKA_LABEL , texts[0])
                };

        // A class value of 0 is CKO_DATA in PKCS#11, so this looks for a data object with the
        // fixed label texts[0].
        long[] labels = objeAra(aSessionID, templateLabel);

        // A data object is created only when none matched, which avoids a duplicate on repeated
        // imports.
        if(labels.length == 0){

            CK_ATTRIBUTE[] sertAttrs = new CK_ATTRIBUTE[5];
            // The data object's value is the derived key label, so it is empty when the
            // certificate gave no key usage.
            sertAttrs[0] = new CK_ATTRIBUTE(CKA_VALUE, label);
            sertAttrs[1] = new CK_ATTRIBUTE(CKA_CLASS, 0L);
            sertAttrs[2] = new CK_ATTRIBUTE(CKA_TOKEN, true);
            sertAttrs[3] = new CK_ATTRIBUTE(CKA_PRIVATE, false);
            sertAttrs[4] = new CK_ATTRIBUTE(CKA_LABEL, sertLabel);

            mPKCS11.C_CreateObject(aSessionID, sertAttrs);
        }

        // The certificate is created last, under the caller's certificate label.
        List<CK_ATTRIBUTE> templateCert = CardType.KEYCORP.getCardTemplate().getCertificateTemplate(aCertLabel, aSertifika);
        mPKCS11.C_CreateObject(aSessionID, templateCert.toArray(new CK_ATTRIBUTE[0]));
    }
}
