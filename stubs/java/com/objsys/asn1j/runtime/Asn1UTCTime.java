/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.util.Calendar;

/** UTCTime: a two-digit year, 50-99 meaning 19YY and 00-49 meaning 20YY. */
public class Asn1UTCTime extends Asn1Time {

    private static final long serialVersionUID = 1L;

    public Asn1UTCTime() {
        this(null);
    }

    public Asn1UTCTime(String value) {
        super(23, "2", value);
    }

    public Asn1UTCTime(boolean useDerRules) {
        this(null);
    }

    @Override
    protected int fullYear(int writtenYear) {
        return writtenYear < 50 ? 2000 + writtenYear : 1900 + writtenYear;
    }

    @Override
    protected String format(Calendar utc) {
        return String.format("%1$ty%1$tm%1$td%1$tH%1$tM%1$tS", utc);
    }
}
