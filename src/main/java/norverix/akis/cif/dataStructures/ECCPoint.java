/*
 * A point on an elliptic curve, held as x and y byte arrays fixed at construction.
 */
package norverix.akis.cif.dataStructures;

public class ECCPoint {

    private final byte[] x;
    private final byte[] y;

    public ECCPoint(byte[] x, byte[] y) {
        this.x = x;
        this.y = y;
    }

    public byte[] getX() {
        return x;
    }

    public byte[] getY() {
        return y;
    }
}
