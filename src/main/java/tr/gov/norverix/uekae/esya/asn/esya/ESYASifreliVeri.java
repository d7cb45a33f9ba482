/*
 * Encodes and decodes a BER SEQUENCE of two OCTET STRING elements, sifreliAnahtar followed by
 * sifreliVeri, on the asn1j runtime. The static block fills the messages array and calls setKey
 * when the class loads, and decode, encode and print read their labels and error texts from that
 * array. decode first clears the fields with init and then reads each element in sequence order.
 * encode writes the elements in the opposite order and returns the number of bytes it added.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * Şifrelenmiş ESYASifreliVeri yapisi
 */
public class ESYASifreliVeri extends Asn1Type {

    /**
     * This is the first element on the wire. decode reads it before sifreliVeri, and encode writes
     * it after sifreliVeri.
     */
    public Asn1OctetString sifreliAnahtar;
    public Asn1OctetString sifreliVeri;
    private static final long serialVersionUID = 0x37L;

	// Decodes the XOR-obfuscated message strings, then registers the runtime key.
	static {
		// Each pass stores one slot, so seven passes cover indices 0 to 6. The array is published
		// and setKey is called only on the last pass. Every later use of messages depends on this
		// block having finished.
		String[] parts = new String[7];
		String value = "";
		int state = -1;
		main_loop:
		while(true) {
			state++;
			char[] chars = value.toCharArray();
			int len = 0;
			while(len < chars.length) {
				char c = chars[len];
				int key;
				switch (len % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 79;
				}
				chars[len] = (char) (c ^ key);
				len++;
			}
			value = new String(chars).intern();
			switch(state) {
				case 6:
					parts[state] = value;
					messages = parts;
					setKey(KeyConstants.DecodeKey);
					break main_loop;
				default:
					parts[state] = value;
					break;
			}
			value = "";
		}
	}
	private static final String[] messages;

    /**
     * Both fields start null, so encode raises Asn1MissingRequiredException until they are
     * assigned or decode fills them.
     */
    public ESYASifreliVeri () {
        init ();
    }

    public ESYASifreliVeri(Asn1OctetString SifreliAnahtar_, Asn1OctetString SifreliVeri_) {
        this.sifreliAnahtar = SifreliAnahtar_;
        this.sifreliVeri = SifreliVeri_;
    }

    /**
     * Each byte array is wrapped in its own Asn1OctetString.
     */
    public ESYASifreliVeri(byte [] SifreliAnahtar_, byte [] SifreliVeri_) {
        this.sifreliAnahtar = new Asn1OctetString(SifreliAnahtar_);
        this.sifreliVeri = new Asn1OctetString(SifreliVeri_);
    }

    public void init () {
        sifreliAnahtar = null;
        sifreliVeri = null;
    }

    public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int tagLen) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        boolean boolVar$ = _esyaValues.flowFlag;
int implicitLength;

        try {
            // With explicit tagging, matchTag consumes the outer SEQUENCE tag and returns its
            // content length. Otherwise the caller has already read the tag and passes that length
            // in as tagLen.
            implicitLength = (_explicit) ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : tagLen;
        } catch(Asn1Exception re) {
            throw re;
        }

        // Fields are cleared before reading, so a reused object keeps nothing from an earlier
        // decode.
        init ();
        // The context limits element matching to implicitLength bytes, so elements are never read
        // past the end of this SEQUENCE.
        Asn1BerDecodeContext _container = new Asn1BerDecodeContext (_decodeBuf, implicitLength);
        IntHolder elemLen = new IntHolder();

do {
// (0,0,4) is the universal primitive OCTET STRING tag. elemLen receives the content length that
// the element decode needs.
try { if (_container.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
sifreliAnahtar = new Asn1OctetString ();
sifreliAnahtar.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[1]);
} while(false);



do {
try { if (_container.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
sifreliVeri = new Asn1OctetString ();
sifreliVeri.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[0]);
} while(false);



// If an OCTET STRING is still left inside the sequence, it is a component out of order, so the
// decode is rejected rather than the element being ignored.
if (! _container.expired()) {
Asn1Tag tag = _decodeBuf.peekTag();

if (tag.equals((short)0, (short)0, 4))
throw new Asn1SeqOrderException ();
}
    }


    public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        boolean boolVar$ = _esyaValues.flowFlag;
int _totalLen$ = 0;

// Elements are written last to first, matching the back-to-front way the runtime's encode buffer
// is filled.
do {
if (sifreliVeri != null) {
_totalLen$ += sifreliVeri.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[3]);
} while(false);



do {
if (sifreliAnahtar != null) {
_totalLen$ += sifreliAnahtar.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[2]);
} while(false);



// Worked example: contents of 3 and 5 bytes encode as 5 and 7 bytes, for 12 in total. The two-byte
// SEQUENCE header then makes 14.
if (_explicit) {
_totalLen$ += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen$);
}
return _totalLen$;
    }


    public void print (java.io.PrintStream _out, String _varName, int _level) {


        indent(_out, _level);
        // The header line is followed by each non-null field, indented one level deeper.
        _out.println(_varName + messages[4]);
        if (sifreliAnahtar != null)
sifreliAnahtar.print(_out, messages[5], _level+1);


        if (sifreliVeri != null)
sifreliVeri.print(_out, messages[6], _level+1);


        indent(_out, _level);
        _out.println("");
    }

}
