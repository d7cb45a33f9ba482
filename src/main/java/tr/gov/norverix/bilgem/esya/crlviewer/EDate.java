/*
 * Copies a Date's time so table cells print it through EDateUtil.date2String.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.util.Date;

public class EDate extends Date {

    public EDate(Date date) {
        setTime(date.getTime());
    }

    @Override
    public String toString() {
        return EDateUtil.date2String(this);
    }
}
