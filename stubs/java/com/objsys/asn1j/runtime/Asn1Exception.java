/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

/** Base of the runtime's exceptions; unchecked, as the generated code expects. */
public class Asn1Exception extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public Asn1Exception() {
        super();
    }

    public Asn1Exception(String message) {
        super(message);
    }

    static String at(Asn1BerDecodeBuffer buffer, Object what) {
        return (buffer == null ? "" : "offset " + buffer.getByteCount() + ": ") + (what == null ? "" : what);
    }
}
