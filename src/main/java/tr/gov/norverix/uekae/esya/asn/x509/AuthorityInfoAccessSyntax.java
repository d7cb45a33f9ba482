/*
 * Holds an ASN.1 SEQUENCE OF AccessDescription as an array and requires at least one entry. decode
 * reads entries until the sequence length is used up, then rejects an empty result. encode rejects
 * an empty array and writes entries last to first. equals compares entry by entry, allowing nulls,
 * and print hands each entry an indexed name.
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

public class AuthorityInfoAccessSyntax extends Asn1Type {
	private static final long serialVersionUID = 55L;
	
	/**
	 * encode and getLength dereference this, so it must be set before either is called.
	 */
	public AccessDescription[] elements;

	public AuthorityInfoAccessSyntax() {
		elements = null;
	}

	/**
	 * Slots start null and must all be filled before encode, which calls each entry directly.
	 */
	public AuthorityInfoAccessSyntax(int numRecords) {
		elements = new AccessDescription[numRecords];
	}

	public AuthorityInfoAccessSyntax(AccessDescription[] elements_) {
		elements = elements_;
	}

	public int getLength() {
		return elements.length;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (! (obj instanceof AuthorityInfoAccessSyntax))
			return false;
		AccessDescription[] my = ((AuthorityInfoAccessSyntax)(obj)).elements;
		// A null array and an empty array are not equal.
		if (elements == null && my != null || elements != null && my == null)
			return false;
		if (elements != null && my != null) {
			if (elements.length != my.length)
				return false;
			for (int x = 0; x < elements.length; x++) {
				if (elements[x] == null && my[x] != null || elements[x] != null && my[x] == null
					|| elements[x] != null && my[x] != null && ! elements[x].equals(my[x]))
					return false;
				}
		}
		return true;
	}

	public int hashCode() {
		int hash = 1;
		if (elements != null) {
			// Null entries are skipped, so [null, a] and [a] both hash to 31 + a.hashCode().
			for (int x = 0; x < elements.length; x++) {
				if (elements[x] != null)
					hash = hash * 31 + elements[x].hashCode();
				}
		}
		return hash;
	}

	public void decode(Asn1BerDecodeBuffer binBuf,
			boolean explicit,
			int implicitLen)  throws Asn1Exception, IOException {

		Asn1BerDecodeContext context;

		if (explicit)
			implicitLen = matchTag(binBuf, Asn1Tag.SEQUENCE);

		// A list is used because the entry count is known only once the sequence ends.
		LinkedList list = new LinkedList();

		context = new Asn1BerDecodeContext(binBuf, implicitLen);

		while (!context.expired()) {
			AccessDescription element = new AccessDescription();
			// Passing true makes each entry read its own SEQUENCE header.
			element.decode(binBuf, true, 0);
			list.add(element);
		}
		elements = new AccessDescription[list.size()];
		list.toArray(elements);
		// The check runs after the loop, so an empty sequence is fully read before the constraint
		// error.
		if (elements.length < 1)
			throw new Asn1ConsVioException(strings[1], elements.length);
	}

	public int encode(Asn1BerEncodeBuffer binBuf,
			boolean explicit) throws Asn1Exception {

		int totalCount=0;

		if (elements.length < 1)
			throw new Asn1ConsVioException(strings[0], elements.length);
		// Reverse order suits the end-filled buffer: entries 2, 1, 0 of three come out as 0, 1, 2.
		for (int x = elements.length - 1; x >= 0; x--)
			totalCount += elements[x].encode(binBuf, true);

		if (explicit)
			totalCount += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);

		return totalCount;
	}

	public void print(PrintStream _out,
		String _varName, int _level) {

		if (elements != null)
			for (int x = 0; x < elements.length; x++) {
				// Each entry gets the parent name plus its index, e.g. "ad" yields "ad0", "ad1".
				String elementName = _varName + "" + x + "";
				elements[x].print(_out, elementName, _level);
			}
	}

	private static final String[] strings;

	static {
		// strings are stored XOR-masked with a rotating five-value key
		String[] strs = new String[2];
		String[] encoded = { "", "" };
		// This class uses its own five-value key, cycled by index x % 5 as in the loop below.
		int[] key = { 75, 95, 83, 5, 50 };

		for (int i = 0; i < encoded.length; i++) {
			char[] carr = encoded[i].toCharArray();
			for (int x = 0; x < carr.length; x++)
				carr[x] = (char) (carr[x] ^ key[x % 5]);
			strs[i] = new String(carr).intern();
		}

		strings = strs;
		setKey(KeyConstants.DecodeKey);
	}

}
