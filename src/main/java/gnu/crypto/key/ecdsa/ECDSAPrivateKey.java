package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;

/**
 * An EC private key: the secret s on a curve. The JDK signs with it as with its own EC keys.
 */
public class ECDSAPrivateKey implements ECPrivateKey {

    private static final long serialVersionUID = 1L;

    private final ECDomainParameter domain;
    private final BigInteger s;

    public ECDSAPrivateKey(ECDomainParameter domain, BigInteger s) {
        this.domain = domain;
        this.s = s;
    }

    @Override
    public BigInteger getS() {
        return s;
    }

    @Override
    public ECParameterSpec getParams() {
        // The domain's own spec object, as ECDomainParameter hands it out.
        return domain.toECParameterSpec();
    }

    @Override
    public String getAlgorithm() {
        return "EC";
    }

    @Override
    public String getFormat() {
        // Matches the encoding the JDK's EC KeyFactory gives getEncoded below.
        return "PKCS#8";
    }

    /** The PKCS#8 encoding, or null when the JDK can't encode the curve. */
    @Override
    public byte[] getEncoded() {
        try {
            // A new JDK key is built on every call, so each call returns a fresh array; any
            // failure gives null instead of an exception.
            return KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(s, getParams())).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }
}
