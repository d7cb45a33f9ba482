/*
 * Wraps one Extension, either decoded or built from an OID, a criticality flag and a wrapped value
 * whose DER becomes extnValue.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * One certificate or CRL extension.
 */
public class EExtension extends BaseASNWrapper<Extension> {

    public EExtension(Extension aExtension) {
        super(aExtension);
    }

    /** An extension holding the DER of the given value. */
    public EExtension(Asn1ObjectIdentifier aOid, boolean aCritical, BaseASNWrapper<?> aValue) throws ESYAException {
        // critical is set only when true; when false it is left absent, as DER omits a DEFAULT
        // FALSE field.
        super(new Extension(aOid, aCritical ? new Asn1Boolean(true) : null, null));
        byte[] value = aValue.getEncoded();
        // A null encoding is refused here instead of building an extension with no value.
        if (value == null) {
            throw new ESYAException("The value of extension " + aOid + " can't be encoded");
        }
        mObject.extnValue = new Asn1OctetString(value);
    }

    public boolean isCritical() {
        // An absent critical field counts as false.
        return mObject.critical != null && mObject.critical.value;
    }

    public Asn1ObjectIdentifier getIdentifier() {
        return mObject.extnID;
    }
}
