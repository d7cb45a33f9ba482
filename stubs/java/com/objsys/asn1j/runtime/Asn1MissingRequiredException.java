/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        super(at(buffer, "missing required element"));
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String elemName) {
        super(at(buffer, "missing required element " + elemName));
    }

    public Asn1MissingRequiredException(String elemName) {
        super("missing required element " + elemName);
    }
}
