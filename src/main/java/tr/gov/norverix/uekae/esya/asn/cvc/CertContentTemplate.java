/*
 * Maps a BER-encoded structure of seven elements onto Java fields and back, using the asn1j
 * runtime. decode reads cpi, car, puk, chr and chat as required elements in that order, then the
 * optional ced and cxd. It checks each primitive element's length against its header, and checks
 * the fixed sizes of cpi, ced and cxd. encode writes the same elements last to first, because the
 * BER encode buffer fills from the end, and wraps them in TAG when explicit is set. print dumps
 * the non-null fields, and all exception messages and printed names come from the shared
 * fieldLabels table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Fields are public and may be set directly; encode rejects a null required field, while ced and
 * cxd may stay null and are then left out.
 */
public class CertContentTemplate extends Asn1Type {

    private static final long serialVersionUID = 55;

    public Asn1OctetString cpi;

    public Asn1OctetString car;

    public ElcPuK puk;

    public Asn1OctetString chr;

    public Chat chat;

    public Asn1OctetString ced;

    public Asn1OctetString cxd;

    /**
     * Application class (64), constructed form (32), number 78; decode matches it and encode
     * writes it only when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 78);

    /**
     * Shared by decode, encode and print for exception text and printed names; each call site
     * picks its own index out of the 24 entries.
     */
    private static final String[] fieldLabels;

    static {
        // Built once when the class loads, so the table is ready before any instance can decode,
        // encode or print.
        String[] labels = new String[24];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = decodeLabel("");
        }
        fieldLabels = labels;
        setKey(RuntimeKey.key);
    }

    // Labels are stored masked with a repeating five-value XOR key
    private static String decodeLabel(String masked) {
        // Each character is XORed with a key chosen by its index modulo 5, so the key pattern
        // restarts every five characters; for example index 7 falls in case 2.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns one shared String instance for each distinct label value.
        return new String(chars).intern();
    }

    // Constructor 
    public CertContentTemplate() 
    {
        // Leaves all seven fields null, which is the same state decode starts from.
        init();
    }

    /**
     * Stores the given objects as they are; no length check runs here, so a cpi that is not
     * exactly one octet, or a ced or cxd that is not six, is only rejected later by encode.
     */
    public CertContentTemplate(Asn1OctetString cpi_, Asn1OctetString car_, ElcPuK puk_, Asn1OctetString chr_, Chat chat_, Asn1OctetString ced_, Asn1OctetString cxd_)
    {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
        ced = ced_;
        cxd = cxd_;
    }

    /**
     * Leaves ced and cxd null, so encode omits both optional elements.
     */
    public CertContentTemplate(
        Asn1OctetString cpi_,
        Asn1OctetString car_,
        ElcPuK puk_,
        Asn1OctetString chr_,
        Chat chat_)
    {
        cpi = cpi_;
        car = car_;
        puk = puk_;
        chr = chr_;
        chat = chat_;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString; puk and chat are kept exactly as passed.
     */
    public CertContentTemplate(byte[] cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_, byte[] ced_, byte[] cxd_)
    {
        cpi = new Asn1OctetString(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
        ced = new Asn1OctetString(ced_);
        cxd = new Asn1OctetString(cxd_);
    }

    /**
     * Uses the same wrapping as the seven-argument byte form, with ced and cxd left null.
     */
    public CertContentTemplate(byte[] cpi_, byte[] car_, ElcPuK puk_, byte[] chr_, Chat chat_)
    {
        cpi = new Asn1OctetString(cpi_);
        car = new Asn1OctetString(car_);
        puk = puk_;
        chr = new Asn1OctetString(chr_);
        chat = chat_;
    }


    /**
     * decode calls this before reading, so no field from an earlier decode survives, and any
     * absent optional element ends up null.
     */
    public void init() {
        cpi = null;
        car = null;
        puk = null;
        chr = null;
        chat = null;
        ced = null;
        cxd = null;
    }

    /**
     * Reads the elements strictly in order. A missing required tag throws
     * Asn1MissingRequiredException, a wrong fixed length throws Asn1ConsVioException, and a
     * mismatch between the bytes read and the header length throws Asn1InvalidLengthException.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenImplicit) 
        throws Asn1Exception, IOException 
    {

        int explicitLen, implicitLen;
        Asn1BerDecodeContext ctxt;
        IntHolder lenHolder = new IntHolder();
        int bytesDecoded, bytesDecoded2;

        try {
            // With explicit set, the outer TAG must come first and its length bounds the content;
            // otherwise the caller has already read the tag and passes the length in lenImplicit.
            if (explicit)
                explicitLen = matchTag(buffer, TAG);
            else 
                explicitLen = lenImplicit;
        } catch (Asn1Exception e) {
            throw e;
        }

        implicitLen = explicitLen;

        init();

        // The context limits the element tag matches, and the later expired test, to the content
        // length of this structure.
        ctxt = new Asn1BerDecodeContext(buffer, implicitLen);

        // This is a primitive element, so true is passed: the tag and length are consumed here,
        // the buffer is left at the octet content, and the content length lands in lenHolder.
        if (!ctxt.matchElemTag((short) 64, (short) 0, 41, lenHolder, true)) {
            throw new Asn1MissingRequiredException(buffer, fieldLabels[2]);
        }

        bytesDecoded = buffer.getByteCount();

        try {
            cpi = new Asn1OctetString();
            cpi.decode(buffer, false, lenHolder.value);
            try {
                // cpi must be exactly one octet; a length of 2 throws even though its tag matched.
                if (cpi.getLength() != 1)
                    throw new Asn1ConsVioException(fieldLabels[1], cpi.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // The difference in byte count is what the octet-string decode consumed; for example, a
        // header length of 1 must move the count by exactly 1. When the header length is -9999,
        // the check is skipped.
        bytesDecoded = buffer.getByteCount() - bytesDecoded;

        try {
            if ((bytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
        if (!ctxt.matchElemTag((short) 64, (short) 0, 2, lenHolder, true)) {
            throw new Asn1MissingRequiredException(buffer, fieldLabels[3]);
        }

        bytesDecoded2 = buffer.getByteCount();

        car = new Asn1OctetString();
        car.decode(buffer, false, lenHolder.value);

        bytesDecoded2 = buffer.getByteCount() - bytesDecoded2;

        try {
            if ((bytesDecoded2 != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
        // For constructed elements false is passed, and ElcPuK.decode is then called with explicit
        // true so that it handles the element tag itself; the length found here is still passed in
        // through lenHolder.
        if (!ctxt.matchElemTag((short) 64, (short) 32, 73, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, fieldLabels[0]);
        }
        try {
            puk = new ElcPuK();
            puk.decode(buffer, true, lenHolder.value);
        } catch (Asn1Exception e) {
            throw e;
        }

        // chr has no fixed-size rule, only the header-length check below.
        if (!ctxt.matchElemTag((short) 64, (short) 0, 32, lenHolder, true)) {
            throw new Asn1MissingRequiredException(buffer, fieldLabels[6]);
        }

        bytesDecoded2 = buffer.getByteCount();

        chr = new Asn1OctetString();
        chr.decode(buffer, false, lenHolder.value);

        bytesDecoded2 = buffer.getByteCount() - bytesDecoded2;

        try {
            if ((bytesDecoded2 != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }

        // Handled like puk, with Chat decoding its own tag.
        if (!ctxt.matchElemTag((short) 64, (short) 32, 76, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, fieldLabels[5]);
        }
        try {
            chat = new Chat();
            chat.decode(buffer, true, lenHolder.value);
        } catch (Asn1Exception e) {
            throw e;
        }

// ced is optional: if the next tag is not 37, ced stays null from init and decoding moves on to
// cxd.
if (ctxt.matchElemTag((short) 64, (short) 0, 37, lenHolder, true)) {
        bytesDecoded2 = buffer.getByteCount();

        try {
            ced = new Asn1OctetString();
            ced.decode(buffer, false, lenHolder.value);
            try {
                // When present, ced must be exactly six octets.
                if (ced.getLength() != 6)
                    throw new Asn1ConsVioException(fieldLabels[7], ced.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        bytesDecoded2 = buffer.getByteCount() - bytesDecoded2;

        try {
            if ((bytesDecoded2 != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }

}
// cxd is optional like ced and must also be six octets; it can be present even when ced is absent.
if (ctxt.matchElemTag((short) 64, (short) 0, 36, lenHolder, true)) {
        bytesDecoded2 = buffer.getByteCount();

        try {
            cxd = new Asn1OctetString();
            cxd.decode(buffer, false, lenHolder.value);
            try {
                if (cxd.getLength() != 6)
                    throw new Asn1ConsVioException(fieldLabels[4], cxd.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        bytesDecoded2 = buffer.getByteCount() - bytesDecoded2;

        try {
            if ((bytesDecoded2 != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }

}
        // If content is left, a next tag equal to any of the seven element tags means an element
        // is repeated or out of order, for example ced after cxd, and throws
        // Asn1SeqOrderException; any other tag passes without error and is not read.
        if (ctxt.expired() == false) {
            Asn1Tag tagRead = buffer.peekTag();
            try {
                if (tagRead.equals((short) 64, (short) 0, 41) == true
                       || tagRead.equals((short) 64, (short) 0, 2) == true
                       || tagRead.equals((short) 64, (short) 32, 73) == true
                       || tagRead.equals((short) 64, (short) 0, 32) == true
                       || tagRead.equals((short) 64, (short) 32, 76) == true
                       || tagRead.equals((short) 64, (short) 0, 37) == true
                       || tagRead.equals((short) 64, (short) 0, 36) == true)
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }


        // An outer length of -9999 is closed by an end-of-contents tag, which is consumed here; a
        // definite length needs nothing more.
        if (explicit) {
            try {
                if (implicitLen == -9999)
                    matchTag(buffer, Asn1Tag.EOC);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Returns the total number of bytes written. The buffer fills from the end, so cxd goes in
     * first and cpi last, and each content is written before its tag and length so the length is
     * already known. For example, a one-octet cpi adds 1 content byte, 2 tag bytes (41 needs the
     * long tag form) and 1 length byte, 4 bytes in all.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        int _bytes = 0;
        int bytesEncoded;

        // Optional elements are checked for six octets only when they are set; a null field is
        // skipped.
        if (cxd != null) {
            try {
                if (cxd.getLength() != 6)
                    throw new Asn1ConsVioException(fieldLabels[21], cxd.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
            bytesEncoded = cxd.encode(buffer, false);
            _bytes += bytesEncoded +
                buffer.encodeTagAndLength((short) 64, (short) 0, 36, bytesEncoded);
        }
        if (ced != null) {
            try {
                if (ced.getLength() != 6)
                    throw new Asn1ConsVioException(fieldLabels[18], ced.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
            bytesEncoded = ced.encode(buffer, false);
            _bytes += bytesEncoded +
                buffer.encodeTagAndLength((short) 64, (short) 0, 37, bytesEncoded);
        }
        // Chat and ElcPuK write their own tags because they are encoded with explicit true.
        if (chat != null) {
            _bytes += chat.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[23]);
        }
        if (chr != null) {
            bytesEncoded = chr.encode(buffer, false);
            _bytes += bytesEncoded +
                buffer.encodeTagAndLength((short) 64, (short) 0, 32, bytesEncoded);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[17]);
        }
        if (puk != null) {
            _bytes += puk.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[22]);
        }
        if (car != null) {
            bytesEncoded = car.encode(buffer, false);
            _bytes += bytesEncoded +
                buffer.encodeTagAndLength((short) 64, (short) 0, 2, bytesEncoded);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[16]);
        }
        // As with every required field, null throws here; a cpi that is set must be exactly one
        // octet. Being written last, it comes first in the output, which is the order decode
        // expects.
        if (cpi != null) {
            try {
                if (cpi.getLength() != 1)
                    throw new Asn1ConsVioException(fieldLabels[19], cpi.getLength());
            } catch (Asn1Exception e) {
                throw e;
            }
            bytesEncoded = cpi.encode(buffer, false);
            _bytes += bytesEncoded +
                buffer.encodeTagAndLength((short) 64, (short) 0, 41, bytesEncoded);
        } else {
            throw new Asn1MissingRequiredException(fieldLabels[20]);
        }

        // The outer tag wraps _bytes of content, and its own tag and length bytes are added to the
        // returned total.
        if (explicit) {
            _bytes += buffer.encodeTagAndLength(TAG, _bytes);
        }

        return _bytes;
    }

    /**
     * Prints a header line with _varName, then each non-null field one level deeper in decode
     * order, then a closing line; null fields are skipped without output.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + fieldLabels[12]);
            if (cpi != null) {
                cpi.print(_out, fieldLabels[9], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (car != null) {
                car.print(_out, fieldLabels[10], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (puk != null) {
                puk.print(_out, fieldLabels[14], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (chr != null) {
                chr.print(_out, fieldLabels[8], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (chat != null) {
                chat.print(_out, fieldLabels[11], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (ced != null) {
                ced.print(_out, fieldLabels[13], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }

        try {
            if (cxd != null) {
                cxd.print(_out, fieldLabels[15], _level + 1);
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        // The closing line uses the caller's indent level so that it lines up with the header.
        indent(_out, _level);
        _out.println("");
    }
}
