package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1Time;

import java.util.Date;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Instants of the X.509 Time choice.
 */
public class UtilTime {

    /**
     * The instant of either alternative: UTCTime (a two-digit year YY below 50 is 20YY, otherwise
     * 19YY, RFC 5280) or GeneralizedTime.
     *
     * @throws Asn1Exception if no alternative is chosen or the text is not a time
     */
    public static Date timeToDate(Time time) throws Asn1Exception {
        // Any other choice ID, including an unset choice, is rejected here, so the cast below only
        // ever sees an Asn1Time alternative.
        if (time.getChoiceID() != Time._UTCTIME && time.getChoiceID() != Time._GENERALTIME) {
            throw new Asn1InvalidChoiceOptionException();
        }
        return ((Asn1Time) time.getElement()).getTime().getTime();
    }
}
