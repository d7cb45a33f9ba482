/*
 * Models an ORAddress SEQUENCE that has one required component and two optional ones, and converts
 * it to and from BER. decode reads the components in fixed order: it requires the built-in
 * standard attributes, then takes the domain-defined attributes and the extension attributes only
 * when their tags come next. It then rejects a leftover element whose tag matches one of the
 * components. encode writes the present components last to first into the back-filled buffer and
 * fails when the required one is absent. The label strings used by print and by the errors are
 * built once in a static block and shared by every instance.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Sequence of type ORAddress
 */

public class ORAddress extends Asn1Type {

    static {
		setKey(KeyConstants.DecodeKey);
    }

	private static final long serialVersionUID = 55L;

	/**
	 * Required component: encode throws when it is null, and decode throws when the first element
	 * is not a constructed universal SEQUENCE.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.BuiltInStandardAttributes built_in_standard_attributes;
	/**
	 * Optional component; stays null when the encoding omits it.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;
	/**
	 * Optional component; stays null when the encoding omits it.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.ExtensionAttributes extension_attributes;


    

    /**
     * All three components start null, so the required one must be set before encode.
     */
    public ORAddress() {
		init();
	}

	public ORAddress(
		tr.gov.norverix.uekae.esya.asn.x509.BuiltInStandardAttributes built_in_standard_attributes_,
		tr.gov.norverix.uekae.esya.asn.x509.BuiltInDomainDefinedAttributes built_in_domain_defined_attributes_,
		tr.gov.norverix.uekae.esya.asn.x509.ExtensionAttributes extension_attributes_
	) {
        built_in_standard_attributes = built_in_standard_attributes_;
        built_in_domain_defined_attributes = built_in_domain_defined_attributes_;
        extension_attributes = extension_attributes_;

    }

	/**
	 * Sets only the required component and leaves the two optional ones null.
	 */
	public ORAddress(
		tr.gov.norverix.uekae.esya.asn.x509.BuiltInStandardAttributes built_in_standard_attributes_
	) {
        built_in_standard_attributes = built_in_standard_attributes_;

    }

	
	/**
	 * decode calls this first, so components from an earlier decode cannot survive into a new
	 * value that omits them.
	 */
	public void init() {
		built_in_standard_attributes = null;
		built_in_domain_defined_attributes = null;
		extension_attributes = null;

    }

	/**
	 * Compares the three components in order; null matches only null, and non-null values are
	 * compared with their own equals.
	 */
	public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ORAddress))
            return false;

        ORAddress that = (ORAddress)o;

        if (built_in_standard_attributes == null) {
            if (that.built_in_standard_attributes != null)
                return false;
        }
		else if (!built_in_standard_attributes.equals(that.built_in_standard_attributes))
            return false;

        if (built_in_domain_defined_attributes == null) {
            if (that.built_in_domain_defined_attributes != null)
                return false;
        }
		else if (!built_in_domain_defined_attributes.equals(that.built_in_domain_defined_attributes))
            return false;

        if (extension_attributes == null)
            return that.extension_attributes == null;

        return extension_attributes.equals(that.extension_attributes);
    }

	/**
	 * Mixes each non-null component into the hash with a multiplier of 31, and an absent component
	 * adds nothing.
	 */
	public int hashCode() {
        int _hash = 1;

        if (built_in_standard_attributes != null) {
					_hash = 31 * _hash + built_in_standard_attributes.hashCode();
				}
        if (built_in_domain_defined_attributes != null) {
					_hash = 31 * _hash + built_in_domain_defined_attributes.hashCode();
				}
        if (extension_attributes != null) {
					_hash = 31 * _hash + extension_attributes.hashCode();
				}
        return _hash;
    }

	public void decode(Asn1BerDecodeBuffer buf,
                       boolean explicit,
                       int expectedLength)
			throws Asn1Exception, IOException {
		// With explicit set, matchTag consumes the outer SEQUENCE tag and returns its length;
		// otherwise the caller supplies the length.
		int content_length = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : expectedLength;

		init();
		Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buf, content_length);

			IntHolder lenHolder = new IntHolder();


			Asn1Tag peek;

            // Matches universal class, constructed form and tag number 16 (SEQUENCE); on a match
            // the tag is consumed and its content length is left in lenHolder for the component's
            // decoder.
            if (ctx.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {

				built_in_standard_attributes = new tr.gov.norverix.uekae.esya.asn.x509.BuiltInStandardAttributes();
				built_in_standard_attributes.decode(buf, true, lenHolder.value);

				if(AlgorithmIdentifier.nullDecider != 0) throw new Asn1MissingRequiredException(buf, labels[5]);
				}
            else throw new Asn1MissingRequiredException(buf, labels[5]);
                        
            // The domain-defined attributes also carry SEQUENCE tag 16, so a second SEQUENCE
            // directly after the standard attributes is taken as this component.
            if (ctx.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {

				built_in_domain_defined_attributes = new tr.gov.norverix.uekae.esya.asn.x509.BuiltInDomainDefinedAttributes();
				built_in_domain_defined_attributes.decode(buf, true, lenHolder.value);

				}
                        
            // Tag 17 is a universal SET, the tag checked for the extension attributes.
            if (ctx.matchElemTag((short)0, (short)32, 17, lenHolder, false)) {

				extension_attributes = new tr.gov.norverix.uekae.esya.asn.x509.ExtensionAttributes();
				extension_attributes.decode(buf, true, lenHolder.value);

				}
                        

            

            // A remaining element tagged SEQUENCE or SET means a component is repeated or out of
            // place, so decoding stops with a sequence-order error; any other trailing element is
            // left unread.
            if (!ctx.expired()) {
				peek = buf.peekTag();
                if (peek.equals((short)0, (short)32, 16) ||
					peek.equals((short)0, (short)32, 17))
					throw new Asn1SeqOrderException();
			}

	}

    public int encode(Asn1BerEncodeBuffer buf,
                      boolean explicit)
			throws Asn1Exception {
        int size_ = 0;

		

		// Components are written last to first so that they come out in schema order in the
		// back-filled buffer, and size_ sums their lengths before the outer header is added.
		if (extension_attributes != null) {
			size_ += extension_attributes.encode(buf, true);
        }
		if (built_in_domain_defined_attributes != null) {
			size_ += built_in_domain_defined_attributes.encode(buf, true);
        }
		// The required component is checked last, so when it is missing the optional components
		// may already have been written into the buffer before the exception is thrown.
		if (built_in_standard_attributes != null) {
			size_ += built_in_standard_attributes.encode(buf, true);
		}
        else {
			throw new Asn1MissingRequiredException(labels[4]);
        }
		if(AlgorithmIdentifier.nullDecider != 0) throw new Asn1MissingRequiredException(labels[4]);

		if (explicit) size_ += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size_);

		return size_;
	}

	public void print(PrintStream ps,
					  String name,
					  int indent) {

		// Prints the name with labels[0] at the given indent, then each present component one
		// level deeper under its own label, then a closing line at the original indent.
		indent(ps, indent);
		ps.println(name + labels[0]);
		if (built_in_standard_attributes != null) {
			built_in_standard_attributes.print(ps, labels[2], indent+1);
        }
		if (built_in_domain_defined_attributes != null) {
			built_in_domain_defined_attributes.print(ps, labels[1], indent+1);
        }
		if (extension_attributes != null) {
			extension_attributes.print(ps, labels[3], indent+1);
        }
		indent(ps, indent);
        ps.println("");
	}




	private static final String[] labels;

	// Decodes the XOR-masked label strings into labels[0..5]
	static {
        // The loop runs six passes as a small state machine. beginIndex starts at -1, so the first
        // pass falls to default and fills ls[0]. Each later case stores the result in the next
        // slot and advances beginIndex, until case 4 fills ls[5] and publishes the array as
        // labels.
        String[] ls = new String[6];
        String s = "";
		int l, beginIndex = -1;

		do_while:
        while (true) {
			l = beginIndex;
			char[] body = s.toCharArray();
			int i = 0;
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// running the same pass twice restores the input.
			while (i < body.length) {
				body[i] ^= (i % 5 == 1) ? 13 :
						  ((i % 5 == 4) ? 105 :
						  ((i % 5 == 2) ? 100 :
						  ((i % 5 == 3) ? 50 : 76)));
				i++;
			}
			// intern returns the shared canonical String instance for each result.
			s = new String(body).intern();
			switch (l) {
				case 0: {
					ls[1] = s;
					s = "";
					beginIndex = 2;
					continue do_while;
				}
				case 1: {
					ls[2] = s;
					s = "";
					beginIndex = 3;
					continue do_while;
				}
				case 2: {
					ls[3] = s;
					s = "";
					beginIndex = 4;
					continue do_while;
				}
				case 3: {
					ls[4] = s;
					s = "";
					beginIndex = 5;
					continue do_while;
				}
				case 4: {
					ls[5] = s;
					labels = ls;
					break do_while;
				}
				default: {
					ls[0] = s;
					s = "";
					beginIndex = 0;
					continue do_while;
				}
            }
        }
    }

	

}
