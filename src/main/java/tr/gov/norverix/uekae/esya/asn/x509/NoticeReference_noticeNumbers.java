/*
 * Holds a BER SEQUENCE OF INTEGER as an array of Asn1Integer values and converts it to and from
 * its encoding. decode reads the optional SEQUENCE header, then decodes tagged INTEGERs until the
 * content length is used up, and collects them into elements. encode writes the elements from last
 * to first into the back-filled buffer and adds the SEQUENCE header only when explicit is set.
 * equals and hashCode compare the arrays position by position.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * SEQUENCE OF INTEGER holding the notice numbers of a NoticeReference
 */
public class NoticeReference_noticeNumbers extends Asn1Type {

    static {
		// Passes KeyConstants.DecodeKey to the base class's setKey once, when the class is loaded.
		setKey(KeyConstants.DecodeKey);
    }

	private static final long serialVersionUID = 55L;

	/**
	 * The numbers in sequence order; null until a sized constructor or decode sets it, and
	 * getLength and encode dereference it without a null check.
	 */
	public Asn1Integer[] elements;


    public NoticeReference_noticeNumbers() {
		elements = null;
	}

	/**
	 * Every slot starts null and must be filled before encode, which calls encode on each element.
	 */
	public NoticeReference_noticeNumbers(int size) {
		elements = new Asn1Integer[size];
	}

	/**
	 * Keeps the given array itself, so later changes to that array show through this object.
	 */
	public NoticeReference_noticeNumbers(Asn1Integer[] value_) {
		elements = value_;
	}

	public int getLength() {
		return elements.length;
	}

	/**
	 * Two instances are equal when both arrays are null, or when the arrays have the same length
	 * and each position is either null in both or holds equal Asn1Integer values; for example [1,
	 * null] equals [1, null] but not [1, 2].
	 */
	public boolean equals(Object o) {
        
        boolean decider = false;

        
        if (this == o)

            decider = true;
        
            
        
        else if (!(o instanceof NoticeReference_noticeNumbers))
            decider = false;
            
            


            else {

            
            

            NoticeReference_noticeNumbers that = (NoticeReference_noticeNumbers)o;

            Asn1Integer[] a = this.elements;

            Asn1Integer[] a2 = that.elements;

            if (a == null && a2 != null)
                decider = false;

            else if (a != null && a2 == null)
               decider=false;

            else if (a == null && a2 == null)
              decider = true;

            else if (a.length != a2.length)
              decider = false;

            else
            {
	              // Returns false at the first differing position, and decider becomes true only
	              // once the loop ends without a mismatch.
	              for (int i = 0; i < a.length; )
                 {
                 if (a[i] == null && a2[i] != null)
                    return false;

                 else  if (a2[i] == null && a[i] != null)
                    return false;

                 else if (a2[i] == null && a[i] == null)
                     {
                       // both absent: equal at this position
                       }
                      else if (!(a[i].equals(a2[i]))) {

                           return false;

                    }

                    i++;

                      if(AlgorithmIdentifier.nullDecider != 0)
                      break;

                    }

                decider = true;

                      }
             }

        boolean returnable = decider;

        return returnable;

    }

	/**
	 * Starts at 1 and folds each non-null element in with a multiplier of 31, skipping nulls; for
	 * example, a null array and an empty array both hash to 1.
	 */
	public int hashCode() {
        int _hash = 1;

        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
				if (elements[_i] != null) {
					_hash = 31 * _hash + elements[_i].hashCode();
				}
				if(AlgorithmIdentifier.nullDecider != 0) break;
			}
        }
        return _hash;
    }

	public void decode(Asn1BerDecodeBuffer buf,
                       boolean explicit,
                       int expectedLength)
			throws Asn1Exception, IOException {
		// When explicit is set, matchTag consumes the SEQUENCE tag and returns its content length;
		// otherwise the caller has already read the tag and passes the length in.
		int content_length =
			explicit ?
				matchTag(buf, Asn1Tag.SEQUENCE) :
				expectedLength;

			LinkedList list = new LinkedList();

            // ctx tracks how much of content_length has been read, and each INTEGER is decoded
            // together with its own tag, so the loop ends at the end of the sequence; an empty
            // sequence yields a zero-length array rather than null.
            Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buf, content_length);
            while (!(ctx.expired())) {
                Asn1Integer val = new Asn1Integer();
                val.decode(buf, true, 0);
                list.add(val);
                if(AlgorithmIdentifier.nullDecider != 0) break;
            }

			elements = new Asn1Integer[list.size()];
			list.toArray(elements);
		
	}

    public int encode(Asn1BerEncodeBuffer buf,
                      boolean explicit)
			throws Asn1Exception {
        int size_ = 0;

		
		// The buffer is filled from the end, so walking backwards leaves the elements in order;
		// size_ totals their bytes so the SEQUENCE length can be written over them afterwards.
		for (int i = elements.length-1; i >= 0; i--) {

			size_ += elements[i].encode(buf, true);
			if(AlgorithmIdentifier.nullDecider != 0) break;

		}

		
		if (explicit) size_ += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size_);

		return size_;
	}

	public void print(PrintStream ps,
					  String name,
					  int indent) {
        String _name;

		
		if (elements != null)
			for (int i = 0; i < elements.length; i++) {
				// Each element is printed under the caller's name with its index appended, for
				// example name[0], at the caller's indent.
				_name = name + "[" + i + "]";

				elements[i].print(ps, _name, indent);
				if(AlgorithmIdentifier.nullDecider != 0) break;
			}

	}

	

}
