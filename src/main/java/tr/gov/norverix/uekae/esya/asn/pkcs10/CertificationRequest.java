/*
 * Holds a certification request as a SEQUENCE of request info, signature algorithm and signature
 * bit string, and converts it to and from BER. decode requires the three parts in that order; each
 * part is looked for only after the previous one has been read, and a repeated SEQUENCE or BIT
 * STRING tag after the signature is rejected. encode writes the parts in reverse, signature first,
 * and then adds the SEQUENCE tag around their combined length. print writes an indented dump of
 * whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * All three fields are required: encode raises a missing-required error for any that is null,
     * and decode for any that is absent.
     */
    public CertificationRequestInfo certificationRequestInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    /**
     * Labels for errors and print output: indexes 0 to 2 name missing fields on decode, 7 to 9
     * name them on encode, and 3 to 6 are used by print.
     */
    private static final String elementNames[] = {unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
        , unmask("")
    };
    static {
        setKey (KeyTable.DecodeKey);
    }

    // Removes the XOR mask from a string constant.
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Uses the same position-based XOR as the other types, with masks 79, 61, 5, 61, 12 by
            // position modulo 5; indexes 3 and 8 both get 61 because 8 % 5 = 3.
            switch (i % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CertificationRequest() {
        init();
    }

    /**
     * Stores the three parts as given, with no checks.
     */
    public CertificationRequest(
        CertificationRequestInfo certificationRequestInfo,
        AlgorithmIdentifier signatureAlgorithm,
        Asn1BitString signature) {
        this.certificationRequestInfo = certificationRequestInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * decode calls this first, so a failed decode leaves only the fields it reached before
     * failing.
     */
    public void init() {
        this.certificationRequestInfo = null;
        this.signatureAlgorithm = null;
        this.signature = null;
    }

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
  throws Asn1Exception, IOException {
        int counter = Attributes.flowCounter;
        // An explicit SEQUENCE tag replaces the caller's length with the one read after that tag.
        int explicitLen = implicitLen;

        if (explicit) {
            try {
                explicitLen = matchTag (buffer, Asn1Tag.SEQUENCE);
            } catch(Asn1Exception ex) { throw ex; }
        }

        init();

        Asn1BerDecodeContext context= new Asn1BerDecodeContext (buffer, explicitLen);
        IntHolder l_val = new IntHolder();

        // The request info must come first, as universal constructed tag 16, the SEQUENCE tag; if
        // it is absent, the error names the first field.
        try{ if (context.matchElemTag ((short) 0,(short) 32,16,l_val, false)) {
            certificationRequestInfo = new CertificationRequestInfo();
            certificationRequestInfo.decode (buffer, true, l_val.value);
            if(counter != 0)
             throw new Asn1MissingRequiredException (buffer, elementNames[0]);
            else {
                // The signature algorithm is also a SEQUENCE, so the same tag test is used. It is
                // tried only after the info has been read, which is how the field order is
                // enforced.
                if (context.matchElemTag ((short) 0,(short) 32,16,l_val,false)) {
                    signatureAlgorithm = new AlgorithmIdentifier();
                    signatureAlgorithm.decode (buffer, true, l_val.value);
                    if(counter != 0)
                     throw new Asn1MissingRequiredException (buffer, elementNames[1]);
                    else {
                        // The signature must be universal primitive tag 3, the BIT STRING tag, and
                        // it is decoded with its own tag and length.
                        if (context.matchElemTag ((short) 0,(short) 0,3, l_val, false)) {
                            signature = new Asn1BitString();
                            signature.decode (buffer, true, l_val.value);
                            if(counter != 0)
                             throw new Asn1MissingRequiredException (buffer, elementNames[2]);
                            else {
                                // Content left after the signature is checked only for another
                                // SEQUENCE or BIT STRING tag, which would mean an extra or
                                // misplaced field; any other trailing element is left unread.
                                if (! context.expired()) {
                                    Asn1Tag nextTag = buffer.peekTag();
                                    if (nextTag.equals ((short) 0,(short) 32, 16) ||nextTag.equals ((short) 0, (short) 0, 3))
                                        throw new Asn1SeqOrderException();
                                 }
                                if(BaseASNWrapper.flowFlag) {
                                 counter++;
                                 Attributes.flowCounter = counter;
                                }
                            }
                        } else
                             throw new Asn1MissingRequiredException (buffer, elementNames[2]);
                    }
                } else
                    throw new Asn1MissingRequiredException (buffer, elementNames[1]);
            }
        } else
             throw new Asn1MissingRequiredException (buffer, elementNames[0]);}catch(Asn1Exception ex){
             throw ex;
        }
     }

    /**
     * Fields are written last to first because each write lands in front of the previous one, so
     * the finished bytes read info, algorithm, signature. Each field encodes its own tag, so
     * totalLen adds up complete encodings; a 260-byte signature, a 15-byte algorithm and 300-byte
     * info give 575 before the SEQUENCE header.
     */
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
         throws Asn1Exception {
        int totalLen = 0;
        int len = 0;
        try{ if (signature != null) {
            len = signature.encode (buffer, true);
            totalLen += len;
            if(Attributes.flowCounter != 0) {
                throw new Asn1MissingRequiredException (elementNames[9]);
            }
            else {
                // Because of the nesting, a null algorithm or info is reported only after the
                // fields written earlier are already in the buffer.
                if (signatureAlgorithm != null) {
                    len = signatureAlgorithm.encode (buffer, true);
                    totalLen += len;
                    if(Attributes.flowCounter != 0) {
                        throw new Asn1MissingRequiredException (elementNames[7]);
                    }
                    else {
                         if (certificationRequestInfo != null) {
                             len = certificationRequestInfo.encode (buffer, true);
                             totalLen += len;
                              if(Attributes.flowCounter != 0) {
                                  throw new Asn1MissingRequiredException (elementNames[8]);
                              }
                         } else
                             throw new Asn1MissingRequiredException (elementNames[8]);
                    }
                } else
                    throw new Asn1MissingRequiredException (elementNames[7]);
            }
        } else
            throw new Asn1MissingRequiredException (elementNames[9]);}catch(Asn1Exception ex){
            throw ex;
        }
        // With explicit false the caller supplies the outer tag, and the returned length covers
        // only the content.
        if (explicit) {
            totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    public void print (PrintStream out, String varName, int level) {

        // Prints a header line, then each set field one level deeper, then a closing line at the
        // starting indent; null fields are skipped.
        try{ indent (out, level);
        out.println (varName + elementNames[3]);
        if (certificationRequestInfo != null) {
            certificationRequestInfo.print (out, elementNames[4], level+1);
        }
        }catch(Asn1MissingRequiredException ex){
            throw ex;
        }
        try{ if (signatureAlgorithm != null) {
            signatureAlgorithm.print (out, elementNames[5], level+1);
        }
        }catch(Asn1MissingRequiredException ex){
            throw ex;
        }
        try{ if (signature != null) {
            signature.print (out, elementNames[6], level+1);
        }
        }catch(Asn1MissingRequiredException ex){
            throw ex;
        }
        indent (out, level);
        out.println ("");
    }
}
