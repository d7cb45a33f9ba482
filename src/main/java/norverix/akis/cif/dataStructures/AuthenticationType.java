package norverix.akis.cif.dataStructures;

/** Kinds of external authentication: no card version handled here supports it. */
public enum AuthenticationType {
}
