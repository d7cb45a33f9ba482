/*
 * Holds an object identifier paired with an open-type value, and converts the pair to and from a
 * BER SEQUENCE in which the identifier comes first and the value sits inside a context-specific
 * constructed [0] wrapper. decode clears both fields, then reads them in that order and rejects a
 * missing element or a second identifier after the value. encode writes the value before the
 * identifier, because the encode buffer fills from the end, then adds the SEQUENCE header when
 * explicit is true. Both directions also consult the static controlFlag of AlgorithmIdentifier,
 * and the labels for errors and printing come from a string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AnotherName extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Both fields are required by encode and decode; they are null after init or the no-argument
   * constructor, so encode throws until both are assigned.
   */
  public Asn1ObjectIdentifier type_id;
  public Asn1OpenType value;

  public AnotherName ()
  {
    // Leaves both fields null.
    init ();
  }

  public AnotherName
       (Asn1ObjectIdentifier new_type_id,
           Asn1OpenType new_value)
  {

    type_id = new_type_id;
    value = new_value;

  }

  //---------------------------------------------------------------------------

  public AnotherName
       (int[] new_type_id,
           Asn1OpenType new_value)
  {

    // The int array is passed to Asn1ObjectIdentifier as the identifier's arc values.
    type_id = new Asn1ObjectIdentifier (new_type_id);
    value = new_value;

  }

  //---------------------------------------------------------------------------

  public void init ()
  {
    // decode calls this before reading, so a decode that fails after the identifier was read
    // leaves type_id set and value null.
    type_id = null;
    value = null;
  }

  //---------------------------------------------------------------------------

  public boolean equals (Object new_recv)
  {
    if (this == new_recv) {
      return true;
    }

    if (!(new_recv instanceof AnotherName))
      return false;

    AnotherName lval = (AnotherName)new_recv;

    // Each field compares null-safely: two nulls count as equal, while a null against a non-null
    // makes the objects unequal.
    if (type_id != null) {
      if (!type_id.equals (lval.type_id)) {
        return false;
      }
    }
    else if (lval.type_id != null) {
      return false;
    }

    if (value != null) {
      if (!value.equals (lval.value)) {
        return false;
      }
    }
    else if (lval.value != null) {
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
    // Starts at 1 and folds in each non-null field with multiplier 31, skipping nulls; both null
    // gives 1, and only type_id set gives 31 + its hash.
    int _ret = 1;

    if (type_id != null) {
      _ret = 31 * _ret + type_id.hashCode ();
    }

    if (value != null) {
      _ret = 31 * _ret + value.hashCode ();
    }

    return _ret;
  }

  //---------------------------------------------------------------------------

  public void decode
       (Asn1BerDecodeBuffer _b, boolean explicit, int implicitBodyLength)
      throws Asn1Exception, IOException
  {
    // The flag is read once, so every check in this call uses the same value.
    int controlFlag = AlgorithmIdentifier.controlFlag;
    int elemLen0;
    IntHolder elemTag = new IntHolder ();

    // With explicit, the outer SEQUENCE tag is matched here and its length taken; otherwise the
    // caller has already consumed the tag and passes the body length in.
    if (explicit)
      elemLen0 = matchTag (_b, Asn1Tag.SEQUENCE);
    else elemLen0 = implicitBodyLength;

    init ();
    // The context limits the element matches below to the elemLen0 bytes of the body.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, elemLen0);

    // Universal primitive tag 6 is OBJECT IDENTIFIER, required as the first element.
    if (_c.matchElemTag ((short) 0, (short) 0, 6, elemTag, false))
    {
      type_id = new Asn1ObjectIdentifier ();
      type_id.decode (_b, true, elemTag.value);
    }
    else
      throw new Asn1MissingRequiredException (_b, messages[0]);

    // a nonzero shared control flag makes the element count as missing
    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (_b, messages[0]);

    // Tag class 128 with form 32 is context-specific constructed [0]; the open type then decodes
    // the whole inner element, its own tag and length included.
    if (_c.matchElemTag ((short) 128, (short) 32, 0, elemTag, true))
    {
      value = new Asn1OpenType ();
      value.decode (_b, true, 0);
    }
    else
      throw new Asn1MissingRequiredException (_b);

    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (_b);

    // Leftover body bytes are an error only when the next tag is another identifier; any other
    // trailing element is left unread without complaint.
    if (!_c.expired ())
    {
      Asn1Tag nextTag = _b.peekTag ();
      if (nextTag.equals ((short) 0, (short) 0, 6))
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

    if (value != null)
    {
      // Because the buffer is filled from the end, the last element, the wrapped value, goes in
      // first, and its length len0 is known before the [0] tag and length are put in front of it.
      int len0 = value.encode (_b, true);
      len0 += _b.encodeTagAndLength ((short) 128, (short) 32, 0, len0);
      _bytes += len0;
    }
    else throw new Asn1MissingRequiredException (messages[1]);

    // a nonzero shared control flag makes the element count as missing
    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (messages[1]);

    if (type_id != null) {
      // The identifier lands in front of the value, so the output reads identifier then value,
      // matching the order decode expects.
      _bytes += type_id.encode (_b, true);
    }
    else throw new Asn1MissingRequiredException (messages[2]);

    if (controlFlag != 0)
      throw new Asn1MissingRequiredException (messages[2]);

    // _bytes now spans both elements and becomes the SEQUENCE length; for 20 content bytes and a
    // 2-byte header the call returns 22, and without explicit it returns just 20.
    if (explicit)
    {
      _bytes += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);
    }
    return _bytes;
  }

  //---------------------------------------------------------------------------

  public void print (PrintStream _out, String _varName, int _level)
  {
    // Prints a header line, then each non-null field one level deeper, then an indented blank line
    // to close the block.
    indent (_out, _level);
    _out.println (_varName + messages[4]);

    if (type_id != null) {
        type_id.print (_out, messages[5], _level + 1);
    }

    if (value != null) {
        value.print (_out, messages[3], _level + 1);
    }

    indent (_out, _level);
    _out.println ("");
  }

  //---------------------------------------------------------------------------

    private static final String[] messages;

    /**
     * Each table entry is XORed char by char with one of five constants picked by position modulo
     * 5 and then interned; the messages indexes used above are fixed, so reordering entries
     * changes which label each call shows.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int cycle = 0; cycle < chars.length; cycle++) {
                chars[cycle] ^= (cycle % 5 != 0 ? (cycle % 5 != 1 ? (cycle % 5 != 2 ? (cycle % 5 != 3 ? (47) : (91)) : (62)) : (115)) : (122));
            }
            messages[index] = new String(chars).intern();
        }
        setKey(KeyConstants.DecodeKey);
    }


}
