/*
 * Holds one revoked-certificate entry of a certificate revocation list: a required serial integer,
 * a required revocation time and optional entry extensions. decode reads these in order from a BER
 * buffer, checking each tag before handing the element to its own type's decoder. encode adds the
 * fields last-to-first and then wraps their summed size in a SEQUENCE header. Both methods read
 * AlgorithmIdentifier.branchFlag. Both also take their exception texts from the static strings
 * table, which print uses for its labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Serial number of the revoked certificate, kept as an arbitrary-size integer; encode refuses
     * to run while it is null.
     */
    public Asn1BigInteger userCertificate;
    public Time revocationDate;
    /**
     * Optional; null means absent, so decode leaves it null when no SEQUENCE follows the time, and
     * encode then writes nothing for it.
     */
    public Extensions crlEntryExtensions;

    /**
     * Starts with every field null so decode or the caller can fill them.
     */
    public TBSCertList_revokedCertificates_element() {
        init();
    }

    public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_, Extensions crlEntryExtensions_) {
        userCertificate = userCertificate_;
        revocationDate = revocationDate_;
        crlEntryExtensions = crlEntryExtensions_;
    }

    /**
     * Leaves crlEntryExtensions null, so an entry built this way encodes without extensions.
     */
    public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate_, Time revocationDate_) {
        userCertificate = userCertificate_;
        revocationDate = revocationDate_;
    }

    /**
     * decode calls this first, so a reused object keeps no field from an earlier decode.
     */
    public void init() {
        userCertificate = null;
        revocationDate = null;
        crlEntryExtensions = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TBSCertList_revokedCertificates_element == false) {
            return false;
        }
        TBSCertList_revokedCertificates_element cmp = (TBSCertList_revokedCertificates_element) obj;
        // Each field matches only if both are null or the field's own equals agrees; the first
        // mismatch returns false.
        if (userCertificate == null) {
            if (cmp.userCertificate != null) {
                return false;
            }
        } else if (userCertificate.equals(cmp.userCertificate) == false) {
            return false;
        }
        if (revocationDate == null) {
            if (cmp.revocationDate != null) {
                return false;
            }
        } else if (revocationDate.equals(cmp.revocationDate) == false) {
            return false;
        }
        if (crlEntryExtensions == null) {
            if (cmp.crlEntryExtensions != null) {
                return false;
            }
        } else if (crlEntryExtensions.equals(cmp.crlEntryExtensions) == false) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields are skipped rather than hashed; with only userCertificate set to hash h the
        // result is 31 * 1 + h.
        int hash = 1;
        if (userCertificate != null) {
            hash = 31 * hash + userCertificate.hashCode();
        }
        if (revocationDate != null) {
            hash = 31 * hash + revocationDate.hashCode();
        }
        if (crlEntryExtensions != null) {
            hash = 31 * hash + crlEntryExtensions.hashCode();
        }
        return hash;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer binBuf, boolean checkTag, int explicitLen) throws Asn1Exception, IOException {
        int branchFlag = AlgorithmIdentifier.branchFlag;

        // With checkTag, matchTag consumes the SEQUENCE header and yields its content length;
        // otherwise the caller's explicitLen is used as that length.
        if (checkTag) explicitLen = matchTag(binBuf, Asn1Tag.SEQUENCE);

        this.init();

        // The context limits reading to the sequence content, so expired() reports when every byte
        // of this entry has been used.
        Asn1BerDecodeContext root_bc = new Asn1BerDecodeContext(binBuf, explicitLen);
        IntHolder ret_val = new IntHolder();

        // userCertificate: universal INTEGER
        if (!root_bc.matchElemTag((short) 0, (short) 0, 2, ret_val, false)) {
            throw new Asn1MissingRequiredException(binBuf, strings[4]);
        }
        this.userCertificate = new Asn1BigInteger();
        this.userCertificate.decode(binBuf, true, ret_val.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(binBuf, strings[4]);
        }

        // Content ending right after the serial means the required time is missing.
        if (root_bc.expired()) {
            throw new Asn1MissingRequiredException(binBuf, strings[6]);
        }

        // revocationDate: UTCTime (23) or GeneralizedTime (24)
        Asn1Tag tag = binBuf.peekTag();
        if (!tag.equals((short) 0, (short) 0, 23) && !tag.equals((short) 0, (short) 0, 24)) {
            throw new Asn1MissingRequiredException(binBuf, strings[5]);
        }
        this.revocationDate = new Time();
        this.revocationDate.decode(binBuf, true, ret_val.value);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(binBuf, strings[5]);
        }

        // optional crlEntryExtensions: constructed SEQUENCE
        if (root_bc.matchElemTag((short) 0, (short) 32, 16, ret_val, false)) {
            this.crlEntryExtensions = new Extensions();
            this.crlEntryExtensions.decode(binBuf, true, ret_val.value);
        }

        // a known element left over means the elements were out of order
        if (!root_bc.expired()) {
            Asn1Tag nextTag = binBuf.peekTag();
            if (nextTag.equals((short) 0, (short) 0, 2) || nextTag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit_tagging) throws Asn1Exception {
        int branchFlag = AlgorithmIdentifier.branchFlag;
        int tlvLen = 0;

        // Fields go in reverse order because the encode buffer fills from its end. Each call
        // returns the bytes it wrote, and tlvLen sums them.
        if (crlEntryExtensions != null) {
            tlvLen += crlEntryExtensions.encode(binBuf, true);
        }

        // Required fields are checked just before their own bytes are written; extensions already
        // added stay in the buffer when this throws.
        if (revocationDate == null) {
            throw new Asn1MissingRequiredException(strings[7]);
        }
        tlvLen += revocationDate.encode(binBuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(strings[7]);
        }

        if (userCertificate == null) {
            throw new Asn1MissingRequiredException(strings[8]);
        }
        tlvLen += userCertificate.encode(binBuf, true);
        if (branchFlag != 0) {
            throw new Asn1MissingRequiredException(strings[8]);
        }

        // Encode tag and length
        if (explicit_tagging) {
            tlvLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, tlvLen);
        }

        return tlvLen;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + strings[0]);

        try {
        if (userCertificate != null) {
            userCertificate.print(ps, strings[3], level + 1);
        }
        } catch (Asn1MissingRequiredException ae) { throw ae; }
        try {
        if (revocationDate != null) {
            revocationDate.print(ps, strings[2], level + 1);
        }
        } catch (Asn1MissingRequiredException ae) { throw ae; }
        try {
        if (crlEntryExtensions != null) {
            crlEntryExtensions.print(ps, strings[1], level + 1);
        }
        } catch (Asn1MissingRequiredException ae) { throw ae; }

        indent(ps, level);
        ps.println("");
    }

	/**
	 * Labels and messages: entries 0 to 3 are print labels, 4 to 6 are decode messages and 7 to 8
	 * are encode messages.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
		int[] keyValues = new int[] { 45, 80, 4, 94, 20 };

		String[] s = new String[encoded.length];

		// each character is XORed with the key entry at its position modulo 5
		for (int i = 0; i < encoded.length; ++i) {
			char c[] = encoded[i].toCharArray();
			for (int k = 0; k < c.length; ++k) {
				c[k] = (char) (c[k] ^ keyValues[k % 5]);
			}
			// Interning makes equal texts share one instance.
			s[i] = (new String(c)).intern();
		}

		strings = s;
		setKey(KeyConstants.DecodeKey);
	}
}
