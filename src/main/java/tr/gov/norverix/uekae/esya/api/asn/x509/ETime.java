/*
 * Wraps an X.509 Time, a choice between UTCTime and GeneralizedTime. It can be built empty, from a
 * decoded Time or from encoded bytes. getTime reads whichever choice is set as a Calendar, and
 * each setter replaces the current choice with a newly encoded value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ETime extends BaseASNWrapper<Time> {

	public ETime(Time aObject) {
		super(aObject);
	}

	public ETime(byte[] aBytes) throws ESYAException {
		super(aBytes, new Time());
	}
	
	public ETime() {
		super(new Time());
	}
	
	/**
	 * Any choice ID other than 1 or 2, such as a Time with nothing set yet, raises ESYAException
	 * with messages[0]. Parse errors in the ASN.1 time are wrapped with messages[1].
	 */
	public Calendar getTime() throws ESYAException {
		try {
			// choice 1 is utcTime, choice 2 is generalTime
			if (mObject.getChoiceID() == 1)
				return ((Asn1UTCTime)mObject.getElement()).getTime();
			else 
				if (mObject.getChoiceID() == 2)
					return ((Asn1GeneralizedTime)mObject.getElement()).getTime();
				else
					throw new ESYAException(messages[0]);
		} catch (Asn1Exception e) {
			throw new ESYAException(messages[1],e);
		}
	}
	
	/**
	 * The calendar is converted first, so if setTime fails the existing choice stays unchanged.
	 */
	public void setGeneralTime(GregorianCalendar time) throws Asn1Exception {
		Asn1GeneralizedTime asnTime = new Asn1GeneralizedTime();
		asnTime.setTime(time);
		mObject.set_generalTime(asnTime);
	}
	
	/**
	 * Replaces any generalTime already held, because Time stores just one choice.
	 */
	public void setUTCTime(GregorianCalendar time) throws Asn1Exception {
		Asn1UTCTime asnTime = new Asn1UTCTime();
		asnTime.setTime(time);
		mObject.set_utcTime(asnTime);
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		int[] key = {22, 97, 47, 31, 36};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = {
            decode(""),
            decode(""),
    };
}
