/*
 * Holds a SEQUENCE of three optional revocation references: CRL IDs, OCSP IDs and other
 * references, wrapped in context-specific tags [0], [1] and [2]. It converts the SEQUENCE to and
 * from BER with the objsys runtime. decode matches the tags in order through one decode context
 * and checks that each inner decode used exactly the bytes its tag declared. encode writes the
 * fields last to first, adds each tag header after its content, then adds an optional SEQUENCE
 * header. print dumps the fields that are present, with labels from a static string table built at
 * class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CrlOcspRef extends Asn1Type
{
  private static final long serialVersionUID = 55;

  /**
   * Every field is optional; null means absent, and encode and print skip it.
   */
  public CRLListID crlids;
  public OcspListID ocspids;
  public OtherRevRefs otherRev;




  public CrlOcspRef () {
    init ();
  }


  public CrlOcspRef
  (
    CRLListID crlids_,
    OcspListID ocspids_,
    OtherRevRefs otherRev_
  )
  {
    crlids = crlids_;
    ocspids = ocspids_;
    otherRev = otherRev_;
  }



  /**
   * decode calls this first, so fields missing from the input end up null rather than keeping
   * earlier values.
   */
  public void init () {
    crlids = null;
    ocspids = null;
    otherRev = null;
  }


  public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
    throws Asn1Exception, java.io.IOException
  {
    int l_datalen;
    try
    {
      // With _explicit set, the SEQUENCE header is read here; otherwise _implicitLength is the
      // content length already known to the caller.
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


    Asn1BerDecodeContext l_context =
      new Asn1BerDecodeContext (_buf, l_datalen);

    IntHolder l_lenHolder = new IntHolder ();

    try
    {
      // Class 128 with constructed flag 32 is context-specific [0]; a miss leaves crlids null and
      // moves on, since the field is optional.
      if (l_context.matchElemTag ((short)128, (short)32,  0, l_lenHolder, true)) {

        int l_nameBytesStart = 0;
        // Byte counts taken before and after the inner decode give how much it consumed; for
        // example a [0] tag declaring 30 bytes must see the count rise by exactly 30.
        l_nameBytesStart = _buf.getByteCount ();

          crlids = new CRLListID ();
          crlids.decode (_buf, true, l_lenHolder.value);

        int l_nameBytesEnd = 0, l_nameBytesDelta = 0;
        l_nameBytesEnd = _buf.getByteCount ();
        l_nameBytesDelta = l_nameBytesEnd - l_nameBytesStart;
        // -9999 marks an indefinite length
        if ((l_nameBytesDelta != l_lenHolder.value) &&
            (l_lenHolder.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }


    try
    {
      // Same consumed-length check as for [0], applied to the [1] OCSP list.
      if (l_context.matchElemTag ((short)128, (short)32,  1, l_lenHolder, true)) {

        int l_nameBytesStart = 0;
        l_nameBytesStart = _buf.getByteCount ();

          ocspids = new OcspListID ();
          ocspids.decode (_buf, true, l_lenHolder.value);

        int l_nameBytesEnd = 0, l_nameBytesDelta = 0;
        l_nameBytesEnd = _buf.getByteCount ();
        l_nameBytesDelta = l_nameBytesEnd - l_nameBytesStart;
        if ((l_nameBytesDelta != l_lenHolder.value) &&
            (l_lenHolder.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }


    try
    {
      // Same check again for the [2] other-references field, the last one the context can hold.
      if (l_context.matchElemTag ((short)128, (short)32,  2, l_lenHolder, true)) {

        int l_nameBytesStart = 0;
        l_nameBytesStart = _buf.getByteCount ();

          otherRev = new OtherRevRefs ();
          otherRev.decode (_buf, true, l_lenHolder.value);

        int l_nameBytesEnd = 0, l_nameBytesDelta = 0;
        l_nameBytesEnd = _buf.getByteCount ();
        l_nameBytesDelta = l_nameBytesEnd - l_nameBytesStart;
        if ((l_nameBytesDelta != l_lenHolder.value) &&
            (l_lenHolder.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
    }
    catch (Asn1Exception _e)
    {
      throw _e;
    }

    // Leftover content tagged [0], [1] or [2] means a repeated or out-of-order field; for example
    // [1] followed by [0] leaves [0] unread and raises a sequence-order error.
    if (!l_context.expired ())
    {
           Asn1Tag t = _buf.peekTag ();
            try
            {
               if (t.equals((short)128, (short)32, 0))
               throw new Asn1SeqOrderException();
                if (t.equals((short)128, (short)32, 1))
                   throw new Asn1SeqOrderException();
                if (t.equals((short)128, (short)32, 2))
                 throw new Asn1SeqOrderException();
           }
           catch (Asn1Exception _e)
           {
                 throw _e;
           }

      }


  }

  /**
   * No field is required, so an empty object encodes as a bare SEQUENCE header when _explicit is
   * set, or as zero bytes otherwise.
   */
  public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
    throws Asn1Exception {
    int l_bytes = 0;
    int l_len = 0;



    if (otherRev != null) {
      l_len = otherRev.encode (_buf, true);
      l_bytes += l_len;
      // The [2] header covers only the inner length l_len and goes after the inner content because
      // the buffer grows backwards; l_bytes adds both.
      l_len = _buf.encodeTagAndLength
        ((short)128, (short)32, 2,l_len);
      l_bytes +=l_len;

    }

    if (ocspids != null) {
      l_len = ocspids.encode (_buf, true);
      l_bytes += l_len;
      l_len = _buf.encodeTagAndLength
        ((short)128, (short)32, 1,l_len);
      l_bytes +=l_len;

    }

    if (crlids != null) {
      l_len = crlids.encode (_buf, true);
      l_bytes += l_len;
      l_len = _buf.encodeTagAndLength
        ((short)128, (short)32, 0,l_len);
      l_bytes +=l_len;

    }



    // The outer length covers all three tagged fields, headers included.
    if (_explicit)
    {
      l_len = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, l_bytes);
      return (l_len + l_bytes);
    }
    return l_bytes;
  }

  /**
   * The header line uses messages[2], and each present field is printed one level deeper.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level) {
    try
    {
      indent (_out, _level);
      _out.println (_varName +  messages[2]);
      if (crlids != null)
        crlids.print(_out, messages[0], _level + 1);
    }
    catch (Asn1InvalidLengthException _e) { throw _e; }

    try
    {
      if (ocspids != null)
        ocspids.print(_out, messages[3], _level + 1);
    }
    catch (Asn1InvalidLengthException _e) { throw _e; }

    try
    {
      if (otherRev != null)
        otherRev.print(_out, messages[1], _level + 1);
    }
    catch (Asn1InvalidLengthException _e) { throw _e; }



    indent (_out, _level);
    _out.println ("");
  }
  /**
   * Index 2 is the header suffix, and 0, 1 and 3 are the field labels used by print.
   */
  private static final String [] messages;
// Builds the string table used by print.
static {
		String[] temp=new String[4];
		String decrypt="";
       int index=0;
       int fistVal=-1;
		// The same state loop as in the other table fills four slots: the default case fills slot
		// 0, case 0 slot 1, case 1 slot 2, and case 2 fills slot 3, assigns messages and exits.
		loop: while(true)
        {
			int secondVal=fistVal;
            char[] chars = decrypt.toCharArray();
            for (int i = 0, len = chars.length; i < len; i++)
                chars[i] ^= i%5==0?45:i%5==1?95:i%5==2?106:i%5==3?80:52;


			String s= new String(chars).intern();
            switch(secondVal)
            {

                case 0: temp[index]=s; index=2; decrypt=""; fistVal=1; break;
                case 1: temp[index]=s; index=3; decrypt=""; fistVal=2; break;
                case 2: temp[index]=s;
                    messages=temp;
                    setKey(KeyConstants.DecodeKey);
                    break loop;
                default: temp[index]=s; index=1; decrypt=""; fistVal=0; break;


            }
        }
    }


}
