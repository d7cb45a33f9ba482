/*
 * Adds the curve to an EC key pair template. The curve spec is turned into its DER parameters
 * through the platform's EC AlgorithmParameters. Only the public template carries them, because
 * PKCS#11 takes the curve from the public template for CKM_EC_KEY_PAIR_GEN.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_EC_PARAMS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_EC;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_EC_KEY_PAIR_GEN;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.ECParameterSpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;

/**
 * An EC key pair on a named curve; CKA_EC_PARAMS is the curve's DER (its OID).
 */
public class ECKeyPairTemplate extends KeyPairTemplate {

    public ECKeyPairTemplate(String aLabel, ECParameterSpec aSpec) throws GeneralSecurityException, IOException {
        super(aLabel, CKK_EC, CKM_EC_KEY_PAIR_GEN);
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        // Fails with a GeneralSecurityException when the provider cannot turn the spec into
        // parameters it knows.
        params.init(aSpec);
        mPublicTemplate.add(new CK_ATTRIBUTE(CKA_EC_PARAMS, params.getEncoded()));
    }
}
