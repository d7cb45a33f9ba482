/*
 * Models an ASN.1 SEQUENCE of GeneralName values that must hold at least one item, built on the
 * runtime's Asn1Type. Decoding reads child GeneralName objects from a BER buffer into the public
 * elements array. Encoding writes that array back, with an optional SEQUENCE tag. Both directions
 * reject an empty list with a constraint exception whose text comes from errorMessages, which the
 * static initializer fills once at class load. Equality and hashing compare element by element,
 * and print hands each element an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GeneralNames extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Slot 0 holds the text used when a decode yields no elements, and slot 1 the text used when
     * encode finds none.
     */
    private static final String[] errorMessages;
    /**
     * Kept in sequence order: decode fills them in the order read, and encode emits them in this
     * same order.
     */
    public GeneralName[] elements;

    // Decodes the XOR-obfuscated error messages into errorMessages.
    static {
        String[] messages = new String[2];
        String[] messageSlots = messages;
        int slotIndex = 0;
        String encoded = "";
        int previousSlot = -1;

        // The loop body runs exactly twice. The first pass sees previousSlot -1, stores into slot
        // 0 and moves on to slot 1 with previousSlot 0. The second pass stores into slot 1 and
        // leaves. Each character is XORed with a key picked by its position modulo 5, so positions
        // 0 and 5 share a key.
        decoding:
        while (true) {
            int currentSlot = previousSlot;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int i = 0;
            char[] chars2 = chars;
            int j = length;

            int xorKey;
            while (j > i) {
                char ch = chars2[i];
                switch (i % 5) {
                    case 0:
                        xorKey = 53;
                        break;
                    case 1:
                        xorKey = 69;
                        break;
                    case 2:
                        xorKey = 15;
                        break;
                    case 3:
                        xorKey = 4;
                        break;
                    default:
                        xorKey = 67;
                }

                chars2[i] = (char) (ch ^ xorKey);
                ++i;
            }

            String decodedMessage = (new String(chars2)).intern();
            switch (currentSlot) {
                case 0:
                    messageSlots[slotIndex] = decodedMessage;
                    break decoding;
                default:
                    messageSlots[slotIndex] = decodedMessage;
                    messageSlots = messages;
                    slotIndex = 1;
                    encoded = "";
                    previousSlot = 0;
            }
        }

        errorMessages = messages;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Leaves elements null until decode assigns it or a caller sets it.
     */
    public GeneralNames() {
        this.elements = null;
    }

    public GeneralNames(int count) {
        // Every slot starts null and must be filled before encode, which calls encode on each
        // element.
        this.elements = new GeneralName[count];
    }

    public GeneralNames(GeneralName[] elements) {
        this.elements = elements;
    }

    public int getLength() {
        return this.elements.length;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof GeneralNames)) {
                return false;
            }

            GeneralName[] otherElements = ((GeneralNames) o).elements;
            // Two null arrays count as equal, and a null on only one side counts as unequal; the
            // nested checks settle those cases before lengths are compared.
            if (this.elements != null || otherElements == null) {
                if (this.elements == null || otherElements != null) {
                    if (this.elements != null || otherElements != null) {
                        if (this.elements.length != otherElements.length) {
                            return false;
                        }

                        int i = 0;

                        while (i < this.elements.length) {
                            // At each position, two nulls match and a null on one side fails;
                            // otherwise the elements' own equals decides.
                            if (this.elements[i] != null || otherElements[i] == null) {
                                if (otherElements[i] != null || this.elements[i] == null) {
                                    if ((otherElements[i] != null || this.elements[i] != null) && !this.elements[i].equals(otherElements[i])) {
                                        return false;
                                    }

                                    ++i;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }

                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        int hashCode = 1;
        // Null elements are skipped rather than mixed in, so one element with hash 7 gives 31*1+7
        // = 38, and [null, that element] also gives 38.
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; ++i) {
                if (this.elements[i] != null) {
                    hashCode = 31 * hashCode + this.elements[i].hashCode();
                }
            }
        }

        return hashCode;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean withTag, int length) throws Asn1Exception, IOException {
        int tagLength;
        if (withTag) {
            // With the tag, the SEQUENCE tag is matched and its length is read from the buffer.
            // Without it, the caller has already consumed the tag and passes the content length.
            tagLength = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            tagLength = length;
        }

        LinkedList elementsList = new LinkedList();
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, tagLength);

        // The context expires once tagLength bytes past its start are consumed, and each
        // GeneralName, read with its own tag, advances the buffer toward that end.
        while (!decodeContext.expired()) {
            GeneralName element = new GeneralName();
            element.decode(asn1BerDecodeBuffer, true, 0);
            elementsList.add(element);
        }

        // The array is assigned before the size check, so after the exception elements is an empty
        // array rather than its previous value.
        this.elements = new GeneralName[elementsList.size()];
        elementsList.toArray(this.elements);
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[0], this.elements.length);
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean withTag) throws Asn1Exception {
        int encodedLength = 0;
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[1], this.elements.length);
        }

        // The BER encode buffer is filled from the end toward the front, so writing the last
        // element first leaves the elements in forward order in the output.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            encodedLength += this.elements[i].encode(asn1BerEncodeBuffer, true);
        }

        if (withTag) {
            // The header comes after the contents because the length is known only once every
            // element is written; the returned count covers contents plus header.
            encodedLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }

        return encodedLength;
    }

    public void print(PrintStream printStream, String varName, int level) {
        if (this.elements != null) {
            String baseName = varName;

            for (int index = 0; index < this.elements.length; ++index) {
                // Appends the index to the base name, so "names" yields "names0", "names1" and so
                // on.
                varName = baseName + index + "";
                this.elements[index].print(printStream, varName, level);
            }
        }

    }
}
