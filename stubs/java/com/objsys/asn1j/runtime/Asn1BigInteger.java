/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/** INTEGER of any size. */
public class Asn1BigInteger extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public BigInteger value;

    public Asn1BigInteger() {
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        byte[] content = decodeContent(buffer, explicit, implicitLength, Asn1Integer.TAG);
        if (content.length == 0) {
            throw new Asn1InvalidLengthException();
        }
        value = new BigInteger(content);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContent(buffer, explicit, Asn1Integer.TAG, value.toByteArray());
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
