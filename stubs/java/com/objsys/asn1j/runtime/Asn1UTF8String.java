/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** UTF8String. */
public class Asn1UTF8String extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1UTF8String() {
        this(null);
    }

    public Asn1UTF8String(String value) {
        super(12, StandardCharsets.UTF_8, value);
    }
}
