/*
 * Represents the CMP certificate CHOICE and converts it to and from BER. Decoding reads the
 * leading tag, rewinds, and passes the whole element to the alternative whose tag matches, then
 * checks the bytes consumed. Encoding picks the alternative from the stored choice ID. The static
 * initializer fills the element-name table once at class load, and getElemName and print read from
 * it. All three of decode, encode and print test the shared PKIStatusInfo.breakFlag; while it is
 * zero, decode and encode stop at the first matching alternative.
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

import tr.gov.norverix.uekae.esya.asn.cvc.NonSelfDescCVCwithHeader;
import tr.gov.norverix.uekae.esya.asn.cvc.SelfDescCVC;
import tr.gov.norverix.uekae.esya.asn.passport.PassportCVCerticate;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * CMPCertificate ::= CHOICE {
 * x509v3PKCert Certificate,
 * selfDescCVC SelfDescCVC,
 * nonSelfDescCVCwithHeader NonSelfDescCVCwithHeader
 * }
 */

public class CMPCertificate
        extends Asn1Choice
{

    /**
     * No alternative is chosen yet, so getElemName returns its default entry and encode throws
     * until a setter or decode picks one.
     */
    public CMPCertificate() {
    }

    /**
     * choiceId_ should be one of the three byte constants below, because getElemName and encode
     * recognise only those.
     */
    public CMPCertificate(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * The table indices are not in choice order: alternative 1 maps to entry 4, 2 to entry 1 and 3
     * to entry 3. Any other ID, including the unset state, gets entry 2. Entry 0 is kept for
     * print's header line.
     */
    public String getElemName() {
      switch (choiceID) {
        case _X509V3PKCERT:
          return elemNames[4];
        case _SELFDESCCVC:
          return elemNames[1];
        case _NONSELFDESCCVCWITHHEADER:
          return elemNames[3];
        default:
          return elemNames[2];
      }
    }

    public void set_x509v3PKCert(Certificate value) {
        setElement(_X509V3PKCERT, (Asn1Type)value);
    }

    public void set_selfDescCVC(SelfDescCVC value) {
        setElement(_SELFDESCCVC, (Asn1Type)value);
    }

    public void set_nonSelfDescCVCwithHeader(NonSelfDescCVCwithHeader value) {
        setElement(_NONSELFDESCCVCWITHHEADER, (Asn1Type)value);
    }

    public void decode( Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitLength )
        throws Asn1Exception, java.io.IOException
    {
        Asn1Tag choiceTag = new Asn1Tag();
        // Marks the position before the tag so a branch can rewind and let the chosen element read
        // its own tag and length as an explicitly tagged value.
        _decodeBuf.mark(8);
        int choiceLength = _decodeBuf.decodeTagAndLength(choiceTag);
        // Byte count after the tag and length, used as the starting point for the length check
        // after the branch.
        int c_bytes = _decodeBuf.getByteCount();

        choice: {
            // Universal class, constructed, tag 16 is the SEQUENCE tag that an X.509 certificate
            // begins with.
            if( choiceTag.equals((short)0, (short)32, 16)) {

                _decodeBuf.reset();
                Certificate element0 = new Certificate();

                try {
                    element0.decode(_decodeBuf, true, choiceLength);
                    setElement(_X509V3PKCERT, element0);
                } catch (Asn1Exception ex) { throw ex; }

                // With the flag at zero, the first match ends the search. Otherwise control goes
                // on to the remaining tag tests.
                if( PKIStatusInfo.breakFlag == 0)
                    break choice;
            }

            // Application class, constructed, tag 33. This branch decodes into PassportCVCerticate
            // and stores it under _SELFDESCCVC.
            if( choiceTag.equals((short)64, (short)32, 33)) {

                _decodeBuf.reset();
                PassportCVCerticate element1 = new PassportCVCerticate();

                try {
                    element1.decode(_decodeBuf, true, choiceLength);
                    setElement(_SELFDESCCVC, element1);
                } catch (Asn1Exception ex) { throw ex; }

                if( PKIStatusInfo.breakFlag == 0)
                    break choice;
            }

            // Application class, constructed, tag 34 selects the CVC alternative that carries a
            // header.
            if( choiceTag.equals((short)64, (short)32, 34)) {

                _decodeBuf.reset();
                NonSelfDescCVCwithHeader element2 = new NonSelfDescCVCwithHeader();

                try {
                    element2.decode(_decodeBuf, true, choiceLength);
                    setElement(_NONSELFDESCCVCWITHHEADER, element2);
                } catch (Asn1Exception ex) { throw ex; }

                if( PKIStatusInfo.breakFlag == 0)
                    break choice;
            }

            // Reached when no branch ended the labelled block, for example when the tag matches
            // none of the three alternatives.
            throw new Asn1InvalidChoiceOptionException(_decodeBuf, choiceTag);
        }

        // the chosen element must consume exactly the announced length (-9999 means indefinite)
        int consumed = _decodeBuf.getByteCount() - c_bytes;
        if( choiceLength != -9999 && choiceLength != consumed)
            throw new Asn1InvalidLengthException();
    }


    /**
     * Returns the number of bytes written. _explicit is not read, because a CHOICE has no tag of
     * its own and each alternative writes its own tag.
     */
    public int encode( Asn1BerEncodeBuffer _encodeBuf, boolean _explicit )
        throws Asn1Exception
    {
        int content_length = 0;
        // when the flag is set, each case falls through to the next one
        switch( choiceID) {
            case _X509V3PKCERT:

                // The cast must match the type that was stored for this choice ID.
                content_length += ((Certificate)getElement()).encode(_encodeBuf, true);

                if( PKIStatusInfo.breakFlag == 0)
                    return content_length;

            case _SELFDESCCVC:

                content_length += ((PassportCVCerticate)getElement()).encode(_encodeBuf, true);

                if( PKIStatusInfo.breakFlag == 0)
                    return content_length;

            case _NONSELFDESCCVCWITHHEADER:

                content_length += ((NonSelfDescCVCwithHeader)getElement()).encode(_encodeBuf, true);

                if( PKIStatusInfo.breakFlag == 0)
                    return content_length;

            // An unset or unknown choice ID cannot be encoded.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Prints a header made of the variable name plus elemNames[0], then the chosen element one
     * level deeper under its label, then an indented blank line. The element line is skipped when
     * nothing is set.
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

    /**
     * Choice IDs that setElement stores in choiceID and that getElemName and encode switch on.
     */
    public static final byte _X509V3PKCERT = 1;
    public static final byte _SELFDESCCVC = 2;
    public static final byte _NONSELFDESCCVCWITHHEADER = 3;

    /**
     * Filled once by the static initializer with five entries, indices 0 to 4.
     */
    private final static String[] elemNames;

    static
    {
      String[] table5 = new String[5];
      String str = "";

      int _i5 = 0;
      // State counter: -1 selects the first entry. Each pass stores at _i5, moves both counters on
      // and continues. State 3 stores entry 4 and leaves the loop.
      int _c5 = -1;

      decoding:
      while (true)
      {
        char[] carr = str.toCharArray();
        int len = carr.length;
        int i = 0;

        // every entry is XOR-masked with a repeating five-value key
        while (i < len) {
          // The key value depends on the character's position modulo 5; for example, position 7
          // uses the case 2 value.
          int dw;
          switch (i % 5) {
          case 0:
            dw = 'i';
            break;
          case 1:
            dw = 4;
            break;
          case 2:
            dw = 'X';
            break;
          case 3:
            dw = 'D';
            break;
          default:
            dw = 'Y';
          }
          carr[i] ^= dw;
          i++;
        }

        // Interning makes each stored label the canonical String instance.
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
            _i5 = 4;
            str = "";
            _c5 = 3;
            continue;
          case 3:
            table5[_i5] = s;
            break decoding;
        }
      }
      elemNames = table5;
      // Runs after the table is assigned and passes KeyConstants.DecodeKey to setKey at class
      // load.
      setKey(KeyConstants.DecodeKey);
    }
}
