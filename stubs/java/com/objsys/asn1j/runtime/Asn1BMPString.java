/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.StandardCharsets;

/** BMPString (UTF-16BE). */
public class Asn1BMPString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1BMPString() {
        super(30, StandardCharsets.UTF_16BE, null);
    }
}
