/*
 * Holds the four components of ATSHashIndex (an optional hash AlgorithmIdentifier, then
 * certificate, CRL and unsigned-attribute index lists) and converts them to and from BER. The
 * algorithm and each index list are all decoded as SEQUENCEs, so decode looks inside the first
 * element to decide whether the optional algorithm is there, then requires the three lists in
 * order. encode writes the components in reverse into the front-growing buffer and stops when a
 * required one is null. print lists whichever components are set. decode clears every field
 * through init first.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ATSHashIndex ::= SEQUENCE  
 */

public class ATSHashIndex extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        ATSHashIndex.setKey(KeyConstants.DecodeKey);
    }

    public ATSHashIndex() {
        super();
        init();
    }

    /**
     * Arguments are stored as given; a null hashIndAlgorithm is just omitted on encode, while a
     * null list makes encode throw Asn1MissingRequiredException.
     */
    public ATSHashIndex(final AlgorithmIdentifier hashIndAlgorithm,
            final ATSHashIndex_certificatesHashIndex certificatesHashIndex,
            final ATSHashIndex_crlsHashIndex crlsHashIndex,
            final ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.hashIndAlgorithm = hashIndAlgorithm;
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    /**
     * Leaves hashIndAlgorithm null, so encode omits the optional algorithm.
     */
    public ATSHashIndex(final ATSHashIndex_certificatesHashIndex certificatesHashIndex,
            final ATSHashIndex_crlsHashIndex crlsHashIndex,
            final ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex) {
        this.certificatesHashIndex = certificatesHashIndex;
        this.crlsHashIndex = crlsHashIndex;
        this.unsignedAttrsHashIndex = unsignedAttrsHashIndex;
    }

    public AlgorithmIdentifier hashIndAlgorithm; /* OPTIONAL */

    public ATSHashIndex_certificatesHashIndex certificatesHashIndex;

    public ATSHashIndex_crlsHashIndex crlsHashIndex;

    public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

    /*
     * Initialize data
     */

    public void init() {
        // Called at the start of decode, so an absent optional algorithm reads as null instead of
        // keeping a value from an earlier decode.
        hashIndAlgorithm = null;
        certificatesHashIndex = null; 
        crlsHashIndex = null;
        unsignedAttrsHashIndex = null;
    }

    public void decode(Asn1BerDecodeBuffer _dataBuf, boolean _bExplicit,
            int _implicitLen) throws Asn1Exception, IOException {
        int _sosBytes = CMSVersion.breakFlag;
        int _contentLen;

        try {
            // Explicit decoding reads and checks the SEQUENCE header itself; implicit decoding
            // takes _implicitLen as the content length.
            _contentLen = (_bExplicit) ?
                matchTag(_dataBuf, Asn1Tag.SEQUENCE) : _implicitLen;
        } catch (Asn1Exception _e) { throw _e; }

        // construct data
        init();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_dataBuf, _contentLen);
        IntHolder _elemLen = new IntHolder();

        try {
            _dataBuf.mark(8);  // an AlgorithmIdentifier starts with an OID, an index list with an OCTET STRING
            // Probes by consuming the outer SEQUENCE header and peeking at the first inner tag,
            // where a universal tag 6 (an OID) means the algorithm is present; if the first
            // element is not a constructed SEQUENCE, the && skips the peek.
            boolean _algFirst = _dc.matchElemTag((short)0, (short)32 ,16, _elemLen, true) && new Asn1Tag((short)0, (short)0, 6).equals(_dataBuf.peekTag());
            // Rewinds the probe so that the chosen decoder reads the element from its own tag
            // onward.
            _dataBuf.reset();
            if (_algFirst) {
                hashIndAlgorithm = new AlgorithmIdentifier();
                // Decoding with true re-reads the header that the probe rewound, so the passed
                // length is not used here, as in this class's own decode.
                hashIndAlgorithm.decode(_dataBuf, true, _elemLen.value);  
            }
        } catch (Asn1Exception _e) { throw _e; }
        try {
                // Matching without advancing leaves the header for the component's decode to read;
                // a missing or non-SEQUENCE element here raises Asn1MissingRequiredException.
                if (_dc.matchElemTag((short)0, (short)32,16, _elemLen, false)) {
                    certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
                    certificatesHashIndex.decode(_dataBuf,true,_elemLen.value);
                } else {
                    throw new Asn1MissingRequiredException(_dataBuf, labels[3]);
                }
                if (_sosBytes != 0) throw new Asn1MissingRequiredException(_dataBuf, labels[3]);
                
                if (_dc.matchElemTag((short)0, (short)32,16, _elemLen, false)) {
                    crlsHashIndex = new ATSHashIndex_crlsHashIndex();
                    crlsHashIndex.decode(_dataBuf,true,_elemLen.value);
                } else {
                     throw new Asn1MissingRequiredException(_dataBuf, labels[5]);
                }
                 
                if (_sosBytes != 0) throw new Asn1MissingRequiredException(_dataBuf, labels[5]);
                
                if (_dc.matchElemTag((short)0,(short)32, 16 ,_elemLen, false)) {
                    unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
                    unsignedAttrsHashIndex.decode(_dataBuf,true,_elemLen.value);
                } else {
                    throw new Asn1MissingRequiredException(_dataBuf, labels[4]);
                }
        
                if (_sosBytes != 0) throw new Asn1MissingRequiredException(_dataBuf, labels[4]);
                
                 // check for unexpected tags (shouldn't be any)
                if (!_dc.expired()) {
                    Asn1Tag _et = _dataBuf.peekTag();
                    if (
                       _et.equals((short)0, (short)32, 16)) {
                        throw new Asn1SeqOrderException();
                    }
                }
            } catch (Asn1Exception _e){ throw _e; }
    }

    public int encode(Asn1BerEncodeBuffer _dataBuf, boolean _bExplicit)
            throws Asn1Exception {
        int _sosBytes = CMSVersion.breakFlag;
        int _totalLen = 0;

        try {
            // Components go in the reverse of decode order because the buffer grows toward the
            // front, so the unsigned-attribute list is written first and ends up last.
            if (unsignedAttrsHashIndex != null) {
                _totalLen += unsignedAttrsHashIndex.encode(_dataBuf, true);
            } else {
                throw new Asn1MissingRequiredException(labels[1]);
            }

            if (_sosBytes != 0) throw new Asn1MissingRequiredException(labels[1]);

            if (crlsHashIndex != null) {
                _totalLen += crlsHashIndex.encode(_dataBuf, true);
            } else {
                 throw new Asn1MissingRequiredException(labels[0]);
            }
            
            if (_sosBytes != 0) throw new Asn1MissingRequiredException(labels[0]);
            
            if (certificatesHashIndex != null) {
                _totalLen += certificatesHashIndex.encode(_dataBuf, true);
            }else {
                throw new Asn1MissingRequiredException(labels[2]);
           }

            if (_sosBytes != 0) throw new Asn1MissingRequiredException(labels[2]);

            // The optional algorithm is written last so that it lands first in the output, which
            // is where decode's probe looks for it.
            if (hashIndAlgorithm != null) {
                _totalLen += hashIndAlgorithm.encode(_dataBuf, true);
            }
        } catch (Asn1Exception _e){
            throw _e;
        }
        // _totalLen covers only the content until the header is added; the return value is the
        // number of bytes this call added to the buffer.
        if (_bExplicit) {
            _totalLen += _dataBuf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    public void print(PrintStream _p,
                      java.lang.String varName, int _level) {
        try {
            // Prints the name line at _level and each set component one level deeper, then an
            // indented empty line; null components are skipped rather than reported.
            indent(_p, _level);_p.println(varName + labels[9]);
             if (hashIndAlgorithm != null) {
                 hashIndAlgorithm.print(_p, labels[6], _level + 1);
             }
         } catch (Asn1MissingRequiredException _e) { throw _e; }
         try {
            if (certificatesHashIndex != null) {
                certificatesHashIndex.print(_p, labels[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        try { 
            if (crlsHashIndex != null) {
                crlsHashIndex.print(_p, labels[10], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) { throw _e; }
        
        try {
            if (unsignedAttrsHashIndex != null) {
                unsignedAttrsHashIndex.print(_p, labels[8], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        indent(_p, _level); _p.println("");
    }

    private static final String[] labels = {
        "", "", "", "", "", "", "", "", "", "", ""
    };
}
