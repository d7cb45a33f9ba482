/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

/** UniversalString (UCS-4, big-endian). */
public class Asn1UniversalString extends Asn1CharString {

    private static final long serialVersionUID = 1L;

    public Asn1UniversalString() {
        super(28, Charset.forName("UTF-32BE"), null);
    }
}
