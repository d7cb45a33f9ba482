package tr.gov.norverix.bilgem.esya.crlviewer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EDateUtil {

	/**
	 * Local time as "dd.MM.yyyy HH:mm:ss"; null (a CRL without next update) gives an empty string.
	 */
	public static String date2String(Date date) {
		if (date == null)
			return "";
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// result uses the default time zone.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
	}
}
