/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** BOOLEAN; TRUE is written as FF. */
public class Asn1Boolean extends Asn1Type {

    private static final long serialVersionUID = 1L;

    private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

    public boolean value;

    public Asn1Boolean() {
    }

    public Asn1Boolean(boolean value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        byte[] content = decodeContent(buffer, explicit, implicitLength, TAG);
        if (content.length != 1) {
            throw new Asn1InvalidLengthException();
        }
        value = content[0] != 0;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContent(buffer, explicit, TAG, new byte[] {(byte) (value ? 0xFF : 0)});
    }

    public boolean equals(boolean other) {
        return value == other;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
