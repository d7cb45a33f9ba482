/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** VisibleString. */
public class Asn1VisibleString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1VisibleString() {
        super(26, StandardCharsets.US_ASCII, null);
    }
}
