/*
 * Holds a list of object identifiers and converts it to and from a BER SEQUENCE of OBJECT
 * IDENTIFIER values. decode reads identifiers until the enclosing content ends and replaces the
 * array. encode writes them back with an optional SEQUENCE header. print writes each entry under
 * an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class AcceptableResponses extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    static { setKey(KeyConstants.DecodeKey);}

    public Asn1ObjectIdentifier elements[];

    public AcceptableResponses()
    {
        elements = null;
    }

    /**
     * Allocates an array of the given size whose slots start out null and must be filled before
     * encoding.
     */
    public AcceptableResponses(int numRecords)
    {
        elements = new Asn1ObjectIdentifier[numRecords];
    }

    public AcceptableResponses(Asn1ObjectIdentifier[] elements_)
    {
        elements = elements_;
    }

    @Override
    public int getLength()
    {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int len) throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _context;
        List<Asn1ObjectIdentifier> elemList;
        Asn1ObjectIdentifier elem_element;



        // When explicit, the outer SEQUENCE tag is consumed here and its length replaces the
        // passed-in len; otherwise len is the caller's already-parsed content length.
        if (explicit) {
            try {
                len = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex){
                throw _ex;
            }
        }
        elemList = new LinkedList<>();

        _context = new Asn1BerDecodeContext(_decodeBuf, len);
        /* test for end-of-contents marker */
        while (!_context.expired())
        {
            elem_element = new Asn1ObjectIdentifier();
            // Each identifier carries its own tag, so it is decoded explicitly and reads its
            // length from that tag.
            elem_element.decode(_decodeBuf, true, 0);
            elemList.add(elem_element);

        }



        // An empty SEQUENCE yields a zero-length array rather than null.
        elements = new Asn1ObjectIdentifier[elemList.size()];
        elemList.toArray(elements);

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception
    {
        int _totalLen = 0;

        // The buffer is filled from the end backwards, so walking the array in reverse leaves the
        // identifiers in array order in the output; the SEQUENCE header likewise comes after its
        // contents, using their summed length.
        for (int elemNum = elements.length-1; elemNum >= 0; elemNum--)
        {
            _totalLen += elements[elemNum].encode(_encodeBuf, true);
        }

        if (explicit) {
            _totalLen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }
        return _totalLen;

    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        if (elements != null)
        {
            for (int i=0; i<elements.length; i++)
            {
                final String elementFieldName = _varName + "[" + i + "]";
                elements[i].print(_out, elementFieldName, _level);
            }
        }
        return;
    }
}
