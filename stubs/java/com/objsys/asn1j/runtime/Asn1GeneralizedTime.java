/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.util.Calendar;

/** GeneralizedTime: a four-digit year and an optional fraction of a second. */
public class Asn1GeneralizedTime extends Asn1Time {

    private static final long serialVersionUID = 1L;

    public Asn1GeneralizedTime() {
        this(null);
    }

    public Asn1GeneralizedTime(String value) {
        super(24, "4", value);
    }

    public Asn1GeneralizedTime(boolean useDerRules) {
        this(null);
    }

    @Override
    protected int fullYear(int writtenYear) {
        return writtenYear;
    }

    /** No fraction when the milliseconds are zero, and no trailing zeros in it otherwise. */
    @Override
    protected String format(Calendar utc) {
        String text = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", utc);
        int millis = utc.get(Calendar.MILLISECOND);
        return millis == 0 ? text : text + String.format(".%03d", millis).replaceAll("0+$", "");
    }
}
