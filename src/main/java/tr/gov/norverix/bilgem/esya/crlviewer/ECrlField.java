/*
 * Name and value of one CRL header field, shown as a row of the CRL viewer's field table.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

/**
 * SIL basligindaki bir alan: ad ve deger.
 */
public class ECrlField {

	String name;
	String value;
	boolean critical;

	/**
	 * Fields made this way are not critical.
	 */
	public ECrlField(String name, String value) {
		this(name, value, false);
	}

	public ECrlField(String name, String value, boolean critical) {
		this.name = name;
		this.value = value;
		this.critical = critical;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
