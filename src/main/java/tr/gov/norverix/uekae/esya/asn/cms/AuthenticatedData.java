/*
 * Maps an ASN.1 SEQUENCE of nine fields onto public fields and converts it to and from BER with
 * the Objective Systems ASN.1 runtime. decode first clears every field through init, then reads
 * the elements in sequence order from a decode buffer. encode writes them in reverse order into an
 * encode buffer and returns the number of bytes it added. A missing required field raises
 * Asn1MissingRequiredException, and the four optional fields travel under implicit
 * context-specific tags [0] to [3]. Names for exception messages and print output come from a
 * static table that is unmasked once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A null field means absent: the optional fields are then omitted, and the required ones make
 * encode throw.
 */
public class AuthenticatedData extends Asn1Type {
    static private final long serialVersionUID = 55L;

    /**
     * Required and encoded first; matched by the universal INTEGER tag (class 0, primitive, number
     * 2).
     */
    public CMSVersion version;

    /**
     * Optional; carried under constructed context tag [0], which replaces its own tag on the wire.
     */
    public OriginatorInfo originatorInfo;

    /**
     * Required; matched by the universal constructed SET tag (number 17).
     */
    public RecipientInfos recipientInfos;

    /**
     * Required; matched by the universal constructed SEQUENCE tag (number 16), the same tag
     * encapContentInfo uses.
     */
    public AlgorithmIdentifier macAlgorithm;

    /**
     * Optional; carried under constructed context tag [1].
     */
    public AlgorithmIdentifier digestAlgorithm;

    /**
     * Required SEQUENCE that follows macAlgorithm and the optional digestAlgorithm, so decode
     * tells it apart from macAlgorithm only by position.
     */
    public EncapsulatedContentInfo encapContentInfo;

    /**
     * Optional; carried under constructed context tag [2].
     */
    public AuthAttributes authAttrs;

    /**
     * Required; matched by the universal OCTET STRING tag (number 4).
     */
    public Asn1OctetString mac;

    /**
     * Optional last element; carried under constructed context tag [3].
     */
    public UnauthAttributes unauthAttrs;


    /**
     * Leaves every field null, ready for decode to fill or for the caller to assign.
     */
    public AuthenticatedData
            ()
    {
        init ();
    }

    /**
     * Sets all nine fields as given; a null optional is later omitted by encode, while a null
     * required field makes encode throw.
     */
    public AuthenticatedData
            (CMSVersion new_version,
             OriginatorInfo new_originatorInfo,
             RecipientInfos new_recipientInfos,
             AlgorithmIdentifier new_macAlgorithm,
             AlgorithmIdentifier new_digestAlgorithm,
             EncapsulatedContentInfo new_encapContentInfo,
             AuthAttributes new_authAttrs,
             Asn1OctetString new_mac,
             UnauthAttributes new_unauthAttrs)
    {
        version =
                new_version;

        originatorInfo =
                new_originatorInfo;

        recipientInfos =
                new_recipientInfos;

        macAlgorithm =
                new_macAlgorithm;

        digestAlgorithm =
                new_digestAlgorithm;

        encapContentInfo =
                new_encapContentInfo;

        authAttrs =
                new_authAttrs;

        mac =
                new_mac;

        unauthAttrs =
                new_unauthAttrs;

    }

    /**
     * Sets only the five required fields; the four optional ones keep their default null, so
     * encode leaves them out.
     */
    public AuthenticatedData
            (CMSVersion new_version,
             RecipientInfos new_recipientInfos,
             AlgorithmIdentifier new_macAlgorithm,
             EncapsulatedContentInfo new_encapContentInfo,
             Asn1OctetString new_mac)
    {
        version =
                new_version;

        recipientInfos =
                new_recipientInfos;

        macAlgorithm =
                new_macAlgorithm;

        encapContentInfo =
                new_encapContentInfo;

        mac =
                new_mac;

    }

    /**
     * Like the full constructor, but builds the CMSVersion from a long and wraps the raw MAC bytes
     * in a new Asn1OctetString.
     */
    public AuthenticatedData
            (long new_version,
             OriginatorInfo new_originatorInfo,
             RecipientInfos new_recipientInfos,
             AlgorithmIdentifier new_macAlgorithm,
             AlgorithmIdentifier new_digestAlgorithm,
             EncapsulatedContentInfo new_encapContentInfo,
             AuthAttributes new_authAttrs,
             byte [] new_mac,
             UnauthAttributes new_unauthAttrs)
    {
        version =
                new CMSVersion (new_version);

        originatorInfo =
                new_originatorInfo;

        recipientInfos =
                new_recipientInfos;

        macAlgorithm =
                new_macAlgorithm;

        digestAlgorithm =
                new_digestAlgorithm;

        encapContentInfo =
                new_encapContentInfo;

        authAttrs =
                new_authAttrs;

        mac =
                new Asn1OctetString (new_mac);

        unauthAttrs =
                new_unauthAttrs;

    }

    /**
     * Required-fields-only form that takes a long version and raw MAC bytes and wraps them as in
     * the long full constructor.
     */
    public AuthenticatedData
            (long new_version,
             RecipientInfos new_recipientInfos,
             AlgorithmIdentifier new_macAlgorithm,
             EncapsulatedContentInfo new_encapContentInfo,
             byte [] new_mac)
    {
        version =
                new CMSVersion (new_version);

        recipientInfos =
                new_recipientInfos;

        macAlgorithm =
                new_macAlgorithm;

        encapContentInfo =
                new_encapContentInfo;

        mac =
                new Asn1OctetString (new_mac);

    }

    /**
     * Resets all nine fields to null; decode calls it before reading so optional fields from an
     * earlier decode on the same object cannot survive.
     */
    public void
    init ()
    {
        version =
                null;

        originatorInfo =
                null;

        recipientInfos =
                null;

        macAlgorithm =
                null;

        digestAlgorithm =
                null;

        encapContentInfo =
                null;

        authAttrs =
                null;

        mac =
                null;

        unauthAttrs =
                null;

    }

    /**
     * Reads the SEQUENCE contents field by field, in order, within the length bounded by the outer
     * header, and fails on a missing required field, a length mismatch in a tagged optional, or a
     * known tag left over after the last field.
     */
    @Override
    public void
    decode
            (Asn1BerDecodeBuffer buffer,
             boolean explicit,
             int implicitLength)
            throws Asn1Exception, IOException
    {
        // Read once into a local so that every field check below sees the same value.
        int versionFlag = CMSVersion.versionFlag;
        int decodedLength;

        try
        {
            // With explicit true the SEQUENCE tag is matched here and its contents length
            // returned; otherwise an enclosing decoder already consumed the tag and passes the
            // length in.
            decodedLength =
                    explicit
                            ? matchTag (buffer, Asn1Tag.SEQUENCE)
                            :
                            implicitLength;

        }
        catch (Asn1Exception re)
        {

            throw re;
        }

        init ();
        // The context limits element matching to the decodedLength bytes of this SEQUENCE, and its
        // expired check later reports whether any of those bytes are left.
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext (buffer, decodedLength);

        IntHolder lenHolder = new IntHolder ();

        /* Field version:
        		version has ASN.1 type name
        		CMSVersion
        */
        try
        {
            // The tag is checked here and the field's own decode is called with explicit true, so
            // the INTEGER decoder handles its tag and length itself.
            if (context.matchElemTag
                    ((short) 0, (short) 0, 2, lenHolder, false))
            {
                version =
                        new CMSVersion ();
                version.decode (buffer, true, lenHolder.value);
                if (versionFlag != 0)
                {
                    BaseASNWrapper.wrapperFlag = !BaseASNWrapper.wrapperFlag;
                    throw new Asn1MissingRequiredException
                            (buffer, elementNames [19]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (buffer, elementNames [19]);
            }

            /* Field originatorInfo:
            		originatorInfo has ASN.1 type name
            		OriginatorInfo
            		originatorInfo is OPTIONAL
            */
            if (context.matchElemTag
                    ((short) 128, (short) 32, 0, lenHolder, true))
            {
                // For an implicit tag, matchElemTag consumes the [0] header and leaves the content
                // length in lenHolder; the byte count is taken before decoding so the amount
                // consumed can be compared afterwards.
                int start_bytes =
                        buffer.getByteCount ();
                originatorInfo =
                        new OriginatorInfo ();
                originatorInfo.decode
                        (buffer, false, lenHolder.value);

                // A definite length must equal the bytes the content decode consumed; for example,
                // a [0] header of length 40 whose OriginatorInfo reads only 38 bytes fails. The
                // -9999 value marks an indefinite length, where no count can be compared.
                if ((buffer.getByteCount ()
                        - start_bytes != lenHolder.value)
                        && (lenHolder.value != -9999))
                {
                    throw new Asn1InvalidLengthException ();
                }

                // An indefinite-length element closes with an end-of-contents marker, which must
                // be consumed before the next field's tag can be matched.
                if (lenHolder.value == -9999)
                    matchTag (buffer, Asn1Tag.EOC);
            }

            /* Field recipientInfos:
            		recipientInfos has ASN.1 type name
            		RecipientInfos
            */
            if (context.matchElemTag
                    ((short) 0, (short) 32, 17, lenHolder, false))
            {
                // Decoded with explicit true because the SET tag was only checked, not consumed,
                // by matchElemTag.
                recipientInfos =
                        new RecipientInfos ();
                recipientInfos.decode (buffer, true, lenHolder.value);
                if (versionFlag != 0)
                    throw new Asn1MissingRequiredException
                            (buffer, elementNames [15]);
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (buffer, elementNames [15]);
            }

            /* Field macAlgorithm */
            if (context.matchElemTag
                    ((short) 0, (short) 32, 16, lenHolder, false))
            {
                macAlgorithm =
                        new AlgorithmIdentifier ();
                macAlgorithm.decode (buffer, true, lenHolder.value);
                if (versionFlag != 0)
                    throw new Asn1MissingRequiredException
                            (buffer, elementNames [17]);
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (buffer, elementNames [17]);
            }

            /* Field digestAlgorithm:
            		digestAlgorithm is OPTIONAL
            */
            if (context.matchElemTag
                    ((short) 128, (short) 32, 1, lenHolder, true))
            {
                // Decoded implicitly with the content length from the [1] header, since the
                // context tag stands in for the identifier's own SEQUENCE tag.
                digestAlgorithm =
                        new AlgorithmIdentifier ();
                digestAlgorithm.decode
                        (buffer, false, lenHolder.value);

                if (lenHolder.value == -9999)
                    matchTag (buffer, Asn1Tag.EOC);
            }

            /* Field encapContentInfo:
            		encapContentInfo has ASN.1 type name
            		EncapsulatedContentInfo
            */
            if (context.matchElemTag
                    ((short) 0, (short) 32, 16, lenHolder, false))
            {
                // The order of these checks assigns each SEQUENCE to its field: the first is taken
                // by macAlgorithm, and this one comes after the optional [1].
                encapContentInfo =
                        new EncapsulatedContentInfo ();
                encapContentInfo.decode (buffer, true, lenHolder.value);
                if (versionFlag != 0)
                    throw new Asn1MissingRequiredException
                            (buffer, elementNames [16]);
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (buffer, elementNames [16]);
            }

            /* Field authAttrs:
            		authAttrs has ASN.1 type name
            		AuthAttributes
            		authAttrs is OPTIONAL
            */
            if (context.matchElemTag
                    ((short) 128, (short) 32, 2, lenHolder, true))
            {
                // Same pattern as originatorInfo, for tag [2]: the header is consumed, the content
                // is decoded implicitly, and the consumed length is checked unless it is
                // indefinite.
                int start_bytes =
                        buffer.getByteCount ();
                authAttrs =
                        new AuthAttributes ();
                authAttrs.decode
                        (buffer, false, lenHolder.value);

                if ((buffer.getByteCount ()
                        - start_bytes != lenHolder.value)
                        && (lenHolder.value != -9999))
                {
                    throw new Asn1InvalidLengthException ();
                }

                if (lenHolder.value == -9999)
                    matchTag (buffer, Asn1Tag.EOC);
            }

            /* Field mac */
            if (context.matchElemTag
                    ((short) 0, (short) 0, 4, lenHolder, false))
            {
                // The MAC value is a plain OCTET STRING whose tag is left for its own decoder to
                // match.
                mac =
                        new Asn1OctetString ();
                mac.decode (buffer, true, lenHolder.value);
                if (versionFlag != 0)
                    throw new Asn1MissingRequiredException
                            (buffer, elementNames [18]);
            }
            else
            {
                throw new Asn1MissingRequiredException
                        (buffer, elementNames [18]);
            }

            /* Field unauthAttrs:
            		unauthAttrs has ASN.1 type name
            		UnauthAttributes
            		unauthAttrs is OPTIONAL
            */
            if (context.matchElemTag
                    ((short) 128, (short) 32, 3, lenHolder, true))
            {
                // Same pattern for the final optional field, tag [3].
                int start_bytes =
                        buffer.getByteCount ();
                unauthAttrs =
                        new UnauthAttributes ();
                unauthAttrs.decode
                        (buffer, false, lenHolder.value);

                if ((buffer.getByteCount ()
                        - start_bytes != lenHolder.value)
                        && (lenHolder.value != -9999))
                {
                    throw new Asn1InvalidLengthException ();
                }

                if (lenHolder.value == -9999)
                    matchTag (buffer, Asn1Tag.EOC);
            }

            // If bytes remain and the next tag is any tag this sequence uses, that element is out
            // of order or repeated (for example, a second OCTET STRING after mac), so
            // Asn1SeqOrderException is raised.
            if (!context.expired ())
            {
                Asn1Tag next_tag = buffer.peekTag ();

                if (next_tag.equals ((short) 0, (short) 0, 2)
                        || next_tag.equals ((short) 128, (short) 32, 0)
                        || next_tag.equals ((short) 0, (short) 32, 17)
                        || next_tag.equals ((short) 0, (short) 32, 16)
                        || next_tag.equals ((short) 128, (short) 32, 1)
                        || next_tag.equals ((short) 128, (short) 32, 2)
                        || next_tag.equals ((short) 0, (short) 0, 4)
                        || next_tag.equals ((short) 128, (short) 32, 3))
                    throw new Asn1SeqOrderException ();

            }

            // An explicit indefinite-length SEQUENCE must have its own end-of-contents consumed
            // here; with implicit decoding the enclosing decoder does this, as this method does
            // for its own tagged fields.
            if (explicit && decodedLength == -9999)
                matchTag (buffer, Asn1Tag.EOC);

        }
        catch (Asn1Exception re)
        {

            throw re;
        }
    }

    /**
     * Encodes back to front, starting with unauthAttrs and ending with version, because each write
     * to the encode buffer lands in front of the previous one; the return value is the total
     * number of bytes added.
     */
    @Override
    public int
    encode
            (Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        int versionFlag = CMSVersion.versionFlag;
        // Running total of bytes written, used at the end to size the outer SEQUENCE header.
        int size = 0;
        int seqSize;

        if (unauthAttrs != null)
        {
            // The content is encoded without its own tag, and seqSize, the content length alone,
            // is needed to write the [3] header in front of it; size then adds both.
            seqSize =
                    unauthAttrs.encode
                            (buffer, false);
            size +=
                    seqSize +
                            buffer.encodeTagAndLength
                                    ((short) 128, (short) 32, 3, seqSize);
        }

        // Required field; it is written with its own OCTET STRING tag.
        if (mac != null)
        {
            size +=
                    mac.encode (buffer, true);
            if (versionFlag != 0)
                throw new Asn1MissingRequiredException
                        (elementNames [2]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                    (elementNames [2]);
        }

        // Tagged [2] the same way as unauthAttrs: content first, then the context header.
        if (authAttrs != null)
        {
            seqSize =
                    authAttrs.encode
                            (buffer, false);
            size +=
                    seqSize +
                            buffer.encodeTagAndLength
                                    ((short) 128, (short) 32, 2, seqSize);
        }

        if (encapContentInfo != null)
        {
            size +=
                    encapContentInfo.encode (buffer, true);
            if (versionFlag != 0)
                throw new Asn1MissingRequiredException
                        (elementNames [1]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                    (elementNames [1]);
        }

        // Written without its own tag and wrapped in constructed context tag [1].
        if (digestAlgorithm != null)
        {
            seqSize =
                    digestAlgorithm.encode
                            (buffer, false);
            size +=
                    seqSize +
                            buffer.encodeTagAndLength
                                    ((short) 128, (short) 32, 1, seqSize);
        }

        if (macAlgorithm != null)
        {
            size +=
                    macAlgorithm.encode (buffer, true);
            if (versionFlag != 0)
                throw new Asn1MissingRequiredException
                        (elementNames [0]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                    (elementNames [0]);
        }

        if (recipientInfos != null)
        {
            size +=
                    recipientInfos.encode (buffer, true);
            if (versionFlag != 0)
                throw new Asn1MissingRequiredException
                        (elementNames [3]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                    (elementNames [3]);
        }

        // Tagged [0]; it lands right after version in the final byte order.
        if (originatorInfo != null)
        {
            seqSize =
                    originatorInfo.encode
                            (buffer, false);
            size +=
                    seqSize +
                            buffer.encodeTagAndLength
                                    ((short) 128, (short) 32, 0, seqSize);
        }

        // Written last, so it ends up first inside the SEQUENCE.
        if (version != null)
        {
            size +=
                    version.encode (buffer, true);
            if (versionFlag != 0)
                throw new Asn1MissingRequiredException
                        (elementNames [4]);
        }
        else
        {
            throw new Asn1MissingRequiredException
                    (elementNames [4]);
        }

        // The SEQUENCE header is added only when explicit; for example, 300 content bytes get a
        // 4-byte header (30 82 01 2C), so 304 is returned. An implicit caller writes its own
        // header from the returned size.
        if (explicit)
            size +=
                    buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);

        return size;

    }

    /**
     * Prints an indented tree: a heading built from varName, each present field one level deeper
     * in sequence order with null ones skipped, and then an indented blank line that closes the
     * block.
     */
    @Override
    public void
    print
            (PrintStream out, java.lang.String varName, int level)
    {
        try
        {
            indent (out, level);
            out.println (varName + elementNames [12]);

            if (version != null)
                version.print
                        (out, elementNames [11], level + 1);

            if (originatorInfo != null)
                originatorInfo.print
                        (out, elementNames [14], level + 1);

            if (recipientInfos != null)
                recipientInfos.print
                        (out, elementNames [10], level + 1);

            if (macAlgorithm != null)
                macAlgorithm.print
                        (out, elementNames [7], level + 1);

            if (digestAlgorithm != null)
                digestAlgorithm.print
                        (out, elementNames [9], level + 1);

            if (encapContentInfo != null)
                encapContentInfo.print
                        (out, elementNames [8], level + 1);

            if (authAttrs != null)
                authAttrs.print
                        (out, elementNames [5], level + 1);

            if (mac != null)
                mac.print (out, elementNames [13], level + 1);

            if (unauthAttrs != null)
                unauthAttrs.print
                        (out, elementNames [6], level + 1);

            indent (out, level);
            out.println ("");

        }
        catch (Asn1MissingRequiredException mre)
        {

            throw mre;
        }
    }

    /**
     * Labels indexed by use: entries 0 to 4 name required fields in encode errors, 5 to 14 are
     * print labels, and 15 to 19 name required fields in decode errors.
     */
    private static final java.lang.String[] elementNames;

    // Element names are stored XOR-masked and unmasked once at class load.
    static
    {
        // Twenty masked entries, which are unmasked in place below.
        java.lang.String[] names =
                {
                    "", "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "", ""
                };

        // Each character is XORed with one of five masks chosen by its index modulo 5; for
        // example, index 7 gives 7 % 5 = 2, so it uses 79. Because XOR is its own inverse, this
        // one pass restores each stored character.
        for (int n = 0; n < names.length; n++)
        {
            char[] chars = names [n].toCharArray ();
            for (int k = 0; k < chars.length; k++)
            {
                int mask;
                switch (k % 5)
                {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars [k] = (char) (chars [k] ^ mask);
            }
            // Interning makes each unmasked name share the JVM's canonical String instance.
            names [n] = new java.lang.String (chars).intern ();
        }

        // Published to the static field only after every entry is unmasked.
        elementNames = names;
        setKey (KeyConstants.DecodeKey);
    }
}
