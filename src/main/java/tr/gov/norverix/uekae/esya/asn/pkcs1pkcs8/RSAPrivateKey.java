/*
 * Holds the nine INTEGER fields of an RSA private key and converts them to and from BER through
 * the asn1j runtime. decode reads a SEQUENCE whose elements must arrive in the order version,
 * modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient,
 * each under the universal INTEGER tag. encode writes the same fields in reverse order onto the
 * encode buffer. The static elementNames table supplies the labels used in missing-element
 * exceptions and in print output. Both decode and encode read the static
 * PrivateKeyInfo.checkCounter on entry, and encode may write it back, so the class shares that
 * state with PrivateKeyInfo.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class RSAPrivateKey extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Every field is public, starts as null and is required. encode throws
     * Asn1MissingRequiredException for any field that is still null, and decode either fills all
     * nine fields or throws.
     */
    public Version version;
    public Asn1BigInteger modulus;
    public Asn1BigInteger publicExponent;
    public Asn1BigInteger privateExponent;
    public Asn1BigInteger prime1;
    public Asn1BigInteger prime2;
    public Asn1BigInteger exponent1;
    public Asn1BigInteger exponent2;
    public Asn1BigInteger coefficient;

    /**
     * Labels indexed by position and built once at class load. decode uses indexes 19 to 27,
     * encode uses 0 to 8 and print uses 9 to 18, so all 28 entries are referenced.
     */
    private final static String[] elementNames;
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };

        // names is sized to match encoded. If encoded had fewer than 28 entries, the loop would
        // throw ArrayIndexOutOfBoundsException while the class is loading.
        String[] names = new String[28];
        for (int index = 0; index < names.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // each character is xored with a mask chosen by its position
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five characters: positions 0 to 4 use 21, 90, 70, 11 and
                // 9, and position 7 gives 7 % 5 = 2, which selects 70. Applying the same xor twice
                // restores the character, so the transform is its own inverse.
                switch (pos % 5) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal labels share one String instance across the JVM.
            names[index] = new String(chars).intern();
        }
        // elementNames is assigned only after every entry is built, so no other code in this class
        // sees a partly filled table.
        elementNames = names;
        setKey(KeyConstants.DecodeKey);
    }

    /**
     * Leaves every field null, so the caller must set all nine fields before encode or encode
     * throws.
     */
    public RSAPrivateKey() {
        init();
    }

    /**
     * Stores the given references as they are, without checking for null; any null surfaces later
     * as a missing-element exception from encode.
     */
    public RSAPrivateKey(
        Version version_,
        Asn1BigInteger modulus_,
        Asn1BigInteger publicExponent_,
        Asn1BigInteger privateExponent_,
        Asn1BigInteger prime1_,
        Asn1BigInteger prime2_,
        Asn1BigInteger exponent1_,
        Asn1BigInteger exponent2_,
        Asn1BigInteger coefficient_) {
        version = version_;
        modulus = modulus_;
        publicExponent = publicExponent_;
        privateExponent = privateExponent_;
        prime1 = prime1_;
        prime2 = prime2_;
        exponent1 = exponent1_;
        exponent2 = exponent2_;
        coefficient = coefficient_;
    }

    /**
     * Same as the previous constructor, except that the plain number is wrapped in a new Version.
     */
    public RSAPrivateKey(
        long version_,
        Asn1BigInteger modulus_,
        Asn1BigInteger publicExponent_,
        Asn1BigInteger privateExponent_,
        Asn1BigInteger prime1_,
        Asn1BigInteger prime2_,
        Asn1BigInteger exponent1_,
        Asn1BigInteger exponent2_,
        Asn1BigInteger coefficient_) {
        version = new Version(version_);
        modulus = modulus_;
        publicExponent = publicExponent_;
        privateExponent = privateExponent_;
        prime1 = prime1_;
        prime2 = prime2_;
        exponent1 = exponent1_;
        exponent2 = exponent2_;
        coefficient = coefficient_;
    }

    /**
     * decode calls this before reading any element, so values from an earlier decode never mix
     * with new ones. After a failed decode, the fields decoded before the failure stay set and the
     * rest stay null.
     */
    public void init() {
        version = null;
        modulus = null;
        publicExponent = null;
        privateExponent = null;
        prime1 = null;
        prime2 = null;
        exponent1 = null;
        exponent2 = null;
        coefficient = null;
    }

    @Override
    public void decode(
        Asn1BerDecodeBuffer buffer,
        boolean explicit,
        int implicitLength) throws Asn1Exception, IOException {
    	// Snapshot of the shared counter, taken once at entry. Each element block below compares
    	// against this snapshot, not against the live static value.
    	int status = PrivateKeyInfo.checkCounter;
        int length;
        try {
            // When explicit is true, the SEQUENCE tag is matched here and its length is used.
            // Otherwise the caller has already consumed the tag and passes the content length as
            // implicitLength.
            if (!explicit) {
                length = implicitLength;
            }
            else {
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // Runs only after the outer tag matched, so a mismatched tag leaves the object's fields
        // untouched.
        init();

        // Ask buffer if we've reached the end of this message. If not, continue
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
            buffer, length);

        // Receives each element's content length from matchElemTag and is reused for all nine
        // elements in turn.
        IntHolder lenHolder = new IntHolder();


        // decode element "version", type "Version"
        try {
            // Tag (0, 0, 2) is universal class, primitive form, number 2, which is INTEGER. The
            // final false leaves the tag unconsumed, which is why the element's own decode runs
            // with explicit true and reads the tag itself. An absent element or any other tag
            // throws with that element's label, so no element is optional and none may be
            // reordered.
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                version = new tr.gov.norverix.uekae.esya.asn.x509.Version();
                version.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	// Besides throwing, this block inverts the shared
	            	// BaseASNWrapper.syntaxCheckFlag. That changes whether later encode calls
	            	// update the counter.
	            	BaseASNWrapper.syntaxCheckFlag = !BaseASNWrapper.syntaxCheckFlag;
	            	throw new Asn1MissingRequiredException(buffer, elementNames[24]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[24]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "modulus", type "Asn1BigInteger"
        try {
            // Same pattern as version. modulus and every later INTEGER element must follow in the
            // listed order, and each uses the label at its own index.
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                modulus = new Asn1BigInteger();
                modulus.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[23]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[23]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "publicExponent", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                publicExponent = new Asn1BigInteger();
                publicExponent.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[26]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[26]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "privateExponent", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                privateExponent = new Asn1BigInteger();
                privateExponent.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[20]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[20]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "prime1", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                prime1 = new Asn1BigInteger();
                prime1.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[27]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[27]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "prime2", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                prime2 = new Asn1BigInteger();
                prime2.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[21]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[21]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "exponent1", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                exponent1 = new Asn1BigInteger();
                exponent1.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[22]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[22]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "exponent2", type "Asn1BigInteger"
        try {
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                exponent2 = new Asn1BigInteger();
                exponent2.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[19]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[19]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // decode element "coefficient", type "Asn1BigInteger"
        try {
            // coefficient is the last expected element. Once it is read, the context decides
            // whether anything is left inside the SEQUENCE.
            if (context.matchElemTag((short)0, (short) 0, 2, lenHolder, false)) {
                coefficient = new Asn1BigInteger();
                coefficient.decode(buffer, true, lenHolder.value);
            	if (status != 0) {
	            	throw new Asn1MissingRequiredException(buffer, elementNames[25]);
            	}
            }
            else {
                throw new Asn1MissingRequiredException(buffer, elementNames[25]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        // Leftover content inside the SEQUENCE is accepted unless it begins with another INTEGER,
        // which is reported as out of order. Any other tag is left unread, and an expired context
        // skips the check entirely.
        if (!context.expired()) {
            Asn1Tag unexpectedTag = buffer.peekTag();
            try {
                if (unexpectedTag.equals((short)0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Returns the number of bytes written. Fields go from coefficient back to version because the
     * BER encode buffer fills from its end toward its start. As a result the finished output reads
     * version first and coefficient last, matching decode.
     */
    @Override
    public int encode(
        Asn1BerEncodeBuffer buffer,
        boolean explicit)
        throws Asn1Exception {
    	// Snapshot of the shared counter at entry, used by every field check below and by the
    	// update at the end.
    	int status = PrivateKeyInfo.checkCounter;
        int size = 0;

        // A null field stops encoding with Asn1MissingRequiredException. Bytes already written for
        // the fields handled before it remain in the buffer, so the caller should discard that
        // buffer.
        if (coefficient != null) {
            size += coefficient.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[3]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[3]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (exponent2 != null) {
            size += exponent2.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[0]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[0]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (exponent1 != null) {
            size += exponent1.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[4]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[4]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (prime2 != null) {
            size += prime2.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[7]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[7]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (prime1 != null) {
            size += prime1.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[2]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[2]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (privateExponent != null) {
            size += privateExponent.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[8]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[8]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (publicExponent != null) {
            size += publicExponent.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[1]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[1]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        // modulus and version are written last, so they end up nearest the SEQUENCE header in the
        // output.
        if (modulus != null) {
            size += modulus.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[5]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[5]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        if (version != null) {
            size += version.encode(buffer, true);
        	if (status != 0) {
        		throw new Asn1MissingRequiredException(elementNames[6]);
        	}
        }
        else {
            try {
                throw new Asn1MissingRequiredException(elementNames[6]);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }

        // With explicit false the caller writes its own tag, so size covers only the content.
        // Example: 300 content bytes gain tag 0x30 plus the length bytes 0x82 0x01 0x2C, which
        // adds 4 and returns 304.
        if (explicit) {
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        // When the flag is set, the entry snapshot plus one is written back to
        // PrivateKeyInfo.checkCounter. Later decode and encode calls read that new value.
        if (BaseASNWrapper.syntaxCheckFlag) {
        	status++;
        	PrivateKeyInfo.checkCounter = status;
    	}
        return size;
    }

    /**
     * Prints the overall label at _level, then each non-null field one level deeper in declaration
     * order, followed by an indented empty line. Null fields are skipped without any marker.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out,_level);
            _out.println(_varName + elementNames[15]);
            if (version != null) {
                version.print(_out, elementNames[10], _level+1);
            }
            if (modulus != null) {
                modulus.print(_out, elementNames[16], _level+1);
            }
            if (publicExponent != null) {
                publicExponent.print(_out, elementNames[17], _level+1);
            }
            if (privateExponent != null) {
                privateExponent.print(_out, elementNames[11], _level+1);
            }
            if (prime1 != null) {
                prime1.print(_out, elementNames[12], _level+1);
            }
            if (prime2 != null) {
                prime2.print(_out, elementNames[9], _level+1);
            }
            if (exponent1 != null) {
                exponent1.print(_out, elementNames[14], _level+1);
            }
            if (exponent2 != null) {
                exponent2.print(_out, elementNames[13], _level+1);
            }
            if (coefficient != null) {
                coefficient.print(_out, elementNames[18], _level+1);
            }
            // The trailing line is indented at the outer level so it closes the block opened by
            // the first println.
            indent(_out, _level); _out.println("");
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
    }

}
