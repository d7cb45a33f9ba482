/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** An open type (ANY): the complete encoding of one element, kept and written back verbatim. */
public class Asn1OpenType extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public byte[] value;

    public Asn1OpenType() {
    }

    /** Explicit: one whole element, tag and length included; otherwise the given content. */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = explicit ? buffer.readElement() : buffer.readContent(implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return buffer.copy(value);
    }

    @Override
    public String toString() {
        return new Asn1OctetString(value).toString();
    }
}
