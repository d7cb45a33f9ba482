package norverix.akis.cif.dataStructures;

/** Algorithms of external authentication: no card version handled here supports it. */
public enum Algorithm {
}
