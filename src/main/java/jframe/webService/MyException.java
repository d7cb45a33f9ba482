package jframe.webService;

/**
 * An error of the service ({http://webService}MyException), sent as the SOAP fault's detail and
 * thrown again by the stub.
 */
public class MyException extends org.apache.axis.AxisFault implements java.io.Serializable {
    private java.lang.String mesaj;

    /**
     * mesaj stays null here.
     */
    public MyException() {
    }

    /**
     * The fault's own message is not set. Only mesaj carries the text.
     */
    public MyException(java.lang.String mesaj) {
        this.mesaj = mesaj;
    }

    public java.lang.String getMesaj() {
        return mesaj;
    }

    public void setMesaj(java.lang.String mesaj) {
        this.mesaj = mesaj;
    }

    /**
     * Writes this exception as the fault's detail (its own properties only).
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        // Passing this exception as the value makes the context write its bean properties, such as
        // mesaj, under qname.
        context.serialize(qname, null, this);
    }
}
