/*
 * Encodes and decodes a BER SEQUENCE of four elements: an INTEGER anahNo, two AlgorithmIdentifier
 * sequences (hashAlg, then simetrikAlg), and an OCTET STRING anahtarBytes. The static block fills
 * the messages array and calls setKey at class load, and every later method takes its labels and
 * error texts from that array. decode clears the fields, reads the four elements in order within
 * the bounds of the enclosing length, and rejects a known element left over at the end. encode
 * writes the same fields last to first and returns the byte count it added.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Simetrik anahtar yapisi
 */
public class ESYASimAnahtari extends Asn1Type {

    /**
     * anahNo is the first element and is matched by the universal INTEGER tag (0,0,2).
     */
    public Asn1Integer anahNo;
    /**
     * hashAlg and simetrikAlg share the SEQUENCE tag, so the tag cannot tell them apart. Only
     * their position decides which field receives which value.
     */
    public AlgorithmIdentifier hashAlg;
    public AlgorithmIdentifier simetrikAlg;
    public Asn1OctetString anahtarBytes;
    private static final long serialVersionUID = 0x37L;

	// Decodes the XOR-obfuscated message strings, then registers the runtime key.
	static {
		// Thirteen passes fill indices 0 to 12. The array is published and setKey is called only
		// on the last pass.
		String[] parts = new String[13];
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
					key = 12;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 89;
				}
				chars[len] = (char) (c ^ key);
				len++;
			}
			value = new String(chars).intern();
			switch(state) {
				case 12:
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

    public ESYASimAnahtari () {
        init ();
    }

    public ESYASimAnahtari(Asn1Integer anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, Asn1OctetString anahtarBytes_) {
        this.anahNo = anahNo_;
        this.hashAlg = hashAlg_;
        this.simetrikAlg = simetrikAlg_;
        this.anahtarBytes = anahtarBytes_;
    }

    /**
     * anahNo_ becomes an Asn1Integer and anahtarBytes_ is wrapped in an Asn1OctetString. Both
     * AlgorithmIdentifier arguments are stored as given.
     */
    public ESYASimAnahtari(long anahNo_, AlgorithmIdentifier hashAlg_, AlgorithmIdentifier simetrikAlg_, byte [] anahtarBytes_) {
        this.anahNo = new Asn1Integer(anahNo_);
        this.hashAlg = hashAlg_;
        this.simetrikAlg = simetrikAlg_;
        this.anahtarBytes = new Asn1OctetString(anahtarBytes_);
    }

    public void init () {
        anahNo = null;
        hashAlg = null;
        simetrikAlg = null;
        anahtarBytes = null;
    }

    public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int tagLen) throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        boolean boolVar$ = _esyaValues.flowFlag;
int implicitLength;

        try {
            // With explicit tagging, matchTag reads the outer SEQUENCE tag and yields its content
            // length. With implicit tagging, the caller supplies that length as tagLen.
            implicitLength = (_explicit) ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : tagLen;
        } catch(Asn1Exception re) {
            throw re;
        }

        // init runs after the tag is matched, so a reused instance starts with all four fields
        // null.
        init ();
        Asn1BerDecodeContext _container = new Asn1BerDecodeContext (_decodeBuf, implicitLength);
        IntHolder elemLen = new IntHolder();

do {
// The INTEGER content length is placed in elemLen, and anahNo.decode reads exactly that many
// bytes.
try { if (_container.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
anahNo = new Asn1Integer ();
anahNo.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[3]);
} while(false);



do {
// (0,32,16) is the universal constructed SEQUENCE tag. AlgorithmIdentifier.decode then reads the
// contents of the sequence.
try { if (_container.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
hashAlg = new AlgorithmIdentifier ();
hashAlg.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[0]);
} while(false);



do {
// This match sees the second SEQUENCE, so the order of decoding must stay hashAlg then
// simetrikAlg.
try { if (_container.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
simetrikAlg = new AlgorithmIdentifier ();
simetrikAlg.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[1]);
} while(false);



do {
// anahtarBytes is the last element, an OCTET STRING under tag (0,0,4).
try { if (_container.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
anahtarBytes = new Asn1OctetString ();
anahtarBytes.decode(_decodeBuf, true, elemLen.value);

if (!boolVar$) break;
} } catch (Asn1Exception re) 
{ throw re; } 


throw new Asn1MissingRequiredException (_decodeBuf, messages[2]);
} while(false);



// If an INTEGER, SEQUENCE or OCTET STRING is still left in this sequence, the components were out
// of order, and Asn1SeqOrderException is thrown.
if (! _container.expired()) {
Asn1Tag tag = _decodeBuf.peekTag();

if ((tag.equals((short)0, (short)0, 2)) || (tag.equals((short)0, (short)32, 16)) || (tag.equals((short)0, (short)0, 4)))
throw new Asn1SeqOrderException ();
}

if (BaseASNWrapper.wrapperFlag) {
_esyaValues.flowFlag =  !boolVar$;
}
    }


    public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean _explicit) throws com.objsys.asn1j.runtime.Asn1Exception {
        boolean boolVar$ = _esyaValues.flowFlag;
int _totalLen$ = 0;

// Writing anahtarBytes first and anahNo last produces the order anahNo, hashAlg, simetrikAlg,
// anahtarBytes once the buffer's back-to-front contents are read forward.
do {
if (anahtarBytes != null) {
_totalLen$ += anahtarBytes.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[12]);
} while(false);



do {
if (simetrikAlg != null) {
_totalLen$ += simetrikAlg.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[10]);
} while(false);



do {
if (hashAlg != null) {
_totalLen$ += hashAlg.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[11]);
} while(false);



do {
// Worked example: an anahNo of 1 encodes as tag 02, length 01 and value 01, adding 3 bytes to
// _totalLen$.
if (anahNo != null) {
_totalLen$ += anahNo.encode(_encodeBuf, true);

if (!boolVar$) break; 
}
throw new Asn1MissingRequiredException (messages[9]);
} while(false);



// The SEQUENCE header is added only for explicit tagging. Its size is computed from the content
// total already summed, and that size is added to the same total.
if (_explicit) {
_totalLen$ += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen$);
}
return _totalLen$;
    }


    public void print (java.io.PrintStream _out, String _varName, int _level) {


        indent(_out, _level);
        // After the header, the four fields are printed in sequence order one level deeper, and
        // null fields are skipped.
        _out.println(_varName + messages[7]);
        if (anahNo != null)
anahNo.print(_out, messages[4], _level+1);


        if (hashAlg != null)
hashAlg.print(_out, messages[6], _level+1);


        if (simetrikAlg != null)
simetrikAlg.print(_out, messages[8], _level+1);


        if (anahtarBytes != null)
anahtarBytes.print(_out, messages[5], _level+1);


        indent(_out, _level);
        _out.println("");
    }

}
