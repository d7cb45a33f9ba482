package tr.gov.norverix.bilgem.esya.crlviewer;

import java.util.ResourceBundle;

/**
 * SIL goruntuleyicisinin metinleri (tr.gov.norverix.bilgem.esya.crlviewer.lang).
 */
public class Bundle {
	private Bundle() {
	}

	/**
	 * A missing key yields the key wrapped in question marks instead of an exception.
	 */
	public static String getString(String key) {
		try {
			// A missing bundle is also caught, so the key "x" gives "?x?".
			return ResourceBundle.getBundle("tr.gov.norverix.bilgem.esya.crlviewer.lang").getString(key);
		} catch (Exception e) {
			return "?" + key + "?";
		}
	}
}
