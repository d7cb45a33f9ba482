/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;

/** Base of every ASN.1 type. Values are equal when they are of one class and encode alike. */
public abstract class Asn1Type implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int INDEFINITE_LENGTH = -9999;
    public static final short OBJECT_IDENTIFIER = 6;

    private static String key;

    /** Keeps the key the generated classes hand in; nothing is checked with it. */
    public static void setKey(String runtimeKey) {
        key = runtimeKey;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        throw new Asn1Exception(getClass().getName() + " has no decoder");
    }

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        throw new Asn1Exception(getClass().getName() + " has no encoder");
    }

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " = " + this);
    }

    public void indent(PrintStream out, int level) {
        for (int i = 0; i < level; i++) {
            out.print("   ");
        }
    }

    public int getLength() {
        return 0;
    }

    /** Reads the given tag and its length; returns the length, or -9999 when indefinite. */
    protected int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException {
        return buffer.matchTag(tag);
    }

    /**
     * The content octets of a primitive value: after its own tag when explicit (the constructed
     * form of a string is joined from its segments), else the given number of bytes.
     */
    byte[] decodeContent(Asn1BerDecodeBuffer buffer, boolean explicit, int length, Asn1Tag tag) {
        if (!explicit) {
            return buffer.readBytes(length);
        }
        int start = buffer.getByteCount();
        Asn1Tag found = new Asn1Tag();
        length = buffer.decodeTagAndLength(found);
        if (found.equals(tag)) {
            return buffer.readBytes(length);
        }
        if (found.equals(tag.mClass, Asn1Tag.CONS, tag.mIDCode)) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            joinSegments(buffer, length, joined);
            return joined.toByteArray();
        }
        buffer.seek(start);
        throw new Asn1Exception(Asn1Exception.at(buffer, "expected tag " + tag + ", found " + found));
    }

    private static void joinSegments(Asn1BerDecodeBuffer buffer, int length, ByteArrayOutputStream joined) {
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        while (!context.expired()) {
            Asn1Tag segment = new Asn1Tag();
            int segmentLength = buffer.decodeTagAndLength(segment);
            if (segment.mForm == Asn1Tag.CONS) {
                joinSegments(buffer, segmentLength, joined);
            } else {
                joined.writeBytes(buffer.readBytes(segmentLength));
            }
        }
        if (length == INDEFINITE_LENGTH) {
            buffer.matchTag(Asn1Tag.EOC);
        }
    }

    /** Writes the content octets, and the tag and length before them when explicit. */
    static int encodeContent(Asn1BerEncodeBuffer buffer, boolean explicit, Asn1Tag tag, byte[] content) {
        int length = buffer.copy(content);
        if (explicit) {
            length += buffer.encodeTagAndLength(tag, length);
        }
        return length;
    }

    private byte[] encoding() {
        try {
            Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            encode(buffer, true);
            return buffer.getMsgCopy();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        byte[] mine = encoding();
        return mine != null && Arrays.equals(mine, ((Asn1Type) obj).encoding());
    }

    @Override
    public int hashCode() {
        byte[] mine = encoding();
        return mine == null ? System.identityHashCode(this) : Arrays.hashCode(mine);
    }
}
