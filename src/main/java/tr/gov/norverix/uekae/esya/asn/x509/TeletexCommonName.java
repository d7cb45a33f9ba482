/*
 * Holds a T61 (Teletex) string whose length must be between 1 and 256. The bound is checked after
 * the inherited decode has read the value and before the inherited encode writes it. Out-of-range
 * lengths raise Asn1ConsVioException with the offending length.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName extends Asn1T61String {
	private static final long serialVersionUID = 55L;
	public TeletexCommonName() {
	}

	public TeletexCommonName(String str) {
		super(str);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer binBuf, boolean checkTag, int explicitLen) throws Asn1Exception,IOException {
		super.decode(binBuf, checkTag, explicitLen);
		// Example: lengths 0 and 257 are rejected, while 1 and 256 pass.
		if ((this.getLength() < 1) || (this.getLength() > 256)) {
			throw new Asn1ConsVioException(strings[1],this.getLength());
		}
	}

    @Override
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit_tagging) 
            throws Asn1Exception {
        // Checking first means an out-of-range value puts no bytes into the buffer.
        if ((this.getLength() < 1) || (this.getLength() > 256)) {
            throw new Asn1ConsVioException(strings[0],this.getLength());
        }
        return super.encode(binBuf, explicit_tagging);
    }

	/**
	 * Entry 0 is the encode message and entry 1 is the decode message.
	 */
	private static final String[] strings;
	static {
		String[] encoded = new String[] { "", "" };
		int[] keyValues = new int[] { 90, 84, 92, 59, 29 };

		String[] s = new String[encoded.length];

		// each character is XORed with the key entry at its position modulo 5
		for (int i = 0; i < encoded.length; ++i) {
			char c[] = encoded[i].toCharArray();
			for (int k = 0; k < c.length; ++k) {
				c[k] = (char) (c[k] ^ keyValues[k % 5]);
			}
			s[i] = (new String(c)).intern();
		}

		strings = s;
		setKey(KeyConstants.DecodeKey);
	}
}
