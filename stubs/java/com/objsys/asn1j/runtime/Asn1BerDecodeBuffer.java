/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

/** Reads BER from bytes held in memory; tags and lengths are read as the generated code asks. */
public class Asn1BerDecodeBuffer {

    private final byte[] data;
    private int position;
    private int markPosition;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerDecodeBuffer(byte[] data) {
        this.data = data;
    }

    /** The read offset from the start of the data. */
    public int getByteCount() {
        return position;
    }

    public void mark(int readLimit) {
        markPosition = position;
    }

    public void reset() {
        position = markPosition;
    }

    void seek(int offset) {
        position = offset;
    }

    public Asn1Context getContext() {
        return context;
    }

    /** The next tag, left unread; null at the end of the data. */
    public Asn1Tag peekTag() {
        if (position >= data.length) {
            return null;
        }
        int saved = position;
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        seek(saved);
        return tag;
    }

    /** Reads a tag into the given object and its length; returns the length, or -9999 if indefinite. */
    public int decodeTagAndLength(Asn1Tag tag) {
        decodeTag(tag);
        return decodeLength();
    }

    public int decodeEnumValue(boolean explicit, int length) {
        return decodeEnumValue(Asn1Enumerated.TAG, explicit, length);
    }

    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int length) {
        if (explicit) {
            length = matchTag(tag);
        }
        return (int) decodeSigned(readBytes(length));
    }

    void decodeTag(Asn1Tag tag) {
        int b = read();
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            do {
                b = read();
                if (id > (Integer.MAX_VALUE >> 7)) {
                    throw new Asn1Exception(Asn1Exception.at(this, "tag number too large"));
                }
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
    }

    int decodeLength() {
        int b = read();
        if (b == 0x80) {
            return Asn1Type.INDEFINITE_LENGTH;
        }
        long length = b;
        if (b > 0x80) {
            if (b > 0x84) {
                throw new Asn1InvalidLengthException();
            }
            length = 0;
            for (int i = 0x80; i < b; i++) {
                length = (length << 8) | read();
            }
        }
        if (length > data.length - position) {
            throw new Asn1Exception(Asn1Exception.at(this, "length " + length + " runs past the end of the data"));
        }
        return (int) length;
    }

    /** Reads a tag and length, failing unless the tag is the expected one. */
    int matchTag(Asn1Tag expected) {
        Asn1Tag tag = new Asn1Tag();
        int start = position;
        decodeTag(tag);
        if (!tag.equals(expected)) {
            position = start;
            throw new Asn1Exception(Asn1Exception.at(this, "expected tag " + expected + ", found " + tag));
        }
        return decodeLength();
    }

    /** True when the next two bytes are an end-of-contents marker; nothing is consumed. */
    boolean isEOCNext() {
        return position + 1 < data.length && data[position] == 0 && data[position + 1] == 0;
    }

    boolean atEnd() {
        return position >= data.length;
    }

    int read() {
        if (position >= data.length) {
            throw new Asn1Exception(Asn1Exception.at(this, "unexpected end of data"));
        }
        return data[position++] & 0xFF;
    }

    byte[] readBytes(int count) {
        if (count < 0 || count > data.length - position) {
            throw new Asn1Exception(Asn1Exception.at(this, "unexpected end of data"));
        }
        byte[] bytes = new byte[count];
        System.arraycopy(data, position, bytes, 0, count);
        position += count;
        return bytes;
    }

    /** Reads one whole element, tag and length included; an indefinite length is followed to its end. */
    byte[] readElement() {
        int start = position;
        skipElement();
        int end = position;
        position = start;
        return readBytes(end - start);
    }

    private void skipElement() {
        Asn1Tag tag = new Asn1Tag();
        int length = decodeTagAndLength(tag);
        if (length == Asn1Type.INDEFINITE_LENGTH) {
            while (!isEOCNext()) {
                skipElement();
            }
            position += 2;
        } else {
            readBytes(length);
        }
    }

    /** Reads content of the given length, or up to (not past) an end-of-contents marker when indefinite. */
    byte[] readContent(int length) {
        if (length != Asn1Type.INDEFINITE_LENGTH) {
            return readBytes(length);
        }
        int start = position;
        while (!isEOCNext()) {
            skipElement();
        }
        int end = position;
        position = start;
        return readBytes(end - start);
    }

    static long decodeSigned(byte[] bytes) {
        if (bytes.length == 0 || bytes.length > 8) {
            throw new Asn1InvalidLengthException();
        }
        long value = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
