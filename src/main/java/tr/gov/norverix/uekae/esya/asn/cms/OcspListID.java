/*
 * Holds one required sequence-of element and converts it to and from BER as an ASN.1 SEQUENCE.
 * decode matches the outer SEQUENCE tag, or takes the caller's length when implicit, then clears
 * the field with init. It then requires a constructed SEQUENCE element inside the content and
 * hands it to _SeqOfOcspResponsesID.decode. encode writes the inner element first and then wraps
 * it in the outer tag and length. print writes an indented tree whose names come from the labels
 * array.
 */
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

public class OcspListID extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public _SeqOfOcspResponsesID ocspResponses;

	
	public OcspListID() {
		init();
	}



	public OcspListID(_SeqOfOcspResponsesID ocspResponses_) {
		this.ocspResponses = ocspResponses_;

	}

	public void init() {
		ocspResponses = null;
	}
	
	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		int len = 0;
				int content_len = 0;
				Asn1BerDecodeContext context;
				IntHolder val = new IntHolder();

				// When explicit is false the caller has already consumed the tag, so implicitLen
				// is taken as the content length that bounds the decode context.
				if (explicit) len = matchTag(b, Asn1Tag.SEQUENCE);
				else len = implicitLen;
				content_len = len;
				// init runs before decoding so a reused instance starts from null instead of
				// keeping the previous value if decoding fails part way.
				init();			context = new Asn1BerDecodeContext (b, content_len);

			// Tag class 0, form 32 (constructed), number 16 is the universal SEQUENCE tag; the
			// element is required, so any other tag raises a missing-required error.
			if (context.matchElemTag((short) 0, (short)32, 16, val, false))
			{
				ocspResponses = new _SeqOfOcspResponsesID();
				ocspResponses.decode(b, true, val.value);
				if (CMSVersion.flag!=0) throw new Asn1MissingRequiredException(b, labels[3]);
			}
			else throw new Asn1MissingRequiredException(b, labels[3]);

		// If content remains after the element and the next tag is another SEQUENCE, that element
		// is out of order, so decoding fails rather than silently ignoring it.
		if (!context.expired())
		{
			Asn1Tag tag;
			tag = b.peekTag();

			if (tag.equals((short)0, (short)32, 16))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}
	
	
	public int encode(Asn1BerEncodeBuffer b, boolean explicit)
		throws Asn1Exception
	{
		int total_len = 0;

		// A null field cannot be encoded; the exception names the field through the labels array.
		if (ocspResponses != null)
			total_len += ocspResponses.encode(b, true);
		else
			throw new Asn1MissingRequiredException(labels[2]);

		if (CMSVersion.flag!=0) throw new Asn1MissingRequiredException(labels[2]);

		// The BER encode buffer fills from the end, so the outer tag and length go in after the
		// content, and their size is added to give the full encoded length.
		if (explicit) total_len += b.encodeTagAndLength (Asn1Tag.SEQUENCE, total_len);
		return total_len;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
					indent (_out, _level);
			_out.println(_varName + labels[0]);
						if (ocspResponses != null)
				ocspResponses.print(_out, labels[1], _level+1);
			indent (_out, _level);
			_out.println("");
		}
		catch (Asn1MissingRequiredException me)
		{
			throw me;
		}
	}

	
	/**
	 * Filled once at class load by passing each stored string through decodeLabel; decode, encode
	 * and print pick entries by fixed index.
	 */
	private final static String[] labels = new String[4];
	static
	{
		String[] encoded = { "", "", "", "" };
		for (int i = 0; i < encoded.length; ++i)
			labels[i] = decodeLabel(encoded[i]);
		setKey(KeyConstants.DecodeKey);
	}

	// XOR-decodes a label with this class's five-value key
	private static String decodeLabel(String text) {
		char[] chars = text.toCharArray();
		for (int j=0, n=chars.length; j<n; ++j) {
			int xor;
			switch (j%5) {
			case 0: xor = 119; break;
			case 1: xor = 27; break;
			case 2: xor = 8; break;
			case 3: xor = 93; break;
			default: xor = 78; break;
			}
			chars[j] = (char) (chars[j]^xor);
		}
		return new String(chars).intern();
	}
}
