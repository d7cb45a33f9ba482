/*
 * Holds a SEQUENCE OF CertificateList in the public elements array and converts it to and from
 * BER. decode collects entries in a list until the content length is used up, then replaces the
 * array. encode writes the entries from last to first and then the SEQUENCE header, so output is
 * built back to front. Each method stops after the first entry whenever PKIStatusInfo.breakFlag is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * CRLAnnContent ::= SEQUENCE OF CertificateList
 */

public class CRLAnnContent
        extends Asn1Type
{

    /**
     * elements stays null until decode or an assignment, and getLength and encode need it to be
     * set.
     */
    public CRLAnnContent() {
        elements = null;
    }

    /**
     * The slots start as null, so each must be filled before encode or print.
     */
    public CRLAnnContent(int numRecords) {
        elements = new CertificateList[numRecords];
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show here.
     */
    public CRLAnnContent(CertificateList[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements.length;
    }

    public void decode( Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitLength )
        throws Asn1Exception, java.io.IOException
    {
        int content_length;

        // With _explicit, the SEQUENCE tag is read here. Otherwise the caller has already consumed
        // the tag and passes the content length.
        if( _explicit ) {
            try {
                content_length = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) { throw ex; }
        } else
            content_length = _implicitLength;

        java.util.List tmpArray = new java.util.LinkedList();

        // The context counts down this sequence's content, and each entry reads its own tag. Empty
        // content leaves the loop at once and gives a zero-length array.
        for (Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decodeBuf, content_length); !context.expired(); ) {
            CertificateList element = new CertificateList();
            element.decode( _decodeBuf, true, 0);
            tmpArray.add(element);

            if( PKIStatusInfo.breakFlag != 0)
                break;
        }

        elements = new CertificateList[tmpArray.size()];
        tmpArray.toArray(elements);
    }

    public int encode( Asn1BerEncodeBuffer _encodeBuf, boolean _explicit )
        throws Asn1Exception
    {
        int total_length = 0;
        // Entries go last to first because the header is written after the content. For entries of
        // 300 and 200 bytes, total_length is 500; the explicit header adds a one-byte tag and
        // three length bytes, so 504 is returned.
        for (int i = elements.length - 1; i >= 0; i--) {
            total_length += elements[i].encode( _encodeBuf, true);

            if( PKIStatusInfo.breakFlag != 0)
                break;
        }

        if( _explicit )
            total_length += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total_length);

        return total_length;
    }

    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        // Each entry prints as name[i] at the same level. A null array prints nothing.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String id = _varName + "[" + i + "]";
                elements[i].print(_out, id, _level);

                if( PKIStatusInfo.breakFlag != 0)
                    break;
            }
        }
    }

    private static final long serialVersionUID = 55L;
    public CertificateList[] elements;
    static { setKey ( KeyConstants.DecodeKey ); }
}
