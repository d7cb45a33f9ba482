/*
 * Looks up localized text by key in a resource bundle, filling `{n}` placeholders through
 * MessageFormat and falling back to the key wrapped in question marks when the lookup fails.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bundle {

	private Bundle() {
	}

	private static final Logger logger = LoggerFactory
			.getLogger(Bundle.class);

	public static synchronized ResourceBundle getBundle() {
		return ResourceBundle.getBundle("tr.gov.norverix.bilgem.esya.certselector");
	}

	/**
	 * Any lookup failure, including a missing bundle, a missing key or a null key, is logged and
	 * turns into "?key?". So this method never returns null.
	 */
	public static String getString(String key) {
		try {
			// Get bundle from resources
			String value = getBundle().getString(key);
			return value;
		} catch (Exception e) {
			logger.error(e.getMessage());
			// If error return as key between question mark
			return "?" + key + "?";
		}
	}

	/**
	 * A missing key still passes through MessageFormat, so getString("x", "a") yields "?x?".
	 */
	public static String getString(String key, String... params) {
		return MessageFormat.format(getString(key), params);
	}

}
