/*
 * Holds one extension as an ASN.1 SEQUENCE of an object identifier, an optional BOOLEAN
 * criticality flag that defaults to false, and an OCTET STRING value. decode resets the fields
 * through init and then reads the three elements in order from a BER buffer. encode writes them
 * back and drops a false flag. print dumps the fields using the shared static labels table, and
 * equals and hashCode compare the three fields by value, treating a null field as equal only to
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Extension extends Asn1Type {
	public Asn1ObjectIdentifier extnID;
	/* OPTIONAL */
	public Asn1Boolean critical;
	public Asn1OctetString extnValue;

	/**
	 * Starts with no identifier or value, so encode throws until both are set.
	 */
	public Extension() {
		init();
	}

	public Extension(Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) {
		this.extnID = extnID;
		this.critical = critical;
		this.extnValue = extnValue;
	}

	public Extension(Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {
		this.extnID = extnID;
		// The two-argument constructors set an explicit false flag, which matches what init and
		// decode produce when the flag is absent.
		this.critical = new Asn1Boolean(false);
		this.extnValue = extnValue;
	}

	public Extension(int[] extnID, boolean critical, byte[] extnValue) {
		this.extnID = new Asn1ObjectIdentifier(extnID);
		this.critical = new Asn1Boolean(critical);
		this.extnValue = new Asn1OctetString(extnValue);
	}

	public Extension(int[] extnID, byte[] extnValue) {
		this.extnID = new Asn1ObjectIdentifier(extnID);
		this.critical = new Asn1Boolean(false);
		this.extnValue = new Asn1OctetString(extnValue);
	}

	/**
	 * decode also calls this, so a reused object never keeps an earlier flag or value.
	 */
	public void init() {
		extnID = null;
		critical = new Asn1Boolean(false);
		extnValue = null;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Extension))
			return false;
		final Extension other = (Extension) o;
		if (extnID == null) {
			if (other.extnID != null)
				return false;
		} else if (!extnID.equals(other.extnID))
			return false;
		// A null flag and a false flag differ here: an object built with the three-argument
		// constructor and a null critical does not equal one built with the two-argument
		// constructor, even though both encode identically.
		if (critical == null) {
			if (other.critical != null)
				return false;
		} else if (!critical.equals(other.critical))
			return false;
		if (extnValue == null) {
			if (other.extnValue != null)
				return false;
		} else if (!extnValue.equals(other.extnValue))
			return false;
		return true;
	}

	/**
	 * Uses the same fields as equals, each mixed in as result = 31 * result + hash; null fields
	 * are skipped rather than adding zero.
	 */
	public int hashCode() {
		int result = 1;
		if (extnID != null)
			result = 31 * result + extnID.hashCode();
		if (critical != null)
			result = 31 * result + critical.hashCode();
		if (extnValue != null)
			result = 31 * result + extnValue.hashCode();
		return result;
	}

	public void decode(Asn1BerDecodeBuffer _octs, boolean _explicit, int _len) throws Asn1Exception, IOException {
		// When explicit, the outer SEQUENCE tag is consumed and its content length replaces _len.
		if (_explicit)
			_len = matchTag(_octs, Asn1Tag.SEQUENCE);
		init();
		{
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_octs, _len);
			IntHolder _lenHolder = new IntHolder();
			// Universal tag 6 is OBJECT IDENTIFIER, 1 is BOOLEAN and 4 is OCTET STRING; only the
			// BOOLEAN may be missing, which leaves init's false in place.
			if (_context.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) {
				extnID = new Asn1ObjectIdentifier();
				extnID.decode(_octs, true, _lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(_octs, labels[1]);
			}
			if (_context.matchElemTag((short) 0, (short) 0, 1, _lenHolder, false)) {
				critical = new Asn1Boolean();
				critical.decode(_octs, true, _lenHolder.value);
			}
			if (_context.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
				extnValue = new Asn1OctetString();
				extnValue.decode(_octs, true, _lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(_octs, labels[0]);
			}
			// Leftover content that starts with one of the three field tags means a repeated or
			// misordered field and is rejected; other trailing content is not checked.
			if (!_context.expired()) {
				Asn1Tag _tmpTag = _octs.peekTag();
				if (_tmpTag.equals((short) 0, (short) 0, 6) || _tmpTag.equals((short) 0, (short) 0, 1) || _tmpTag.equals((short) 0, (short) 0, 4)) {
					throw new Asn1SeqOrderException();
				}
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
		// Fields are written last to first because the BER encode buffer grows from the end, so
		// the output reads extnID, critical, extnValue.
		int _totalBytes = 0;
		if (extnValue != null)
			_totalBytes += extnValue.encode(_bb, true);
		else
			throw new Asn1MissingRequiredException(labels[6]);
		// A false flag is omitted, as DEFAULT FALSE requires, and decoding the output restores it
		// through init.
		if ((critical != null) && !critical.equals(false))
			_totalBytes += critical.encode(_bb, true);
		if (extnID != null)
			_totalBytes += extnID.encode(_bb, true);
		else
			throw new Asn1MissingRequiredException(labels[7]);
		// The SEQUENCE header's length is the byte count of all fields written so far.
		if (_explicit) {
			_totalBytes += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
		}
		return _totalBytes;
	}

	private static final String[] labels;
	// decodes the obfuscated label strings with a repeating 5-char XOR key
	static {
		// Runs once when the class loads; the eight entries supply the missing-field error names
		// and the print labels.
		String[] dl = new String[8];
		String[] encoded = { "", "", "", "", "", "", "", "" };
		for (int fr = 0; fr < dl.length; fr++) {
			char[] ch = encoded[fr].toCharArray();
			int ll = 0;
			while (ll < ch.length) {
				int ru;
				switch (ll % 5) {
					case 0:
						ru = 61;
						break;
					case 1:
						ru = 69;
						break;
					case 2:
						ru = 80;
						break;
					case 3:
						ru = 55;
						break;
					default:
						ru = 76;
						break;
				}
				ch[ll] = (char) (ch[ll] ^ ru);
				ll++;
			}
			dl[fr] = new String(ch).intern();
		}
		labels = dl;
		setKey(KeyConstants.DecodeKey);
	}

	/**
	 * Prints the variable name with a header label, then each non-null field one level deeper,
	 * then a blank line at the original indent.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[5]);

		if (extnID != null) {
			extnID.print(_out, labels[3], _level + 1);
		}
		if (critical != null) {
			critical.print(_out, labels[2], _level + 1);
		}
		if (extnValue != null) {
			extnValue.print(_out, labels[4], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final long serialVersionUID = 55L;
}
