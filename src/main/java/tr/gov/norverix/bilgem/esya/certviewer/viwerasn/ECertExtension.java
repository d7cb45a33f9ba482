/*
 * What the viewer needs of one certificate extension: its name, titles, criticality and content
 * setters.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

/**
 * Goruntuleyicide gosterilen bir sertifika uzantisi.
 */
public interface ECertExtension {

	String getName();

	String getShortTitle();

	String getLongTitle();

	boolean isCritical();

	void encode(byte[] data);

	void setAsnObject(Object asnObject);
}
