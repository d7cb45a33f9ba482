/*
 * A bean with three String properties: a document code, a guid and a description, each null until
 * set. The stub maps it to IhaleImza in its namespace and fills it through these setters.
 */
package jframe.webService;

/**
 * A tender document awaiting signature ({http://webService}IhaleImza).
 */
public class IhaleImza implements java.io.Serializable {
    private java.lang.String belgeKodu;
    private java.lang.String guid;
    private java.lang.String aciklama;

    /**
     * The bean deserializer needs this constructor: it creates the object empty, then calls the
     * setters.
     */
    public IhaleImza() {
    }

    public java.lang.String getBelgeKodu() {
        return belgeKodu;
    }

    public void setBelgeKodu(java.lang.String belgeKodu) {
        this.belgeKodu = belgeKodu;
    }

    public java.lang.String getGuid() {
        return guid;
    }

    public void setGuid(java.lang.String guid) {
        this.guid = guid;
    }

    public java.lang.String getAciklama() {
        return aciklama;
    }

    public void setAciklama(java.lang.String aciklama) {
        this.aciklama = aciklama;
    }
}
