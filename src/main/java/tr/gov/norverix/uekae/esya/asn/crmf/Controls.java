/*
 * Models a DER/BER SEQUENCE OF AttributeTypeAndValue that must hold at least one element, and
 * moves it to and from the ObjSys ASN.1 runtime buffers. decode reads elements into a LinkedList
 * and then copies them into the public elements array. encode writes that array back, and print
 * writes one line block per element. Every method reads the static CertId.stopLoops flag, which
 * other classes share and can change. A static initializer fills the messages array, whose entries
 * 0 and 1 are the error texts for encode and decode.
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

public class Controls extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor, so getLength and encode need it set (by decode or
     * another constructor) before they are called.
     */
    public AttributeTypeAndValue elements[];
    private static final String messages[];


    /**
     * Creates a new Controls.
     */
    public Controls () {
        elements = null;
    }

    /**
     * Creates a new Controls.
     */
    public Controls (int sz) {
        // All sz slots start as null; encode calls encode on each slot, so every slot must be
        // filled first.
        elements = new AttributeTypeAndValue[sz];
    }

    /**
     * Creates a new Controls.
     */
    public Controls (AttributeTypeAndValue[] elements_) {
        // Keeps the caller's array reference rather than a copy, so later changes to that array
        // show up in getLength, encode and print.
        elements = elements_;
    }

    /**
     * Get numberof elements in array
     */
    public int getLength () {
        // Throws NullPointerException when elements has not been set.
        return elements.length;
    }

    /**
     * Decode a ASN.1 type from a BER encoded buffer
     */
    public void decode (Asn1BerDecodeBuffer  _aBuf,
                        boolean       _explicit,
                        int           _implLen)
            throws Asn1Exception, IOException {
        // Reads the shared flag once, so one value holds for the whole decode even if another
        // class changes it meanwhile.
        boolean stopLoops = CertId.stopLoops;

        int _len;

        try {
            // With an explicit tag, the SEQUENCE tag is read and its length is used; otherwise the
            // caller has already read the tag and passes the content length in _implLen.
            if (_explicit) _len = matchTag(_aBuf, Asn1Tag.SEQUENCE);
            else _len = _implLen;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        LinkedList list = new LinkedList();
        // The context limits the loop below to the _len content bytes of this sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_aBuf, _len);

        while (!context.expired())
        {
            AttributeTypeAndValue rec = new AttributeTypeAndValue();
            // Each element carries its own SEQUENCE tag, hence explicit decoding with no implied
            // length.
            rec.decode(_aBuf, true, 0);
            list.add(rec);

            // When the flag is set, only the first element is read, and any remaining bytes in the
            // context stay unread.
            if (stopLoops) {
                break;
            }
        }

        try {
            elements = new AttributeTypeAndValue[list.size()];
            list.toArray(elements);

            // Enforces the minimum size of one; an empty sequence throws with messages[1] and the
            // count 0.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[1], elements.length);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Encode a ASN.1 type into a BER encoded buffer
     */
    public int encode (Asn1BerEncodeBuffer  _aBuf, boolean _explicit)
            throws Asn1Exception {
        boolean stopLoops = CertId.stopLoops;

        int _size = 0;

        try {
            // Applies the same minimum-size rule before anything is written to the buffer.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(messages[0], elements.length);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // The encode buffer grows toward the front, so elements are written last to first to come
        // out in array order.
        for (int i = elements.length - 1; i >= 0; i--)
        {
            _size += elements[i].encode(_aBuf, true);
            if (stopLoops) {
                break;
            }
        }

        // Example: two elements of 10 and 12 bytes give _size 22, and a SEQUENCE tag with a
        // one-byte length adds 2, so 24 is returned.
        if (_explicit) _size += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _size);
        return _size;
    }

    /**
     * Print this ASN.1 type to the specified output stream.
     */
    public void print (PrintStream _out, String _varName, int _level) {
        boolean stopLoops = CertId.stopLoops;


        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                String _sn;
                // Each element is labelled with the given name plus its index; for example "c"
                // yields "c0", "c1" and so on.
                _sn = _varName + "" +
                        i + "";
                elements[i].print(_out, _sn, _level);

                if (stopLoops) {
                    break;
                }
            }
        }
    }


    static
    {
        // Fills the two slots of messages in turn, with l as the next slot and i as the state;
        // each character is XORed with a value picked by its position modulo 5.
        String X[] = new String[2];
        StringBuilder sb = new StringBuilder();
        int i = -1;
        int l = 0;
        for (;;)
        {
            char c[] = sb.toString().toCharArray();
            int j = c.length;
            // a one-character string has its character decoded before the length check
            boolean k = j == 1;
            for (int p = 0; k || p < j; p++)
            {
                k = false;
                int d;
                switch (p % 5)
                {
                case 0: // '\0'
                    d = 20;
                    break;

                case 1: // '\001'
                    d = 52;
                    break;

                case 2: // '\002'
                    d = 43;
                    break;

                case 3: // '\003'
                    d = 85;
                    break;

                default:
                    d = 6;
                    break;
                }
                c[p] ^= d;
            }
            String s = (new String(c)).intern();
            // The first pass (i = -1) takes the default branch and stores slot 0; the second pass
            // (i = 0) stores slot 1 and leaves the loop.
            switch (i)
            {
            default:
                X[l] = s;
                l = 1;
                sb = new StringBuilder();
                i = 0;
                continue;

            case 0: // '\0'
                X[l] = s;
                break;
            }
            break;
        }
        messages = X;
        // Runs only after messages is assigned and passes KeyHolder.key to setKey.
        setKey(KeyHolder.key);
    }
}
