package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;

/**
 * The signed attributes of a signer; their encoding (a universal SET OF) is what is signed.
 */
public class ESignedAttributes extends BaseASNWrapper<SignedAttributes> {

    /**
     * Only wraps the decoded attributes; nothing here sorts or re-encodes them.
     */
    public ESignedAttributes(SignedAttributes aAttributes) {
        super(aAttributes);
    }
}
