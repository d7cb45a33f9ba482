package tr.gov.norverix.uekae.esya.api.infra.certstore;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNEklenecekKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNImza;
import tr.gov.norverix.uekae.esya.asn.depo.DepoASNKokSertifika;
import tr.gov.norverix.uekae.esya.asn.depo.KOKGuvenSeviyesi;
import tr.gov.norverix.uekae.esya.asn.depo.KokSertifikaTipi;

/**
 * Checks of the store's entries.
 */
public class CertStoreUtil {

    /**
     * The setting (system property) that names the file (DER or PEM) of the certificate whose key
     * signs the trusted root entries.
     */
    public static final String SIGNER_SETTING = "certstore.signer.certificate";

    /**
     * Whether the root entry carries a valid signature of the trusted signer: a DER DepoASNImza whose
     * signed part is this entry as a root to add (value, serial, issuer, subject, trust level, kind),
     * whose publicKeyHash is the SHA-256 of the signer's SubjectPublicKeyInfo, and whose signature
     * (SHA256withRSA or SHA256withECDSA over the DER of the signed part) verifies with the signer's
     * key. An entry without such a signature fails.
     *
     * @throws CertStoreException if the signer's certificate is not set or can't be read
     */
    public static boolean verifyDepoKokSertifika(DepoKokSertifika aEntry) throws CertStoreException {
        // The signer is read first, so a missing or unreadable signer certificate throws even for
        // an unsigned entry. The file is read again on every call.
        PublicKey key = signerKey();
        if (aEntry.getImza() == null) {
            return false;
        }
        try {
            DepoASNImza signed = new DepoASNImza();
            signed.decode(new Asn1DerDecodeBuffer(aEntry.getImza()));
            ECertificate certificate = new ECertificate(aEntry.getValue());
            Asn1BigInteger serial = new Asn1BigInteger();
            serial.value = certificate.getSerialNumber();
            // The signed part is rebuilt from the stored fields, so the signature covers what is
            // stored and not only what the DepoASNImza claims.
            DepoASNKokSertifika entry = new DepoASNKokSertifika(DepoASNKokSertifika._EKLENECEKSERTIFIKA,
                    new DepoASNEklenecekKokSertifika(new Asn1OctetString(aEntry.getValue()), serial,
                            certificate.getIssuer().getObject(), certificate.getSubject().getObject(),
                            KOKGuvenSeviyesi.valueOf(aEntry.getKokGuvenSeviyesi().getValue()),
                            KokSertifikaTipi.valueOf(aEntry.getKokTipi())));
            // Any stored field that differs from the signed part fails. So does a signature made
            // with a different key, since key.getEncoded() gives the SubjectPublicKeyInfo DER.
            if (!entry.equals(signed.imzalanan) || !Arrays.equals(signed.imza.publicKeyHash.value,
                    DigestUtil.digest(DigestAlg.SHA256, key.getEncoded()))) {
                return false;
            }
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            entry.encode(buffer);
            // Only EC keys get ECDSA. Every other key is verified as RSA.
            SignatureAlg algorithm = "EC".equals(key.getAlgorithm()) ? SignatureAlg.ECDSA_SHA256 : SignatureAlg.RSA_SHA256;
            // Verifies the DER of the rebuilt entry, not the bytes taken from the DepoASNImza.
            return SignUtil.verify(algorithm, null, buffer.getMsgCopy(), signed.imza.imza.value, key);
        } catch (Exception e) {
            // a signature that can't be read or checked is no valid signature
            return false;
        }
    }

    private static PublicKey signerKey() throws CertStoreException {
        String path = System.getProperty(SIGNER_SETTING);
        if (path == null) {
            throw new CertStoreException("The setting " + SIGNER_SETTING + " names no signer certificate");
        }
        try (InputStream in = new FileInputStream(path)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        } catch (Exception e) {
            throw new CertStoreException("Can't read the signer certificate " + path, e);
        }
    }
}
