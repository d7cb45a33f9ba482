/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** BIT STRING: the number of bits and the bytes holding them, kept as read. */
public class Asn1BitString extends Asn1Type {

    private static final long serialVersionUID = 1L;

    private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;
    public byte[] value;

    public Asn1BitString() {
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        byte[] content = decodeContent(buffer, explicit, implicitLength, TAG);
        if (content.length == 0 || content[0] < 0 || content[0] > 7 || (content.length == 1 && content[0] != 0)) {
            throw new Asn1InvalidLengthException();
        }
        value = new byte[content.length - 1];
        System.arraycopy(content, 1, value, 0, value.length);
        numbits = value.length * 8 - content[0];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int count = (numbits + 7) / 8;
        byte[] content = new byte[count + 1];
        content[0] = (byte) (count * 8 - numbits);
        System.arraycopy(value, 0, content, 1, count);
        return encodeContent(buffer, explicit, TAG, content);
    }

    @Override
    public String toString() {
        StringBuilder bits = new StringBuilder();
        for (int i = 0; i < numbits; i++) {
            bits.append((value[i / 8] & (0x80 >> (i % 8))) != 0 ? '1' : '0');
        }
        return bits.toString();
    }
}
