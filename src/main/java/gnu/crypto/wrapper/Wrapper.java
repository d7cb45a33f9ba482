package gnu.crypto.wrapper;

/**
 * A key wrap algorithm over raw key bytes.
 */
public interface Wrapper {

    /**
     * Both read only inLen bytes of in, starting at inOff.
     */
    byte[] wrap(byte[] in, int inOff, int inLen, byte[] key) throws Exception;

    byte[] unwrap(byte[] in, int inOff, int inLen, byte[] key) throws Exception;
}
