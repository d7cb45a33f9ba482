package norverix.akis.cif.dataStructures;

/** The chip maker of a card version. */
public enum Manufacturer {
    /**
     * Each Version names exactly one maker.
     */
    INF, NXP
}
