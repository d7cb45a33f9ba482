package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Exception;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The time-stamp token info: what was stamped and when.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    public ETSTInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new TSTInfo());
    }

    /** The time of the stamp (genTime). */
    public Calendar getTime() throws ESYAException {
        // A genTime that does not parse becomes an ESYAException, so callers handle one exception
        // type.
        try {
            return mObject.genTime.getTime();
        } catch (Asn1Exception e) {
            throw new ESYAException("Invalid time-stamp time", e);
        }
    }
}
