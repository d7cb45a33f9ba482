/*
 * Encodes and decodes a BER SEQUENCE with two optional parts, a NoticeReference and a DisplayText,
 * in that order. `decode` resets both fields and reads `noticeRef` only if the next tag is a
 * universal SEQUENCE. It then reads `explicitText` only if the next tag is one of four string
 * types, and throws if a SEQUENCE still follows. `encode` writes the present parts in reverse
 * order and adds the header last. Null fields are left out by `encode`, `equals`, `hashCode` and
 * `print` alike.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public  class UserNotice extends Asn1Type {

	/**
	 * Called by `decode` so that a part absent from new input does not keep a value from an
	 * earlier decode.
	 */
	public void init() {
		this.noticeRef = null;
		this.explicitText = null;
	}

	public UserNotice() {
		init();
	}

	/**
	 * Either argument may be null; a null part is omitted when encoding.
	 */
	public UserNotice(NoticeReference newNoticeRef, DisplayText newExplicitText) {
		this.noticeRef = newNoticeRef;
		this.explicitText = newExplicitText;
	}

	public NoticeReference noticeRef;
	public DisplayText explicitText;

	public boolean equals(Object obj) {
		boolean ret_val = true;
		UserNotice temp;

		if (this == obj) {
			return true;
		}

		if ((obj == null) || (!(obj instanceof  UserNotice))) {
			return false;
		}
		temp = (UserNotice)obj;

		if ((this.noticeRef == null) && (temp.noticeRef != null)) {
			return false;
		}

		if ((this.noticeRef != null) && (temp.noticeRef == null)) {
			return false;
		}

		if ((this.noticeRef != null) && (temp.noticeRef != null)) {
			if (!(this.noticeRef.equals(temp.noticeRef))) {
				return false;
			}
		}

		if ((this.explicitText == null) && (temp.explicitText != null)) {
			return false;
		}

		if ((this.explicitText != null) && (temp.explicitText == null)) {
			return false;
		}

		if ((this.explicitText != null) && (temp.explicitText != null)) {
			if (!(this.explicitText.equals(temp.explicitText))) {
				return false;
			}
		}

		return ret_val;
	}

	/**
	 * Null fields are skipped; with both present the result is 31*(31+hn)+he.
	 */
	public int hashCode() {
		int result = 1;

		if (noticeRef != null) {
			result = 31 * result + noticeRef.hashCode();
		}

		if (explicitText != null) {
			result = 31 * result + explicitText.hashCode();
		}

		return result;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int xelen)
			throws Asn1Exception, IOException {
		int sxelen;
		if (explicit) {
			sxelen = matchTag(buffer, Asn1Tag.SEQUENCE);
		} else {
			sxelen = xelen;
		}

		init();
		Asn1BerDecodeContext _b_context = new Asn1BerDecodeContext(buffer, sxelen);
		IntHolder lenHolder = new IntHolder();
		// Class 0, form 0x20 and id 16 form the universal constructed SEQUENCE tag. Because the
		// last argument is false, the tag stays in the buffer and `decode` with `explicit` true
		// reads it again.
		if (_b_context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
			noticeRef = new NoticeReference();
			noticeRef.decode(buffer, true, lenHolder.value);
		}

		if (!_b_context.expired()) {
			// `peekTag` only looks at the next tag, so a tag that matches nothing below is left
			// unread.
			Asn1Tag _b_tag = buffer.peekTag();
			// Universal tags 12, 22, 26 and 30 are UTF8String, IA5String, VisibleString and
			// BMPString; any other tag leaves `explicitText` null.
			if ((_b_tag.equals((short)0, (short)0, 12)) || (_b_tag.equals((short)0, (short)0, 22)) || (_b_tag.equals((short)0, (short)0, 26)) || (_b_tag.equals((short)0, (short)0, 30))) {
				explicitText = new DisplayText();
				explicitText.decode(buffer, true, lenHolder.value);
			}
		}

		if (!_b_context.expired()) {
			Asn1Tag _b_tag = buffer.peekTag();
			// A SEQUENCE found after the text means a notice reference came out of order, so
			// decoding fails instead of skipping it.
			if (_b_tag.equals((short)0, (short)0x20, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
		return;
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int _xstrlen_ = 0;

		// `explicitText` is written before `noticeRef` so that it ends up after `noticeRef` in the
		// output.
		if (explicitText != null) {
			_xstrlen_ += explicitText.encode(buffer, true);

		}
		if (noticeRef != null) {
			_xstrlen_ += noticeRef.encode(buffer, true);

		}

		if (explicit) {
			// The header covers the combined length of both parts; if neither part is set, the
			// content length is 0.
			_xstrlen_ += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _xstrlen_);
		}
		return _xstrlen_;
	}

	public void print(PrintStream _out, String _varName, int _level) {
		// Prints the name followed by `messages[0]`, then each present part one level deeper under
		// labels `messages[1]` and `messages[2]`, then an empty line.
		indent(_out, _level);_out.println(_varName + messages[0]);if (noticeRef != null) {noticeRef.print(_out, messages[1], _level + 1);}if (explicitText != null) {explicitText.print(_out, messages[2], _level + 1);}indent(_out, _level);_out.println("");
	}

    private static final long serialVersionUID = 55L;

    private static final String[] messages;
    static {
        messages = new String[]{
            decodeMessage(""),
            decodeMessage(""),
            decodeMessage(""),
        };
        setKey(KeyConstants.DecodeKey);
    }

    // Messages are stored masked; each character is XORed with a repeating five-value mask
    private static String decodeMessage(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Index 6 gives 6 % 5 = 1 and mask 75, and index 4 uses the default mask 106.
            switch (i % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
