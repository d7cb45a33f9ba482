package norverix.akis.cif.dataStructures;

/** The P1 and P2 bytes of a command. */
public class P1P2 {

    private final byte p1;
    private final byte p2;

    /**
     * Both bytes are fixed at construction.
     */
    public P1P2(byte p1, byte p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public byte getp1() {
        return p1;
    }

    public byte getp2() {
        return p2;
    }
}
