/*
 * Holds ECC domain parameters as byte arrays. They are set once by the full constructor, and the
 * getters return the stored arrays themselves, so a caller that changes an array changes this
 * object.
 */
package norverix.akis.cif.dataStructures;

/** ECC domain parameters as unsigned big-endian bytes; characteristic 0 or 1. */
public class ECCParams {

    private byte characteristic;
    private byte[] modulus, coefficientA, coefficientB, basepointX, basepointY, basepointOrder;

    /**
     * Leaves every array null and the characteristic 0. With no setters, an instance built this
     * way stays empty.
     */
    public ECCParams() {
    }

    /**
     * Stores the arrays as given, without checking them for length or null.
     */
    public ECCParams(byte characteristic, byte[] modulus, byte[] coefficientA, byte[] coefficientB,
                     byte[] basepointX, byte[] basepointY, byte[] basepointOrder) {
        this.characteristic = characteristic;
        this.modulus = modulus;
        this.coefficientA = coefficientA;
        this.coefficientB = coefficientB;
        this.basepointX = basepointX;
        this.basepointY = basepointY;
        this.basepointOrder = basepointOrder;
    }

    public byte getCharacteristic() {
        return characteristic;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public byte[] getCoefficientA() {
        return coefficientA;
    }

    public byte[] getCoefficientB() {
        return coefficientB;
    }

    public byte[] getBasepointX() {
        return basepointX;
    }

    public byte[] getBasepointY() {
        return basepointY;
    }

    public byte[] getBasepointOrder() {
        return basepointOrder;
    }
}
