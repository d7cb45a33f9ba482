/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** PrintableString. */
public class Asn1PrintableString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1PrintableString() {
        this(null);
    }

    public Asn1PrintableString(String value) {
        super(19, StandardCharsets.US_ASCII, value);
    }
}
