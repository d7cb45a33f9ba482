package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
*  ASN.1 Type KeyRecRepContent_caCerts
*/
public class KeyRecRepContent_caCerts extends Asn1Type {
	public CMPCertificate[] elements;
	private static final long serialVersionUID = 55L;
	public static final Asn1Tag TAG;
	private static final String[] labels;


  // Decodes the label strings one after another, then sets the tag and registers the key.
  static 
  {
String[] strs = new String[2];
String str;
int sindex = 0;
str = "";
int ctlIndx = -1;
IF:
while (true) {
char[] chars = str.toCharArray();
int i = 0;
int size = chars.length;
if (size == 1) size = 0;
else size = 1;
loop:
while (true) { 
if (size == 0) {
char[] cc = chars;
int j = i;
while (true) {
int x = i%5;
switch (x)
{
 case 0:
x = 9;
break;
 case 1:
x = 45;
break;
 case 2:
x = 44;
break;
 case 3:
x = 28;
break;
default:
x = 44;
break;
}
cc[j] = (char)(cc[j] ^ x);
i++;
chars = cc;
if (chars.length <= i) {
size = 1;
break;
}
cc = chars;
j=i;
}
continue loop;
}
if (i < chars.length) {
size = 0;
continue loop;
}
switch (ctlIndx) 
{
 case 0: 
strs[sindex] = new String(chars).intern();

labels = strs;
TAG = new Asn1Tag((short) 0x80, (short) 0x20, 1);
setKey(KeyConstants.DecodeKey);
break  IF;
default:
strs[sindex] = new String(chars).intern();
sindex = 1;
str = "";
ctlIndx = 0;
}
break;
}
}
  }
	public KeyRecRepContent_caCerts() { elements = null; }
    
	public KeyRecRepContent_caCerts(int count) {
	elements = new CMPCertificate[count];
}
    
	public KeyRecRepContent_caCerts(CMPCertificate[] values) { this.elements = values; }
    
	@Override
	public int getLength() { return this.elements.length; }

    /**
     * Decode This Type from an input stream.
     * @param buffer   The BER decode buffer to read the item value from.
     * @param explicit If true, the type tag and length will be explicitly
     *      decoded. If false, only the value field will be decoded.
     * @param implicitLength If the <code>explicit</code> parameter is 
	 *			<CODE>true</CODE>, then this parameter is ignored.
	 *			Otherwise (<code>explicit</code> is false), 
	 *			it is the length of the element data.
     * 
     * @throws Asn1Exception     if there is an encoding error
     * @throws IOException       if there was an I/O error
     */
	@Override
	public void decode(
	Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
	
		int dataLength = 0;
        
		if (explicit) {
			try {
				dataLength = matchTag(buffer, TAG);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			dataLength = implicitLength;
		}
		
		int size = matchTag(buffer, Asn1Tag.SEQUENCE);
		LinkedList list = new LinkedList();
		int i = 0;
		Asn1BerDecodeContext sctx = new Asn1BerDecodeContext(buffer, size);

		while (!sctx.expired()) {
CMPCertificate elem = new CMPCertificate();
elem.decode(buffer, true, i);
list.add(elem);
if (PKIStatusInfo.breakFlag != 0) {
	break;
}
		}
		try {
elements = new CMPCertificate[list.size()];
list.toArray(elements);
			if (elements.length < 1) 
				throw new Asn1ConsVioException(labels[0], elements.length);

		} catch (Asn1Exception e) {
			throw e;
		}

    }

    /**
     * Encode This Type to an output stream.
     * @param buffer   The BER encode buffer to encode to.
     * @param explicit If true, the type tag and length will be explicitly
     *      encoded. If false, only the value field will be encoded.
     * @return the encoded length.
     * @throws Asn1Exception     if there is an encoding error
     */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int dataLength = 0;
		int sublen;
		
		if (elements.length < 1) {
			throw new Asn1ConsVioException(labels[1], elements.length);
		}
		for (int i = elements.length-1; i >= 0; i--) {
			sublen = elements[i].encode(buffer, true);
			dataLength += sublen;
if (PKIStatusInfo.breakFlag != 0) {
	break;
}
		}
		
		sublen = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);
		dataLength += sublen;
		
		if (explicit) {
			sublen = buffer.encodeTagAndLength (TAG, dataLength);
			dataLength += sublen;
		}
		
		return dataLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String objName = _varName  + "" + i + "";
				elements[i].print(_out, objName, _level);
if (PKIStatusInfo.breakFlag != 0) {
	break;
}
			}
		}
	}

}
