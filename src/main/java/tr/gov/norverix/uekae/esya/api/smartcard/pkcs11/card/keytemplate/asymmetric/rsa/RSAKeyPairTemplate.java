/*
 * Adds the RSA size and public exponent to the public template of a key pair generated with
 * CKM_RSA_PKCS_KEY_PAIR_GEN. The private template keeps only the common attributes from
 * KeyPairTemplate.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_MODULUS_BITS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_PUBLIC_EXPONENT;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKK_RSA;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_PKCS_KEY_PAIR_GEN;

import java.security.spec.RSAKeyGenParameterSpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.KeyPairTemplate;

/**
 * An RSA key pair of the spec's size and public exponent (65537 when the spec gives none).
 */
public class RSAKeyPairTemplate extends KeyPairTemplate {

    public RSAKeyPairTemplate(String aLabel, RSAKeyGenParameterSpec aSpec) {
        super(aLabel, CKK_RSA, CKM_RSA_PKCS_KEY_PAIR_GEN);
        // The key size is widened to long so the attribute holds a numeric value. A 3072-bit spec
        // with no exponent gives CKA_MODULUS_BITS 3072 and CKA_PUBLIC_EXPONENT F4.
        mPublicTemplate.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, (long) aSpec.getKeysize()));
        mPublicTemplate.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT,
                aSpec.getPublicExponent() != null ? aSpec.getPublicExponent() : RSAKeyGenParameterSpec.F4));
    }
}
