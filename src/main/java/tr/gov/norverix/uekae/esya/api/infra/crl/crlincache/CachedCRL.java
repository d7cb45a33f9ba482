package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;

import java.io.IOException;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.Verifier;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUVerifier;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A CRL kept as its revoked entries only (serial number to time and reason). While the CRL is
 * decoded, its TBSCertList goes piece by piece to the check of the issuer's signature.
 */
public class CachedCRL {

    private final Map<BigInteger, RevokedCertificateInfo> mRevoked = new LinkedHashMap<BigInteger, RevokedCertificateInfo>();
    private final boolean mSignatureValid;

    /** aCRL: the DER CRL; aIssuer: the certificate whose key signed it. */
    public CachedCRL(byte[] aCRL, ECertificate aIssuer) throws ESYAException {
        try {
            // the signature algorithm and value, which follow the TBSCertList
            Asn1DerDecodeBuffer tail = new Asn1DerDecodeBuffer(aCRL);
            // This consumes only the outer CertificateList tag and length. The open type then
            // skips the whole TBSCertList.
            tail.decodeTagAndLength(new Asn1Tag());
            new Asn1OpenType().decode(tail, true, 0);
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
            algorithm.decode(tail);
            Asn1BitString signature = new Asn1BitString();
            signature.decode(tail);

            Pair<SignatureAlg, AlgorithmParams> alg = SignatureAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(algorithm));
            if (alg.first() == null)
                throw new CryptoException("Unknown CRL signature algorithm");
            Verifier verifier = new GNUVerifier(alg.first());
            verifier.init(KeyUtil.decodePublicKey(aIssuer.getSubjectPublicKeyInfo()), alg.second());

            // The TBSCertList bytes reach the verifier while the CRL decodes, so verifier.init
            // must come first.
            CertificateList crl = new CertificateList(verifier::update);
            crl.decode(new Asn1DerDecodeBuffer(aCRL), true, 0);
            for (Map.Entry<byte[], RevokedCertificateInfo> entry : crl.getRevokedEntries())
                mRevoked.put(new BigInteger(entry.getKey()), entry.getValue());
            // This runs only after decoding, once the whole TBSCertList has been fed.
            mSignatureValid = verifier.verifySignature(signature.value);
        } catch (IOException | Asn1Exception e) {
            throw new ESYAException("Can't read the CRL", e);
        }
    }

    /** The revoked entries by serial number, in the CRL's order. */
    public Map<BigInteger, RevokedCertificateInfo> getRevokedCertificates() {
        return mRevoked;
    }

    /** Whether the issuer's key verifies the CRL's signature. */
    public boolean isSignatureValid() {
        return mSignatureValid;
    }
}
