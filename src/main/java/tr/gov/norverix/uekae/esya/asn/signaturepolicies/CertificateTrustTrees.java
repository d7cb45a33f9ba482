/*
 * Holds a sequence of certificate trust points and converts it to and from BER as a SEQUENCE OF
 * CertificateTrustPoint. decode collects elements into a list until the enclosing length is used
 * up, then copies them into the elements array. encode writes that array back to front, and print
 * lists each element with its index. When the shared SignPolExtensions.controlFlag is nonzero,
 * each of these loops ends after the current element.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CertificateTrustTrees extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor, so getLength and encode need it set first.
     */
    public CertificateTrustPoint[] elements;

    public CertificateTrustTrees() {
        elements = null;
    }

    /**
     * Allocates numRecords null slots; each must be filled before encode or print.
     */
    public CertificateTrustTrees(int numRecords) {
        elements = new CertificateTrustPoint[numRecords];
    }

    public CertificateTrustTrees(CertificateTrustPoint[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit,
            int implicitLength) throws Asn1Exception, IOException {
        Asn1BerDecodeContext _context;
        int len = 0;
        if (explicit) {
            try {
                len = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }

        } else {
            len = implicitLength;
        }

        LinkedList _list = new LinkedList();
        _context = new Asn1BerDecodeContext(_decodeBuffer, len);

        // Each element reads its own SEQUENCE tag, so the 0 implicit length goes unused. The loop
        // runs until the context's len bytes are consumed, and a zero-length body leaves an empty
        // array.
        while (!_context.expired()) {
            CertificateTrustPoint _element = new CertificateTrustPoint();
            _element.decode(_decodeBuffer, true, 0);
            _list.add(_element);
            if (SignPolExtensions.controlFlag != 0) {
                break;
            }
        }
        elements = new CertificateTrustPoint[_list.size()];
        _list.toArray(elements);

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit) throws
            Asn1Exception {
        int size = 0;
        // Reverse order because the buffer fills from the end: with three elements, index 2 is
        // written first and index 0 last, so the output reads 0, 1, 2.
        for (int _i0 = elements.length - 1; _i0 >= 0; --_i0) {
            size += elements[_i0].encode(_encodeBuffer, true);
            if (SignPolExtensions.controlFlag != 0) {
                break;
            }

        }

        // With explicit set, the header covers the summed element sizes; an empty array yields a
        // SEQUENCE header of length 0.
        if (explicit) {
            size += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        if (elements != null) {

            for (int _i0 = 0; _i0 < elements.length; ++_i0) {

                // Element names carry the index, for example trees[1] for the second, and stay at
                // the caller's level.
                String _s = _varName + "[" + _i0 + "]";
                elements[_i0].print(_out, _s, _level);
                if (SignPolExtensions.controlFlag != 0) {
                    break;
                }
            }
        }

        return;
    }

    static {
        setKey(KeyTable.DecodeKey);
    }
}
