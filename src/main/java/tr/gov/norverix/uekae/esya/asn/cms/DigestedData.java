/*
 * Holds the four elements of a CMS digested-data SEQUENCE (version, digest algorithm, encapsulated
 * content and digest octets) and converts them to and from BER through the ASN.1 runtime base
 * type. decode reads the elements strictly in order, requires each one, and rejects a repeated
 * element tag after the last one. encode writes them in the opposite order and then prefixes the
 * SEQUENCE tag. Both paths, and print, take their labels and error texts from a static string
 * table built once when the class loads. Every decode and encode also reads the shared static
 * CMSVersion.flag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestedData extends Asn1Type {

	/**
	 * All four fields are public and start as null; decode fills them in order, and encode
	 * requires every one to be non-null.
	 */
	public CMSVersion version;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public Asn1OctetString digest;

	public DigestedData () {
		init();
	}

	public DigestedData (
		CMSVersion version_,
		AlgorithmIdentifier digestAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		Asn1OctetString digest_)
	{
		version = version_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		digest = digest_;
	}

	/**
	 * Wraps a plain version number and raw digest bytes. For example, (0, alg, info, bytes) yields
	 * a CMSVersion holding 0 and an Asn1OctetString over bytes, while alg and info are stored as
	 * given.
	 */
	public DigestedData (
		long version_,
		AlgorithmIdentifier digestAlgorithm_,
		EncapsulatedContentInfo encapContentInfo_,
		byte[] digest_)
	{
		version = new CMSVersion(version_);
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		digest = new Asn1OctetString(digest_);
	}


	/**
	 * decode calls this after the outer tag is matched, so a decode that fails partway leaves only
	 * the elements read before the failure.
	 */
	public void init () {
		version = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		digest = null;
	}

	/**
	 * When _explicit is true, the outer SEQUENCE tag and length are read here. Otherwise the
	 * caller has already consumed the tag and passes the content length as implicitTaglen.
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int implicitTaglen)
		throws Asn1Exception, IOException
	{
		// Read once per call. Any nonzero value makes each element step below throw a
		// missing-required exception, even after that element decoded.
		int flag = CMSVersion.flag;
		int taglen;
		if (_explicit) {
			try {
				taglen = this.matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			taglen = implicitTaglen;
		}

		init();

		// The context limits matching to the taglen bytes of SEQUENCE content, so expired() later
		// reports whether any content bytes remain.
		Asn1BerDecodeContext _d = new Asn1BerDecodeContext (_b, taglen);

		IntHolder elemLen = new IntHolder();
		// Universal primitive tag 2 is INTEGER. A missing version raises a missing-required error,
		// as does a missing element at each step below.
		if (_d.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			version = new CMSVersion();
			try {
				version.decode (_b, true, elemLen.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag != 0) throw new Asn1MissingRequiredException (_b, messages[10]);
		}
		else {
			throw new Asn1MissingRequiredException (_b, messages[10]);
		}
		// Universal constructed tag 16 is SEQUENCE. The algorithm identifier then decodes its own
		// explicit tag.
		if (_d.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			digestAlgorithm = new AlgorithmIdentifier();
			try {
				digestAlgorithm.decode (_b, true, elemLen.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag != 0) throw new Asn1MissingRequiredException (_b, messages[11]);
		}
		else {
			throw new Asn1MissingRequiredException (_b, messages[11]);
		}
		// This uses the same SEQUENCE tag as the algorithm, so only their position tells the two
		// apart, which is why this step must follow the previous one.
		if (_d.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			encapContentInfo = new EncapsulatedContentInfo();
			try {
				encapContentInfo.decode (_b, true, elemLen.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag != 0) throw new Asn1MissingRequiredException (_b, messages[12]);
		}
		else {
			throw new Asn1MissingRequiredException (_b, messages[12]);
		}
		// Universal primitive tag 4 is OCTET STRING.
		if (_d.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			digest = new Asn1OctetString();
			try {
				digest.decode (_b, true, elemLen.value);
			} catch (Asn1Exception ex) {
				throw ex;
			}
			if (flag != 0) throw new Asn1MissingRequiredException (_b, messages[9]);
		}
		else {
			throw new Asn1MissingRequiredException (_b, messages[9]);
		}
		// Leftover content that starts with any element tag means an element was repeated or out
		// of order. Trailing content with other tags is left unread.
		if (!_d.expired()) {
			Asn1Tag tag = _b.peekTag();
			try {
				if (tag.equals((short)0, (short)0, 2) ||
					tag.equals((short)0, (short)32, 16) ||
					tag.equals((short)0, (short)0, 4))
				{
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		try {
			// -9999 marks an indefinite length
			if (_explicit && taglen == -9999) {
				// An indefinite-length encoding ends with an end-of-contents marker, which must be
				// consumed so the buffer is left just past this value.
				this.matchTag(_b, Asn1Tag.EOC);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

	}

	/**
	 * Elements are encoded last to first so that they come out in sequence order in a buffer
	 * written from its end. Each encode returns the bytes it added. When _explicit is true, the
	 * running total becomes the SEQUENCE length, and the returned count also includes the header
	 * bytes.
	 */
	@Override
	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int totalLength = 0;
		int flag = CMSVersion.flag;

		// The nested checks test digest, then content, then algorithm, then version. The first
		// null found throws with its own message, and any bytes already written for later elements
		// stay in the buffer.
		if (digest != null) {
			totalLength += digest.encode(_b, true);
			if (flag != 0) throw new Asn1MissingRequiredException (messages[8]);
			try {
				if (encapContentInfo != null) {
					totalLength += encapContentInfo.encode(_b, true);
					if (flag != 0) throw new Asn1MissingRequiredException (messages[5]);
					if (digestAlgorithm != null) {
						totalLength += digestAlgorithm.encode(_b, true);
						if (flag != 0) throw new Asn1MissingRequiredException (messages[6]);
						if (version != null) {
							totalLength += version.encode(_b, true);
							if (flag != 0) throw new Asn1MissingRequiredException (messages[7]);
						}
						else {
							throw new Asn1MissingRequiredException (messages[7]);
						}
					}
					else {
						throw new Asn1MissingRequiredException (messages[6]);
					}
				}
				else {
					throw new Asn1MissingRequiredException (messages[5]);
				}
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else {
			throw new Asn1MissingRequiredException (messages[8]);
		}

		if (_explicit) {
			totalLength += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
		}

		return totalLength;
	}

	/**
	 * Prints the variable name and a header, then each non-null field one level deeper. Null
	 * fields are skipped silently rather than reported as missing.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		try
			{
				indent (_out, _level);
				_out.println (_varName + messages[0]);
				if (version != null) {
					version.print (_out, messages[1], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) { throw e; }
		try
			{
				if (digestAlgorithm != null) {
					digestAlgorithm.print (_out, messages[2], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) { throw e; }
		try
			{
				if (encapContentInfo != null) {
					encapContentInfo.print (_out, messages[4], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) { throw e; }
		try
			{
				if (digest != null) {
					digest.print (_out, messages[3], _level + 1);
				}
			} catch (Asn1MissingRequiredException e) { throw e; }
		indent(_out, _level);
		_out.println ("");
	}

    private static final long serialVersionUID = 55L;
    /** Strings used for printing and for missing-element messages. */
    private static final String[] messages;
    static {
        // Fills all 13 table slots in thirteen passes. Each pass transforms the current encoded
        // text character by character, interns the result and stores it in the slot held by slot.
        String[] pool = new String[13];
        String encoded = "";
        int slot = 0;
        int index = -1;
        boolean done = false;

        while (!done) {
            char[] chars = encoded.toCharArray();
            int sz = chars.length;
            int idx = 0;

            // a one-character string is decoded before the length check
            boolean flag = sz == 1;
            while (true) {
                if (flag) {
                    int mask;
                    // Each character is XORed with a mask picked by its position modulo 5. For
                    // example, positions 0 and 5 use 1 and position 7 uses 36, and applying the
                    // same masks a second time restores the input.
                    switch (idx % 5) {
                        case 0:
                            mask = 1;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 36;
                            break;
                        case 3:
                            mask = 69;
                            break;
                        default:
                            mask = 65;
                            break;
                    }
                    chars[idx] ^= mask;
                    ++idx;
                }
                // The loop ends once idx reaches sz, so each of the sz characters is changed
                // exactly once whether or not the first pass started with flag true.
                if (sz <= idx) break;
                flag = true;
            }

            String buf = new String(chars).intern();
            // index starts at -1, so the first pass falls to default and fills slot 0. Each case
            // then stores its result, advances slot and index and continues, until case 11 stores
            // slot 12 and ends the loop.
            switch(index) {

                case 0:
                    pool[slot] = buf;
                    slot = 2;
                    index = 1;
                    encoded = "";
                    continue;
                case 1:
                    pool[slot] = buf;
                    slot = 3;
                    index = 2;
                    encoded = "";
                    continue;
                case 2:
                    pool[slot] = buf;
                    slot = 4;
                    index = 3;
                    encoded = "";
                    continue;
                case 3:
                    pool[slot] = buf;
                    slot = 5;
                    index = 4;
                    encoded = "";
                    continue;
                case 4:
                    pool[slot] = buf;
                    slot = 6;
                    index = 5;
                    encoded = "";
                    continue;
                case 5:
                    pool[slot] = buf;
                    slot = 7;
                    index = 6;
                    encoded = "";
                    continue;
                case 6:
                    pool[slot] = buf;
                    slot = 8;
                    index = 7;
                    encoded = "";
                    continue;
                case 7:
                    pool[slot] = buf;
                    slot = 9;
                    index = 8;
                    encoded = "";
                    continue;
                case 8:
                    pool[slot] = buf;
                    slot = 10;
                    index = 9;
                    encoded = "";
                    continue;
                case 9:
                    pool[slot] = buf;
                    slot = 11;
                    index = 10;
                    encoded = "";
                    continue;
                case 10:
                    pool[slot] = buf;
                    slot = 12;
                    index = 11;
                    encoded = "";
                    continue;
                case 11:
                    pool[slot] = buf;
                    done = true;
                    break;
                default:
                    pool[slot] = buf;
                    slot = 1;
                    index = 0;
                    encoded = "";
                    continue;
            }

        }
        // The indices used above follow this layout: 0 is the print header, 1 to 4 are field
        // labels, 5 to 8 are missing-element texts for encode, and 9 to 12 are missing-element
        // texts for decode.
        messages = pool;
        setKey(KeyConstants.DecodeKey);
    }

}
