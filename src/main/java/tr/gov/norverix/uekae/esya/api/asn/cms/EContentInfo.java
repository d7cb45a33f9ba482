package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * A content type and the content it names: the inner DER of a ContentInfo, or the octets of an
 * encapsulated content.
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aContentInfo) {
        super(aContentInfo);
    }

    public EContentInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new ContentInfo());
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    public void setContentType(Asn1ObjectIdentifier aContentType) {
        mObject.contentType = aContentType;
    }

    /** The content bytes, or null when there is no content (a detached signature). */
    public byte[] getContent() {
        // The bytes are the object's own, not a copy.
        return mObject.content == null ? null : mObject.content.value;
    }

    public void setContent(byte[] aContent) {
        // A new open type replaces the old one; passing null leaves content with a null value, and
        // getContent then returns null.
        mObject.content = new Asn1OpenType();
        mObject.content.value = aContent;
    }
}
