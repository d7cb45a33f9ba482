/*
 * Encodes and decodes, in BER, a CHOICE of five certificate forms. The first form is an untagged
 * Certificate (a universal SEQUENCE), and the other four use implicit context-specific constructed
 * tags [0] to [3]. decode reads one tag and length, picks the form by that tag, decodes it and
 * records it through setElement under its choice ID. encode switches on the stored choiceID and
 * writes the element followed by its context tag where one applies. getElemName maps the same IDs
 * to label strings, and print uses those labels. The labels are built once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificate;
import tr.gov.norverix.uekae.esya.asn.attrcert.AttributeCertificateV1;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class CertificateChoices extends Asn1Choice
{
    private static final long  serialVersionUID = 55L;

    /**
     * Choice IDs 1 to 5; the same values drive setElement, getElemName and the encode switch.
     */
    public static final byte _CERTIFICATE = (byte)1;
    public static final byte _EXTENDEDCERTIFICATE = (byte)2;
    public static final byte _V1ATTRCERT = (byte)3;
    public static final byte _V2ATTRCERT = (byte)4;
    public static final byte _OTHER = (byte)5;

    /**
     * Seven entries: index 0 follows the variable name in print, index 2 is the name for an
     * unknown ID, and the other indexes name the five forms.
     */
    private static final String[] labels;

    static {
        int __index = 0, __state = -1, __last;
        char[] __chars;
        String __strings[] = new String[7];
        for (;;) {
            String __str = "";
            __last = 0;
            __chars = __str.toCharArray();
            int __limit = __chars.length;
            // each character is XOR-ed with a five-value rolling key
            while (__last < __limit) {
                int __key;
                switch (__last % 5) {
                case 0: __key = 44; break;
                case 1: __key = 16; break;
                case 2: __key = 99; break;
                case 3: __key = 29; break;
                default: __key = 7; break;
                }
                __chars[__last] ^= __key;
                __last++;
            }
            // Slots fill in order: state -1 writes index 0, states 0 to 4 write indexes 1 to 5,
            // and state 5 writes index 6 and leaves the loop.
            switch (__state) {
            case 0: __strings[__index++] = (new String(__chars)).intern(); __state = 1; continue;
            case 1: __strings[__index++] = (new String(__chars)).intern(); __state = 2; continue;
            case 2: __strings[__index++] = (new String(__chars)).intern(); __state = 3; continue;
            case 3: __strings[__index++] = (new String(__chars)).intern(); __state = 4; continue;
            case 4: __strings[__index++] = (new String(__chars)).intern(); __state = 5; continue;
            case 5: __strings[__index++] = (new String(__chars)).intern(); break;
            default: __strings[__index++] = (new String(__chars)).intern(); __state = 0; continue;
            }
            break;
        }
        labels = __strings;
        setKey(KeyConstants.DecodeKey);
    }
    public  CertificateChoices(){}
    public  CertificateChoices(byte choiceID, Asn1Type element)
    {
        setElement(choiceID, element);
    }

    @Override
    public String getElemName()
    {
        try {

            // Any choiceID outside 1 to 5, such as an element never set, gets labels[2].
            switch (choiceID) {
            case _CERTIFICATE:
                return labels[6];
            case _EXTENDEDCERTIFICATE:
                return labels[4];
            case _V1ATTRCERT:
                return labels[1];
            case _V2ATTRCERT:
                return labels[5];
            case _OTHER:
                return labels[3];
            default:
                return  labels[2];
            }
        } catch (Asn1InvalidChoiceOptionException _ex) {
            throw _ex;
        }
    }

    public void  set_certificate( Certificate  certificate)
    {
        setElement(_CERTIFICATE, certificate);
    }
    public void  set_extendedCertificate( ExtendedCertificate  extendedCertificate)
    {
        setElement(_EXTENDEDCERTIFICATE, extendedCertificate);
    }
    public void  set_v1AttrCert( AttributeCertificateV1  v1AttrCert)
    {
        setElement(_V1ATTRCERT, v1AttrCert);
    }
    public void  set_v2AttrCert( AttributeCertificate  v2AttrCert)
    {
        setElement(_V2ATTRCERT, v2AttrCert);
    }
    public void  set_other( OtherCertificateFormat  other)
    {
        setElement(_OTHER, other);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int len)
            throws Asn1Exception, IOException
    {
        Asn1Exception ex= null;
        Asn1Tag _tag = new Asn1Tag();
        int start = 0;
        int consumed = 0;

        for (;;) {
            // The mark lets the Certificate branch rewind to before the tag and length that were
            // just read.
            _b.mark(8);
            len = _b.decodeTagAndLength(_tag);
            // start is the position just after the header, and the length check at the end
            // measures from here.
            start = _b.getByteCount();


            if (_tag.equals((short)0, (short)32, (0x10))) {
                // Certificate carries its own SEQUENCE tag, so the buffer rewinds and
                // Certificate.decode reads the tag itself (explicit true).
                _b.reset();
                Certificate certificate = new Certificate();
                certificate.decode(_b, true, len);
                setElement(_CERTIFICATE, certificate);
                if (CMSVersion.controlFlag == 0)
                    break;
            }

            // Implicit [0]: the header is already consumed, so the element decodes its content
            // with explicit false and the length read above.
            if (_tag.equals((short)128, (short)32, 0x0)) {
                ExtendedCertificate extendedCertificate = new ExtendedCertificate();
                extendedCertificate.decode(_b, false, len);
                setElement(_EXTENDEDCERTIFICATE, extendedCertificate);
                // -9999 marks an indefinite length
                if (len == -9999) {
                    // The end-of-contents marker that closes an indefinite-length element is
                    // consumed here, so the length check below is skipped for it.
                    matchTag(_b, Asn1Tag.EOC);
                }
                if (CMSVersion.controlFlag == 0)
                    break;
            }

            if (_tag.equals((short)128, (short)32, 0x1)) {
                AttributeCertificateV1 v1AttrCert = new AttributeCertificateV1();
                v1AttrCert.decode(_b, false, len);
                setElement(_V1ATTRCERT, v1AttrCert);
                if (len == -9999) {
                    matchTag(_b, Asn1Tag.EOC);
                }
                if (CMSVersion.controlFlag == 0)
                    break;
            }

            if (_tag.equals((short)128, (short)32, 0x2)) {
                AttributeCertificate v2AttrCert = new AttributeCertificate();
                v2AttrCert.decode(_b, false, len);
                setElement(_V2ATTRCERT, v2AttrCert);
                if (len == -9999) {
                    matchTag(_b, Asn1Tag.EOC);
                }
                if (CMSVersion.controlFlag == 0)
                    break;
            }

            if (_tag.equals((short)128, (short)32, 0x3)) {
                OtherCertificateFormat other = new OtherCertificateFormat();
                other.decode(_b, false, len);
                setElement(_OTHER, other);
                if (len == -9999) {
                    matchTag(_b, Asn1Tag.EOC);
                }

                if (CMSVersion.controlFlag == 0)
                    break;
            }
            // Reached when no tag matched, or when controlFlag is nonzero after a branch; either
            // way the decode fails as an invalid choice.
            ex = new Asn1InvalidChoiceOptionException(_b, _tag);
            break;
        }

        if (ex != null) {
            throw ex;
        }

        // A definite length must equal exactly the bytes the element consumed. For example, a
        // header length of 50 with 48 bytes read throws an invalid-length exception.
        consumed = _b.getByteCount() - start;
        if (len != -9999 && len != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception
    {
        int _len = 0;
        int _elemLen;
        Asn1Exception ex = null;

        for (;;) {

            switch (choiceID) {

            case _CERTIFICATE:
                // The Certificate writes its own tag, so no context tag is added. Each case
                // returns only when controlFlag is zero; otherwise control falls into the next
                // case.
                _len += ((Certificate)getElement()).encode(_b, true);
                if (CMSVersion.controlFlag == 0)
                    return _len;

            case _EXTENDEDCERTIFICATE:
                _elemLen = ((ExtendedCertificate)getElement()).encode(_b, false);
                // The element is written without its own tag, then a constructed [0] header sized
                // by its length is added. Example: a 100-byte element gets tag 0xA0 and length
                // 0x64 (short form, since 100 < 128), for a total of 102.
                _len += _elemLen + _b.encodeTagAndLength((short)(128), (short)32, 0, _elemLen);
                if (CMSVersion.controlFlag == 0)
                    return _len;

            case _V1ATTRCERT:
                _elemLen = ((AttributeCertificateV1)getElement()).encode(_b, false);
                _len += _elemLen + _b.encodeTagAndLength((short)(128), (short)32, 1, _elemLen);
                if (CMSVersion.controlFlag == 0)
                    return _len;

            case _V2ATTRCERT:
                _elemLen = ((AttributeCertificate)getElement()).encode(_b, false);
                _len += _elemLen + _b.encodeTagAndLength((short)(128), (short)32, 2, _elemLen);
                if (CMSVersion.controlFlag == 0)
                    return _len;

            case _OTHER:
                _elemLen = ((OtherCertificateFormat)getElement()).encode(_b, false);
                _len += _elemLen + _b.encodeTagAndLength((short)(128), (short)32, 3, _elemLen);
                if (CMSVersion.controlFlag == 0)
                    return _len;


            // An unset or unknown choiceID ends here, and the exception is thrown after the
            // switch.
            default: try {
                ex = new Asn1InvalidChoiceOptionException();
            } catch (Asn1Exception _ex) {
                ex = _ex;
            } break;
            }
            throw ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {

            indent(_out, _level);
            _out.println(_varName + labels[0]);
            if (element!=null) {
                // The element prints one level deeper under the name from getElemName.
                element.print(_out, getElemName(), _level+1);
            }
        } catch (Asn1InvalidChoiceOptionException _ex) {
            throw _ex;
        }
        indent(_out, _level);
        _out.println("");
    }
}
