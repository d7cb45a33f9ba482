/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;

/** OCTET STRING; ordered as DER orders the elements of a SET OF. */
public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {

    private static final long serialVersionUID = 1L;

    private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
    }

    public Asn1OctetString(byte[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = decodeContent(buffer, explicit, implicitLength, TAG);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContent(buffer, explicit, TAG, value);
    }

    @Override
    public int getLength() {
        return value.length;
    }

    /** Unsigned byte order, a shorter string before the longer one it starts. */
    @Override
    public int compareTo(Asn1OctetString other) {
        int common = Math.min(value.length, other.value.length);
        for (int i = 0; i < common; i++) {
            int diff = (value[i] & 0xFF) - (other.value[i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return value.length - other.value.length;
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
