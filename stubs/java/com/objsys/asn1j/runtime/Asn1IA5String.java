/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** IA5String. */
public class Asn1IA5String extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1IA5String() {
        this(null);
    }

    public Asn1IA5String(String value) {
        super(22, StandardCharsets.US_ASCII, value);
    }
}
