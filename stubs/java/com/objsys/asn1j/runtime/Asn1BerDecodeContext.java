/*
 * Stand-in for the commercial ASN.1 runtime (com.objsys.asn1j.runtime) that the generated
 * classes were made for: a small BER decoder / DER encoder written from its callers.
 */
package com.objsys.asn1j.runtime;

import java.util.HashSet;
import java.util.Set;

/** Tracks the content of one constructed element while its components are decoded. */
public class Asn1BerDecodeContext {

    private final Asn1BerDecodeBuffer buffer;
    private final int start;
    private final int length;
    private final Set<Asn1Tag> decodedTags = new HashSet<Asn1Tag>();

    /** length: the content length of the enclosing element, or -9999 when indefinite. */
    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int length) {
        this.buffer = buffer;
        this.start = buffer.getByteCount();
        this.length = length;
    }

    /**
     * All content read; for an indefinite length, an end-of-contents marker is next (it is not
     * consumed). A component that ran past the end of the content is an error.
     */
    public boolean expired() {
        if (length == Asn1Type.INDEFINITE_LENGTH) {
            return buffer.isEOCNext() || buffer.atEnd();
        }
        int read = buffer.getByteCount() - start;
        if (read > length) {
            throw new Asn1InvalidLengthException();
        }
        return read == length;
    }

    /**
     * True when the next element has the given tag; its length goes to len. With advance the tag
     * and length are consumed, otherwise the buffer stays at the tag.
     */
    public boolean matchElemTag(short cls, short form, int id, IntHolder len, boolean advance) {
        if (expired()) {
            return false;
        }
        int position = buffer.getByteCount();
        Asn1Tag tag = new Asn1Tag();
        int elementLength = buffer.decodeTagAndLength(tag);
        if (!tag.equals(cls, form, id)) {
            buffer.seek(position);
            return false;
        }
        len.value = elementLength;
        if (!advance) {
            buffer.seek(position);
        }
        return true;
    }

    public boolean hasDecoded(Asn1Tag tag) {
        return decodedTags.contains(tag);
    }

    public void addTag(Asn1Tag tag) {
        decodedTags.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }
}
