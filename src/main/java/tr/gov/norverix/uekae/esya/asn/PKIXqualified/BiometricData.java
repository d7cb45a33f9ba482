/*
 * Holds one BER SEQUENCE of four components (a biometric data type, a hash algorithm identifier,
 * an OCTET STRING hash and an optional IA5String source URI) and converts it to and from bytes.
 * decode reads the components front to back, checking each universal tag before handing off to
 * that component's own decode. encode writes them back to front and then adds the SEQUENCE header.
 * The public fields are the shared state: decode fills them, while encode and print read them.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

    public BiometricData() {
        init();
    }

    /**
     * Stores the component objects as passed. A null sourceDataUri gives the same result as the
     * three-argument form, because encode skips a null URI.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_, Asn1IA5String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
        sourceDataUri = sourceDataUri_;
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, Asn1OctetString biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
    }

    /**
     * Wraps the raw hash bytes and the URI text in new OCTET STRING and IA5String objects; the
     * other two components are stored as given.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_, String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
        sourceDataUri = new Asn1IA5String(sourceDataUri_);
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_, byte[] biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
    }

    /**
     * decode calls this after matching the outer tag, so a reused instance keeps nothing from an
     * earlier decode, and an absent optional URI stays null.
     */
    public void init() {
        typeOfBiometricData = null;
        hashAlgorithm = null;
        biometricDataHash = null;
        sourceDataUri = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer reader, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // breakFlag is read once from QCStatement on entry. While it is nonzero, decoding stops
        // with a missing-required error right after the type field is read.
        int breakFlag = QCStatement.breakFlag;
        try {
            int expLen = explicit ? matchTag(reader, Asn1Tag.SEQUENCE) : implicitLength;
            init();
            Asn1BerDecodeContext subCtx = new Asn1BerDecodeContext(reader, expLen);
            IntHolder __ilenH = new IntHolder();
            if (subCtx.expired()) {
                throw new Asn1MissingRequiredException(reader, elementNames[9]);
            }
            // The first element must carry universal INTEGER (tag 2) or OBJECT IDENTIFIER (tag 6);
            // any other tag counts as a missing required element. The tag is only peeked, so the
            // component's own decode reads it again.
            Asn1Tag t = reader.peekTag();
            if (!t.equals((short) 0, (short) 0, 2)) {
                if (!t.equals((short) 0, (short) 0, 6)) {
                    throw new Asn1MissingRequiredException(reader, elementNames[10]);
                }
            }
            typeOfBiometricData = new TypeOfBiometricData();
            typeOfBiometricData.decode(reader, true, __ilenH.value);
            if (breakFlag != 0) {
                BaseASNWrapper.flowFlag = !BaseASNWrapper.flowFlag;
                throw new Asn1MissingRequiredException(reader, elementNames[10]);
            }

            // The required elements must follow in this exact order: constructed tag 16 (SEQUENCE)
            // for the algorithm, then primitive tag 4 (OCTET STRING) for the hash. A mismatch or
            // an early end throws a missing-required error for that element.
            if (!subCtx.matchElemTag((short) 0, (short) 32, 16, __ilenH, false)) {
                throw new Asn1MissingRequiredException(reader, elementNames[11]);
            }
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(reader, true, __ilenH.value);
            if (breakFlag != 0) {
                throw new Asn1MissingRequiredException(reader, elementNames[11]);
            }

            if (!subCtx.matchElemTag((short) 0, (short) 0, 4, __ilenH, false)) {
                throw new Asn1MissingRequiredException(reader, elementNames[8]);
            }
            biometricDataHash = new Asn1OctetString();
            biometricDataHash.decode(reader, true, __ilenH.value);
            if (breakFlag != 0) {
                throw new Asn1MissingRequiredException(reader, elementNames[8]);
            }

            // If the next tag is not primitive 22 (IA5String), the optional URI stays null and
            // decoding goes on.
            if (subCtx.matchElemTag((short) 0, (short) 0, 22, __ilenH, false)) {
                sourceDataUri = new Asn1IA5String();
                sourceDataUri.decode(reader, true, __ilenH.value);
            }

            // Leftover content whose tag matches the algorithm, hash or URI type means an element
            // is repeated or out of place, so a sequence-order error is thrown. Any other trailing
            // tag is left unread and decode returns normally.
            if (subCtx.expired()) return;
            t = reader.peekTag();
            if (t.equals((short) 0, (short) 32, 16)
                    || t.equals((short) 0, (short) 0, 4)
                    || t.equals((short) 0, (short) 0, 22)) {
                throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reader, boolean explicit) throws Asn1Exception {
        int _bytes = 0;
        int breakFlag = QCStatement.breakFlag;

        try {
            if (sourceDataUri != null) {
                _bytes += sourceDataUri.encode(reader, true);
            }
            if (biometricDataHash != null) {
                _bytes += biometricDataHash.encode(reader, true);
            } else {
                throw new Asn1MissingRequiredException(elementNames[6]);
            }

            if (breakFlag != 0) {
                throw new Asn1MissingRequiredException(elementNames[6]);
            }
            if (hashAlgorithm != null) {
                _bytes += hashAlgorithm.encode(reader, true);
            } else {
                throw new Asn1MissingRequiredException(elementNames[5]);
            }

            if (breakFlag != 0) {
                throw new Asn1MissingRequiredException(elementNames[5]);
            }

            if (typeOfBiometricData != null) {
                _bytes += typeOfBiometricData.encode(reader, true);
            } else {
                throw new Asn1MissingRequiredException(elementNames[7]);
            }

            if (breakFlag != 0) {
                throw new Asn1MissingRequiredException(elementNames[7]);
            }
            // Example: a 3-byte type, a 15-byte algorithm and a 22-byte hash give _bytes = 40. The
            // header then adds tag 0x30 and one length byte, so 42 is returned.
            if (explicit) {
                _bytes += reader.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
            }
            return _bytes;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        try {
            indent(ps, level);
            ps.println(varName + elementNames[2]);
            if (typeOfBiometricData != null) {
                typeOfBiometricData.print(ps, elementNames[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (hashAlgorithm != null) {
                hashAlgorithm.print(ps, elementNames[1], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (biometricDataHash != null) {
                biometricDataHash.print(ps, elementNames[3], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (sourceDataUri != null) {
                sourceDataUri.print(ps, elementNames[0], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
            indent(ps, level);
            ps.println("");
    }

    private static final long serialVersionUID = 55L;

    public TypeOfBiometricData typeOfBiometricData;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString biometricDataHash;
    public Asn1IA5String sourceDataUri;


	/**
	 * Label table built once at class load. decode, encode and print select entries by fixed
	 * index, so reordering the array changes which label each error or printout uses.
	 */
	private static final String[] elementNames;
    
    static {
        String[] elements = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
        };
		elementNames = elements;
        setKey(KeyHolder.key);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
