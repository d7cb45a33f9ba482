package norverix.akis.cif.akisExceptions;

/** The command does not exist in this version of the card. */
public class UnsupportedVersionException extends AkisRuntimeException {

    /**
     * Every unsupported command throws this same fixed message.
     */
    public UnsupportedVersionException() {
        super("Not supported by this card version");
    }
}
