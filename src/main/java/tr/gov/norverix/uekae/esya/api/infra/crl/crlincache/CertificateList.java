/*
 * Decodes a DER/BER certificate revocation list into its signed body, signature algorithm and
 * signature bits, while streaming the signed part to a SignChecker as it is read. decode walks the
 * outer SEQUENCE and hands the body to decodeTbsCertList. That method re-encodes each constructed
 * header it consumes and passes it, together with each decoded field, to the checker in encoding
 * order. Revoked entries are collected as serial-bytes-to-RevokedCertificateInfo pairs in a list
 * instead of being kept as ASN.1 objects. Encoding and printing are not supported.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

/**
 * Decode-only ASN.1 type. One instance accumulates revoked entries across decode calls, so each
 * CRL should be decoded into a fresh instance.
 */
class CertificateList extends Asn1Type {

    private static final Logger log = LoggerFactory.getLogger(CertificateList.class);

	private TBSCertList tbsCertList;
	private AlgorithmIdentifier signatureAlgorithm;
	private Asn1BitString signatureValue;
    /**
     * Receives every part of the signed body in the order it appears on the wire. The outer
     * signature algorithm and signature value are decoded but never passed to it.
     */
    private SignChecker signChecker;

    /**
     * Filled by decodeRevokedEntries in CRL order. Duplicate serial numbers are kept as separate
     * entries.
     */
    private List<Map.Entry<byte[],RevokedCertificateInfo>> revokedEntries;

	public CertificateList(SignChecker signChecker) {
        this.signChecker = signChecker;
        revokedEntries = new ArrayList<Map.Entry<byte[], RevokedCertificateInfo>>();
    }

    public TBSCertList getTbsCertList() {
        return tbsCertList;
    }

    /**
     * Expects three elements in fixed order: SEQUENCE body, SEQUENCE algorithm, BIT STRING
     * signature. A missing one raises Asn1MissingRequiredException.
     */
    @Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
		int implicitLen) throws Asn1Exception, IOException {
		try {
            int len = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;

			// Start 'sequence decode loop'
			Asn1BerDecodeContext dc = new Asn1BerDecodeContext(_buf, len);
			IntHolder lenHolder = new IntHolder();
			// Class 0, form 32 and number 16 is a universal constructed SEQUENCE, the tag of the
			// signed body.
			if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {
				tbsCertList = new TBSCertList();

                decodeTbsCertList(_buf, true, lenHolder.value);
			}
			else {
				throw new Asn1MissingRequiredException(_buf);
			}

            if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {
                signatureAlgorithm = new AlgorithmIdentifier();
                signatureAlgorithm.decode(_buf, true, lenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(_buf);
            }
            // Universal primitive tag 3 is BIT STRING, which holds the signature bytes.
            if (dc.matchElemTag((short) 0L, (short) 0L, 3, lenHolder, false)) {
                signatureValue = new Asn1BitString();
                signatureValue.decode(_buf, true, lenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(_buf);
            }
            // End sequence decode loop

		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

    // Re-encodes the SEQUENCE header and feeds it to the signature checker.
    private void checkSequenceHeader(int inputLength) {
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        // DER header for the given content length: for 300 (0x012C) the bytes are 30 82 01 2C,
        // using long form with two length octets.
        encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,inputLength);
        byte[] msgCopy = encodeBuffer.getMsgCopy();
        signChecker.check(msgCopy);
    }

    // Re-encodes the given tag and length and feeds them to the signature checker.
    private void checkTagAndLength(Asn1Tag asn1Tag, int inputLength) {
        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        encodeBuffer.encodeTagAndLength(asn1Tag,inputLength);
        byte[] msgCopy = encodeBuffer.getMsgCopy();
        signChecker.check(msgCopy);
    }

    /**
     * Mirrors TBSCertList decoding, but after each field is decoded it passes that field to
     * signChecker. The call order therefore matches the byte order of the signed body, so fields
     * must not be reordered or skipped.
     */
    private void decodeTbsCertList(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {


        try {
            int len = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;
            
            // The body's own SEQUENCE header is part of the signed bytes, so it is sent before any
            // field.
            checkSequenceHeader(len);

            tbsCertList.init();

            // This is like the sequence decode loop.
            Asn1BerDecodeContext dc = new Asn1BerDecodeContext(_buf, len);
            IntHolder lenHolder;
			lenHolder = new IntHolder();

			// Version is optional: an INTEGER is consumed only if it comes first, otherwise
			// decoding moves straight to the signature algorithm.
			if (dc.matchElemTag((short) 0L, (short) 0L, 2, lenHolder, false)) {
				tbsCertList.version = new Version();
				tbsCertList.version.decode(_buf, true, lenHolder.value);
                signChecker.check(tbsCertList.version);
			}
			if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {
				tbsCertList.signature = new AlgorithmIdentifier();
				tbsCertList.signature.decode(_buf, true, lenHolder.value);
                signChecker.check(tbsCertList.signature);
			}
			else {
				throw new Asn1MissingRequiredException(_buf);
			}

			if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {
				tbsCertList.issuer = new Name();
				tbsCertList.issuer.decode(_buf, true, lenHolder.value);
                signChecker.check(tbsCertList.issuer);
			} else {
                throw new Asn1MissingRequiredException(_buf);
            }

			if (!dc.expired()) {
				Asn1Tag tag = _buf.peekTag();

				// Tags 23 and 24 are UTCTime and GeneralizedTime, the two allowed choices of Time.
				if (tag.equals((short) 0L, (short) 0L, 23) || tag.equals((short) 0L, (short) 0L, 24)) {
					tbsCertList.thisUpdate = new Time();
					tbsCertList.thisUpdate.decode(_buf, true, lenHolder.value);
                    signChecker.check(tbsCertList.thisUpdate);
				}
				else {
					throw new Asn1MissingRequiredException(_buf);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_buf);
			}

			// nextUpdate is optional; any other tag here is left for the revoked list or the
			// extensions.
			if (!dc.expired()) {
				Asn1Tag nextUpdateTag = _buf.peekTag();

				if (nextUpdateTag.equals((short) 0L, (short) 0L, 23) || nextUpdateTag.equals((short) 0L, (short) 0L, 24)) {
					tbsCertList.nextUpdate = new Time();
					tbsCertList.nextUpdate.decode(_buf, true, lenHolder.value);
                    signChecker.check(tbsCertList.nextUpdate);
				}
			}

			// The revoked list is optional. When present, its entries go into revokedEntries,
			// while tbsCertList.revokedCertificates stays an empty container.
			if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {
				tbsCertList.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();

                decodeRevokedEntries(_buf, true, lenHolder.value);
			}

            Asn1Tag tagCrlExt = _buf.peekTag();
            // Context-specific class (0x80), constructed (0x20), number 0: the explicit [0]
            // wrapper around crlExtensions.
            Asn1Tag extTag = new Asn1Tag((short) 0x80, (short) 0x20, 0);

            if(tagCrlExt != null && tagCrlExt.equals(extTag))
            {
                // The [0] wrapper header is consumed here and its re-encoded form is checked,
                // because the inner Extensions decode reads only its own SEQUENCE.
                len = _buf.decodeTagAndLength(extTag);
                checkTagAndLength(extTag, len);
                tbsCertList.crlExtensions = new Extensions();
                tbsCertList.crlExtensions.decode(_buf);
                signChecker.check(tbsCertList.crlExtensions);
            }
        }
        catch (Asn1Exception ae) {
			throw ae;
		}
	}

    /**
     * Reads entries until the SEQUENCE's content length is used up; an empty list adds nothing.
     */
    private void decodeRevokedEntries(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {

        try {

            int len = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLen;

            checkSequenceHeader(len);

            Asn1BerDecodeContext dc = new Asn1BerDecodeContext(_buf, len);
            int i = 0;
			while (!dc.expired()) {

                Map.Entry<byte[], RevokedCertificateInfo> entry = decodeRevokedEntry(_buf);
                revokedEntries.add(entry);
            }
        }catch (Asn1Exception ae) {
            throw ae;
        }
    }

    /**
     * Reads one entry starting at its SEQUENCE tag: serial INTEGER, required revocation Time, then
     * optional entry extensions. It returns the serial bytes paired with the revocation time in
     * milliseconds and a reason code.
     */
    public Map.Entry<byte[], RevokedCertificateInfo> decodeRevokedEntry(Asn1BerDecodeBuffer _buf)
            throws Asn1Exception, IOException{

        byte[] certificateSerialNumberBytes = null;

        int len = matchTag(_buf,Asn1Tag.SEQUENCE);

        checkSequenceHeader(len);

        // This is like the sequence decode loop.
        Asn1BerDecodeContext dc = new Asn1BerDecodeContext(_buf, len);
        IntHolder lenHolder = new IntHolder();

        if (dc.matchElemTag((short)0L, (short)0L, 2, lenHolder, false)) {

            Asn1BigInteger serialNumber = new Asn1BigInteger();
            serialNumber.decode(_buf, true, lenHolder.value);
            // Two's-complement minimal bytes, so serial 128 becomes {0x00, (byte)0x80} and serial
            // 1 becomes {0x01}.
            certificateSerialNumberBytes = serialNumber.value.toByteArray();
            signChecker.check(serialNumber);
        }
        else {
            throw new Asn1MissingRequiredException(_buf);
        }

        if (!dc.expired()) {
            Asn1Tag tag = _buf.peekTag();

            if (tag.equals((short) 0L, (short) 0L, 23) || tag.equals((short) 0L, (short) 0L, 24)) {
                Time revocationDate = new Time();

                revocationDate.decode(_buf, true, lenHolder.value);
                signChecker.check(revocationDate);

                long revocationTime = UtilTime.timeToDate(revocationDate).getTime();

                // Stays 0 when no extensions or no cRLReason extension is present.
                byte reason = 0;

                if (dc.matchElemTag((short) 0L, (short) 32L, 16, lenHolder, false)) {

                    Extensions crlEntryExtensions = new Extensions();
                    crlEntryExtensions.decode(_buf, true, lenHolder.value);
                    signChecker.check(crlEntryExtensions);

                    // If the cRLReason extension appears more than once, the last value read is
                    // kept.
                    for (Extension ext : crlEntryExtensions.elements) {
                        int[] oidValue = ext.extnID.value;
                        if (Arrays.equals(oidValue, _ImplicitValues.id_ce_cRLReasons)) {
                            byte[] bytes = ext.extnValue.value;
                            Asn1DerDecodeBuffer buff = new Asn1DerDecodeBuffer(bytes);
                            // The enumerated value is narrowed to its low 8 bits.
                            reason = (byte)buff.decodeEnumValue(CRLReason.TAG, false, bytes.length);
                        }
                    }
                }
                RevokedCertificateInfo revokedInfo = new RevokedCertificateInfo(revocationTime, reason);
                Map.Entry<byte[],RevokedCertificateInfo> entry = new SimpleEntry<byte[], RevokedCertificateInfo>(certificateSerialNumberBytes, revokedInfo);
                return entry;
            } else {
                throw new Asn1MissingRequiredException(_buf);
            }
        } else {
            throw new Asn1MissingRequiredException(_buf);
        }
    }

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
		throws Asn1Exception {
		// Decode-only type: encoding always throws.
		throw new UnsupportedOperationException(messages[0]);
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		throw new UnsupportedOperationException(messages[1]);
	}

    public List<Map.Entry<byte[], RevokedCertificateInfo>> getRevokedEntries() {
        return revokedEntries;
    }

    /**
     * Minimal Map.Entry used to pair serial bytes with revocation info.
     */
    public static class SimpleEntry<K, V> implements Map.Entry<K, V> {
        K key;
        V value;

        public SimpleEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public SimpleEntry(Map.Entry<K, V> e) {
            this.key = (K) e.getKey();
            this.value = (V) e.getValue();
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        public V setValue(V value) {
            V oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        /**
         * Compares key and value with equals. For byte[] keys that means array identity, so two
         * entries with equal serial bytes but different arrays are unequal; hashCode behaves the
         * same way.
         */
        public boolean equals(Object o) {
            if(!(o instanceof Map.Entry))
                return false;
            Map.Entry entry = (Map.Entry)o;
            return objectsEqual(key, entry.getKey()) && objectsEqual(value, entry.getValue());
        }

        public int hashCode() {
            return (key == null ? 0 : key.hashCode()) ^
                    (value == null ? 0 : value.hashCode());
        }

        public String toString() {
            return key + "" + value;
        }

        private static boolean objectsEqual(Object o1, Object o2) {
            return o1 == null ? o2 == null : o1.equals(o2);
        }
    }

    /**
     * Exception messages for encode (index 0) and print (index 1), unmasked once at class load.
     */
    private static final String[] messages = {
        unmask(""),
        unmask(""),
    };

    // Reverses the XOR masking of the stored message strings.
    private static String unmask(String masked) {
        // Each character is XORed with a key chosen by its position modulo 5, cycling through 35,
        // 56, 120, 85 and 7. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
