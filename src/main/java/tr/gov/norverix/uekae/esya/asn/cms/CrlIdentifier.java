/*
 * Holds a CRL identifier, which is a BER SEQUENCE of an issuer Name, a UTC issue time and an
 * optional big-integer number, and converts it to and from BER with the objsys ASN.1 runtime.
 * decode reads the three elements in order through one decode context. It requires the first two
 * and takes the third only if its tag comes next. encode writes the fields last to first, because
 * the encode buffer grows backwards, and can wrap them in a SEQUENCE header. print and both codec
 * paths take their labels and error texts from a static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class CrlIdentifier extends Asn1Type
{
  private static final long serialVersionUID = 55;

  /**
   * Required field: decode fails without it, and encode throws if it is null.
   */
  public Name crlissuer;
  public Asn1UTCTime crlIssuedTime;
  /**
   * Optional field: it stays null when absent and encode skips it.
   */
  public Asn1BigInteger crlNumber;



  public CrlIdentifier () {
    init ();
  }


  public CrlIdentifier
  (
    Name crlissuer_,
    Asn1UTCTime crlIssuedTime_,
    Asn1BigInteger crlNumber_
  )
  {
    crlissuer = crlissuer_;
    crlIssuedTime = crlIssuedTime_;
    crlNumber = crlNumber_;
  }

  /**
   * Leaves crlNumber null, so encode omits it.
   */
  public CrlIdentifier
  (
    Name crlissuer_,
    Asn1UTCTime crlIssuedTime_
  )
  {
    crlissuer = crlissuer_;
    crlIssuedTime = crlIssuedTime_;
  }

  /**
   * The time string is parsed by the Asn1UTCTime constructor rather than stored as given.
   */
  public CrlIdentifier
  (
    Name crlissuer_,
    String crlIssuedTime_,
    Asn1BigInteger crlNumber_
  )
  {
    crlissuer = crlissuer_;
    crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
    crlNumber = crlNumber_;
  }

  public CrlIdentifier
  (
    Name crlissuer_,
    String crlIssuedTime_
  )
  {
    crlissuer = crlissuer_;
    crlIssuedTime = new Asn1UTCTime(crlIssuedTime_);
  }



  /**
   * decode calls this before reading, so a reused object keeps no values from an earlier decode.
   */
  public void init () {
    crlissuer = null;
    crlIssuedTime = null;
    crlNumber = null;
  }


  public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
    throws Asn1Exception, java.io.IOException
  {
    int l_datalen;
    try
    {
      // With _explicit set, the SEQUENCE tag and length are read here; otherwise the caller has
      // already consumed them and passes the content length.
      if (_explicit)
        l_datalen = matchTag (_buf, Asn1Tag.SEQUENCE);
      else
        l_datalen = _implicitLength;
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }


    init ();


    // The context limits matching to l_datalen bytes, so expired() later tells whether content
    // remains.
    Asn1BerDecodeContext l_context =
      new Asn1BerDecodeContext (_buf, l_datalen);

    IntHolder l_lenHolder = new IntHolder ();

    try
    {
      // Universal constructed tag 16 is SEQUENCE, the outer form of a Name; a miss means the
      // required issuer is absent.
      if (l_context.matchElemTag ((short)0, (short)32,  16, l_lenHolder, false)) {
        crlissuer = new Name();
        crlissuer.decode (_buf, true, l_lenHolder.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, messages[6]);
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }


    try
    {
      // Universal primitive tag 23 is UTCTime.
      if (l_context.matchElemTag ((short)0, (short)0,  23, l_lenHolder, false)) {
        crlIssuedTime = new Asn1UTCTime (true);
        crlIssuedTime.decode (_buf, true, l_lenHolder.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, messages[7]);
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }


    try
    {
      // Tag 2 is INTEGER; when it does not match, crlNumber stays null from init.
      if (l_context.matchElemTag ((short)0, (short)0,  2, l_lenHolder, false)) {
        crlNumber = new Asn1BigInteger ();
        crlNumber.decode (_buf, true, l_lenHolder.value);
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }

    // Leftover content whose tag is UTCTime or INTEGER means an element is repeated or out of
    // place, for example a second UTCTime after the issue time; other leftovers are not read here.
    if (!l_context.expired ())
    {
           Asn1Tag t = _buf.peekTag ();
            try
            {
               if (t.equals((short)0, (short)0, 23))
               throw new Asn1SeqOrderException();
                if (t.equals((short)0, (short)0, 2))
                   throw new Asn1SeqOrderException();
           }
           catch (Asn1Exception _e)
           {
                 throw _e;
           }

      }


  }

  public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
    throws Asn1Exception {
    int l_bytes = 0;
    int l_len = 0;



    // Fields are checked from last to first, so a missing crlIssuedTime is reported before a
    // missing crlissuer.
    if (crlNumber != null) {
      l_len = crlNumber.encode (_buf, true);
      l_bytes +=l_len;
    }

    if (crlIssuedTime != null) {
      l_len = crlIssuedTime.encode (_buf, true);
      l_bytes +=l_len;
    }
    else {
      throw new Asn1MissingRequiredException(messages[0]);
    }

    if (crlissuer != null) {
      l_len = crlissuer.encode (_buf, true);
      l_bytes +=l_len;
    }
    else {
      throw new Asn1MissingRequiredException(messages[1]);
    }



    if (_explicit)
    {
      // The header is written after the content because only now is the length known; for example
      // 40 content bytes plus a 2-byte header returns 42.
      l_len = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, l_bytes);
      return (l_len + l_bytes);
    }
    return l_bytes;
  }

  public void print (java.io.PrintStream _out, String _varName, int _level) {
    try
    {
      indent (_out, _level);
      _out.println (_varName +  messages[5]);
      if (crlissuer != null)
        crlissuer.print(_out, messages[2], _level + 1);
    }
    catch (Asn1MissingRequiredException _e) { throw _e; }

    try
    {
      if (crlIssuedTime != null)
        crlIssuedTime.print(_out, messages[4], _level + 1);
    }
    catch (Asn1MissingRequiredException _e) { throw _e; }

    try
    {
      if (crlNumber != null)
        crlNumber.print(_out, messages[3], _level + 1);
    }
    catch (Asn1MissingRequiredException _e) { throw _e; }



    indent (_out, _level);
    _out.println ("");
  }
  /**
   * Index 0 and 1 are encode's missing-field texts, 2 to 4 print's field labels, 5 the header
   * suffix, and 6 and 7 decode's missing-field texts.
   */
  private static final String [] messages;
// Builds the string table used by print and the exceptions.
static {
		String[] temp=new String[8];
		String decrypt="";
       int index=0;
       int fistVal=-1;
		// Each pass XORs the current string's chars with a five-value key cycled by position and
		// stores the result at index. fistVal starts at -1, so the default case fills slot 0,
		// cases 0 to 5 fill slots 1 to 6, and case 6 fills slot 7, publishes the table and leaves
		// the loop.
		loop: while(true)
        {
			int secondVal=fistVal;
            char[] chars = decrypt.toCharArray();
            for (int i = 0, len = chars.length; i < len; i++)
                chars[i] ^= i%5==0?97:i%5==1?73:i%5==2?98:i%5==3?127:105;


			String s= new String(chars).intern();
            switch(secondVal)
            {
                case 0: temp[index]=s; index=2; decrypt=""; fistVal=1; break;
                case 1: temp[index]=s; index=3; decrypt=""; fistVal=2; break;
                case 2: temp[index]=s; index=4; decrypt=""; fistVal=3; break;
                case 3: temp[index]=s; index=5; decrypt=""; fistVal=4; break;
                case 4: temp[index]=s; index=6; decrypt=""; fistVal=5; break;
                case 5: temp[index]=s; index=7; decrypt=""; fistVal=6; break;
                case 6: temp[index]=s;
                    messages=temp;
                    setKey(KeyConstants.DecodeKey);
                    break loop;
                default: temp[index]=s; index=1; decrypt=""; fistVal=0; break;


            }
        }
    }


}
