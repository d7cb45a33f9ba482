/*
 * Holds a SEQUENCE OF AttributeTypeAndValue in the public elements array, which must have at least
 * one entry when it is decoded or encoded. decode reads elements until the enclosing length runs
 * out, gathers them in a list and then copies them into an array. encode writes the array from
 * last to first, so the bytes come out in array order. The two-slot decodedStrings table, built
 * once at class load, supplies the size-rule messages.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    private static final String[] decodedStrings;

    static {
        // Two passes: the first, with p = -1, stores slot 0 and sets n to 0; the second, with p =
        // 0, stores slot 1, publishes the table and exits.
        String strings[] = new String[2];
        String current[] = strings;
        int which = 0;
        String s = "";
        int n = -1;
        // each entry is XOR-decoded in place with a five-value key
        decode:
        for (;;) {
            int p = n;
            char[] data = s.toCharArray();
            int q = data.length;
            int n2 = 0;
            char[] data2 = data;
            if (q == 1) {
                n = 0;
            }
            else {
                n = 1;
            }
            pack:
            for (;;) {
                if (n != 0) {
                    if (q <= n2) {
                        break pack;
                    }
                    n = 0;
                    continue pack;
                }
                char item = data2[n2];
                int m = 0;
                // Each char is XORed with a key chosen by index mod 5. Index 5 uses case 0 again,
                // for example.
                switch (n2 % 5) {
                    case 0:
                        m = 9;    break;
                    case 1:
                        m = 3;    break;
                    case 2:
                        m = 125;  break;
                    case 3:
                        m = 85;   break;
                    default:
                        m = 48;   break;
                }
                data2[n2] = ((char) (item ^ m));
                n2++;
                n = 1;
            }
            s = new String(data2).intern();
            n = q;
            switch (p) {
                case 0:
                    current[which] = s;
                    decodedStrings = strings;
                    setKey(KeyHolder.key);
                    break decode;
                default:
                    current[which] = s;
                    current = strings;
                    which = 1;
                    s = "";
                    n = 0;
                    break;
            }
        }
    }

    //
    // Constructors
    //

    public CertReqMsg_regInfo()
    {
        // With elements null, both getLength and encode throw NullPointerException until an array
        // is assigned.
        elements = null;
    }

    public CertReqMsg_regInfo(int _numRecords)
    {
        // The array starts with _numRecords null slots, and each of them must be filled before
        // encode, which calls encode on every entry.
        elements = new AttributeTypeAndValue[_numRecords];
    }

    public CertReqMsg_regInfo(AttributeTypeAndValue[] _elements)
    {
        // The caller's array is kept as it is, so later changes to it show up in this object.
        elements = _elements;
    }

    @Override
    public int getLength()
    {
        return elements.length;
    }

    //
    // Data
    //

    public AttributeTypeAndValue[] elements; // SequenceOf length (minElements == 1)

    //
    // Methods
    //
    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int _aLen)
            throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _bctxt;

        // When explicit, a universal SEQUENCE tag must come first, and its content length replaces
        // _aLen.
        if (explicit)
            try { _aLen = matchTag(_aBuf, Asn1Tag.SEQUENCE); }
            catch (Asn1Exception _e) {
                throw _e;
            }

        // The count is unknown until the context expires, so the elements are gathered in a list
        // first.
        LinkedList _list = new LinkedList();
        _bctxt = new Asn1BerDecodeContext(_aBuf, _aLen);

        AttributeTypeAndValue _element1;

        while (!_bctxt.expired()) {
            _element1 = new AttributeTypeAndValue();
            // Each element is decoded with explicit set to true, so it reads its own tag.
            _element1.decode(_aBuf, true, 0);
            _list.add(_element1);
        }

        try {
            elements = new AttributeTypeAndValue[_list.size()];
            _list.toArray(elements);
            // An empty SEQUENCE OF fails with message slot 0 and count 0; by then elements already
            // holds the empty array.
            if (elements.length < 1)
                throw new Asn1ConsVioException(decodedStrings[0], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
            throws Asn1Exception
    {
        int _totalLen = 0;

        try {
            // The same at-least-one rule applies on output, using message slot 1.
            if (elements.length < 1)
                throw new Asn1ConsVioException(decodedStrings[1], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        // The loop runs backwards because the buffer grows from the end. With three elements it
        // writes index 2, then 1, then 0, so the bytes read 0, 1, 2.
        for (int _i = (elements.length - 1); _i >= 0; _i--)
            _totalLen += elements[_i].encode(_aBuf, true);

        if (explicit) {
            _totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                // Each element is labelled with _varName followed by its index; for a name x,
                // element 2 prints as x2, at the same level and with no header line.
                String _temp = _varName + "" + _i + "";
                elements[_i].print(_out, _temp, _level);
            }
        }
    }
}
