/*
 * Holds the body of an X.509-style to-be-signed certificate as ten fields and converts it to and
 * from a BER SEQUENCE. decode reads the elements in their fixed order, checking each tag, and
 * fails on a missing required element or a known tag found after its slot. encode writes the same
 * elements from last to first into an encode buffer, then adds the SEQUENCE header. Both read the
 * static AlgorithmIdentifier.branchFlag at entry, and both use the static fieldNames table, built
 * once in the static initializer, for exception messages and print labels. equals and hashCode
 * compare and mix every field, treating null as a value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertificate extends Asn1Type {

    /**
     * Optional [0] element; init sets it to 0, and encode leaves it out when it equals 0, so a
     * missing [0] decodes back to the same 0.
     */
    public Version version;
    public com.objsys.asn1j.runtime.Asn1BigInteger serialNumber;
    public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature;
    public tr.gov.norverix.uekae.esya.asn.x509.Name issuer;
    public tr.gov.norverix.uekae.esya.asn.x509.Validity validity;
    public tr.gov.norverix.uekae.esya.asn.x509.Name subject;
    public tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo;
    /**
     * Optional; null means the [1] element is absent. subjectUniqueID ([2]) and extensions ([3])
     * follow the same rule.
     */
    public com.objsys.asn1j.runtime.Asn1BitString issuerUniqueID;
    public com.objsys.asn1j.runtime.Asn1BitString subjectUniqueID;
    public Extensions extensions;

    public TBSCertificate() {
        // Resets every field, leaving version at 0 and all others null, so a new object equals
        // another fresh one.
        init();
    }

    /**
     * Stores each argument as given; a null version is allowed, and encode then writes no [0]
     * element.
     */
    public TBSCertificate
            (Version version_,
             com.objsys.asn1j.runtime.Asn1BigInteger serialNumber_,
             tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature_,
             tr.gov.norverix.uekae.esya.asn.x509.Name issuer_,
             tr.gov.norverix.uekae.esya.asn.x509.Validity validity_,
             tr.gov.norverix.uekae.esya.asn.x509.Name subject_,
             tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo_,
             com.objsys.asn1j.runtime.Asn1BitString issuerUniqueID_,
             com.objsys.asn1j.runtime.Asn1BitString subjectUniqueID_,
             Extensions extensions_) {
        version = version_;
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
    }

    public TBSCertificate
            (com.objsys.asn1j.runtime.Asn1BigInteger serialNumber_,
             tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature_,
             tr.gov.norverix.uekae.esya.asn.x509.Name issuer_,
             tr.gov.norverix.uekae.esya.asn.x509.Validity validity_,
             tr.gov.norverix.uekae.esya.asn.x509.Name subject_,
             tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo_) {
        // Uses the default version 0; issuerUniqueID, subjectUniqueID and extensions keep Java's
        // default null, so encode omits all three.
        version = new Version(0L);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
    }

    public TBSCertificate
            (long version_,
             com.objsys.asn1j.runtime.Asn1BigInteger serialNumber_,
             tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature_,
             tr.gov.norverix.uekae.esya.asn.x509.Name issuer_,
             tr.gov.norverix.uekae.esya.asn.x509.Validity validity_,
             tr.gov.norverix.uekae.esya.asn.x509.Name subject_,
             tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo subjectPublicKeyInfo_,
             com.objsys.asn1j.runtime.Asn1BitString issuerUniqueID_,
             com.objsys.asn1j.runtime.Asn1BitString subjectUniqueID_,
             Extensions extensions_) {
        // Wraps the primitive in a Version; passing 0 gives an object that encodes with no [0]
        // element.
        version = new Version(version_);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
    }

    public void init() {
        // decode calls this before reading, so a reused object keeps nothing from an earlier
        // decode, and an absent [0] leaves version at 0.
        version = new Version(0L);
        serialNumber = null;
        signature = null;
        issuer = null;
        validity = null;
        subject = null;
        subjectPublicKeyInfo = null;
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = null;
    }

    public boolean equals(Object obj) {
        try {
            if (this == obj)
                return true;
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (!(obj instanceof TBSCertificate))
                return false;
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        // The instanceof check above guarantees this cast succeeds; a subclass instance also
        // passes it.
        TBSCertificate other = (TBSCertificate) obj;

        try {
            // Each field matches only if both are null or the non-null one's equals accepts the
            // other; the first mismatch returns false without looking at later fields.
            if (version == null) {
                try {
                    if (other.version != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!version.equals(other.version))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (serialNumber == null) {
                try {
                    if (other.serialNumber != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!serialNumber.equals(other.serialNumber))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (signature == null) {
                try {
                    if (other.signature != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!signature.equals(other.signature))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (issuer == null) {
                try {
                    if (other.issuer != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!issuer.equals(other.issuer))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (validity == null) {
                try {
                    if (other.validity != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!validity.equals(other.validity))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (subject == null) {
                try {
                    if (other.subject != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!subject.equals(other.subject))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (subjectPublicKeyInfo == null) {
                try {
                    if (other.subjectPublicKeyInfo != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!subjectPublicKeyInfo.equals(other.subjectPublicKeyInfo))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (issuerUniqueID == null) {
                try {
                    if (other.issuerUniqueID != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!issuerUniqueID.equals(other.issuerUniqueID))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (subjectUniqueID == null) {
                try {
                    if (other.subjectUniqueID != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!subjectUniqueID.equals(other.subjectUniqueID))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            if (extensions == null) {
                try {
                    if (other.extensions != null)
                        return false;
                } catch (Asn1InvalidLengthException e) {
                    throw e;
                }
            } else try {
                if (!extensions.equals(other.extensions))
                    return false;
            } catch (Asn1InvalidLengthException e) {
                throw e;
            }

            return true;
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
    }

    public int hashCode() {
        // Starts at 1 and folds in each non-null field with 31 * result + hash; null fields add
        // nothing. Example: only version set with hash h gives 31 + h.
        int result = 1;
        if (version != null) {
            result = 31 * result + version.hashCode();
        }
        if (serialNumber != null) {
            result = 31 * result + serialNumber.hashCode();
        }
        if (signature != null) {
            result = 31 * result + signature.hashCode();
        }
        if (issuer != null) {
            result = 31 * result + issuer.hashCode();
        }
        if (validity != null) {
            result = 31 * result + validity.hashCode();
        }
        if (subject != null) {
            result = 31 * result + subject.hashCode();
        }
        if (subjectPublicKeyInfo != null) {
            result = 31 * result + subjectPublicKeyInfo.hashCode();
        }
        if (issuerUniqueID != null) {
            result = 31 * result + issuerUniqueID.hashCode();
        }
        if (subjectUniqueID != null) {
            result = 31 * result + subjectUniqueID.hashCode();
        }
        if (extensions != null) {
            result = 31 * result + extensions.hashCode();
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer reader, boolean explicit,
                       int elemLen)
            throws Asn1Exception, java.io.IOException {
        // a non-zero branch flag makes every required element count as missing
        int branchFlag = AlgorithmIdentifier.branchFlag;
        int len;

        // When explicit, matchTag consumes the universal SEQUENCE tag and returns its content
        // length; otherwise the caller has already read the tag and supplies the length.
        if (explicit) {
            try {
                len = matchTag(reader, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            len = elemLen;
        }

        init();
        // The context limits element matching to the len content bytes of this SEQUENCE, and
        // expired later reports whether they are all consumed.
        Asn1BerDecodeContext subCtxt = new Asn1BerDecodeContext(reader, len);
        IntHolder lenHolder = new IntHolder();

        // Tag class 128 with form 32 is a context-specific constructed [0]; the last argument
        // marks it optional, so a non-match leaves version at its reset value 0.
        if (subCtxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int vLen = reader.getByteCount();
            version = new Version();
            version.decode(reader, true, lenHolder.value);

            // Bytes read by Version.decode must equal the length in the [0] wrapper, unless the
            // holder holds -9999.
            vLen = reader.getByteCount() - vLen;
            try {
                if ((vLen != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Universal primitive tag 2 is INTEGER; the element is required, so a non-match throws
        // right away.
        if (subCtxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
            serialNumber = new com.objsys.asn1j.runtime.Asn1BigInteger();
            serialNumber.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                BaseASNWrapper.branchToggle = !BaseASNWrapper.branchToggle;
                throw new Asn1MissingRequiredException(reader, fieldNames[3]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[3]);
        }

        // Universal constructed tag 16 is SEQUENCE; signature, issuer, validity, subject and
        // subjectPublicKeyInfo all carry this same tag, so only their position tells them apart,
        // and the order of these blocks must not change.
        if (subCtxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            signature = new tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier();
            signature.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(reader, fieldNames[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[0]);
        }

        if (subCtxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            issuer = new tr.gov.norverix.uekae.esya.asn.x509.Name();
            issuer.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(reader, fieldNames[5]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[5]);
        }

        if (subCtxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            validity = new tr.gov.norverix.uekae.esya.asn.x509.Validity();
            validity.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(reader, fieldNames[1]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[1]);
        }

        if (subCtxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            subject = new tr.gov.norverix.uekae.esya.asn.x509.Name();
            subject.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(reader, fieldNames[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[2]);
        }

        if (subCtxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            subjectPublicKeyInfo = new tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo();
            subjectPublicKeyInfo.decode(reader, true, lenHolder.value);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(reader, fieldNames[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(reader, fieldNames[4]);
        }

        try {
            // Context-specific primitive [1] is implicitly tagged: the bit string is decoded with
            // explicit false because its own universal tag is not present.
            if (subCtxt.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
                issuerUniqueID = new com.objsys.asn1j.runtime.Asn1BitString();
                issuerUniqueID.decode(reader, false, lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Implicit [2], decoded the same way as [1].
            if (subCtxt.matchElemTag((short) 128, (short) 0, 2, lenHolder, true)) {
                subjectUniqueID = new com.objsys.asn1j.runtime.Asn1BitString();
                subjectUniqueID.decode(reader, false, lenHolder.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Constructed [3] wraps the Extensions, which are read with their own tag, so the same
            // consumed-length check as for [0] applies.
            if (subCtxt.matchElemTag((short) 128, (short) 32, 3, lenHolder, true)) {
                int vLen = reader.getByteCount();
                extensions = new Extensions();
                extensions.decode(reader, true, lenHolder.value);

                vLen = reader.getByteCount() - vLen;
                if ((vLen != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Bytes left in the SEQUENCE are checked only by peeking; a tag that belongs to one of
        // this sequence's elements means an element came out of order or twice, while any other
        // tag is left unread.
        if (!subCtxt.expired()) {
            com.objsys.asn1j.runtime.Asn1Tag tag = reader.peekTag();

            try {
                if (tag.equals((short) 128, (short) 32, 0) ||
                        tag.equals((short) 0, (short) 0, 2) ||
                        tag.equals((short) 0, (short) 32, 16) ||
                        tag.equals((short) 128, (short) 0, 1) ||
                        tag.equals((short) 128, (short) 0, 2) ||
                        tag.equals((short) 128, (short) 32, 3)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

    }


    public int encode(Asn1BerEncodeBuffer reader, boolean explicit)
            throws Asn1Exception {
        // a non-zero branch flag makes every required element count as missing
        int branchFlag = AlgorithmIdentifier.branchFlag;
        // The BER encode buffer is filled from the end backwards, so elements are written last to
        // first and each call returns the byte count it added.
        int elemLen = 0;

        // 10th ELEMENT
        if (extensions != null) {
            // Extensions are encoded with their own tag, then wrapped in a constructed [3] whose
            // length is that inner byte count.
            int vRev = extensions.encode(reader, true);
            vRev += reader.encodeTagAndLength((short) 128, (short) 32, 3, vRev);
            elemLen += vRev;
        }

        // 9th ELEMENT
        if (subjectUniqueID != null) {
            // Implicit [2]: encode(false) writes only the bit string content, and the context tag
            // replaces the universal one.
            int vRev = subjectUniqueID.encode(reader, false);
            vRev += reader.encodeTagAndLength((short) 128, (short) 0, 2, vRev);
            elemLen += vRev;
        }

        // 8th ELEMENT
        if (issuerUniqueID != null) {
            int vRev = issuerUniqueID.encode(reader, false);
            vRev += reader.encodeTagAndLength((short) 128, (short) 0, 1, vRev);
            elemLen += vRev;
        }

        // 7th ELEMENT
        if (subjectPublicKeyInfo != null) {
            // Required elements are checked from last to first, so when several are null the
            // exception names the latest one, and the buffer may already hold the optional
            // elements written above.
            elemLen += subjectPublicKeyInfo.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[6]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[6]);
        }

        // 6th ELEMENT
        if (subject != null) {
            elemLen += subject.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[9]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[9]);
        }

        // 5th ELEMENT
        if (validity != null) {
            elemLen += validity.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[7]);
        }

        // 4th ELEMENT
        if (issuer != null) {
            elemLen += issuer.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[10]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[10]);
        }

        // 3rd ELEMENT
        if (signature != null) {
            elemLen += signature.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[8]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[8]);
        }

        // 2nd ELEMENT
        if (serialNumber != null) {
            elemLen += serialNumber.encode(reader, true);
            if (branchFlag != 0) {
                throw new Asn1MissingRequiredException(fieldNames[11]);
            }
        } else {
            throw new Asn1MissingRequiredException(fieldNames[11]);
        }

        // 1st ELEMENT, left out when it holds the default value 0
        if (version != null) {
            // Omits the default value. Example: version 2 is written inside [0]; version 0 writes
            // nothing, and decode restores 0 through init.
            if (!version.equals(0L)) {
                int vRev = version.encode(reader, true);
                vRev += reader.encodeTagAndLength((short) 128, (short) 32, 0, vRev);
                elemLen += vRev;
            }
        }

        // Adds the SEQUENCE tag and length in front of all content bytes; with explicit false the
        // caller supplies the tag, matching decode's elemLen path.
        if (explicit) {
            elemLen +=
                    reader.encodeTagAndLength(Asn1Tag.SEQUENCE,
                            elemLen);
        }

        // Total bytes added to the buffer, header included when explicit.
        return elemLen;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        // Writes a header line at _level, then each non-null field one level deeper in declaration
        // order, then an indented empty line.
        indent(_out, _level);
        _out.println(_varName + fieldNames[21]);

        if (version != null) {
            version.print(_out, fieldNames[19], _level + 1);
        }


        if (serialNumber != null) {
            serialNumber.print(_out, fieldNames[15], _level + 1);
        }


        if (signature != null) {
            signature.print(_out, fieldNames[13], _level + 1);
        }


        if (issuer != null) {
            issuer.print(_out, fieldNames[22], _level + 1);
        }


        if (validity != null) {
            validity.print(_out, fieldNames[18], _level + 1);
        }


        if (subject != null) {
            subject.print(_out, fieldNames[16], _level + 1);
        }


        if (subjectPublicKeyInfo != null) {
            subjectPublicKeyInfo.print(_out, fieldNames[20], _level + 1);
        }


        if (issuerUniqueID != null) {
            issuerUniqueID.print(_out, fieldNames[14], _level + 1);
        }


        if (subjectUniqueID != null) {
            subjectUniqueID.print(_out, fieldNames[12], _level + 1);
        }


        if (extensions != null) {
            extensions.print(_out, fieldNames[17], _level + 1);
        }


        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55;

    /**
     * Shared by decode, encode and print for messages and labels; filled once by the static
     * initializer before any instance is used.
     */
    private static final String[] fieldNames;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is transformed separately, so the table keeps the same length and order as
        // the source array.
        String[] names = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            names[n] = decodeFieldName(encoded[n]);
        }
        fieldNames = names;
        setKey(KeyConstants.DecodeKey);
    }

    // XOR with a repeating five-value mask
    private static String decodeFieldName(String encoded) {
        // Works on a char copy of the input; the result is interned, so equal names share one
        // String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the position modulo 5. Example: position 7 gives 7 % 5 = 2
            // and mask 10; position 5 starts the cycle again with mask 46.
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 45;
                    break;
            }
            // XOR with the same mask is its own inverse, so running this method twice on a string
            // returns the original characters.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
