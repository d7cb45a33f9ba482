/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER that fits in a long. */
public class Asn1Integer extends Asn1Type {

    private static final long serialVersionUID = 1L;

    static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = Asn1BerDecodeBuffer.decodeSigned(decodeContent(buffer, explicit, implicitLength, TAG));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContent(buffer, explicit, TAG, BigInteger.valueOf(value).toByteArray());
    }

    public boolean equals(long other) {
        return value == other;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
