/*
 * An Asn1Integer subtype with two named values, dontPublish (0) and pleasePublish (1). All coding
 * comes from Asn1Integer; this class adds only print.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer {
   private static final String label;
   private static final long serialVersionUID = 55L;
   public final static int dontPublish = 0; 
   public final static int pleasePublish = 1; 


   static {
      label = "";
      setKey(KeyHolder.key);
   }

   public PKIPublicationInfo_action() {}

   /**
    * Any long is accepted; the value is not checked against the two constants.
    */
   public PKIPublicationInfo_action(long value_) {
      super(value_);
   }

   /**
    * Writes the name, the label and the integer's text form on one indented line.
    */
   public void print(java.io.PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + label + this.toString());
   }
}
