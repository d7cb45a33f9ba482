/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

/** A decode buffer for DER input; it reads plain BER as well. */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {

    public Asn1DerDecodeBuffer(byte[] data) {
        super(data);
    }
}
