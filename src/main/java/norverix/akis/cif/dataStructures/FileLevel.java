/*
 * Tells the delete commands whether the target is a DF or an EF.
 */
package norverix.akis.cif.dataStructures;

public enum FileLevel {
    DF, EF
}
