/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

public class Asn1InvalidEnumException extends Asn1Exception {

    private static final long serialVersionUID = 1L;

    public Asn1InvalidEnumException(int value) {
        super("invalid enumerated value " + value);
    }
}
