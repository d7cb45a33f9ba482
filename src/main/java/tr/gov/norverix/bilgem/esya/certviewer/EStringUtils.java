package tr.gov.norverix.bilgem.esya.certviewer;

import java.util.Iterator;

public class EStringUtils {

	/**
	 * Joins the strings with the separator between them; no items give an empty string.
	 */
	public static String join(Iterator<String> iterator, String separator) {
		// For example, "a", "b", "c" with ", " give "a, b, c". The iterator is used up by the
		// call.
		StringBuilder stringBuilder = new StringBuilder();
		while (iterator.hasNext()) {
			stringBuilder.append(iterator.next());
			if (iterator.hasNext())
				stringBuilder.append(separator);
		}
		return stringBuilder.toString();
	}
}
