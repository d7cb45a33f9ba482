package norverix.akis.cif.dataStructures;

/** Header of a key SDO: key ID, and optional name, dates (YYMMDD, 6 bytes) and usage OID. */
public class SDOHeaderGezgin {

    /**
     * keyID starts at 0 and every array starts null.
     */
    public int keyID;
    public byte[] name;
    public byte[] effectiveDate;
    public byte[] expirationDate;
    public byte[] usageOID;
}
