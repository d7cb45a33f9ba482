/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** GeneralString, read as ISO 8859-1. */
public class Asn1GeneralString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1GeneralString() {
        super(27, StandardCharsets.ISO_8859_1, null);
    }
}
