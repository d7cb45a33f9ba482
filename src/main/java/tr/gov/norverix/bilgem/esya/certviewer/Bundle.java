/*
 * Looks up localized text in the certviewer lang resource bundle. A failed lookup gives the key
 * wrapped in question marks, and the varargs form fills {0}-style placeholders through
 * MessageFormat.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 
 * 
 * i18n icin internationalization resourcelar icin generic class.
 * 
 */
public class Bundle {
	private Bundle() {
	}

	public synchronized static ResourceBundle getBundle() {

		ResourceBundle bundle = ResourceBundle.getBundle("tr.gov.norverix.bilgem.esya.certviewer.lang");
		return bundle;

	}

	public static String getString(String key) {

		try {
			String value = getBundle().getString(key);
			return value;
		} catch (Exception e) {
			// eksik anahtar icin isaretli anahtar dondurulur
		}
		// For example, a missing key "abc" yields "?abc?".
		return "?" + key + "?";
	}

	public static String getString(String key, String... params) {

		String template = getString(key);

		return MessageFormat.format(template, (Object[]) params);

	}

}
