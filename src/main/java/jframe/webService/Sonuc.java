package jframe.webService;

/**
 * Result of a signing call ({http://webService}Sonuc): whether it succeeded, and the service's
 * message.
 */
public class Sonuc implements java.io.Serializable {
    /**
     * Defaults to false, so a result whose basarili is never set reads as a failure.
     */
    private boolean basarili;
    private java.lang.String mesaj;

    public Sonuc() {
    }

    public boolean isBasarili() {
        return basarili;
    }

    public void setBasarili(boolean basarili) {
        this.basarili = basarili;
    }

    public java.lang.String getMesaj() {
        return mesaj;
    }

    public void setMesaj(java.lang.String mesaj) {
        this.mesaj = mesaj;
    }
}
