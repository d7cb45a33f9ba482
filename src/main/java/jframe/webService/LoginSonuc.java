package jframe.webService;

/**
 * Result of a login ({http://webService}LoginSonuc): whether it succeeded, the user's authority
 * (the yetki that the work lists take) and the service's message.
 */
public class LoginSonuc implements java.io.Serializable {
    /**
     * False until set, so a result built with the no-argument constructor reads as a failed login.
     */
    private boolean basarili;
    private java.lang.String yetki;
    private java.lang.String mesaj;

    /**
     * The no-argument constructor and one getter and setter per field let the Axis bean
     * deserializer fill this object.
     */
    public LoginSonuc() {
    }

    public boolean isBasarili() {
        return basarili;
    }

    public void setBasarili(boolean basarili) {
        this.basarili = basarili;
    }

    public java.lang.String getYetki() {
        return yetki;
    }

    public void setYetki(java.lang.String yetki) {
        this.yetki = yetki;
    }

    public java.lang.String getMesaj() {
        return mesaj;
    }

    public void setMesaj(java.lang.String mesaj) {
        this.mesaj = mesaj;
    }
}
