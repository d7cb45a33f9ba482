package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Paddings of the cipher algorithms; OAEPPadding is a kind of it.
 */
public class Padding {

    public static final Padding NONE = new Padding("NONE");
    public static final Padding PKCS1 = new Padding("PKCS1");
    public static final Padding PKCS7 = new Padding("PKCS7");

    private final String mName;

    /**
     * Protected, so only subclasses add kinds; there is no equals, so the constants compare by
     * identity.
     */
    protected Padding(String aName) {
        mName = aName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
