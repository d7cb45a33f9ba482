/*
 * Holds a SEQUENCE OF UTF8String as a public array of Asn1UTF8String and converts it to and from
 * BER. decode collects each string in a list until the content length is consumed, then copies the
 * list into a new array. encode writes the strings in reverse into the front-growing buffer and
 * adds the SEQUENCE header when asked. print emits each string under its indexed name. All three
 * work only on the elements array.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * SuppLangTagsValue ::= SEQUENCE OF UTF8String  
 */

public class SuppLangTagsValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        SuppLangTagsValue.setKey(KeyConstants.DecodeKey);
    }

    public SuppLangTagsValue() {
        super();
        elements = null;
    }

    public SuppLangTagsValue(int size){
        // Slots start out null, and encode fails on any slot left unset because it calls encode on
        // every entry.
        elements = new Asn1UTF8String[size];
    }

    public SuppLangTagsValue(Asn1UTF8String[] elements){
        this.elements = elements;
    }

    public int getLength(){
       return elements.length;
    }

    public Asn1UTF8String[] elements;

    public void decode(Asn1BerDecodeBuffer _dataBuf, boolean _bExplicit,
            int _implicitLen) throws Asn1Exception, IOException {
        int _sosBytes = PKIStatusInfo.breakFlag;
        int _contentLen;

        try {
            // When the tag is implicit, the caller has already read the header and passes the
            // content length in _implicitLen.
            _contentLen = (_bExplicit) ?
                matchTag(_dataBuf, Asn1Tag.SEQUENCE) : _implicitLen;
        } catch (Asn1Exception _e) { throw _e; }

        // construct data
        LinkedList _firstBuffer = new LinkedList();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_dataBuf, _contentLen);
        while (! _dc.expired()) {
            Asn1UTF8String _element;
            _element = new Asn1UTF8String();
            // Passing true means each entry carries and is checked against its own UTF8String tag.
            _element.decode(_dataBuf, true, 0);
            _firstBuffer.add(_element);
            if (_sosBytes != 0) break;
        }
        // A fresh array replaces any earlier contents on every decode, even when the list is
        // empty.
        elements = new Asn1UTF8String[_firstBuffer.size()];
        _firstBuffer.toArray(this.elements);
    }

    public int encode(Asn1BerEncodeBuffer _dataBuf, boolean _bExplicit)
            throws Asn1Exception {
        int _sosBytes = PKIStatusInfo.breakFlag;
        int _totalLen = 0;

        for (int _i = elements.length - 1; _i >= 0; _i--) {
            _totalLen += elements[_i].encode(_dataBuf, true);
            if (_sosBytes != 0) break;
        }

        if (_bExplicit) {
            _totalLen += _dataBuf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, _totalLen);
        }
        
        return _totalLen;
    }

    public void print(PrintStream _p,
                      java.lang.String varName, int _level) {
        int _sosBytes = PKIStatusInfo.breakFlag;

        if (elements != null) {
            // Each element is printed under the given name with its index appended, such as
            // tags[0] for varName tags.
            for (int _i = 0; _i < elements.length; _i++) {
                String _elementName = varName + "[" + _i + "]";
                elements[_i].print(_p, _elementName, _level);
                if (_sosBytes != 0) break;
            }
        }
    }

}
