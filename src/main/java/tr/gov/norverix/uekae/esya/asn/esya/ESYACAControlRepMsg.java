/*
 * Models an ASN.1 SEQUENCE made of a required ENUMERATED return code, an optional ENUMERATED, two
 * optional UTF8Strings and two optional nested SEQUENCEs, and converts it to and from BER. decode
 * clears every field with init, then reads the components in declaration order, matching each
 * one's universal tag in turn. encode writes them last to first into the backward-filling buffer,
 * sums their lengths and, when explicit, prepends the SEQUENCE header. print walks the present
 * fields in declaration order. All diagnostic labels and missing-field messages come from the
 * shared stringTable, filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlRepMsg extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required component: encode throws when it is null, and decode throws when the first
     * ENUMERATED is absent.
     */
    public ESYACAControlRepMsg_donuskodu donuskodu = null;
    public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;
    public Asn1UTF8String message;

    public Asn1UTF8String errorStr;

    public ESYACAStatus status;

    public ESYAParametreleri params;

    /* static_initialization */
    private static final String[] stringTable;
    /**
     * Builds the nine-entry table once per class load. print uses indices 0 to 6 as field labels,
     * encode uses index 7 as its missing-field message, and decode uses index 8.
     */
    static
    {
        String[] sta1 = new String[9];
        /* unmask each table entry with the repeating XOR key */
        for (int j = 0; j < sta1.length; j++)
        {
            java.lang.String str = "";
            char[] c = str.toCharArray();
            for (int k = 0; k < c.length; k++)
            {
                c[k] = (char) (c[k] ^ (char)
                        ((((k % 5) == (2)) ? 18 :
                                ((k % 5) == (3)) ? 73 :
                                        ((k % 5) == (4)) ? 93 :
                                                ((k % 5) == (1)) ? 36 :
                                                        8)));
            }
            sta1[j] = new String(c).intern();
        }
        stringTable = sta1;
        setKey(KeyConstants.DecodeKey);
    }

    
    /* constructor */
    public ESYACAControlRepMsg()
    {
        // Starts with every component null, so the object encodes nothing until donuskodu is set.
        init();
    }

    /* constructor */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu,
                               ESYACAControlRepMsg_cevapislemtipi cevapislemtipi,
			       Asn1UTF8String message,
                               Asn1UTF8String errorStr,
                               ESYACAStatus status,
                               ESYAParametreleri params)
    {
        this.donuskodu = donuskodu;
        this.cevapislemtipi = cevapislemtipi;
        this.message = message;

        this.errorStr = errorStr;
        this.status = status;
        this.params = params;
    }

    /* constructor */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu)
    {
        // Only the required field is set and the optional ones stay null, so encode emits just the
        // return code inside the SEQUENCE.
        this.donuskodu = donuskodu;
    }

    /* constructor */
    public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu,
                               ESYACAControlRepMsg_cevapislemtipi cevapislemtipi,
                               java.lang.String message,
                               java.lang.String errorStr,
                               ESYACAStatus status,
                               ESYAParametreleri params)
    {
        this.donuskodu = donuskodu;
        this.cevapislemtipi = cevapislemtipi;
        // Wraps each plain String in a new Asn1UTF8String, so the caller's String values become
        // the UTF8String components.
        this.message = new Asn1UTF8String(message);
        this.errorStr = new Asn1UTF8String(errorStr);
        this.status = status;
        this.params = params;
    }

    /* initializer method */
    public void init()
    {
        donuskodu = null;
        cevapislemtipi = null;
        message = null;
        errorStr = null;
        status = null;
        params = null;
    }


    /* primary decode method */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit,
        int implTag)
        throws Asn1Exception, IOException
    {
        int valueLen;

        // When explicit, the SEQUENCE tag and length are read here. Otherwise implTag is taken as
        // the already-known content length.
        if (_explicit)
        {
            try
            {
                valueLen = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        else
            valueLen = implTag;

        // Clears the fields so that components missing from this input end up null and do not keep
        // values from an earlier decode on the same object.
        init();

        
        // The context limits tag matching to the valueLen content bytes of this SEQUENCE.
        Asn1BerDecodeContext element_context =
            new Asn1BerDecodeContext(_decodeBuf, valueLen);

        
        Asn1Exception _exception = null;

        
        IntHolder lenHolder = new IntHolder();

        
        // The first element must be universal primitive tag 10 (ENUMERATED). If it isn't, a
        // missing-required error carrying stringTable[8] is thrown.
        if (! (element_context.matchElemTag((short) 0x00, (short) 0x00, (int) 0x0a,
            lenHolder, false)))
        {
            try
            {
                throw new Asn1MissingRequiredException (_decodeBuf,
                    stringTable[8]);
            }
            catch (Asn1Exception _e)
            {
            	_exception = _e;
            }
           
                throw _exception;
         
        }

        // Decodes the enum value with the length already read into lenHolder, then maps the number
        // to the donuskodu type.
        donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(_decodeBuf.decodeEnumValue(
            ESYACAControlRepMsg_donuskodu.TAG, true, lenHolder.value));

        // When _esyaValues.disabled is set, decoding stops here with the same missing-required
        // error, even though the return code was already read.
        if (_esyaValues.disabled)
        {
            throw new Asn1MissingRequiredException(_decodeBuf, stringTable[8]);
        }

        
        // The optional second ENUMERATED has the same tag as donuskodu, so it is recognised only
        // by coming right after it.
        if (element_context.matchElemTag((short) 0x00, (short) 0x00, (int) 0x0a,
            lenHolder, false))
        {
            cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(
                _decodeBuf.decodeEnumValue(ESYACAControlRepMsg_cevapislemtipi.TAG,
                    true, lenHolder.value));
        }
            
        try
        {
	        // message and errorStr share tag 12 (UTF8String), so they are told apart only by
	        // position. If the input holds a single string, it lands in message and errorStr stays
	        // null.
	        if (element_context.matchElemTag((short) 0x00, (short) 0x00, (int) 0x0c,
	                lenHolder, false))
	        {
	            message = new  Asn1UTF8String();
	            message.decode(_decodeBuf, true, lenHolder.value);
	        }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }

        try
        {
	        if (element_context.matchElemTag((short) 0x00, (short) 0x00, (int) 0x0c,
	                lenHolder, false))
	        {
	            errorStr = new  Asn1UTF8String();
	            errorStr.decode(_decodeBuf, true, lenHolder.value);
	        }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }

        try
        {
	        // status and params share the constructed SEQUENCE tag (0x20 flag, number 16). A lone
	        // nested SEQUENCE is therefore decoded as status, and params stays null.
	        if (element_context.matchElemTag((short) 0x00, (short) 0x20, (int) 0x10,
                lenHolder, false))
	        {
	            status = new ESYACAStatus();
	            status.decode(_decodeBuf, true, lenHolder.value);
	        }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }

        try
        {
	        if (element_context.matchElemTag((short) 0x00, (short) 0x20, (int) 0x10,
	                lenHolder, false))
	        {
	            params = new ESYAParametreleri();
	            params.decode(_decodeBuf, true, lenHolder.value);
	        }
        }
        catch(Asn1Exception e)
        {
            throw e;
        }

        // Content left over after the last optional component is checked. A tag matching any
        // component type means elements arrived out of order and raises Asn1SeqOrderException. Any
        // other leftover tag is left unread.
        if (!element_context.expired())
        {
            /* check for sync tags before throwing exception */
            Asn1Tag _syncTag = _decodeBuf.peekTag();
            try
            {
	            if (_syncTag.equals((short) 0x00, (short) 0x00, (int) 0x0a) ||
                        _syncTag.equals((short) 0x00, (short) 0x00, (int) 0x0c) ||
                        _syncTag.equals((short) 0x00, (short) 0x20, (int) 0x10))
	                throw new Asn1SeqOrderException();
	        }
	        catch(Asn1Exception e)
            {
	            throw e;
            }
           
        }
    }

    /* encode method */
    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
        throws Asn1Exception
    {
        Asn1Exception _exception = null;

        /* BER encoding runs backwards, so components are encoded last to first */
        int _componentLen = 0;

	// The encode buffer fills from its end, so params is written first and ends up last in the
	// output. Each encode returns its byte count: for example, components of 5 and 3 bytes give
	// _componentLen 8.
	if (params != null)
	    _componentLen += params.encode(_encodeBuf, true);

        if (status != null)
        {
                    _componentLen += status.encode(_encodeBuf, true);
        }

        if (errorStr != null)
        {
                    _componentLen += errorStr.encode(_encodeBuf, true);
        }

        if (message != null)
        {
                    _componentLen += message.encode(_encodeBuf, true);
        }

        if (cevapislemtipi != null)
        {
                _componentLen += cevapislemtipi.encode(_encodeBuf, true);
        }

        // donuskodu is written last, which places it first in the output as decode expects. If it
        // is null, encode throws a missing-required error carrying stringTable[7].
        if (donuskodu != null)
        {
                _componentLen += donuskodu.encode(_encodeBuf, true);
                if (_esyaValues.disabled)
                {
                    throw new Asn1MissingRequiredException(stringTable[7]);
                }
        }
              else
              {
            	  try
                  {
                	  throw new Asn1MissingRequiredException(stringTable[7]);
                  }
                  catch (Asn1Exception _e)
                  {
                      _exception = _e;
                  }
                    
                     throw _exception;
              }

        
        // Adds the SEQUENCE header over the summed content length and counts its bytes in the
        // result. For example, 8 content bytes get tag 0x30 and the short-form length 0x08, so
        // encode returns 10.
        if (_explicit)
            _componentLen += _encodeBuf.encodeTagAndLength(
                Asn1Tag.SEQUENCE, _componentLen);
        
        return _componentLen;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Prints a header line from the variable name plus stringTable[5], then each non-null
        // component one indent level deeper under its label. Null components are skipped.
        _out.println(_varName + stringTable[5]);

    	if (donuskodu != null)
			donuskodu.print(_out, stringTable[2], _level + 1);
	if (cevapislemtipi != null)
		cevapislemtipi.print(_out, stringTable[1], _level + 1);
	if (message != null)
		message.print(_out, stringTable[3], _level + 1);
	if (errorStr != null)
		errorStr.print(_out, stringTable[4], _level + 1);
	if (status != null)
		status.print(_out, stringTable[6], _level + 1);
	if (params != null)
		params.print(_out, stringTable[0], _level + 1);

        indent(_out, _level);
        // Ends the block with an empty line at the caller's indent level.
        _out.println("");
    }

    
}
