package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.security.spec.ECParameterSpec;

/**
 * The domain parameters of an elliptic curve (curve, generator, order, cofactor), held as the
 * JDK's ECParameterSpec.
 */
public class ECDomainParameter {

    private final ECParameterSpec spec;

    private ECDomainParameter(ECParameterSpec spec) {
        this.spec = spec;
    }

    public static ECDomainParameter getInstance(ECParameterSpec spec) {
        // Wraps the given spec without copying; toECParameterSpec returns that same object.
        return new ECDomainParameter(spec);
    }

    public ECParameterSpec toECParameterSpec() {
        return spec;
    }
}
