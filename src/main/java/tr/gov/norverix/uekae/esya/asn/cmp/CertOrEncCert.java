/*
 * Represents the choice between a certificate and an encrypted certificate, each wrapped in an
 * explicit context-specific tag. decode reads the outer [0] or [1] tag without rewinding and lets
 * the inner type read its own tag from the content. encode writes the inner value first and then
 * wraps it in the matching outer tag. Element labels come from a table the static initializer
 * fills, and each method tests PKIStatusInfo.breakFlag as the other CMP types do.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

/**
 * CertOrEncCert ::= CHOICE {
 * certificate [0] CMPCertificate,
 * encryptedCert [1] EncryptedValue
 * }
 */

public class CertOrEncCert
        extends Asn1Choice
{

    public CertOrEncCert() {
    }

    public CertOrEncCert(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Entries 2 and 3 label the two alternatives. Any other ID gets entry 1, and entry 0 is the
     * header suffix that print uses.
     */
    public String getElemName() {
      switch (choiceID) {
        case _CERTIFICATE:
          return elemNames[2];
        case _ENCRYPTEDCERT:
          return elemNames[3];
        default:
          return elemNames[1];
      }
    }

    public void set_certificate(CMPCertificate value) {
        setElement(_CERTIFICATE, (Asn1Type)value);
    }

    public void set_encryptedCert(EncryptedValue value) {
        setElement(_ENCRYPTEDCERT, (Asn1Type)value);
    }

    public void decode( Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitLength )
        throws Asn1Exception, java.io.IOException
    {
        Asn1Tag choiceTag = new Asn1Tag();
        // A mark is set, but no branch rewinds. The outer tag stays consumed, so the inner decoder
        // starts at the wrapped value.
        _decodeBuf.mark(8);
        int choiceLength = _decodeBuf.decodeTagAndLength(choiceTag);
        int c_bytes = _decodeBuf.getByteCount();

        choice: {
            // Context-specific class, constructed, tag 0 is the explicit wrapper around
            // CMPCertificate, which then reads its own tag inside.
            if( choiceTag.equals((short)128, (short)32, 0)) {

                CMPCertificate element0 = new CMPCertificate();

                try {
                    element0.decode(_decodeBuf, true, choiceLength);
                    setElement(_CERTIFICATE, element0);
                } catch (Asn1Exception ex) { throw ex; }

                if( PKIStatusInfo.breakFlag == 0)
                    break choice;
            }

            // Context-specific class, constructed, tag 1 wraps an EncryptedValue.
            if( choiceTag.equals((short)128, (short)32, 1)) {

                EncryptedValue element1 = new EncryptedValue();

                try {
                    element1.decode(_decodeBuf, true, choiceLength);
                    setElement(_ENCRYPTEDCERT, element1);
                } catch (Asn1Exception ex) { throw ex; }

                if( PKIStatusInfo.breakFlag == 0)
                    break choice;
            }

            throw new Asn1InvalidChoiceOptionException(_decodeBuf, choiceTag);
        }

        // the chosen element must consume exactly the announced length (-9999 means indefinite)
        int consumed = _decodeBuf.getByteCount() - c_bytes;
        // The outer length covers the whole inner value, including its own tag and length bytes,
        // so the bytes consumed since c_bytes must equal it exactly.
        if( choiceLength != -9999 && choiceLength != consumed)
            throw new Asn1InvalidLengthException();
    }

    /**
     * _explicit is not read; the outer tag is always written.
     */
    public int encode( Asn1BerEncodeBuffer _encodeBuf, boolean _explicit )
        throws Asn1Exception
    {
        int content_length = 0;
        // when the flag is set, each case falls through to the next one
        switch( choiceID) {
            case _CERTIFICATE:

                int content_length1 = ((CMPCertificate)getElement()).encode(_encodeBuf, true);

                content_length += content_length1;
                // The wrapper goes after the inner value and carries its length. A 1,000-byte
                // inner certificate gets a one-byte tag and the length bytes 0x82 0x03 0xE8, so
                // 1,004 is returned.
                content_length += _encodeBuf.encodeTagAndLength((short)128, (short)32, 0, content_length1);

                if( PKIStatusInfo.breakFlag == 0)
                    return content_length;

            case _ENCRYPTEDCERT:

                // Reuses content_length1, which was declared in the previous case.
                content_length1 = ((EncryptedValue)getElement()).encode(_encodeBuf, true);
                content_length += content_length1;
                content_length += _encodeBuf.encodeTagAndLength((short)128, (short)32, 1, content_length1);

                if( PKIStatusInfo.breakFlag == 0)
                    return content_length;

            default:
                // Reached for an unset or unknown choice ID.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Prints the variable name plus elemNames[0], then the chosen element one level deeper, then
     * an indented blank line.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + elemNames[0]);
        if ( element != null) {
          element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;

    public static final byte _CERTIFICATE = 1;
    public static final byte _ENCRYPTEDCERT = 2;

    /**
     * Four entries, indices 0 to 3, filled once at class load.
     */
    private final static String[] elemNames;

    static
    {
      String[] table5 = new String[4];
      String str = "";

      int _i5 = 0;
      // The state counter walks -1, 0, 1, 2. Each pass stores one entry, and state 2 stores index
      // 3 and ends the loop.
      int _c5 = -1;

      decoding:
      while (true)
      {
        char[] carr = str.toCharArray();
        int len = carr.length;
        int i = 0;

        // every entry is XOR-masked with a repeating five-value key
        while (i < len) {
          // The key value is chosen by position modulo 5; for example, position 6 uses the case 1
          // value.
          int dw;
          switch (i % 5) {
          case 0:
            dw = 'p';
            break;
          case 1:
            dw = 'I';
            break;
          case 2:
            dw = 'U';
            break;
          case 3:
            dw = '\007';
            break;
          default:
            dw = 'W';
          }
          carr[i] ^= dw;
          i++;
        }

        String s = new String(carr).intern();
        switch (_c5) {
          default:
            table5[_i5] = s;
            _i5 = 1;
            str = "";
            _c5 = 0;
            continue;
          case 0:
            table5[_i5] = s;
            _i5 = 2;
            str = "";
            _c5 = 1;
            continue;
          case 1:
            table5[_i5] = s;
            _i5 = 3;
            str = "";
            _c5 = 2;
            continue;
          case 2:
            table5[_i5] = s;
            break decoding;
        }
      }
      elemNames = table5;
      // Called after elemNames is assigned, passing KeyConstants.DecodeKey to setKey.
      setKey(KeyConstants.DecodeKey);
    }
}
