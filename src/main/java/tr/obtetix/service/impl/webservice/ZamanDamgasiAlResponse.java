package tr.obtetix.service.impl.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ZamanDamgasiAlResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ZamanDamgasiAlResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="zamanDamgasi" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZamanDamgasiAlResponse", propOrder = {
    "_return"
})
public class ZamanDamgasiAlResponse {

    // The field is named _return because return is a Java keyword; the annotation maps it back to
    // the element name "return".
    @XmlElement(name = "return")
    protected ZamanDamgasi _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ZamanDamgasi }
     *     
     */
    public ZamanDamgasi getReturn() {
        // May be null, since the return element is optional in the schema.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ZamanDamgasi }
     *     
     */
    public void setReturn(ZamanDamgasi value) {
        this._return = value;
    }

}
