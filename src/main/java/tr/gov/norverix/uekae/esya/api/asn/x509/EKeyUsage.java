/*
 * Wraps a key usage bit string and tests single named bits.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * The key usage bits of a certificate.
 */
public class EKeyUsage extends BaseASNWrapper<Asn1BitString> {

    public EKeyUsage(Asn1BitString aBits) {
        super(aBits);
    }

    public boolean isKeyEncipherment() {
        return isSet(2);
    }

    public boolean isDataEncipherment() {
        return isSet(3);
    }

    public boolean isCRLSign() {
        return isSet(6);
    }

    private boolean isSet(int aBit) {
        // Bit 0 is the top bit of byte 0; bit 6 reads byte 0 with mask 0x80 >> 6 = 0x02. Bits past
        // numbits count as unset.
        return aBit < mObject.numbits && (mObject.value[aBit / 8] & (0x80 >> (aBit % 8))) != 0;
    }
}
