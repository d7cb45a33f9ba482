package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

/**
 * A PKCS#8 private key.
 */
public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo> {

    /**
     * Decodes a PKCS#8 PrivateKeyInfo; the inner key octets are left unparsed.
     */
    public EPrivateKeyInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new PrivateKeyInfo());
    }

    /** The privateKey octets: for an RSA key, its PKCS#1 RSAPrivateKey. */
    public byte[] getPrivateKey() {
        return mObject.privateKey.value;
    }
}
