package tr.gov.norverix.uekae.esya.api.asn.profile;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The electronic signature profiles of the Turkish e-signature usage guide, by their policy OIDs.
 */
public enum TurkishESigProfile {

    /**
     * Each constant holds a display name and the arcs of its policy OID.
     * getSignatureProfileFromOid compares these arcs.
     */
    P1_1("P1", 2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1),
    P2_1("P2", 2, 16, 792, 1, 61, 0, 1, 5070, 3, 2, 1),
    P3_1("P3", 2, 16, 792, 1, 61, 0, 1, 5070, 3, 3, 1),
    P4_1("P4", 2, 16, 792, 1, 61, 0, 1, 5070, 3, 4, 1);

    private final String mName;
    private final int[] mOid;

    TurkishESigProfile(String aName, int... aOid) {
        mName = aName;
        mOid = aOid;
    }

    public String getProfileName() {
        return mName;
    }

    /** The profile whose policy has the given OID, or null. */
    public static TurkishESigProfile getSignatureProfileFromOid(int[] aOid) {
        // Arrays.equals compares every arc in order. A null or shorter aOid matches nothing, so
        // the result is null.
        for (TurkishESigProfile profile : values()) {
            if (Arrays.equals(profile.mOid, aOid)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * The digest of the profile's signature-policy document. The documents are not part of the
     * library, so this always fails; a caller can check the policy against a document it is given.
     */
    public byte[] getDigestofProfile(int[] aDigestOid) throws ESYAException {
        throw new ESYAException("The signature policy document of profile " + mName + " is not available");
    }
}
