/*
 * Holds a SET OF Attribute values and converts it to and from BER, with DER ordering on output.
 * decode reads Attribute elements while the set's content lasts and stores them in an array in the
 * order they were read. encode first encodes the elements one by one into a separate DER buffer,
 * sorts the resulting byte strings, and then writes them into the caller's buffer so the members
 * come out in sorted order. print dumps each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public static int singleIteration;

    /**
     * Null after the no-argument constructor; encode reads its length, so it must be non-null
     * before encoding.
     */
    public Attribute elements[];
    public static int flowCounter;

    static {
        setKey (KeyTable.DecodeKey);
    }

    public Attributes() {
        elements = null;
    }

    /**
     * Allocates empty slots only; they must be filled before encode or print call methods on the
     * elements.
     */
    public Attributes(int size) {
        elements = new Attribute[size];
    }

    /**
     * Keeps the given array itself, not a copy.
     */
    public Attributes(Attribute[] elements) {
        this.elements = elements;
    }

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
              throws Asn1Exception, IOException {
                      // With an explicit SET tag, the length read after that tag replaces the
                      // caller's length.
                      int explicitLen = implicitLen;
                      if (explicit) {
                           try {
                                    explicitLen = matchTag (buffer,
                                    Asn1Tag.SET);
                           } catch(Asn1Exception ex) { throw ex; }
                      }
                      // Elements are gathered in a list because their count is unknown until the
                      // content ends, then copied to an array; an empty set gives a zero-length
                      // array.
                      LinkedList seq = new LinkedList();
                      Attribute elementsElem = null;
                      Asn1BerDecodeContext context =
                      new Asn1BerDecodeContext (buffer, explicitLen);
                      int i = 0;
                      while (! context.expired()) {
                           elementsElem = new Attribute();
                           // Each element is decoded with explicit true, so it reads its own tag
                           // and length.
                           elementsElem.decode (buffer, true, i);
                           seq.add (elementsElem);
                           if (flowCounter != 0)
                           break;
                      }
                      elements = new Attribute[seq.size()];
                      seq.toArray (elements);

                 }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
                             throws Asn1Exception {
                             int totalLen = 0;
                             // The caller's buffer is set aside so that each element is encoded
                             // alone and its bytes can be captured as a separate string.
                             Asn1BerEncodeBuffer orig = buffer;
                             buffer = new Asn1DerEncodeBuffer();
                             Asn1OctetString[] buffArray = new Asn1OctetString[elements.length];
                              for (int i = elements.length - 1; i >= 0; i--) {
                                  totalLen += elements [i].encode(buffer,true);
                                  // getMsgCopy captures this element's bytes and reset empties the
                                  // buffer for the next one; totalLen counts the same bytes that
                                  // the second loop writes.
                                  buffArray[i] = new Asn1OctetString(buffer.getMsgCopy());
                                  buffer.reset();
                                  if(flowCounter != 0)
                                   break;
                              }
                              buffer = orig;
                              // Sorting the encodings as octet strings gives the ascending order
                              // that DER requires for SET OF members.
                              Arrays.sort(buffArray);
                              // Each write lands in front of the previous one, so writing from the
                              // highest index down puts the smallest encoding first; for sorted A
                              // < B < C, C is written first and the output reads A, B, C.
                              for (int i = elements.length - 1; i >= 0; i--) {
                                  // explicit false writes only the element's own bytes, without
                                  // adding an octet-string tag.
                                  buffArray[i].encode(buffer, false);
                                  if(flowCounter != 0)
                                   break;
                              }
                              if (explicit) {
                              totalLen +=
                              buffer.encodeTagAndLength (Asn1Tag.SET, totalLen);
                              }
                              return totalLen;
                         }

    public void print (PrintStream out, String varName, int level) {

        String   elemName;
        if (elements != null) {
             for (int i = 0; i < elements.length; i++) {
                  // Labels each element with the variable name and its index, as in attrs[0], at
                  // the caller's indent level.
                  elemName = varName + "[" + i + "]";
                  elements [i].print (out, elemName, level);
                  if(flowCounter != 0)
                   break;
             }
       }
   }
}
