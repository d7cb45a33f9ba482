package gnu.crypto.util;

/**
 * The state of TRSUYardimci's generator: the current key (32 bytes) and a 128-bit counter whose
 * value is the block that the key encrypts.
 */
class GeneratorState {

    byte[] key = new byte[32];
    private final byte[] counter = new byte[16];

    /** The state of the given generator; it starts with an all-zero key and counter. */
    GeneratorState(TRSUYardimci owner) {
    }

    byte[] counterBlock() {
        // A copy, so callers cannot change the counter.
        return counter.clone();
    }

    /** Adds one to the counter (big-endian). */
    void nextCounter() {
        // Carries from the last byte: ..00 FF becomes ..01 00; all FF wraps round to all zero.
        for (int i = counter.length - 1; i >= 0 && ++counter[i] == 0; i--) {
        }
    }
}
