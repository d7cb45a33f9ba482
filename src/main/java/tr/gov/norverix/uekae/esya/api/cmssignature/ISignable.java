package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * The content of a detached signature, which can digest itself.
 */
public interface ISignable {

    /**
     * The digest of the content with the given algorithm, as it is signed.
     */
    byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException, CryptoException;
}
