/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** OBJECT IDENTIFIER as its arcs; toString() gives the dotted form. */
public class Asn1ObjectIdentifier extends Asn1Type {

    private static final long serialVersionUID = 1L;

    private static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, OBJECT_IDENTIFIER);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        byte[] content = decodeContent(buffer, explicit, implicitLength, TAG);
        int count = 1;
        for (byte b : content) {
            if ((b & 0x80) == 0) {
                count++;
            }
        }
        if (content.length == 0 || (content[content.length - 1] & 0x80) != 0) {
            throw new Asn1InvalidLengthException();
        }
        int[] arcs = new int[count];
        int index = 1;
        long arc = 0;
        for (byte b : content) {
            arc = (arc << 7) | (b & 0x7F);
            if (arc > Integer.MAX_VALUE) {
                throw new Asn1Exception(Asn1Exception.at(buffer, "object identifier arc too large"));
            }
            if ((b & 0x80) == 0) {
                if (index == 1) {
                    arcs[0] = arc < 80 ? (int) arc / 40 : 2;
                    arcs[1] = (int) (arc - 40L * arcs[0]);
                    index = 2;
                } else {
                    arcs[index++] = (int) arc;
                }
                arc = 0;
            }
        }
        value = arcs;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2) {
            throw new Asn1Exception("an object identifier needs at least two arcs");
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        writeArc(content, 40L * value[0] + value[1]);
        for (int i = 2; i < value.length; i++) {
            writeArc(content, value[i]);
        }
        return encodeContent(buffer, explicit, TAG, content.toByteArray());
    }

    private static void writeArc(ByteArrayOutputStream out, long arc) {
        int shift = 0;
        while ((arc >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (0x80 | ((arc >>> shift) & 0x7F)));
        }
        out.write((int) (arc & 0x7F));
    }

    @Override
    public String toString() {
        if (value == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int arc : value) {
            text.append(text.length() == 0 ? "" : ".").append(arc);
        }
        return text.toString();
    }
}
