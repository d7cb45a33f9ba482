/*
 * Converts a six-field ASN.1 SEQUENCE to and from BER. Each field is optional and carries a
 * context-specific constructed tag numbered 0 to 5. decode reads the fields in tag order and
 * checks that each nested decode used exactly its stated length. encode writes them in reverse
 * order and returns the byte count. print dumps the non-null fields as an indented tree, using
 * labels from the STRINGS table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommonRules extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * All six fields are optional, and null means absent: encode skips a null field, print omits
    * it, and decode leaves it null when its tag is not found.
    */
   public SignerAndVerifierRules signerAndVeriferRules;
   public SigningCertTrustCondition signingCertTrustCondition;
   public TimestampTrustCondition timeStampTrustCondition;
   public AttributeTrustCondition attributeTrustCondition;
   public AlgorithmConstraintSet algorithmConstraintSet;
   public SignPolExtensions signPolExtensions;
   private static final String[] STRINGS;

   static {
      // The strings are stored masked and unmasked when the class is loaded.
      String[] encoded = {"", "", "", "", "", "", ""};
      // Each entry is transformed one char at a time into a same-length array. The result replaces
      // the source table as STRINGS, so the labels print uses come only from here.
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         for (int j = 0; j < chars.length; j++) {
            int mask;
            // The mask depends on the char position modulo 5. For example, position 7 gives 7 % 5
            // = 2 and so mask 43, while position 10 gives 0 and so mask 24.
            switch (j % 5) {
            case 0:
               mask = 24;
               break;
            case 1:
               mask = 24;
               break;
            case 2:
               mask = 43;
               break;
            case 3:
               mask = 72;
               break;
            default:
               mask = 14;
               break;
            }
            // XOR with the same mask reverses an earlier XOR, so applying this step twice returns
            // the original char.
            chars[j] = (char) (chars[j] ^ mask);
         }
         decoded[i] = new String(chars).intern();
      }
      STRINGS = decoded;
      // Hands KeyTable.DecodeKey to the runtime base class once, when the class loads, before any
      // instance exists.
      Asn1Type.setKey(KeyTable.DecodeKey);
   }

   public CommonRules() {
      // Resetting here gives a new object no elements, so encoding it writes only the SEQUENCE
      // header when explicit is true.
      this.init();
   }

   /**
    * Stores the given references unchanged. Any argument may be null to leave that element out.
    */
   public CommonRules(SignerAndVerifierRules signerAndVeriferRules_, SigningCertTrustCondition signingCertTrustCondition_, TimestampTrustCondition timeStampTrustCondition_, AttributeTrustCondition attributeTrustCondition_, AlgorithmConstraintSet algorithmConstraintSet_, SignPolExtensions signPolExtensions_) {
      super();
      this.signerAndVeriferRules = signerAndVeriferRules_;
      this.signingCertTrustCondition = signingCertTrustCondition_;
      this.timeStampTrustCondition = timeStampTrustCondition_;
      this.attributeTrustCondition = attributeTrustCondition_;
      this.algorithmConstraintSet = algorithmConstraintSet_;
      this.signPolExtensions = signPolExtensions_;
   }

   public void init() {
      this.signerAndVeriferRules = null;
      this.signingCertTrustCondition = null;
      this.timeStampTrustCondition = null;
      this.attributeTrustCondition = null;
      this.algorithmConstraintSet = null;
      this.signPolExtensions = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // With explicit set, the SEQUENCE tag is matched and its content length is used. Otherwise
      // the caller has already consumed the tag and passes the length in.
      int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

      // Clearing first stops fields left over from an earlier decode on a reused object from
      // surviving when their elements are absent this time.
      this.init();
      // The context keeps element matching inside the SEQUENCE content, so a tag that belongs to
      // whatever follows is not taken as a field.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();

      // Class 128 with form 32 and number 0 forms the identifier byte 0x80|0x20|0 = 0xA0 ([0]).
      // The six tags are tried in fixed order, and a tag that does not match skips that field.
      if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.signerAndVeriferRules = new SignerAndVerifierRules();
         this.signerAndVeriferRules.decode(buffer, true, holder.value);
         // The nested decode must use exactly the length in the element header. For example, a
         // start count of 100, an end count of 130 and a holder value of 30 passes, but a holder
         // value of 28 throws. The check is skipped when the holder value is -9999.
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.signingCertTrustCondition = new SigningCertTrustCondition();
         this.signingCertTrustCondition.decode(buffer, true, holder.value);
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short) 128, (short) 32, 2, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.timeStampTrustCondition = new TimestampTrustCondition();
         this.timeStampTrustCondition.decode(buffer, true, holder.value);
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short) 128, (short) 32, 3, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.attributeTrustCondition = new AttributeTrustCondition();
         this.attributeTrustCondition.decode(buffer, true, holder.value);
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short) 128, (short) 32, 4, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.algorithmConstraintSet = new AlgorithmConstraintSet();
         this.algorithmConstraintSet.decode(buffer, true, holder.value);
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      if (context.matchElemTag((short) 128, (short) 32, 5, holder, true)) {
         int byteCount = buffer.getByteCount();
         this.signPolExtensions = new SignPolExtensions();
         this.signPolExtensions.decode(buffer, true, holder.value);
         if (buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // Once the content length is used up, every present element has been read.
      if (context.expired()) {
         return;
      }

      // A known element tag after the sequence was read means the elements were out of order.
      Asn1Tag tag = buffer.peekTag();
      // A tag from 0 to 5 found here belongs to a slot already passed, so it is either repeated or
      // out of order. Any other tag is not read, and the method returns.
      if (tag.equals((short) 128, (short) 32, 0)
            || tag.equals((short) 128, (short) 32, 1)
            || tag.equals((short) 128, (short) 32, 2)
            || tag.equals((short) 128, (short) 32, 3)
            || tag.equals((short) 128, (short) 32, 4)
            || tag.equals((short) 128, (short) 32, 5)) {
         throw new Asn1SeqOrderException();
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // Fields are encoded last-to-first so that [0] ends up first in the output, and each
      // element's content is written before its own tag and length.
      int length = 0;
      if (this.signPolExtensions != null) {
         int elemLength = this.signPolExtensions.encode(buffer, true);
         // encodeTagAndLength returns the header size, so length sums content and header bytes for
         // each element.
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 5, elemLength);
      }

      if (this.algorithmConstraintSet != null) {
         int elemLength = this.algorithmConstraintSet.encode(buffer, true);
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 4, elemLength);
      }

      if (this.attributeTrustCondition != null) {
         int elemLength = this.attributeTrustCondition.encode(buffer, true);
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 3, elemLength);
      }

      if (this.timeStampTrustCondition != null) {
         int elemLength = this.timeStampTrustCondition.encode(buffer, true);
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 2, elemLength);
      }

      if (this.signingCertTrustCondition != null) {
         int elemLength = this.signingCertTrustCondition.encode(buffer, true);
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 1, elemLength);
      }

      if (this.signerAndVeriferRules != null) {
         int elemLength = this.signerAndVeriferRules.encode(buffer, true);
         length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, elemLength);
      }

      // Example: if only timeStampTrustCondition is set, with 10 content bytes and a 2-byte [2]
      // header, the length is 12. The explicit SEQUENCE header adds 2 more, for 14 in total.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      this.indent(out, level);
      // The header line is the variable name followed by STRINGS[4]. The child labels use STRINGS
      // indices that do not follow field order, so keep them matched to their fields when editing.
      out.println(varName + STRINGS[4]);
      if (this.signerAndVeriferRules != null) {
         this.signerAndVeriferRules.print(out, STRINGS[1], level + 1);
      }

      if (this.signingCertTrustCondition != null) {
         this.signingCertTrustCondition.print(out, STRINGS[3], level + 1);
      }

      if (this.timeStampTrustCondition != null) {
         this.timeStampTrustCondition.print(out, STRINGS[5], level + 1);
      }

      if (this.attributeTrustCondition != null) {
         this.attributeTrustCondition.print(out, STRINGS[0], level + 1);
      }

      if (this.algorithmConstraintSet != null) {
         this.algorithmConstraintSet.print(out, STRINGS[6], level + 1);
      }

      if (this.signPolExtensions != null) {
         this.signPolExtensions.print(out, STRINGS[2], level + 1);
      }

      // A final line is printed at the same indent as the header, after all child fields.
      this.indent(out, level);
      out.println("");
   }
}
