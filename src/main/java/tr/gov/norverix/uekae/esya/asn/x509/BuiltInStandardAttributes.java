/*
 * Holds nine optional fields and converts them to and from a BER-encoded ASN.1 SEQUENCE. Two
 * fields sit under application-class tags 1 and 2, and seven under context-specific tags 0 to 6.
 * decode clears every field through init and then matches the element tags in one fixed order,
 * checking string sizes and consumed lengths as it goes; encode writes the present fields in
 * reverse order with the same size checks and returns the byte count. equals, hashCode and print
 * walk the same nine fields, and print labels and error messages come from the table built when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * A null field means the element is absent: encode skips it, and decode leaves it null when its
 * tag is not found.
 */
public class BuiltInStandardAttributes extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public CountryName country_name;
  public AdministrationDomainName administration_domain_name;
  /**
   * Valid length is 1 to 16 characters; decode checks this after reading and encode checks it
   * before writing.
   */
  public Asn1NumericString network_address;
  /**
   * Valid length is 1 to 24 characters, checked on decode and encode.
   */
  public Asn1PrintableString terminal_identifier;
  public PrivateDomainName private_domain_name;
  /**
   * Valid length is 1 to 256 characters, checked on decode and encode.
   */
  public Asn1PrintableString organization_name;
  /**
   * Valid length is 1 to 32 characters, checked on decode and encode.
   */
  public Asn1NumericString numeric_user_identifier;
  public PersonalName personal_name;
  public OrganizationalUnitNames organizational_unit_names;
  /**
   * Has 18 entries filled by the static block: indices 0 to 3 are decode error messages, 4 to 13
   * are print labels and 14 to 17 are encode error messages.
   */
  private static final String[] stringTable;

  /**
   * Starts with every field null, so encoding a fresh instance produces an empty SEQUENCE.
   */
  public BuiltInStandardAttributes()
  {
    init();
  }

  /**
   * Stores the given references as they are; size limits are not checked here, only later in
   * encode.
   */
  public BuiltInStandardAttributes(CountryName country_name_, AdministrationDomainName administration_domain_name_, Asn1NumericString network_address_, Asn1PrintableString terminal_identifier_, PrivateDomainName private_domain_name_, Asn1PrintableString organization_name_, Asn1NumericString numeric_user_identifier_, PersonalName personal_name_, OrganizationalUnitNames organizational_unit_names_)
  {
    this.country_name = country_name_;
    this.administration_domain_name = administration_domain_name_;
    this.network_address = network_address_;
    this.terminal_identifier = terminal_identifier_;
    this.private_domain_name = private_domain_name_;
    this.organization_name = organization_name_;
    this.numeric_user_identifier = numeric_user_identifier_;
    this.personal_name = personal_name_;
    this.organizational_unit_names = organizational_unit_names_;
  }

  /**
   * Wraps each of the four plain strings in a new string object of the matching ASN.1 type, while
   * the structured fields are stored as given; size limits wait until encode.
   */
  public BuiltInStandardAttributes(CountryName country_name_, AdministrationDomainName administration_domain_name_, String network_address_, String terminal_identifier_, PrivateDomainName private_domain_name_, String organization_name_, String numeric_user_identifier_, PersonalName personal_name_, OrganizationalUnitNames organizational_unit_names_)
  {
    this.country_name = country_name_;
    this.administration_domain_name = administration_domain_name_;
    this.network_address = new Asn1NumericString(network_address_);
    this.terminal_identifier = new Asn1PrintableString(terminal_identifier_);
    this.private_domain_name = private_domain_name_;
    this.organization_name = new Asn1PrintableString(organization_name_);
    this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier_);
    this.personal_name = personal_name_;
    this.organizational_unit_names = organizational_unit_names_;
  }

  /**
   * decode calls this first, so a reused instance never keeps a field whose element is missing
   * from the new input.
   */
  public void init()
  {
    this.country_name = null;
    this.administration_domain_name = null;
    this.network_address = null;
    this.terminal_identifier = null;
    this.private_domain_name = null;
    this.organization_name = null;
    this.numeric_user_identifier = null;
    this.personal_name = null;
    this.organizational_unit_names = null;
  }

  /**
   * Compares the nine fields in declaration order and returns false at the first mismatch. Two
   * null fields match, null against non-null does not, and each non-null field decides through its
   * own equals.
   */
  @Override
  public boolean equals(Object obj)
  {
	try{
    	if(this == obj)
        	return true;
    	
    	if (!(obj instanceof BuiltInStandardAttributes))
        	return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    // The cast cannot fail here, because non-matching types already returned false above.
    BuiltInStandardAttributes other = (BuiltInStandardAttributes)obj;
    try{
    if (this.country_name == null)
    {
      if (other.country_name != null)
        return false;
    }
    else if (!this.country_name.equals(other.country_name))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.administration_domain_name == null)
    {
      if (other.administration_domain_name != null)
        return false;
    }
    else if (!this.administration_domain_name.equals(other.administration_domain_name))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.network_address == null)
    {
      if (other.network_address != null)
        return false;
    }
    else if (!this.network_address.equals(other.network_address))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.terminal_identifier == null)
    {
      if (other.terminal_identifier != null)
        return false;
    }
    else if (!this.terminal_identifier.equals(other.terminal_identifier))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.private_domain_name == null)
    {
      if (other.private_domain_name != null)
        return false;
    }
    else if (!this.private_domain_name.equals(other.private_domain_name))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.organization_name == null)
    {
      if (other.organization_name != null)
        return false;
    }
    else if (!this.organization_name.equals(other.organization_name))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.numeric_user_identifier == null)
    {
      if (other.numeric_user_identifier != null)
        return false;
    }
    else if (!this.numeric_user_identifier.equals(other.numeric_user_identifier))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.personal_name == null)
    {
      if (other.personal_name != null)
        return false;
    }
    else if (!this.personal_name.equals(other.personal_name))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    try{
    if (this.organizational_unit_names == null)
    {
      if (other.organizational_unit_names != null)
        return false;
    }
    else if (!this.organizational_unit_names.equals(other.organizational_unit_names))
      return false;
    }
    catch (Asn1ConsVioException e) {
        throw e;
      }
    return true;
  }

  /**
   * Starts at 1 and folds each non-null field in with a factor of 31, skipping null fields
   * entirely. Example: with only country_name set and hashing to 10, the result is 31 * 1 + 10 =
   * 41.
   */
  @Override
  public int hashCode()
  { 
    int i = 1;

    if (this.country_name != null)
      i = 31 * i + this.country_name.hashCode();

    if (this.administration_domain_name != null)
      i = 31 * i + this.administration_domain_name.hashCode();

    if (this.network_address != null)
      i = 31 * i + this.network_address.hashCode();

    if (this.terminal_identifier != null)
      i = 31 * i + this.terminal_identifier.hashCode();

    if (this.private_domain_name != null)
      i = 31 * i + this.private_domain_name.hashCode();

    if (this.organization_name != null)
      i = 31 * i + this.organization_name.hashCode();

    if (this.numeric_user_identifier != null)
      i = 31 * i + this.numeric_user_identifier.hashCode();

    if (this.personal_name != null)
      i = 31 * i + this.personal_name.hashCode();

    if (this.organizational_unit_names != null)
      i = 31 * i + this.organizational_unit_names.hashCode();

    return i;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // with an explicit tag the content length comes from the matched SEQUENCE tag
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Every field is reset before reading, so any element absent from this input ends as null.
    init();

    // The context limits tag matching to the SEQUENCE contents, which are length bytes long.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();

    // Application class 64 with constructed form 32, tag 1; the component decodes with explicit
    // set to true and holder.value as its length.
    if (context.matchElemTag((short)64, (short)32, 1, holder, false))
    {
      this.country_name = new CountryName();
      this.country_name.decode(buffer, true, holder.value);
    }

    if (context.matchElemTag((short)64, (short)32, 2, holder, false))
    {
      this.administration_domain_name = new AdministrationDomainName();
      this.administration_domain_name.decode(buffer, true, holder.value);
    }

    // Context tag [0] in primitive form. The string is decoded without its own tag, using the
    // content length that holder.value reports.
    if (context.matchElemTag((short)128, (short)0, 0, holder, true))
    {
      this.network_address = new Asn1NumericString();
      this.network_address.decode(buffer, false, holder.value);
      try{
      // The size check runs after the value is read. An out-of-range length throws
      // Asn1ConsVioException, carrying the offending length from getLength.
      if (this.network_address.getLength() < 1) throw new Asn1ConsVioException(stringTable[2], this.network_address.getLength());
      if (this.network_address.getLength() > 16) throw new Asn1ConsVioException(stringTable[2], this.network_address.getLength());
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    if (context.matchElemTag((short)128, (short)0, 1, holder, true))
    {
      this.terminal_identifier = new Asn1PrintableString();
      this.terminal_identifier.decode(buffer, false, holder.value);
      try{
      if (this.terminal_identifier.getLength() < 1) throw new Asn1ConsVioException(stringTable[3], this.terminal_identifier.getLength());
      if (this.terminal_identifier.getLength() > 24) throw new Asn1ConsVioException(stringTable[3], this.terminal_identifier.getLength());
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    // Context tag [2] in constructed form wraps a PrivateDomainName that is decoded with explicit
    // set to true inside it. The bytes consumed are measured from getByteCount before and after.
    if (context.matchElemTag((short)128, (short)32, 2, holder, true))
    {
      int i = buffer.getByteCount();
      this.private_domain_name = new PrivateDomainName();
      this.private_domain_name.decode(buffer, true, holder.value);
      int j = buffer.getByteCount() - i;
      try{
      // Example: the tag announces 6 bytes but the component consumes 5, so j = 5 differs from 6
      // and Asn1InvalidLengthException is thrown. The check is skipped only when holder.value is
      // -9999.
      if ((j != holder.value) && (holder.value != -9999)) throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    if (context.matchElemTag((short)128, (short)0, 3, holder, true))
    {
      this.organization_name = new Asn1PrintableString();
      // Context tag [3] in primitive form, allowed 1 to 256 characters.
      this.organization_name.decode(buffer, false, holder.value);
      try{
      if (this.organization_name.getLength() < 1) throw new Asn1ConsVioException(stringTable[0], this.organization_name.getLength());
      if (this.organization_name.getLength() > 256) throw new Asn1ConsVioException(stringTable[0], this.organization_name.getLength());
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    if (context.matchElemTag((short)128, (short)0, 4, holder, true))
    {
      this.numeric_user_identifier = new Asn1NumericString();
      // Context tag [4] in primitive form, allowed 1 to 32 characters.
      this.numeric_user_identifier.decode(buffer, false, holder.value);
      try{
      if (this.numeric_user_identifier.getLength() < 1) throw new Asn1ConsVioException(stringTable[1], this.numeric_user_identifier.getLength());
      if (this.numeric_user_identifier.getLength() > 32) throw new Asn1ConsVioException(stringTable[1], this.numeric_user_identifier.getLength());
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    if (context.matchElemTag((short)128, (short)32, 5, holder, true))
    {
      int i = buffer.getByteCount();
      this.personal_name = new PersonalName();
      // Context tag [5] in constructed form; unlike tag [2], the component decodes with explicit
      // set to false, and the same consumed-length check follows.
      this.personal_name.decode(buffer, false, holder.value);
      int j = buffer.getByteCount() - i;
      try{
      if ((j != holder.value) && (holder.value != -9999)) throw new Asn1InvalidLengthException();
      }catch (Asn1Exception e) {
		throw e;
	}
    }

    if (context.matchElemTag((short)128, (short)32, 6, holder, true))
    {
      int i = buffer.getByteCount();
      this.organizational_unit_names = new OrganizationalUnitNames();
      // Context tag [6] in constructed form, decoded with explicit set to false and checked for
      // consumed length as for tag [5].
      this.organizational_unit_names.decode(buffer, false, holder.value);
      int j = buffer.getByteCount() - i;
      try{
      if ((j != holder.value) && (holder.value != -9999)) throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }

    // a known element left over at this point appeared out of order
    if (!context.expired())
    {
      Asn1Tag tag = buffer.peekTag();
      try{
      // Only these nine tags raise the error. Any other remaining tag is left unread, and decode
      // returns normally.
      if ((tag.equals((short)64, (short)32, 1)) || (tag.equals((short)64, (short)32, 2)) || (tag.equals((short)128, (short)0, 0)) || (tag.equals((short)128, (short)0, 1)) || (tag.equals((short)128, (short)32, 2)) || (tag.equals((short)128, (short)0, 3)) || (tag.equals((short)128, (short)0, 4)) || (tag.equals((short)128, (short)32, 5)) || (tag.equals((short)128, (short)32, 6))) throw new Asn1SeqOrderException();
      }
      catch (Asn1Exception e) {
		throw e;
	}
    }
  }

  /**
   * Fields go in reverse declaration order because this BER encode buffer fills from the end
   * toward the start. Each field's tag is written after its contents, and the SEQUENCE header
   * comes last, so the output reads in forward order.
   */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    int j;

    // Contents are encoded without their own tag and then wrapped in constructed context tag [6],
    // matching the implicit decode of this element.
    if (this.organizational_unit_names != null)
    {
      j = this.organizational_unit_names.encode(buffer, false);
      // i adds the content bytes plus the tag-and-length bytes.
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 6, j);
    }

    if (this.personal_name != null)
    {
      j = this.personal_name.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 5, j);
    }

    try{
    // Example: a 5-digit numeric_user_identifier gives 5 content bytes, plus one tag byte and one
    // short-form length byte, so it adds 7 to i.
    if (this.numeric_user_identifier != null) {
      // Size limits are checked before the string is written; a violation throws
      // Asn1ConsVioException with an entry from the table's encode messages.
      if (this.numeric_user_identifier.getLength() < 1) throw new Asn1ConsVioException(stringTable[15], this.numeric_user_identifier.getLength());
      if (this.numeric_user_identifier.getLength() > 32) throw new Asn1ConsVioException(stringTable[15], this.numeric_user_identifier.getLength());
      j = this.numeric_user_identifier.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)0, 4, j);
    }

    if (this.organization_name != null) {
      if (this.organization_name.getLength() < 1) throw new Asn1ConsVioException(stringTable[14], this.organization_name.getLength());
      if (this.organization_name.getLength() > 256) throw new Asn1ConsVioException(stringTable[14], this.organization_name.getLength());
      j = this.organization_name.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)0, 3, j);
    }

    if (this.private_domain_name != null)
    {
      // Encoded with its own tag and then wrapped again in constructed context tag [2], mirroring
      // decode, which reads it with explicit set to true inside that tag.
      j = this.private_domain_name.encode(buffer, true);
      i += j + buffer.encodeTagAndLength((short)128, (short)32, 2, j);
    }

    if (this.terminal_identifier != null) {
      if (this.terminal_identifier.getLength() < 1) throw new Asn1ConsVioException(stringTable[16], this.terminal_identifier.getLength());
      if (this.terminal_identifier.getLength() > 24) throw new Asn1ConsVioException(stringTable[16], this.terminal_identifier.getLength());
      j = this.terminal_identifier.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)0, 1, j);
    }

    if (this.network_address != null) {
      if (this.network_address.getLength() < 1) throw new Asn1ConsVioException(stringTable[17], this.network_address.getLength());
      if (this.network_address.getLength() > 16) throw new Asn1ConsVioException(stringTable[17], this.network_address.getLength());
      j = this.network_address.encode(buffer, false);
      i += j + buffer.encodeTagAndLength((short)128, (short)0, 0, j);
    }

    // These two components write their own application tags, so no extra wrapping is added here.
    if (this.administration_domain_name != null)
      i += this.administration_domain_name.encode(buffer, true);

    if (this.country_name != null)
      i += this.country_name.encode(buffer, true);

    // With explicit false, the caller gets only the contents without a SEQUENCE header. The caller
    // can then supply an implicit tag of its own.
    if (explicit)
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);

    // Returns the total number of bytes written for this value, including the header when explicit
    // is true.
    return i;
    }
    catch (Asn1Exception e) {
        throw e;
      }
  }

  /**
   * Prints the variable name with a table suffix at the given level, each present field one level
   * deeper under a table label, and then a closing indented line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
   try{
    indent(_out, _level);
    _out.println(_varName + stringTable[5]);

    // Null fields are skipped, so only present elements appear in the output.
    if (this.country_name != null)
      this.country_name.print(_out, stringTable[10], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }

   try{
    if (this.administration_domain_name != null)
      this.administration_domain_name.print(_out, stringTable[11], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.network_address != null)
      this.network_address.print(_out, stringTable[4], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
   if (this.terminal_identifier != null)
      this.terminal_identifier.print(_out, stringTable[12], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.private_domain_name != null)
      this.private_domain_name.print(_out, stringTable[13], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.organization_name != null)
      this.organization_name.print(_out, stringTable[7], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.numeric_user_identifier != null)
      this.numeric_user_identifier.print(_out, stringTable[8], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.personal_name != null)
      this.personal_name.print(_out, stringTable[9], _level + 1);
   }
   catch (Asn1ConsVioException e) {
       throw e;
     }
   try{
    if (this.organizational_unit_names != null)
      this.organizational_unit_names.print(_out, stringTable[6], _level + 1);
   }
    catch (Asn1ConsVioException e) {
       throw e;
     }
    // Closes the block at the same indent level as the opening line.
    indent(_out, _level);
    _out.println("");
  }

  static
  {
    // Builds 18 entries; the class reads indices 0 to 17 in decode, print and encode.
    String[] table = new String[18];
    for (int index = 0; index < table.length; index++)
    {
      // each entry is unmasked by XOR with a repeating five-value key
      char[] chars = "".toCharArray();
      int k = 0;
      while (k < chars.length)
      {
        int mask;
        // The mask depends only on the character position modulo 5. Example: position 7 gives 7 %
        // 5 = 2, so that character is XORed with 69.
        switch (k % 5)
        {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 24;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 72;
          break;
        }
        chars[k] = (char)(chars[k] ^ mask);
        k++;
      }
      // Each result is interned, so entries with the same text share a single String instance.
      table[index] = new String(chars).intern();
    }
    // The finished table is assigned only after every entry is built, which is what makes it ready
    // before any instance uses it.
    stringTable = table;
    setKey(KeyConstants.DecodeKey);
  }
}
