package norverix.akis.cif.dataStructures;

/**
 * P1/P2 of PERFORM SECURITY OPERATION per operation: compute and verify digital signature,
 * encipher, decipher, compute and verify cryptographic checksum.
 */
public class PSOParams {

    /**
     * All six are null until assigned.
     */
    public P1P2 cds, vds, enc, dec, ccc, vcc;
}
