package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class CommitmentType extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CommitmentType() {
		init();
	}

	public CommitmentType(Asn1ObjectIdentifier identifierArg, DirectoryString fieldOfApplicationArg, DirectoryString semanticsArg) {
		identifier = identifierArg;
		fieldOfApplication = fieldOfApplicationArg;
		semantics = semanticsArg;
		}

	public CommitmentType(Asn1ObjectIdentifier identifierArg) {
		identifier = identifierArg;
		}

	public CommitmentType(int[] identifierArg, DirectoryString fieldOfApplicationArg, DirectoryString semanticsArg) {
		identifier = new Asn1ObjectIdentifier(identifierArg);
		fieldOfApplication = fieldOfApplicationArg;
		semantics = semanticsArg;
		}

	public CommitmentType(int[] identifierArg) {
		identifier = new Asn1ObjectIdentifier(identifierArg);
		}

	public void init() {
		identifier = null;
		fieldOfApplication = null;
		semantics = null;
	}

	/* Individual element decode methods */
	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicitTag, int implicitLen)
			throws Asn1Exception, IOException {
		if (explicitTag)
			implicitLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);

		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuf, implicitLen);
		IntHolder _lenHolder = new IntHolder();

		if (!_context.matchElemTag((short)0, (short)0, 6, _lenHolder, false)) {
			throw new Asn1MissingRequiredException(_aBuf, labels[1]);
		}
		else {
			identifier = new Asn1ObjectIdentifier();
			identifier.decode(_aBuf, true, _lenHolder.value);
		}

		if (_context.matchElemTag((short)128, (short)32, 0, _lenHolder, true)) {
			fieldOfApplication = new DirectoryString();
			fieldOfApplication.decode(_aBuf, true, _lenHolder.value);
		}

		if (_context.matchElemTag((short)128, (short)32, 1, _lenHolder, true)) {
			int _endPos = _aBuf.getByteCount() + _lenHolder.value;

			semantics = new DirectoryString();
			semantics.decode(_aBuf, true, _lenHolder.value);

			if ((_aBuf.getByteCount() != _endPos) && (_lenHolder.value != -9999))
				throw new Asn1InvalidLengthException();
			}

		if (!_context.expired()) {
			Asn1Tag tag = _aBuf.peekTag();

			if (tag.equals((short)0, (short)0, 6) ||
			    tag.equals((short)128, (short)32, 0) ||
			    tag.equals((short)128, (short)32, 1))
				throw new Asn1SeqOrderException();
			}
	}

	/* Individual element encode methods */
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicitTag)
			throws Asn1Exception {
		int _enclen = 0;

		if (semantics != null) {
			int _len = semantics.encode(_aBuf, true);

			_enclen += _len + _aBuf.encodeTagAndLength((short)128, (short)32, 1, _len);
			}

		if (fieldOfApplication != null) {
			int _len = fieldOfApplication.encode(_aBuf, true);

			_enclen += _len + _aBuf.encodeTagAndLength((short)128, (short)32, 0, _len);
			}

		if (identifier != null) {
		    _enclen += identifier.encode(_aBuf, true);
		    }
		else
			throw new Asn1MissingRequiredException(labels[0]);

		if (explicitTag) {
			int _elemLen = _enclen;

			_enclen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _elemLen);
			}

		return _enclen;
	}

	/* Print functions */
	@Override
	public void print(PrintStream _aOut, String _varName, int level)
	{
		indent(_aOut, level);
		_aOut.println(_varName + labels[3]);
		try
		{
			if (identifier != null) {
				identifier.print(_aOut, labels[2], level + 1);
				}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}
		try
		{
			if (fieldOfApplication != null) {
				fieldOfApplication.print(_aOut, labels[4], level + 1);
				}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}
		try
		{
			if (semantics != null) {
				semantics.print(_aOut, labels[5], level + 1);
				}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		indent(_aOut, level);
		_aOut.println("");
	}

	private static final String[] labels;
	/* Decodes the XOR-masked labels and registers the runtime key */
	static {
		String[] items = { "", "", "", "", "", "" };
		String[] result = new String[6];
		char[] masks = "hy!\u0005x".toCharArray();
		for (int index = 0; index < result.length; index++) {
			char[] chars = items[index].toCharArray();
			int pos = 0;
			int limit = chars.length;
			while (pos < limit) {
				chars[pos] ^= masks[pos % 5];
				++pos;
			}
			result[index] = new String(chars).intern();
		}
		labels = result;
		setKey(KeyTable.DecodeKey);
	}

	public Asn1ObjectIdentifier identifier;
	public DirectoryString fieldOfApplication;
	public DirectoryString semantics;
}
