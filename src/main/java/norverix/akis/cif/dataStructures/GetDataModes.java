package norverix.akis.cif.dataStructures;

/** P2 of GET DATA (00 CA 01 P2): which block of card data to read. */
public final class GetDataModes {

    /**
     * Values 01 to 07 go in P2. For example, memory gives 00 CA 01 04.
     */
    public static final byte copyright = 0x01;
    public static final byte chip = 0x02;
    public static final byte atr = 0x03;
    public static final byte memory = 0x04;
    public static final byte cardType = 0x05;
    public static final byte system = 0x06;
    public static final byte romCheckSum = 0x07;

    private GetDataModes() {
    }
}
