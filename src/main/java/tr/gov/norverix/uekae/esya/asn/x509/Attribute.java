/*
 * Holds an attribute made of an object identifier and a set of values, and converts it to and from
 * a BER SEQUENCE that holds the identifier followed by a universal SET. decode clears both fields,
 * reads the identifier and then the set, and fails if either is absent or if another identifier or
 * set follows. encode runs in the opposite order, set first and identifier second, because the
 * encode buffer is filled from the end, and adds the SEQUENCE header only when explicit is true.
 * Each direction checks the static controlFlag of AlgorithmIdentifier after every element, and
 * error and print labels are indexed into a string table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Attribute extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Neither field may be null when encoding; a freshly built no-argument instance has both null,
   * so it must be filled before encode.
   */
  public Asn1ObjectIdentifier type;
  public _SetOfAttributeValue values;

  public Attribute ()
  {
    // Sets both fields to null.
    init ();
  }

  public Attribute
       (Asn1ObjectIdentifier new_type,
           _SetOfAttributeValue new_values)
  {

    type = new_type;
    values = new_values;

  }

  //---------------------------------------------------------------------------

  public Attribute
       (int[] new_type,
           _SetOfAttributeValue new_values)
  {

    // The int array becomes the identifier's arc values through Asn1ObjectIdentifier.
    type = new Asn1ObjectIdentifier (new_type);
    values = new_values;

  }

  //---------------------------------------------------------------------------

  public void init ()
  {
    // Run at the start of decode, so if the set is missing the object keeps the decoded identifier
    // and a null values field.
    type = null;
    values = null;
  }

  //---------------------------------------------------------------------------

  public boolean equals (Object new_recv)
  {
    if (this == new_recv) {
      return true;
    }

    if (!(new_recv instanceof Attribute))
      return false;

    Attribute lval = (Attribute)new_recv;

    // A null field equals only a null field; otherwise the comparison is delegated to the field's
    // own equals.
    if (type != null) {
      if (!type.equals (lval.type)) {
        return false;
      }
    }
    else if (lval.type != null) {
      return false;
    }

    if (values != null) {
      if (!values.equals (lval.values)) {
        return false;
      }
    }
    else if (lval.values != null) {
      return false;
    }

    return true;
  }

  //---------------------------------------------------------------------------
  /**
   * Return a hash code value for this object.
   */
  public int hashCode ()
  {
    // Seeds with 1 and applies 31 * _ret + hash for each non-null field; an attribute with only
    // values set hashes to 31 + that set's hash.
    int _ret = 1;

    if (type != null) {
      _ret = 31 * _ret + type.hashCode ();
    }

    if (values != null) {
      _ret = 31 * _ret + values.hashCode ();
    }

    return _ret;
  }

  //---------------------------------------------------------------------------

  public void decode
       (Asn1BerDecodeBuffer _b, boolean explicit, int implicitBodyLength)
      throws Asn1Exception, IOException
  {
    // Captured into a local once, so both checks below and their messages agree within this call.
    int controlFlag = AlgorithmIdentifier.controlFlag;
    int elemLen0;
    IntHolder elemTag = new IntHolder ();

    // explicit means the SEQUENCE tag is still in the stream and is matched here; otherwise
    // implicitBodyLength gives the body size directly.
    if (explicit)
      elemLen0 = matchTag (_b, Asn1Tag.SEQUENCE);
    else elemLen0 = implicitBodyLength;

    init ();
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, elemLen0);

    // The first element must be universal primitive tag 6, an OBJECT IDENTIFIER.
    if (_c.matchElemTag ((short) 0, (short) 0, 6, elemTag, false))
    {
      type = new Asn1ObjectIdentifier ();
      type.decode (_b, true, elemTag.value);
    }
    else
      throw new Asn1MissingRequiredException (_b, messages[4]);

    // a nonzero shared control flag makes the element count as missing
    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (_b, messages[4]);

    // Form 32 with universal tag 17 is a constructed SET, decoded by _SetOfAttributeValue with the
    // length just matched.
    if (_c.matchElemTag ((short) 0, (short) 32, 17, elemTag, false))
    {
      values = new _SetOfAttributeValue ();
      values.decode (_b, true, elemTag.value);
    }
    else
      throw new Asn1MissingRequiredException (_b, messages[3]);

    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (_b, messages[3]);

    // A trailing identifier or set inside the body means an element repeated out of order; other
    // trailing tags are tolerated and left unread.
    if (!_c.expired ())
    {
      Asn1Tag nextTag = _b.peekTag ();
      if (nextTag.equals ((short) 0, (short) 0, 6) ||
          nextTag.equals ((short) 0, (short) 32, 17))
        throw new Asn1SeqOrderException ();
    }
  }

  //---------------------------------------------------------------------------

  public int encode
       (Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception
  {
    int controlFlag = AlgorithmIdentifier.controlFlag;
    int _bytes = 0;

    // The set is written first because output grows toward the front, leaving it after the
    // identifier in the final bytes.
    if (values != null) {
      _bytes += values.encode (_b, true);
    }
    else throw new Asn1MissingRequiredException (messages[5]);

    // a nonzero shared control flag makes the element count as missing
    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (messages[5]);

    if (type != null) {
      _bytes += type.encode (_b, true);
    }
    else throw new Asn1MissingRequiredException (messages[6]);

    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (messages[6]);

    // The header length is the sum of both elements; with a 9-byte identifier and a 30-byte set it
    // wraps 39 bytes, and the return value adds the header's own size.
    if (explicit)
    {
      _bytes += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);
    }
    return _bytes;
  }

  //---------------------------------------------------------------------------

  public void print (PrintStream _out, String _varName, int _level)
  {
    // Prints a header line, each non-null field indented one more level, then a closing indented
    // blank line.
    indent (_out, _level);
    _out.println (_varName + messages[0]);

    if (type != null) {
        type.print (_out, messages[2], _level + 1);
    }

    if (values != null) {
        values.print (_out, messages[1], _level + 1);
    }

    indent (_out, _level);
    _out.println ("");
  }

  //---------------------------------------------------------------------------

    private static final String[] messages;

    /**
     * Entries are transformed by XOR with a constant that cycles over five values by character
     * position, then interned; the fixed indexes used in decode, encode and print depend on this
     * order.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int cycle = 0; cycle < chars.length; cycle++) {
                chars[cycle] ^= (cycle % 5 != 0 ? (cycle % 5 != 1 ? (cycle % 5 != 2 ? (cycle % 5 != 3 ? (92) : (75)) : (123)) : (32)) : (85));
            }
            messages[index] = new String(chars).intern();
        }
        setKey(KeyConstants.DecodeKey);
    }


}
