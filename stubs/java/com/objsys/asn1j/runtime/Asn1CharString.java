/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;

/** Base of the character string types: the text and the tag and character set it is written in. */
public abstract class Asn1CharString extends Asn1Type {

    private static final long serialVersionUID = 1L;

    public String value;

    private final transient Asn1Tag tag;
    private final transient Charset charset;

    protected Asn1CharString(int universalTag, Charset charset, String value) {
        this.tag = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, universalTag);
        this.charset = charset;
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = new String(decodeContent(buffer, explicit, implicitLength, tag), charset);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContent(buffer, explicit, tag, value.getBytes(charset));
    }

    /** The number of characters. */
    @Override
    public int getLength() {
        return value.length();
    }

    @Override
    public String toString() {
        return value;
    }
}
