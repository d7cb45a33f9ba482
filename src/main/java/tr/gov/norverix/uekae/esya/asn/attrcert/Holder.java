/*
 * Holds a Holder value, whose three optional components each sit under their own context tag: [0]
 * for IssuerSerial, [1] for GeneralNames and [2] for ObjectDigestInfo. It converts the value to
 * and from BER. decode matches the tags in the order 0, 1, 2, decodes each component that is
 * present after its tag is consumed, and checks that the component used exactly the length its tag
 * announced. encode writes the components in reverse order into a buffer that fills from its end,
 * wrapping each in its context tag. All fields may be null, and an all-null Holder encodes as an
 * empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * An implementation of ASN.1 type 'Holder':
 *
 * <pre>
 * Holder ::= SEQUENCE
 * {
 *     baseCertificateID   [0] IMPLICIT IssuerSerial OPTIONAL,
 *     entityName          [1] IMPLICIT GeneralNames OPTIONAL,
 *     objectDigestInfo    [2] IMPLICIT ObjectDigestInfo OPTIONAL
 * }
 * </pre>
 */
public class Holder extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * ASN.1 IMPLICIT: baseCertificateID
     */
    public IssuerSerial baseCertificateID;

    /**
     * ASN.1 IMPLICIT: entityName
     */
    public GeneralNames entityName;

    /**
     * ASN.1 IMPLICIT: objectDigestInfo
     */
    public ObjectDigestInfo objectDigestInfo;

    /**
     * Creates an empty SEQUENCE Holder.
     */
    public Holder ()
    {
        // All three fields start null, which is a valid value because each is optional.
        init ();
    }

    /**
     * Creates a new SEQUENCE Holder.
     */
    public Holder (IssuerSerial baseCertificateID_,
                   GeneralNames entityName_,
                   ObjectDigestInfo objectDigestInfo_)
    {
        baseCertificateID = baseCertificateID_;
        entityName = entityName_;
        objectDigestInfo = objectDigestInfo_;
    }

    /**
     * decode runs this first, so fields absent from the new input end up null rather than keeping
     * older values.
     */
    public void init ()
    {
        baseCertificateID = null;
        entityName = null;
        objectDigestInfo = null;
    }

    public void decode (Asn1BerDecodeBuffer _b,
                        boolean explicit,
                        int expUpperBound) throws Asn1Exception, java.io.IOException
    {

        try {
            if (explicit) {
                // When explicit is false, expUpperBound must already hold the content length read
                // by the caller.
                expUpperBound = matchTag (_b, Asn1Tag.SEQUENCE);
            }
            init ();

            Asn1BerDecodeContext _context =
                    new Asn1BerDecodeContext (_b, expUpperBound);
            IntHolder _lenHolder = new IntHolder ();
            // This holds the buffer's byte count at the start of a component, so the bytes that
            // decode consumed can be compared with the tag's length.
            int _tlvByteCount;

            //
            // baseCertificateID
            //
            do {
                // Context class 0x80 in constructed form 0x20, number 0; this tag replaces the
                // IssuerSerial SEQUENCE tag, so the value is decoded with explicit false.
                if (!_context.matchElemTag ((short) 0x80,
                        (short) 0x20, 0x00, _lenHolder, true)) {
                    break;
                }
                _tlvByteCount = _b.getByteCount ();

                baseCertificateID = new IssuerSerial ();
                baseCertificateID.decode (_b, false, _lenHolder.value);

                // Example: a [0] length of 20 where IssuerSerial reads only 18 bytes gives a
                // difference of 18, not 20, and fails; the test is skipped when the length holder
                // holds -9999.
                if ((_b.getByteCount () - _tlvByteCount) != _lenHolder.value &&
                        _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException ();
                }
            } while (false);

            //
            // entityName
            //
            do {
                // Same pattern as [0], with tag number 1 for GeneralNames.
                if (!_context.matchElemTag ((short) 0x80,
                        (short) 0x20, 0x01, _lenHolder, true)) {
                    break;
                }
                _tlvByteCount = _b.getByteCount ();

                entityName = new GeneralNames ();
                entityName.decode (_b, false, _lenHolder.value);

                if ((_b.getByteCount () - _tlvByteCount) != _lenHolder.value &&
                        _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException ();
                }
            } while (false);

            //
            // objectDigestInfo
            //
            do {
                // Tag number 2 is for ObjectDigestInfo; each of the three may be missing
                // independently.
                if (!_context.matchElemTag ((short) 0x80,
                        (short) 0x20, 0x02, _lenHolder, true)) {
                    break;
                }
                _tlvByteCount = _b.getByteCount ();

                objectDigestInfo = new ObjectDigestInfo ();
                objectDigestInfo.decode (_b, false, _lenHolder.value);

                if ((_b.getByteCount () - _tlvByteCount) != _lenHolder.value &&
                        _lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException ();
                }
            } while (false);

            // Example of [1] followed by [0]: [0] does not match at first, [1] is decoded, [2]
            // does not match, and the peek then finds [0], so a repeated or out-of-order field is
            // rejected.
            if (!_context.expired ()) {
                Asn1Tag _peekTag = _b.peekTag ();

                if (_peekTag.equals ((short) 0x80, (short) 0x20, 0x00)
                        || _peekTag.equals ((short) 0x80, (short) 0x20, 0x01)
                        || _peekTag.equals ((short) 0x80, (short) 0x20, 0x02)) {
                    throw new Asn1SeqOrderException ();
                }
            }

        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {

        // encodeLength is the size of one tagged component and is reset for each; _bytesEncoded is
        // the running total.
        int encodeLength = 0;
        int _bytesEncoded = 0;

        //
        // objectDigestInfo
        //
        if (objectDigestInfo != null) {
            encodeLength = 0;
            // explicit false writes only the content, and the context tag below stands in for the
            // component's own tag.
            encodeLength += objectDigestInfo.encode (_b, false);

            // Written after the content because the buffer fills backward, giving tag, length and
            // content in that order; the length passed is the content size only.
            encodeLength += _b.encodeTagAndLength ((short) 0x80,
                    (short) 0x20, 0x02, encodeLength);

            _bytesEncoded += encodeLength;
        }

        //
        // entityName
        //
        if (entityName != null) {
            encodeLength = 0;
            encodeLength += entityName.encode (_b, false);

            encodeLength += _b.encodeTagAndLength ((short) 0x80,
                    (short) 0x20, 0x01, encodeLength);

            _bytesEncoded += encodeLength;
        }

        //
        // baseCertificateID
        //
        if (baseCertificateID != null) {
            encodeLength = 0;
            // baseCertificateID is written last so that it ends up first, matching the [0], [1],
            // [2] order that decode expects.
            encodeLength += baseCertificateID.encode (_b, false);

            encodeLength += _b.encodeTagAndLength ((short) 0x80,
                    (short) 0x20, 0x00, encodeLength);

            _bytesEncoded += encodeLength;
        }

        if (explicit) {
            // Example: with only entityName set and 30 content bytes, the [1] element is 32 bytes,
            // the SEQUENCE header adds 2, and the method returns 34.
            _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        }
        return _bytesEncoded;
    }


    /**
     * Filled once when the class loads; print reads its labels from fixed indexes.
     */
    static private final String[] holderStrings = initHolderStrings ();

    // Decodes the XOR-obscured string table, then registers the runtime key.
    private static java.lang.String[] initHolderStrings ()
    {
        java.lang.String[] strings = new java.lang.String[] {"", "", "", ""};
        for (int stringI = 0; stringI < strings.length; stringI++) {
            char[] chars = strings[stringI].toCharArray ();
            for (int j = 0; j < chars.length; j++) {
                // Five constants, chosen by position modulo 5, are XORed into each character.
                chars[j] ^= (j % 5 == 0) ? 0x08
                        : (j % 5 == 1) ? 0x11
                        : (j % 5 == 2) ? 0x1d
                        : (j % 5 == 3) ? 0x41
                        : 0x68;
            }
            strings[stringI] = new String (chars).intern ();
        }
        setKey (KeyMaterial.DecodeKey);

        return strings;
    }


    public void print (java.io.PrintStream _out, java.lang.String _varName, int _level)
    {

        try {
            indent (_out, _level);
            // This is the header line; set fields follow one level deeper in declared order.
            _out.println (_varName + holderStrings[1]);

            //
            // baseCertificateID
            //

            if (baseCertificateID != null) {
                baseCertificateID.print (_out, holderStrings[0], _level + 1);
            }
                    

            //
            // entityName
            //

            if (entityName != null) {
                entityName.print (_out, holderStrings[3], _level + 1);
            }
                    

            //
            // objectDigestInfo
            //

            if (objectDigestInfo != null) {
                objectDigestInfo.print (_out, holderStrings[2], _level + 1);
            }
                    

            // The closing line goes at the same indent as the header.
            indent (_out, _level);
            _out.println ("");
        } catch (Asn1InvalidLengthException _e) {
            throw _e;
        }
    }
}
