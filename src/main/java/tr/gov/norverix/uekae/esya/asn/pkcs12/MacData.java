/*
 * MacData reads and writes a BER SEQUENCE of a DigestInfo (constructed universal 16), a required
 * OCTET STRING salt and an optional INTEGER iteration count. init sets the count to 1, so a
 * decoded structure without the INTEGER, and every constructor that omits the count, ends up with
 * 1. decode reads the elements in order and rejects leftover bytes whose tag repeats one of the
 * three. encode writes the elements last to first and then adds the outer header.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

//------------------------------------------------------------------------
// Definitions for module PKCS-12, ASN.1 sequence type.
//------------------------------------------------------------------------

public class MacData extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required first element, decoded through the DigestInfo type.
     */
    public tr.gov.norverix.uekae.esya.asn.cms.DigestInfo mac;
    public Asn1OctetString macSalt;
    /**
     * Optional last element; holds 1 when absent or not given.
     */
    public Asn1Integer iterations;

    public MacData ()
    {
        init ();
    }
    public MacData (
        tr.gov.norverix.uekae.esya.asn.cms.DigestInfo mac_,
        Asn1OctetString macSalt_,
        Asn1Integer iterations_)
    {
        mac = mac_;
        macSalt = macSalt_;
        iterations = iterations_;
    }
    public MacData (
        tr.gov.norverix.uekae.esya.asn.cms.DigestInfo mac_,
        Asn1OctetString macSalt_)
    {
        mac = mac_;
        macSalt = macSalt_;
        iterations = new Asn1Integer (1L);
    }
    public MacData (
        tr.gov.norverix.uekae.esya.asn.cms.DigestInfo mac_,
        byte [] macSalt_,
        long iterations_)
    {
        mac = mac_;
        macSalt = new Asn1OctetString (macSalt_);
        iterations = new Asn1Integer (iterations_);
    }
    public MacData (
        tr.gov.norverix.uekae.esya.asn.cms.DigestInfo mac_,
        byte [] macSalt_)
    {
        mac = mac_;
        macSalt = new Asn1OctetString (macSalt_);
        iterations = new Asn1Integer (1L);
    }
    public void init ()
    {
        mac = null;
        macSalt = null;
        // Presetting 1 here is what lets an absent INTEGER leave the default in place after
        // decode.
        iterations = new Asn1Integer (1L);
    }

    public void decode (Asn1BerDecodeBuffer _b, boolean _match,
                        int _implTag) throws Asn1Exception, IOException
    {
        int _tlvByteCount;
        // Shared static flag from PKCS12Attribute; nonzero makes each required element fail as
        // missing even after it was read.
        int _sysDecSkipFlag = PKCS12Attribute.decodeSkipFlag;
        try
        {
            // _match reads and checks the SEQUENCE tag; otherwise _implTag supplies the content
            // length of an implicitly tagged sequence.
            _tlvByteCount = _match ? matchTag (_b, Asn1Tag.SEQUENCE) : _implTag;
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        init ();
        // Limits tag matching to this sequence's content so expired() reports whether bytes
        // remain.
        Asn1BerDecodeContext _container = new Asn1BerDecodeContext (_b, _tlvByteCount);
        IntHolder _tlvLength = new IntHolder ();
        try
        {
            if (_container.matchElemTag (
                (short)0, (short)0x20, 16, _tlvLength, false))
            {
                mac = new DigestInfo ();
                mac.decode (_b, true, _tlvLength.value);
            }
            else throw new Asn1MissingRequiredException (_b, decodedStrings[1]);
            if (_sysDecSkipFlag != 0)
                throw new Asn1MissingRequiredException (_b, decodedStrings[1]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            if (_container.matchElemTag (
                (short)0, (short)0, 4, _tlvLength, false))
            {
                macSalt = new Asn1OctetString ();
                macSalt.decode (_b, true, _tlvLength.value);
            }
            else throw new Asn1MissingRequiredException (_b, decodedStrings[0]);
            if (_sysDecSkipFlag != 0)
                throw new Asn1MissingRequiredException (_b, decodedStrings[0]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // No else branch, because the count is optional; without a match the 1 set by init
            // stays.
            if (_container.matchElemTag (
                (short)0, (short)0, 2, _tlvLength, false))
            {
                iterations = new Asn1Integer ();
                iterations.decode (_b, true, _tlvLength.value);
            }
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // A remaining element with any of the three known tags is a duplicate or out of order
            // and raises an order error; unknown trailing tags are not checked.
            if (!_container.expired ())
            {
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals ((short)0, (short)0x20, 16) || 
                    _tag.equals ((short)0, (short)0, 4) || 
                    _tag.equals ((short)0, (short)0, 2))
                    throw new Asn1SeqOrderException ();
            }
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // An indefinite-length outer sequence must end with an end-of-contents marker.
            if (_match && _tlvByteCount == -9999)
            {
                matchTag (_b, Asn1Tag.EOC);
            }
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean _tagAndLength)
    throws Asn1Exception
    {
        int _totalLength = 0;
        int _sysEncSkipFlag = PKCS12Attribute.decodeSkipFlag;
        // The count is written whenever it is non-null, including the default 1. For example,
        // iterations 2048 encodes as tag 02, length 02 and bytes 08 00, adding 4 bytes.
        if (iterations != null)
            _totalLength += iterations.encode (_b, true);
        try
        {
            // An 8-byte salt adds 10 bytes: tag 04, length 08 and the 8 salt bytes.
            if (macSalt != null)
                _totalLength += macSalt.encode (_b, true);
            else throw new Asn1MissingRequiredException (decodedStrings[7]);
            if (_sysEncSkipFlag != 0)
                throw new Asn1MissingRequiredException (decodedStrings[7]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            if (mac != null)
                _totalLength += mac.encode (_b, true);
            else throw new Asn1MissingRequiredException (decodedStrings[6]);
            if (_sysEncSkipFlag != 0)
                throw new Asn1MissingRequiredException (decodedStrings[6]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        // Left out when an enclosing type applies its own implicit tag.
        if (_tagAndLength)
            _totalLength += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLength);

        // Byte count of everything written here, header included when requested.
        return _totalLength;
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent (_out, _level);
            _out.println (_varName + decodedStrings[5]);
            // Each field is printed only when non-null, one level deeper than the sequence name.
            if (mac != null)
                mac.print (_out, decodedStrings[3], _level + 1);
        }
         catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if (macSalt != null)
                macSalt.print (_out, decodedStrings[4], _level + 1);
        }
         catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if (iterations != null)
                iterations.print (_out, decodedStrings[2], _level + 1);
        }
         catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        indent (_out, _level); _out.println ("");
    }

    /**
     * Labels for print output and for the missing-required exceptions, built by the static block.
     */
    private static final String[] decodedStrings;

    static
    {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encodedStrings = { "", "", "", "", "", "", "", "" };
        int[] key = { 96, 11, 40, 101, 76 };
        String[] strings = new String [encodedStrings.length];
        for (int wIndex = 0; wIndex < encodedStrings.length; wIndex++)
        {
            char[] chars = encodedStrings[wIndex].toCharArray();
            int shift = 0;
            while (shift < chars.length)
            {
                chars[shift] = (char)(chars[shift] ^ key[shift % 5]);
                shift++;
            }
            // Interned so identical labels share one instance.
            strings[wIndex] = new String (chars).intern ();
        }
        decodedStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }

};
