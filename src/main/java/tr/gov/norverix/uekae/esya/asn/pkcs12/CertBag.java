/*
 * CertBag reads and writes a BER SEQUENCE of two required elements: an object identifier and an
 * open-type value wrapped in an explicit context tag [0] (class 0x80, constructed 0x20, number 0).
 * decode checks the outer SEQUENCE tag, reads the identifier, then the wrapped value, then
 * consumes end-of-contents markers for indefinite lengths. encode writes the same elements last to
 * first, each before its tag and length. print dumps the present fields one level deeper, and the
 * static block fills the label table that print and the missing-field exceptions use.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

//------------------------------------------------------------------------
// Definitions for module PKCS-12, ASN.1 sequence type.
//------------------------------------------------------------------------

public class CertBag extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * First sequence element, universal tag 6; null until set by a constructor or by decode.
     */
    public Asn1ObjectIdentifier certId;
    /**
     * Second sequence element, kept as an undecoded open type inside the explicit [0] wrapper.
     */
    public Asn1OpenType certValue;

    public CertBag ()
    {
        init ();
    }
    public CertBag (int [] certId_, Asn1OpenType certValue_)
    {
        // Builds the identifier from its arc numbers.
        certId = new Asn1ObjectIdentifier (certId_);
        certValue = certValue_;
    }
    public CertBag (Asn1ObjectIdentifier certId_, Asn1OpenType certValue_)
    {
        certId = certId_;
        certValue = certValue_;
    }
    public void init ()
    {
        certId = null;
        certValue = null;
    }

    public void decode (Asn1BerDecodeBuffer _b, boolean _match,
                        int _implTag) throws Asn1Exception, IOException
    {
        int _tlvByteCount;
        // Shared static flag from PKCS12Attribute; when it is nonzero, decoding fails with a
        // missing-required error even after an element was read.
        int _sysDecSkipFlag = PKCS12Attribute.decodeSkipFlag;
        try
        {
            // With _match, the SEQUENCE tag is read and checked and its content length returned;
            // without it, the caller has already consumed the tag and passes the length in
            // _implTag.
            _tlvByteCount = _match ? matchTag (_b, Asn1Tag.SEQUENCE) : _implTag;
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        // Clearing the fields first means a decode that fails partway leaves nulls rather than
        // values from an earlier decode.
        init ();
        // The context limits element matching to the sequence's content length, so expired() later
        // tells whether bytes remain.
        Asn1BerDecodeContext _container = new Asn1BerDecodeContext (_b, _tlvByteCount);
        IntHolder _tlvLength = new IntHolder ();
        try
        {
            if (_container.matchElemTag (
                (short)0, (short)0, 6, _tlvLength, false))
            {
                certId = new Asn1ObjectIdentifier ();
                certId.decode (_b, true, _tlvLength.value);
            }
            else throw new Asn1MissingRequiredException (_b, decodedStrings[2]);
            if (_sysDecSkipFlag != 0)
                throw new Asn1MissingRequiredException (_b, decodedStrings[2]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            if (_container.matchElemTag (
                (short)0x80, (short)0x20, 0, _tlvLength, true))
            {
                certValue = new Asn1OpenType ();
                // Length 0 is passed because the open type reads its own tag and length from the
                // buffer.
                certValue.decode (_b, true, 0);
            }
            else throw new Asn1MissingRequiredException (_b);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // indefinite-length explicit tag is closed by an end-of-contents marker
            if (_tlvLength.value == -9999)
            {
                matchTag (_b, Asn1Tag.EOC);
                if (_sysDecSkipFlag != 0)
                    throw new Asn1MissingRequiredException (_b);
            }
            // Leftover content that starts with another object identifier tag means a repeated or
            // misplaced first element; any other trailing tag is left unread.
            if (!_container.expired ())
            {
                Asn1Tag _tag = _b.peekTag();
                if (_tag.equals ((short)0, (short)0, 6))
                    throw new Asn1SeqOrderException ();
            }
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // An outer sequence of indefinite length ends with its own end-of-contents marker,
            // separate from the one closing the [0] wrapper.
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
        int _seqLen;
        // Encoding reads the same shared flag as decode and fails the same way when it is nonzero.
        int _sysEncSkipFlag = PKCS12Attribute.decodeSkipFlag;
        try
        {
            if (certValue != null)
            {
                // The value is written with its own tag first, then wrapped by the explicit [0]
                // tag and length around those _seqLen bytes, and both counts are added to the
                // total.
                _seqLen = certValue.encode (_b, true);
                _totalLength += _seqLen +
                    _b.encodeTagAndLength (
                        (short)0x80, (short)0x20, 0, _seqLen);
            }
            else throw new Asn1MissingRequiredException (decodedStrings[0]);
            if (_sysEncSkipFlag != 0)
                throw new Asn1MissingRequiredException (decodedStrings[0]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            if (certId != null)
                _totalLength += certId.encode (_b, true);
            else throw new Asn1MissingRequiredException (decodedStrings[1]);
            if (_sysEncSkipFlag != 0)
                throw new Asn1MissingRequiredException (decodedStrings[1]);
        }
         catch (Asn1Exception ex)
        {
            throw ex;
        }
        // Callers pass false when an enclosing type writes its own implicit tag over this
        // sequence.
        if (_tagAndLength)
            _totalLength += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLength);

        // Returns the total number of bytes written, including the outer header when requested.
        return _totalLength;
    }

    public void print (PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent (_out, _level);
            _out.println (_varName + decodedStrings[5]);
            // Absent fields are skipped, not printed as null.
            if (certId != null)
                certId.print (_out, decodedStrings[4], _level + 1);
        }
         catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        try
        {
            if (certValue != null)
                certValue.print (_out, decodedStrings[3], _level + 1);
        }
         catch (Asn1MissingRequiredException ex)
        {
            throw ex;
        }
        // A blank line at the caller's indent closes this structure's block.
        indent (_out, _level); _out.println ("");
    }

    /**
     * Labels shared by print and by the missing-required exceptions, filled once by the static
     * block.
     */
    private static final String[] decodedStrings;

    static
    {
        // each entry is decoded by XOR with a repeating five-value key
        String[] encodedStrings = { "", "", "", "", "", "" };
        int[] key = { 74, 113, 27, 81, 36 };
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
            // Interning lets equal labels share one instance.
            strings[wIndex] = new String (chars).intern ();
        }
        decodedStrings = strings;
        setKey(KeyConstants.DecodeKey);
    }

};
