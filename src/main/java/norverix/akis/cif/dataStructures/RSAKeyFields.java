package norverix.akis.cif.dataStructures;

/** The parts of an RSA key as unsigned big-endian bytes. */
public class RSAKeyFields {

    /**
     * All fields start null. Nothing here checks that they fit together.
     */
    public byte[] prime_1;
    public byte[] prime_2;
    public byte[] exponent_1;
    public byte[] exponent_2;
    public byte[] coefficient;
    public byte[] modBytes;
    public byte[] public_Exponent;
}
