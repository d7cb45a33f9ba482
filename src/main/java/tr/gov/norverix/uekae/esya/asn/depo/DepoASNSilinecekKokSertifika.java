/*
 * Encodes and decodes, in BER, a SEQUENCE of four required context-tagged components: an OCTET
 * STRING under [0], an INTEGER under [1], and two Name values under the constructed tags [2] and
 * [3]. decode reads the components strictly in tag order and, for most of them, compares the bytes
 * consumed with the declared length. encode writes them last-to-first into the encode buffer and
 * then, if asked, adds the SEQUENCE header. decode, encode and print all take their error and
 * label texts from the static elementNames table, which the static initializer fills once when the
 * class loads. A null field stops encoding, and an absent tag stops decoding, with
 * Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Holds the four components as public fields that decode, encode and print read directly; the full
 * constructors store the given references, and a decode overwrites them.
 */
public class DepoASNSilinecekKokSertifika extends Asn1Type {

   /**
    * Each field starts null from the no-argument constructor and must be non-null before encode is
    * called.
    */
   public Asn1OctetString kokSertifikaValue;
   public Asn1BigInteger kokSerialNumber;
   public Name kokIssuerName;
   public Name kokSubjectName;

   public DepoASNSilinecekKokSertifika() {
      init();
   }

   public DepoASNSilinecekKokSertifika(Asn1OctetString kokSertifikaValue_, Asn1BigInteger kokSerialNumber_, Name kokIssuerName_, Name kokSubjectName_) {
      this.kokSertifikaValue = kokSertifikaValue_;
      this.kokSerialNumber = kokSerialNumber_;
      this.kokIssuerName = kokIssuerName_;
      this.kokSubjectName = kokSubjectName_;
   }

   /**
    * Same as the previous constructor, except that the first component is given as raw bytes and
    * wrapped in a new Asn1OctetString.
    */
   public DepoASNSilinecekKokSertifika(byte[] kokSertifikaValue_, Asn1BigInteger kokSerialNumber_, Name kokIssuerName_,
                                       Name kokSubjectName_) {
      this.kokSertifikaValue = new Asn1OctetString(kokSertifikaValue_);
      this.kokSerialNumber = kokSerialNumber_;
      this.kokIssuerName = kokIssuerName_;
      this.kokSubjectName = kokSubjectName_;
   }

   /**
    * decode calls this first so that a reused object keeps no values from an earlier decode; on a
    * failed decode, the components read before the failure stay set.
    */
   public void init() {
      this.kokSertifikaValue = null;
      this.kokSerialNumber = null;
      this.kokIssuerName = null;
      this.kokSubjectName = null;
   }

   /**
    * With _explicit true, the universal SEQUENCE tag and its length are read first, and that
    * length replaces _expectedThisLen; otherwise the caller supplies the content length.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _expectedThisLen) throws Asn1Exception, IOException {
      boolean e = KokSertifikaTipi.controlFlag;
      int _seqLen;
      if (_explicit) {
         try {
            _expectedThisLen = this.matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception ex) {
            throw ex;
         }
      }

      this.init();
      // The context limits matching to the bytes of this sequence, so matchElemTag and expired
      // below see only its contents.
      Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_decodeBuffer, _expectedThisLen);
      IntHolder _lenHolder = new IntHolder();

      try {
         // Tag class 128 is context-specific and form 0 is primitive, so this matches [0]; if it
         // is missing, decoding aborts with a missing-required error.
         if (!_ctxt.matchElemTag((short)128, (short)0, 0, _lenHolder, true)) {
            throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[2]);
         }

         // The byte counts taken before and after the component decode give the bytes it consumed.
         // For example, a declared length of 20 with 20 bytes read passes, while 18 bytes read
         // raises Asn1InvalidLengthException. A holder value of -9999 skips the check.
         _seqLen = _decodeBuffer.getByteCount();
         this.kokSertifikaValue = new Asn1OctetString();
         this.kokSertifikaValue.decode(_decodeBuffer, false, _lenHolder.value);
         _seqLen = _decodeBuffer.getByteCount() - _seqLen;

         try {
            if (_seqLen != _lenHolder.value && _lenHolder.value != -9999) {
               throw new Asn1InvalidLengthException();
            }
         } catch (Asn1Exception ex) {
            throw ex;
         }

         if (e) {
            throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[2]);
         }

         // The [1] integer is decoded without the before/after length comparison that the other
         // three components get.
         if (_ctxt.matchElemTag((short)128, (short)0, 1, _lenHolder, true)) {
            this.kokSerialNumber = new Asn1BigInteger();
            this.kokSerialNumber.decode(_decodeBuffer, false, _lenHolder.value);

            if (e) {
               throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[0]);
            }

            // Form 32 marks a constructed encoding, so the first Name is expected under
            // constructed [2].
            if (_ctxt.matchElemTag((short)128, (short)32, 2, _lenHolder, true)) {
               _seqLen = _decodeBuffer.getByteCount();
               this.kokIssuerName = new Name();
               this.kokIssuerName.decode(_decodeBuffer, false, _lenHolder.value);
               _seqLen = _decodeBuffer.getByteCount() - _seqLen;

               try {
                  if (_seqLen != _lenHolder.value && _lenHolder.value != -9999) {
                     throw new Asn1InvalidLengthException();
                  }
               } catch (Asn1Exception ex) {
                  throw ex;
               }

               if (e) {
                  throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[3]);
               }

               // The second Name, under constructed [3], is checked the same way as the one before
               // it.
               if (_ctxt.matchElemTag((short)128, (short)32, 3, _lenHolder, true)) {
                  _seqLen = _decodeBuffer.getByteCount();
                  this.kokSubjectName = new Name();
                  this.kokSubjectName.decode(_decodeBuffer, false, _lenHolder.value);
                  _seqLen = _decodeBuffer.getByteCount() - _seqLen;

                  try {
                     if (_seqLen != _lenHolder.value && _lenHolder.value != -9999) {
                        throw new Asn1InvalidLengthException();
                     }
                  } catch (Asn1Exception ex) {
                     throw ex;
                  }

                  if (e) {
                     throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[1]);
                  }

                  // If bytes remain in the sequence, a repeat of any of the four component tags is
                  // an order error; any other trailing element is left unread.
                  if (!_ctxt.expired()) {
                     Asn1Tag _tagPeek = _decodeBuffer.peekTag();

                     try {
                        if (_tagPeek.equals((short)128, (short)0, 0) || _tagPeek.equals((short)128, (short)0, 1) || _tagPeek.equals((short)128, (short)32, 2) || _tagPeek.equals((short)128, (short)32, 3)) {
                           throw new Asn1SeqOrderException();
                        }
                     } catch (Asn1Exception ex) {
                        throw ex;
                     }
                  }
               } else {
                  throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[1]);
               }
            } else {
               throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[3]);
            }
         } else {
            throw new Asn1MissingRequiredException(_decodeBuffer, elementNames[0]);
         }
      } catch (Asn1Exception ex) {
         throw ex;
      }
   }

   /**
    * Returns the number of bytes written. Components go in as [3], [2], [1], [0] because the
    * encode buffer is filled from its end, so the finished bytes read [0], [1], [2], [3].
    */
   @Override
   public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {
      boolean e = KokSertifikaTipi.controlFlag;
      int _totalLen = 0;

      try {
         if (this.kokSubjectName != null) {
            int _seqLen = this.kokSubjectName.encode(_encodeBuffer, false);
            // Each component is encoded without its own universal tag and then given its context
            // tag and length. A 20-byte Name content adds 20 plus 2 header bytes (tag 0xA3 and one
            // length byte), 22 in all.
            _totalLen += _seqLen + _encodeBuffer.encodeTagAndLength((short)128, (short)32, 3, _seqLen);

            try {
               if (e) {
                  throw new Asn1MissingRequiredException(elementNames[4]);
               }

               if (this.kokIssuerName != null) {
                  int _seqLen2 = this.kokIssuerName.encode(_encodeBuffer, false);
                  _totalLen += _seqLen2 + _encodeBuffer.encodeTagAndLength((short)128, (short)32, 2, _seqLen2);

                  if (e) {
                     throw new Asn1MissingRequiredException(elementNames[5]);
                  }

                  if (this.kokSerialNumber != null) {
                     int _seqLen3 = this.kokSerialNumber.encode(_encodeBuffer, false);
                     _totalLen += _seqLen3 + _encodeBuffer.encodeTagAndLength((short)128, (short)0, 1, _seqLen3);

                     if (e) {
                        throw new Asn1MissingRequiredException(elementNames[7]);
                     }

                     if (this.kokSertifikaValue != null) {
                        int _seqLen4 = this.kokSertifikaValue.encode(_encodeBuffer, false);
                        _totalLen += _seqLen4 + _encodeBuffer.encodeTagAndLength((short)128, (short)0, 0, _seqLen4);

                        if (e) {
                           throw new Asn1MissingRequiredException(elementNames[6]);
                        }
                     } else {
                        throw new Asn1MissingRequiredException(elementNames[6]);
                     }
                  } else {
                     throw new Asn1MissingRequiredException(elementNames[7]);
                  }
               } else {
                  throw new Asn1MissingRequiredException(elementNames[5]);
               }
            } catch (Asn1Exception ex) {
               throw ex;
            }

            // The SEQUENCE header goes in last, so it lands in front of the components and its
            // length covers all of them; without _explicit, the caller must add the tag.
            if (_explicit) {
               _totalLen += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
            }
         } else {
            throw new Asn1MissingRequiredException(elementNames[4]);
         }
      } catch (Asn1Exception ex) {
         throw ex;
      }

      return _totalLen;
   }

   /**
    * Writes the name line, then each non-null component one level deeper under its label from
    * elementNames, then a blank line; null components are skipped, so a partly filled object can
    * still be printed.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + elementNames[8]);
      if (this.kokSertifikaValue != null) {
         this.kokSertifikaValue.print(_out, elementNames[9], _level + 1);
      }

      if (this.kokSerialNumber != null) {
         this.kokSerialNumber.print(_out, elementNames[10], _level + 1);
      }

      if (this.kokIssuerName != null) {
         this.kokIssuerName.print(_out, elementNames[12], _level + 1);
      }

      if (this.kokSubjectName != null) {
         this.kokSubjectName.print(_out, elementNames[11], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }

   private static final long serialVersionUID = 55L;
   /**
    * Thirteen labels used by decode, encode and print; the static initializer assigns the array
    * only after every slot is filled.
    */
   private static final String[] elementNames;

   // Builds the name table from the encoded strings.
   static {
      // A small state machine fills the array. state starts at -1, so the first string goes to
      // slot 0 through the default case, and each of states 0 to 11 stores one string and
      // advances, filling slots 1 to 12 in order.
      String[] names = new String[13];
      int index = 0;
      String encoded = "";
      int state = -1;
      nextString:
      while(true) {
         char[] chars = encoded.toCharArray();
         int pos = 0;
         int length;
         // A one-character string starts in the transform phase, and any other length starts with
         // the end check. The two phases then alternate, so each character is transformed once
         // before the string is stored.
         int phase = (length = chars.length) == 1?0:1;

         while(true) {
            if(phase == 0) {
               char[] target = chars;
               int at = pos;

               while(true) {
                  int ch = target[at];
                  int key;
                  // Each character is XORed with a key picked by its position modulo 5, so
                  // positions 0 and 5 use the same key.
                  switch(pos % 5) {
                  case 0:
                     key = '8';
                     break;
                  case 1:
                     key = 'A';
                     break;
                  case 2:
                     key = '1';
                     break;
                  case 3:
                     key = 29;
                     break;
                  default:
                     key = 34;
                  }

                  target[at] = (char)(ch ^ key);
                  ++pos;
                  if(length != 0) {
                     break;
                  }

                  target = chars;
                  at = length;
               }

               phase = 1;
            } else {
               // Once every character has been processed, the string is interned and stored at the
               // current slot, and the next encoded string is loaded.
               if(length <= pos) {
                  String decoded = (new String(chars)).intern();
                  switch(state) {
                  case 0:
                     names[index] = decoded;
                     index = 2;
                     encoded = "";
                     state = 1;
                     continue nextString;
                  case 1:
                     names[index] = decoded;
                     index = 3;
                     encoded = "";
                     state = 2;
                     continue nextString;
                  case 2:
                     names[index] = decoded;
                     index = 4;
                     encoded = "";
                     state = 3;
                     continue nextString;
                  case 3:
                     names[index] = decoded;
                     index = 5;
                     encoded = "";
                     state = 4;
                     continue nextString;
                  case 4:
                     names[index] = decoded;
                     index = 6;
                     encoded = "";
                     state = 5;
                     continue nextString;
                  case 5:
                     names[index] = decoded;
                     index = 7;
                     encoded = "";
                     state = 6;
                     continue nextString;
                  case 6:
                     names[index] = decoded;
                     index = 8;
                     encoded = "";
                     state = 7;
                     continue nextString;
                  case 7:
                     names[index] = decoded;
                     index = 9;
                     encoded = "";
                     state = 8;
                     continue nextString;
                  case 8:
                     names[index] = decoded;
                     index = 10;
                     encoded = "";
                     state = 9;
                     continue nextString;
                  case 9:
                     names[index] = decoded;
                     index = 11;
                     encoded = "";
                     state = 10;
                     continue nextString;
                  case 10:
                     names[index] = decoded;
                     index = 12;
                     encoded = "";
                     state = 11;
                     continue nextString;
                  // After the last slot is filled, the table is published and setKey is called
                  // with KeyConstants.DecodeKey before the loop exits.
                  case 11:
                     names[index] = decoded;
                     elementNames = names;
                     setKey(KeyConstants.DecodeKey);
                     break nextString;
                  default:
                     names[index] = decoded;
                     index = 1;
                     encoded = "";
                     state = 0;
                     continue nextString;
                  }
               }

               phase = 0;
            }
         }
      }
   }
}
