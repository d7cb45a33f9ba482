/*
 * Models an ASN.1 SEQUENCE of an object identifier followed by an optional open-type value of any
 * encoding. decode clears both fields, requires the identifier first and takes whatever element
 * follows as parameters; encode writes them back in reverse order and can add the SEQUENCE header.
 * equals and hashCode compare both fields, treating null as a value. The public static branchFlag
 * is also read by AdministrationDomainName, so setting it changes the exits of both classes.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgorithmIdentifier extends Asn1Type {

   /**
    * Missing-field messages (indexes 3 and 4) and printed names (0 to 2), filled once in the
    * static initializer.
    */
   private static final String[] algorithmLabels;
   public Asn1ObjectIdentifier algorithm;
   public Asn1OpenType parameters;
   // Shared flag that diverts the normal exits when set.
   public static int branchFlag;
   private static final long serialVersionUID = 55L;

   public static int controlFlag, nullDecider;


   /**
    * Only this constructor calls init; the others set the given fields and leave parameters null
    * when it is not passed.
    */
   public AlgorithmIdentifier() {
      this.init();
   }

   public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_, Asn1OpenType parameters_) {
      this.algorithm = algorithm_;
      this.parameters = parameters_;
   }

   public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_) {
      this.algorithm = algorithm_;
   }

   /**
    * The int array holds the identifier's arcs and is wrapped in a new Asn1ObjectIdentifier.
    */
   public AlgorithmIdentifier(int[] algorithm_, Asn1OpenType parameters_) {
      this.algorithm = new Asn1ObjectIdentifier(algorithm_);
      this.parameters = parameters_;
   }

   public AlgorithmIdentifier(int[] algorithm_) {
      this.algorithm = new Asn1ObjectIdentifier(algorithm_);
   }

   public void init() {
      this.algorithm = null;
      this.parameters = null;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      }

      if(!(obj instanceof AlgorithmIdentifier)) {
         return false;
      }

      AlgorithmIdentifier identifier = (AlgorithmIdentifier)obj;
      // Two nulls count as equal for each field, so two empty instances are equal.
      if(this.algorithm == null) {
         if(identifier.algorithm != null) {
            return false;
         }
      } else if(!this.algorithm.equals(identifier.algorithm)) {
         return false;
      }

      if(this.parameters == null) {
         return identifier.parameters == null;
      }

      return this.parameters.equals(identifier.parameters);
   }

   @Override
   public int hashCode() {
      // Each non-null field folds in as 31 * result + hash; both null give 1, and an algorithm
      // hash of 5 alone gives 31 + 5 = 36.
      int result = 1;
      if(this.algorithm != null) {
         result = 31 * result + this.algorithm.hashCode();
      }

      if(this.parameters != null) {
         result = 31 * result + this.parameters.hashCode();
      }

      return result;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      if(explicit) {
         try {
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // Clearing first keeps a reused instance from holding old parameters when the new input has
      // none.
      this.init();
      // The context limits reading to implicitLength bytes, so expired() turns true once the
      // SEQUENCE content is used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder elemLength = new IntHolder();

      missing: {
         try {
            // The identifier (universal tag 6) is required; any other first tag or an empty
            // sequence ends in Asn1MissingRequiredException.
            if(!context.matchElemTag((short)0, (short)0, 6, elemLength, false)) {
               break missing;
            }

            this.algorithm = new Asn1ObjectIdentifier();
            this.algorithm.decode(buffer, true, elemLength.value);
            if(branchFlag != 0) {
               break missing;
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         try {
            if(!context.expired()) {
               this.parameters = new Asn1OpenType();
               // The open type takes the next whole element whatever its tag, so parameters has no
               // tag check of its own.
               this.parameters.decode(buffer, true, 0);
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         // A second identifier left in the sequence raises Asn1SeqOrderException; other trailing
         // tags are not checked here.
         if(!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
               if(tag.equals((short)0, (short)0, 6)) {
                  throw new Asn1SeqOrderException();
               }
            } catch (Asn1Exception e) {
               throw e;
            }
         }

         return;
      }

      try {
         throw new Asn1MissingRequiredException(buffer, algorithmLabels[4]);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      // Parameters go in before the algorithm because the encode buffer is filled from the end, so
      // the output still puts the identifier first.
      if(this.parameters != null) {
         length += this.parameters.encode(buffer, true);
      }

      if(this.algorithm != null) {
         int total = length + this.algorithm.encode(buffer, true);
         if(branchFlag == 0) {
            if(explicit) {
               total += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
            }

            return total;
         }
      }

      try {
         // A null algorithm ends encoding with Asn1MissingRequiredException.
         throw new Asn1MissingRequiredException(algorithmLabels[3]);
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      try {
         this.indent(_out, _level);
         // Prints the header, then each non-null field one level deeper under its label, then an
         // indented empty closing line.
         _out.println(_varName + algorithmLabels[1]);
         if(this.algorithm != null) {
            this.algorithm.print(_out, algorithmLabels[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if(this.parameters != null) {
            this.parameters.print(_out, algorithmLabels[0], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(_out, _level);
      _out.println("");
   }

   static {
      // Each label is stored XOR-masked and unmasked once at class load.
      String[] encoded = new String[] {"", "", "", "", ""};
      String[] decoded = new String[5];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;
         while (pos < chars.length) {
            int mask;
            // Same five-step mask cycle as in AdministrationDomainName, with its own mask values.
            switch(pos % 5) {
            case 0:
               mask = 11;
               break;
            case 1:
               mask = 84;
               break;
            case 2:
               mask = 85;
               break;
            case 3:
               mask = 126;
               break;
            default:
               mask = 64;
               break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
         }
         decoded[index] = new String(chars).intern();
      }
      algorithmLabels = decoded;
      setKey(KeyConstants.DecodeKey);
   }

}
