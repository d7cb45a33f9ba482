/*
 * Wraps a SET OF Attribute as an asn1j type. decode fills elements from BER, encode turns elements
 * back into BER, and print dumps them. The element array is the only state, shared by all three
 * methods, and it must hold at least one Attribute or Asn1ConsVioException is raised.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnprotectedAttributes extends Asn1Type {

   

	public UnprotectedAttributes () {
		elements = null;
	} // Constructor

	/**
	 * Slots stay null until assigned, and encode and print call methods on every slot.
	 */
	public UnprotectedAttributes (int size) {
		elements = new Attribute[size];
	} // Constructor

	public UnprotectedAttributes (Attribute[] initialElements) {
		elements = initialElements;
	} // Constructor

	@Override
	public void decode (Asn1BerDecodeBuffer __buf,
		boolean __explicit, int __len)
		throws com.objsys.asn1j.runtime.Asn1Exception,
			java.io.IOException {

		LinkedList __seqOf;
		Asn1BerDecodeContext __lcontext;
		int __implicitLen = 0;
		int __seqLen = -1;

		try {
			// A false __explicit means the caller has already read the SET header and passes its
			// length as __len.
			if (__explicit)
				__seqLen = matchTag (__buf, Asn1Tag.SET);
			else
				__seqLen = __len;
			__seqOf = new LinkedList();
			__lcontext = new Asn1BerDecodeContext (__buf, __seqLen);
			while (! __lcontext.expired()) {
				Attribute e = new Attribute ();
				// Each Attribute is decoded with explicit tagging, so it matches its own tag and
				// length.
				e.decode (__buf, true, __implicitLen);
				__seqOf.add (e);
			} // while
			elements = new Attribute[__seqOf.size()];
			__seqOf.toArray (elements);
			if (elements.length < 1)
				throw new Asn1ConsVioException (errorMessages[1],
					elements.length);
		}
		catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
			throw __e;
		} // catch

		try {
			// An EOC tag is expected after the last Attribute only when the SET header gave the
			// length -9999.
			if (__explicit && (__seqLen == -9999))
				 matchTag(__buf, Asn1Tag. EOC);
		} catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
			throw __e;
		}

	} // decode

	@Override
	public int encode (Asn1BerEncodeBuffer __buf, boolean __explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception {

		int __seqLen = 0;

		try {
			if (elements.length < 1)
				throw new Asn1ConsVioException (errorMessages[0],
					elements.length);
		}
		catch (com.objsys.asn1j.runtime.Asn1Exception __e) {
			throw __e;
		} // catch

		// Encoding starts at the last element, and the SET header is added afterwards because its
		// length field needs the total content size held in __seqLen.
		for (int __xx = elements.length - 1; __xx >= 0; __xx--)
			__seqLen += elements[__xx].encode (__buf, true);

		if (__explicit)
			__seqLen += __buf.encodeTagAndLength (Asn1Tag.SET, __seqLen);

		return __seqLen;

	} // encode

	@Override
	public void print (PrintStream __out, String __varName, int indent) {

		if (elements != null) {
			for (int __i = 0; __i < elements.length; __i++) {
				// Each element is named by appending its index, so the name "attrs" gives
				// "attrs0", "attrs1"; a null elements prints nothing.
				String __idxVarName = __varName + "" + __i + "";
				elements[__i].print (__out, __idxVarName, indent);
			} // for
		} // if 

	} // print

	public Attribute[] elements;

	// Messages for size constraint violations: [0] on encode, [1] on decode
	private static final String[] errorMessages = { "", "" };

	static {
		setKey(KeyConstants.DecodeKey);
	} // static initializer

    private static final long serialVersionUID = 55L;



}
