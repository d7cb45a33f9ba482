package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.PSSParameterSpec;

/**
 * The RSASSA-PSS parameters (hash, mask generation, salt length, trailer).
 */
public class RSAPSSParams implements AlgorithmParams {

    /**
     * Without these, SignatureFactory falls back to PSSParameterSpec.DEFAULT for RSA_PSS.
     */
    private final PSSParameterSpec mSpec;

    public RSAPSSParams(PSSParameterSpec aSpec) {
        mSpec = aSpec;
    }

    public PSSParameterSpec getSpec() {
        return mSpec;
    }
}
