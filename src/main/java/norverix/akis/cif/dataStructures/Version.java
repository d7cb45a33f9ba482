/*
 * Each constant names a card version and fixes its chip maker. AbstractAkisCommands copies that
 * maker into its manufacturer field.
 */
package norverix.akis.cif.dataStructures;

/** AKIS card versions, each on its chip maker's chip. */
public enum Version {
    V11_UEKAE_INF(Manufacturer.INF),
    V12_UEKAE_INF(Manufacturer.INF),
    V12_UEKAE_NXP(Manufacturer.NXP),
    V121_UEKAE_INF(Manufacturer.INF),
    V121_UEKAE_NXP(Manufacturer.NXP),
    V122_UEKAE_INF(Manufacturer.INF),
    V122_UEKAE_NXP(Manufacturer.NXP),
    V13_UEKAE_INF(Manufacturer.INF);

    /**
     * Final and set only by the constructor, so a version's maker never changes.
     */
    public final Manufacturer manufacturer;

    Version(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
}
