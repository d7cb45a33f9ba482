package tr.obtetix.service.impl.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for zamanDamgasi complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="zamanDamgasi">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adres" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="kullanici" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="kurum" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sifre" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zamanDamgasi", propOrder = { "adres", "kullanici", "kurum", "sifre" })
public class ZamanDamgasi {

    // All four fields are optional in the schema, so each may be null after unmarshalling when its
    // element is absent.
    protected String adres;
    protected String kullanici;
    protected String kurum;
    // With field access, JAXB reads and writes these fields directly, so the setters are bypassed
    // during unmarshalling.
    protected String sifre;

    /**
     * Gets the value of the adres property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAdres() {
	// Returns null when the adres element was missing from the message.
	return adres;
    }

    /**
     * Sets the value of the adres property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAdres(String value) {
	this.adres = value;
    }

    /**
     * Gets the value of the kullanici property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getKullanici() {
	return kullanici;
    }

    /**
     * Sets the value of the kullanici property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setKullanici(String value) {
	this.kullanici = value;
    }

    /**
     * Gets the value of the kurum property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getKurum() {
	return kurum;
    }

    /**
     * Sets the value of the kurum property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setKurum(String value) {
	this.kurum = value;
    }

    /**
     * Gets the value of the sifre property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSifre() {
	return sifre;
    }

    /**
     * Sets the value of the sifre property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSifre(String value) {
	// Stored as given; no copy, trimming or validation is done here.
	this.sifre = value;
    }

}
