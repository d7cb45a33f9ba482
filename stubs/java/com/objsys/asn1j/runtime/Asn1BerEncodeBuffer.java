/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

/**
 * Encodes backwards: every call puts its bytes in front of what is already written and returns
 * their count. Lengths are always definite and minimal, so the output is DER where the values are.
 */
public class Asn1BerEncodeBuffer {

    private byte[] data = new byte[256];
    private int start = data.length;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerEncodeBuffer() {
    }

    public Asn1Context getContext() {
        return context;
    }

    /** Everything written since construction or the last reset. */
    public byte[] getMsgCopy() {
        byte[] copy = new byte[data.length - start];
        System.arraycopy(data, start, copy, 0, copy.length);
        return copy;
    }

    public void reset() {
        start = data.length;
    }

    public int encodeTagAndLength(Asn1Tag tag, int length) {
        return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, length);
    }

    public int encodeTagAndLength(short cls, short form, int id, int length) {
        int count = encodeLength(length);
        if (id < 0x1F) {
            return count + copy((byte) (cls | form | id));
        }
        count += copy((byte) (id & 0x7F));
        for (id >>>= 7; id != 0; id >>>= 7) {
            count += copy((byte) (0x80 | (id & 0x7F)));
        }
        return count + copy((byte) (cls | form | 0x1F));
    }

    private int encodeLength(int length) {
        if (length < 0) {
            throw new Asn1InvalidLengthException();
        }
        if (length < 0x80) {
            return copy((byte) length);
        }
        int count = 0;
        for (; length != 0; length >>>= 8) {
            count += copy((byte) length);
        }
        return count + copy((byte) (0x80 | count));
    }

    int copy(byte b) {
        ensure(1);
        data[--start] = b;
        return 1;
    }

    int copy(byte[] bytes) {
        ensure(bytes.length);
        start -= bytes.length;
        System.arraycopy(bytes, 0, data, start, bytes.length);
        return bytes.length;
    }

    private void ensure(int count) {
        if (start >= count) {
            return;
        }
        int used = data.length - start;
        byte[] larger = new byte[Math.max(data.length * 2, used + count)];
        System.arraycopy(data, start, larger, larger.length - used, used);
        data = larger;
        start = larger.length - used;
    }
}
