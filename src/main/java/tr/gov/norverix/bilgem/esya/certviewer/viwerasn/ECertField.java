/*
 * Value holder for one row of the certificate field table.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

/**
 * Sertifikanin bir alani: baslik, kisa deger, ayrintili deger ve alan tipi.
 */
public class ECertField {

	public enum ECertFieldType {
		/**
		 * ALL is a filter choice meaning every field. ECertFieldTable matches the other types
		 * exactly, so a critical extension is not listed under EXTENSION.
		 */
		ALL, BASIC_V1, EXTENSION, CRITICAL_EXTENSION
	}

	String title;
	String value;
	String detailedValue;
	ECertFieldType fieldType;

	public ECertField(String title, String value, String detailedValue, ECertFieldType fieldType) {
		this.title = title;
		this.value = value;
		this.detailedValue = detailedValue;
		this.fieldType = fieldType;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getDetailedValue() {
		return detailedValue;
	}

	public ECertFieldType getFieldType() {
		return fieldType;
	}
}
