/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Base of the two time types: the text is kept as read and written back as it is. */
public abstract class Asn1Time extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final transient Pattern format;

    protected Asn1Time(int universalTag, String yearDigits, String value) {
        super(universalTag, StandardCharsets.US_ASCII, value);
        format = Pattern.compile("(\\d{" + yearDigits + "})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)?(\\d\\d)?"
                + "(?:[.,](\\d+))?(Z|[+-]\\d\\d(?:\\d\\d)?)?");
    }

    /** The four-digit year for the year as written. */
    protected abstract int fullYear(int writtenYear);

    /** The text of a UTC instant, without the zone designator. */
    protected abstract String format(Calendar utc);

    /** The time the text gives, in UTC; a text without a zone is local time. */
    public Calendar getTime() {
        Matcher m = value == null ? null : format.matcher(value);
        if (m == null || !m.matches()) {
            throw new Asn1Exception("invalid time text: " + value);
        }
        String zone = m.group(8);
        TimeZone timeZone = zone == null ? TimeZone.getDefault()
                : zone.equals("Z") ? UTC : TimeZone.getTimeZone("GMT" + zone.substring(0, 3)
                + (zone.length() > 3 ? ":" + zone.substring(3) : ""));
        Calendar time = new GregorianCalendar(timeZone);
        time.clear();
        time.set(fullYear(Integer.parseInt(m.group(1))), Integer.parseInt(m.group(2)) - 1,
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), number(m.group(5)), number(m.group(6)));
        if (m.group(7) != null) {
            time.set(Calendar.MILLISECOND, (int) (Double.parseDouble("0." + m.group(7)) * 1000));
        }
        Calendar utc = new GregorianCalendar(UTC);
        utc.setTimeInMillis(time.getTimeInMillis());
        return utc;
    }

    /** Sets the text for the given instant, in UTC with a Z. */
    public void setTime(Calendar time) {
        Calendar utc = new GregorianCalendar(UTC);
        utc.setTimeInMillis(time.getTimeInMillis());
        value = format(utc) + "Z";
    }

    private static int number(String digits) {
        return digits == null ? 0 : Integer.parseInt(digits);
    }
}
