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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {

    private static final long serialVersionUID = 55;
    public CMSVersion       version;
    public Certificate      certificate;
    public UnauthAttributes attributes;

    /**
     * Class constructor initializing all fields
     * to <TT>null</TT>.
     */
    public ExtendedCertificateInfo() {
        init();
    }

    /**
     * Creates a new <code>ExtendedCertificateInfo</code> whose
     * value is set to the specified value.
     *
     * @param   version_
     *          Value used to initialize the new component.
     *
     * @param   certificate_
     *          Value used to initialize the new component.
     *
     * @param   attributes_
     *          Value used to initialize the new component.
     */
    public ExtendedCertificateInfo(CMSVersion version_, Certificate certificate_, UnauthAttributes attributes_) {
        version = version_;
        certificate = certificate_;
        attributes = attributes_;
    }

    /**
     * Creates a new <code>ExtendedCertificateInfo</code> whose
     * value is set to the specified value.
     *
     * @param   version_
     *          Value used to initialize the new component.
     *
     * @param   certificate_
     *          Value used to initialize the new component.
     *
     * @param   attributes_
     *          Value used to initialize the new component.
     */
    public ExtendedCertificateInfo(long version_, Certificate certificate_, UnauthAttributes attributes_) {
        version = new CMSVersion(version_);
        certificate = certificate_;
        attributes = attributes_;
    }

    public void init() {
        version = null;
        certificate = null;
        attributes = null;
    }

    /**
     * Decodes an ASN.1 BER byte stream into an <TT>ExtendedCertificateInfo</TT>.
     *
     * @param   _buffer
     *          ASN.1 decoding buffer containing a byte stream of ASN.1 encoded data.
     *
     * @exception Asn1Exception
     *          If this value does not match the contextual constraints
     *          of an ASN.1 element.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int decodedLength = explicit ? matchTag(_buffer, Asn1Tag.SEQUENCE) : implicitLength;

        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buffer, decodedLength);
        IntHolder lenHolder = new IntHolder();

        if (context.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false))
        {
            version = new CMSVersion();
            version.decode(_buffer, true, lenHolder.value);
        }
        else   throw new Asn1MissingRequiredException (_buffer, messages[4]);

        if (context.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false))
        {
            certificate = new Certificate();
            certificate.decode(_buffer, true, lenHolder.value);
        }
        else   throw new Asn1MissingRequiredException (_buffer, messages[3]);

        if (context.matchElemTag ((short) 0, (short) 32, 17, lenHolder, false))
        {
            attributes = new UnauthAttributes();
            attributes.decode(_buffer, true, lenHolder.value);
        }
        else   throw new Asn1MissingRequiredException (_buffer, messages[5]);

        if(!context.expired()) {
            Asn1Tag tag = _buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 32, 17)) {
                throw new Asn1SeqOrderException();
            }
        }

        if (explicit && decodedLength == -9999) {
            matchTag(_buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Encodes an <TT>ExtendedCertificateInfo</TT> into a byte stream.
     *
     * @param   _buffer
     *          The ASN.1 encoding buffer used to encode this
     *          object using the ASN.1 BER encoding rules.
     *
     * @return  The number of bytes encoded into the buffer.
     *
     * @exception Asn1Exception
     *          If this value does not match the contextual constraints
     *          of an ASN.1 element.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _buffer, boolean explicit) throws Asn1Exception {
        int size = 0;


        if (attributes != null) {
            size += attributes.encode(_buffer,  true);
        }
        else   throw new Asn1MissingRequiredException (messages[1]);


        if (certificate != null) {
            size += certificate.encode(_buffer,  true);
        }
        else   throw new Asn1MissingRequiredException (messages[2]);


        if (version != null) {
            size += version.encode(_buffer,  true);
        }
        else   throw new Asn1MissingRequiredException (messages[0]);

        if (explicit) {
            size +=  _buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }

    /**
     * Prints this ASN.1 value to the specified
     * output stream.
     *
     * @param   _out
     *          PrintStream to display output to.
     *
     * @param   _varName
     *          The name of the variable whose
     *          value is to be printed.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out,_level);
        _out.println(_varName+messages[8]);

        if (version != null) {
            version.print(_out, messages[6], _level+1);
        }

        if (certificate != null) {
            certificate.print(_out, messages[9], _level+1);
        }

        if (attributes != null) {
            attributes.print(_out, messages[7], _level+1);
        }

        indent(_out,_level);
        _out.println("");
    }

    private static final String messages[];


    static {
        String str, tmp[] = new String[10];
        int index=-1;
        str = "";

        loop:
        for (;;)
            switch (index) {

                case -1:
                    index = 0;
                    str = "";
                    break;

                case 0:
                    tmp[0] = decodeFunc(str);
                    index = 1;
                    str = "";
                    break;

                case 1:
                    tmp[1] = decodeFunc(str);
                    index = 2;
                    str = "";
                    break;

                case 2:
                    tmp[2] = decodeFunc(str);
                    index = 3;
                    str = "";
                    break;

                case 3:
                    tmp[3] = decodeFunc(str);
                    index = 4;
                    str = "";
                    break;

                case 4:
                    tmp[4] = decodeFunc(str);
                    index = 5;
                    str = "";
                    break;

                case 5:
                    tmp[5] = decodeFunc(str);
                    index = 6;
                    str = "";
                    break;

                case 6:
                    tmp[6] = decodeFunc(str);
                    index = 7;
                    str = "";
                    break;

                case 7:
                    tmp[7] = decodeFunc(str);
                    index = 8;
                    str = "";
                    break;

                case 8:
                    tmp[8] = decodeFunc(str);
                    index = 9;
                    str = "";
                    break;

                case 9:
                    tmp[9] = decodeFunc(str);
                    messages = tmp;
                    setKey(KeyConstants.DecodeKey);
                    break loop;

            }
    }


    // Unmasks a stored string by XOR-ing each character with a five-step rolling value
    private static String decodeFunc(String str)
    {
        char[] chars = str.toCharArray();

        for (int decodeIndex = 0; decodeIndex < chars.length; decodeIndex++)
        {
            int keyChar;
            switch (decodeIndex % 5) {
                case 0:
                    keyChar = 103;
                    break;
                case 1:
                    keyChar = 121;
                    break;
                case 2:
                    keyChar = 107;
                    break;
                case 3:
                    keyChar = 31;
                    break;
                default:
                    keyChar = 60;
                    break;
            }
            chars[decodeIndex] = (char) (chars[decodeIndex] ^ keyChar);
        }
        return new String(chars).intern();
    }

} // class ExtendedCertificateInfo
