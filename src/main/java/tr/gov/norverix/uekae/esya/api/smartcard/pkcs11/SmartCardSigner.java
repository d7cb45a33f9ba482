package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.stream.Collectors;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

/**
 * Signs with a private key on a card (see {@link P11SmartCard#getSigner}): the data is hashed here
 * and its DigestInfo signed by the card with CKM_RSA_PKCS.
 */
public class SmartCardSigner implements BaseSigner {

    private final P11SmartCard mCard;
    private final long mKey;
    private final SignatureAlg mAlg;

    SmartCardSigner(P11SmartCard aCard, long aKey, SignatureAlg aAlg) {
        mCard = aCard;
        mKey = aKey;
        mAlg = aAlg;
    }

    public byte[] sign(byte[] aData) throws SmartCardException {
        try {
            DigestAlg digestAlg = mAlg.getDigestAlg();
            DerOutputStream algorithm = new DerOutputStream();
            algorithm.putOID(ObjectIdentifier.of(Arrays.stream(digestAlg.getOID()).mapToObj(String::valueOf)
                    .collect(Collectors.joining("."))));
            algorithm.putNull();
            DerOutputStream digestInfo = new DerOutputStream();
            digestInfo.write(DerValue.tag_Sequence, algorithm);
            digestInfo.putOctetString(MessageDigest.getInstance(digestAlg.getName()).digest(aData));
            DerOutputStream out = new DerOutputStream();
            out.write(DerValue.tag_Sequence, digestInfo);

            PKCS11 pkcs11 = mCard.getSmartCard().getPKCS11();
            pkcs11.C_SignInit(mCard.getSessionID(), new CK_MECHANISM(CKM_RSA_PKCS), mKey);
            return pkcs11.C_Sign(mCard.getSessionID(), out.toByteArray());
        } catch (Exception e) {
            throw new SmartCardException("Kartla imzalanamadı", e);
        }
    }

    public SignatureAlg getSignatureAlgorithm() {
        return mAlg;
    }
}
