package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * Parameters of an algorithm; null where the algorithm needs none or takes its defaults.
 */
public interface AlgorithmParams {
}
