package jframe.webService.obs.util.eimza;

/**
 * What is to be signed for a transaction code ({http://eimza.util}EimzaBilgi).
 */
public class EimzaBilgi implements java.io.Serializable {
    /**
     * The content to sign. It is null until something sets it.
     */
    private java.lang.String icerik;

    public EimzaBilgi() {
    }

    public java.lang.String getIcerik() {
        return icerik;
    }

    public void setIcerik(java.lang.String icerik) {
        this.icerik = icerik;
    }
}
