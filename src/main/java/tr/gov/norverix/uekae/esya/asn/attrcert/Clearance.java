/*
 * Holds a Clearance value made of a policy object identifier, an optional class list and an
 * optional set of security categories, and converts it to and from BER. decode reads the three
 * components in declared order from a buffer, requires the identifier, and leaves absent optional
 * fields null. encode writes them in reverse order into a buffer that fills from its end, so the
 * bytes come out in declared order. print walks the same public fields to a stream, using labels
 * from a static string table that is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * An implementation of ASN.1 type 'Clearance':
 *
 * <pre>
 * Clearance ::= SEQUENCE
 * {
 *     policyId             OBJECT IDENTIFIER,
 *     classList            ClassList OPTIONAL,
 *     securityCategories   SET OF SecurityCategory OPTIONAL
 * }
 * </pre>
 */
public class Clearance extends Asn1Type
{

    private static final long serialVersionUID = 55L;

    /**
     * ASN.1 OBJECT IDENTIFIER: policyId
     */
    public Asn1ObjectIdentifier policyId;

    /**
     * ASN.1 ClassList: classList
     */
    public ClassList classList;

    /**
     * ASN.1 SET OF SecurityCategory: securityCategories
     */
    public _SetOfSecurityCategory securityCategories;

    /**
     * Creates an empty SEQUENCE Clearance.
     */
    public Clearance ()
    {
        // Every field is left null, so encode throws until policyId is set.
        init ();
    }

    /**
     * Creates a new SEQUENCE Clearance.
     */
    public Clearance (Asn1ObjectIdentifier policyId_,
                      ClassList classList_,
                      _SetOfSecurityCategory securityCategories_)
    {
        policyId = policyId_;
        classList = classList_;
        securityCategories = securityCategories_;
    }

    /**
     * Creates a new SEQUENCE Clearance.
     */
    public Clearance (Asn1ObjectIdentifier policyId_)
    {
        // The optional fields keep their default null, so encode omits them.
        policyId = policyId_;
    }

    /**
     * Creates a new SEQUENCE Clearance.
     */
    public Clearance (int [] policyId_,
                      ClassList classList_,
                      _SetOfSecurityCategory securityCategories_)
    {
        // The int array is wrapped into an object identifier, one element per arc.
        policyId = new Asn1ObjectIdentifier (policyId_);
        classList = classList_;
        securityCategories = securityCategories_;
    }

    /**
     * Creates a new SEQUENCE Clearance.
     */
    public Clearance (int [] policyId_)
    {
        policyId = new Asn1ObjectIdentifier (policyId_);
    }

    /**
     * decode calls this first, so a reused instance keeps nothing from an earlier value, and a
     * field absent from the new input stays null.
     */
    public void init ()
    {
        policyId = null;
        classList = null;
        securityCategories = null;
    }

    public void decode (Asn1BerDecodeBuffer _b,
                        boolean explicit,
                        int expUpperBound) throws Asn1Exception, java.io.IOException
    {

        try {
            if (explicit) {
                // With explicit set, the outer SEQUENCE tag is consumed here and its length
                // becomes the bound for the components; otherwise the caller has already read the
                // tag and passes that length in.
                expUpperBound = matchTag (_b, Asn1Tag.SEQUENCE);
            }
            init ();

            // The context tracks where the sequence ends, so each matchElemTag below looks only at
            // bytes inside it and stores the element's length in _lenHolder.
            Asn1BerDecodeContext _context =
                    new Asn1BerDecodeContext (_b, expUpperBound);
            IntHolder _lenHolder = new IntHolder ();

            //
            // policyId
            //
            do {
                // Universal primitive tag 6 is OBJECT IDENTIFIER; the do/while(false) lets break
                // skip the block when the next tag differs.
                if (!_context.matchElemTag ((short) 0x00,
                        (short) 0x00, 0x06, _lenHolder, false)) {
                    break;
                }

                policyId = new Asn1ObjectIdentifier ();
                policyId.decode (_b, true, _lenHolder.value);
            } while (false);
            // Example: input that starts with a classList element fails the tag test above, so
            // policyId stays null and decoding stops here.
            if (policyId == null) {
                throw new Asn1MissingRequiredException (_b, clearanceStrings[4]);
            }

            //
            // classList
            //
            do {
                // Universal primitive tag 3; if it is absent, classList stays null and the same
                // bytes are offered to the next check.
                if (!_context.matchElemTag ((short) 0x00,
                        (short) 0x00, 0x03, _lenHolder, false)) {
                    break;
                }

                classList = new ClassList ();
                classList.decode (_b, true, _lenHolder.value);
            } while (false);

            //
            // securityCategories
            //
            do {
                // Universal tag 17 is SET, and 0x20 marks the constructed form.
                if (!_context.matchElemTag ((short) 0x00,
                        (short) 0x20, 0x11, _lenHolder, false)) {
                    break;
                }

                securityCategories = new _SetOfSecurityCategory ();
                securityCategories.decode (_b, true, _lenHolder.value);
            } while (false);

            // Leftover bytes whose tag is one of the three component tags mean a repeat or a wrong
            // order, such as a second policyId after the first; other tags are not checked here.
            if (!_context.expired ()) {
                Asn1Tag _peekTag = _b.peekTag ();

                if (_peekTag.equals ((short) 0x00, (short) 0x00, 0x06)
                        || _peekTag.equals ((short) 0x00, (short) 0x00, 0x03)
                        || _peekTag.equals ((short) 0x00, (short) 0x20, 0x11)) {
                    throw new Asn1SeqOrderException ();
                }
            }

        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {

        // The count accumulates so that the outer SEQUENCE length can be written at the end.
        int _bytesEncoded = 0;

        //
        // securityCategories
        //
        if (securityCategories != null) {
            // Components go in last to first because the encode buffer grows toward its start.
            _bytesEncoded += securityCategories.encode (_b, true);
        }

        //
        // classList
        //
        if (classList != null) {
            _bytesEncoded += classList.encode (_b, true);
        }

        //
        // policyId
        //
        if (policyId == null) {
            // This field is required, so encoding fails rather than emit a sequence without it.
            throw new Asn1MissingRequiredException (clearanceStrings[5]);
        }

        _bytesEncoded += policyId.encode (_b, true);

        if (explicit) {
            // The tag and length land in front of the content already written; with explicit false
            // the caller adds its own tag. Example: a 9-byte OID TLV and no optional fields give a
            // 2-byte header, and the method returns 11.
            _bytesEncoded += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytesEncoded);
        }
        return _bytesEncoded;
    }


    /**
     * Built once in the static initializer; print and the missing-field errors take their labels
     * from fixed indexes.
     */
    static private final String[] clearanceStrings = initClearanceStrings ();

    // Decodes the XOR-obscured string table, then registers the runtime key.
    private static java.lang.String[] initClearanceStrings ()
    {
        java.lang.String[] strings = new java.lang.String[] {"", "", "", "", "", ""};
        for (int stringI = 0; stringI < strings.length; stringI++) {
            char[] chars = strings[stringI].toCharArray ();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with one of five constants, chosen by its position
                // modulo 5.
                chars[j] ^= (j % 5 == 0) ? 0x7a
                        : (j % 5 == 1) ? 0x0a
                        : (j % 5 == 2) ? 0x16
                        : (j % 5 == 3) ? 0x7e
                        : 0x2b;
            }
            // Interning makes equal labels share one instance.
            strings[stringI] = new String (chars).intern ();
        }
        setKey (KeyMaterial.DecodeKey);

        return strings;
    }


    public void print (java.io.PrintStream _out, java.lang.String _varName, int _level)
    {

        try {
            indent (_out, _level);
            // This is the header line; set fields print one level deeper, and null optional fields
            // are skipped.
            _out.println (_varName + clearanceStrings[0]);

            //
            // policyId
            //

            if (policyId != null) {
                policyId.print (_out, clearanceStrings[1], _level + 1);
            }
                    

            //
            // classList
            //

            if (classList != null) {
                classList.print (_out, clearanceStrings[3], _level + 1);
            }
                    

            //
            // securityCategories
            //

            if (securityCategories != null) {
                securityCategories.print (_out, clearanceStrings[2], _level + 1);
            }
                    

            // The closing line is printed at the outer indent.
            indent (_out, _level);
            _out.println ("");
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
    }
}
