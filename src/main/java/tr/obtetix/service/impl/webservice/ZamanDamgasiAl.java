package tr.obtetix.service.impl.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for zamanDamgasiAl complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="zamanDamgasiAl">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="islemKodu" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zamanDamgasiAl", propOrder = { "islemKodu" })
public class ZamanDamgasiAl {

    // The element is optional, so this may be null after unmarshalling; JAXB sets the field
    // directly rather than through the setter.
    protected String islemKodu;

    /**
     * Gets the value of the islemKodu property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIslemKodu() {
	// Returns null when islemKodu was absent from the message.
	return islemKodu;
    }

    /**
     * Sets the value of the islemKodu property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIslemKodu(String value) {
	this.islemKodu = value;
    }

}
