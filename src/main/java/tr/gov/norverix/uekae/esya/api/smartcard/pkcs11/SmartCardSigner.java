/*
 * Signs data in two steps. The data is hashed on the host with the algorithm's digest and wrapped
 * in a DER DigestInfo; then the card's CKM_RSA_PKCS mechanism pads and signs that DigestInfo with
 * the stored key handle. It reuses the P11SmartCard's library and current session, so that session
 * must still be open when sign is called.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OpenType;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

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
            Asn1OpenType nullParameters = new Asn1OpenType();
            // The DER encoding of NULL (tag 5, length 0), used as the AlgorithmIdentifier
            // parameters in the PKCS#1 v1.5 DigestInfo.
            nullParameters.value = new byte[] {5, 0};
            DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(digestAlg.getOID(), nullParameters),
                    DigestUtil.digest(digestAlg, aData));
            Asn1DerEncodeBuffer out = new Asn1DerEncodeBuffer();
            digestInfo.encode(out);

            PKCS11 pkcs11 = mCard.getSmartCard().getPKCS11();
            // CKM_RSA_PKCS does not hash, so the card signs exactly the DigestInfo bytes passed to
            // C_Sign.
            pkcs11.C_SignInit(mCard.getSessionID(), new CK_MECHANISM(CKM_RSA_PKCS), mKey);
            return pkcs11.C_Sign(mCard.getSessionID(), out.getMsgCopy());
        } catch (Exception e) {
            throw new SmartCardException("Kartla imzalanamadı", e);
        }
    }

    public SignatureAlg getSignatureAlgorithm() {
        return mAlg;
    }
}
