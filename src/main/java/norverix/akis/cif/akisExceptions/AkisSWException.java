package norverix.akis.cif.akisExceptions;

/** The card answered with a status word other than 9000. */
public class AkisSWException extends Exception {

    private final int errorCode;

    public AkisSWException(int sw) {
        // Four hex digits: for example, 0x6982 gives "SW 6982".
        super(String.format("SW %04X", sw));
        errorCode = sw;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
