/*
 * Reads and writes the X.509 attribute certificate body as a BER SEQUENCE, holding its nine
 * elements in public fields. decode clears every field with init and then reads the elements
 * strictly in schema order, throwing Asn1MissingRequiredException when a required one is absent.
 * encode writes the same elements last to first and then, if asked, adds the outer SEQUENCE
 * header. print writes an indented dump of the fields that are set. All three take their exception
 * messages and labels from elementNames, which the static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Simple sequence or set.
 * 
 *         AttributeCertificateInfo ::= SEQUENCE
 * 
 *           { version           AttCertVersion, 
 * 
 *           holder            Holder, 
 * 
 *           issuer            AttCertIssuer, 
 * 
 *           signature         AlgorithmIdentifier, 
 * 
 *           serialNumber      CertificateSerialNumber, 
 * 
 *           attrCertValidityPeriod   AttCertValidityPeriod, 
 * 
 *           attributes       SEQUENCE OF Attribute, 
 * 
 *           issuerUniqueID   UniqueIdentifier OPTIONAL, 
 * 
 *           extensions       Extensions OPTIONAL } 
 * 
 */

public class AttributeCertificateInfo extends Asn1Type{

    private static final long serialVersionUID = 55;

    /**
     * Required elements: encode throws Asn1MissingRequiredException when any of these seven is
     * null, and decode either fills each one or throws.
     */
    public AttCertVersion version;
    public Holder holder;
    public AttCertIssuer issuer;
    public AlgorithmIdentifier signature;
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attrCertValidityPeriod;
    public _SeqOfAttribute attributes;
    /**
     * Optional elements: null means the element is left out of the encoding, or was not present in
     * the decoded input.
     */
    public Asn1BitString issuerUniqueID;
    public Extensions extensions;

    /**
     * Starts with every field null; used before decode, which fills the fields from the buffer.
     */
    public AttributeCertificateInfo() {
        init();
    }

    public AttributeCertificateInfo(
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertVersion version,
                tr.gov.norverix.uekae.esya.asn.attrcert.Holder holder,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer issuer,
                tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature,
                com.objsys.asn1j.runtime.Asn1BigInteger serialNumber,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertValidityPeriod attrCertValidityPeriod,
                tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes,
                com.objsys.asn1j.runtime.Asn1BitString issuerUniqueID,
                tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions) {
        this.version = version;
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
        this.issuerUniqueID = issuerUniqueID;
        this.extensions = extensions;
    }

    /**
     * Seven-argument form: issuerUniqueID and extensions keep their default null, so encode omits
     * them.
     */
    public AttributeCertificateInfo(
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertVersion version,
                tr.gov.norverix.uekae.esya.asn.attrcert.Holder holder,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer issuer,
                tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature,
                com.objsys.asn1j.runtime.Asn1BigInteger serialNumber,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertValidityPeriod attrCertValidityPeriod,
                tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes) {
        this.version = version;
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
    }

    /**
     * Same as the nine-argument constructor, except that the raw number is wrapped in a new
     * AttCertVersion.
     */
    public AttributeCertificateInfo(
                long  version,
                tr.gov.norverix.uekae.esya.asn.attrcert.Holder holder,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer issuer,
                tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature,
                com.objsys.asn1j.runtime.Asn1BigInteger serialNumber,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertValidityPeriod attrCertValidityPeriod,
                tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes,
                com.objsys.asn1j.runtime.Asn1BitString issuerUniqueID,
                tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions) {
        this.version = new AttCertVersion(version);
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
        this.issuerUniqueID = issuerUniqueID;
        this.extensions = extensions;
    }

    public AttributeCertificateInfo(
                long  version,
                tr.gov.norverix.uekae.esya.asn.attrcert.Holder holder,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertIssuer issuer,
                tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signature,
                com.objsys.asn1j.runtime.Asn1BigInteger serialNumber,
                tr.gov.norverix.uekae.esya.asn.attrcert.AttCertValidityPeriod attrCertValidityPeriod,
                tr.gov.norverix.uekae.esya.asn.attrcert._SeqOfAttribute attributes) {
        this.version = new AttCertVersion(version);
        this.holder = holder;
        this.issuer = issuer;
        this.signature = signature;
        this.serialNumber = serialNumber;
        this.attrCertValidityPeriod = attrCertValidityPeriod;
        this.attributes = attributes;
    }

    /**
     * decode calls this before reading, so an object that is reused keeps no optional element from
     * an earlier decode.
     */
    public void init() {
        version = null;
        holder = null;
        issuer = null;
        signature = null;
        serialNumber = null;
        attrCertValidityPeriod = null;
        attributes = null;
        issuerUniqueID = null;
        extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLengthLimit)
     throws Asn1Exception, IOException {
        // Byte limit for this SEQUENCE's contents: read from the outer tag when explicit,
        // otherwise the caller supplies it.
        int explicitLengthLimit=0;
        try {
            // matchTag consumes the universal SEQUENCE tag and its length, and returns the content
            // length.
            if (explicit)
              explicitLengthLimit = matchTag (buffer, Asn1Tag.SEQUENCE);
            else explicitLengthLimit = implicitLengthLimit;
        }
        catch (Asn1Exception ex) {
   	  throw ex;
        }

        init();
        // The context stops element matching at the end of this SEQUENCE's contents, which lets
        // expired() report when no elements are left.
        Asn1BerDecodeContext context =
           new Asn1BerDecodeContext (buffer, explicitLengthLimit);
        IntHolder lenHolder = new IntHolder();
        try {
             // Each triple is tag class, form and number: (0, 0, 2) is a universal primitive
             // INTEGER, the tag that version must carry. lenHolder receives the element's content
             // length.
             if (context.matchElemTag ((short)0x0, (short)0x0, 0x02, 
               lenHolder, false)) {
                version = new AttCertVersion ();
                version.decode (buffer, true, lenHolder.value);
             }
             else throw new Asn1MissingRequiredException (buffer, elementNames[13]);
        }
        catch (Asn1Exception ex) {
           throw ex;
        }
        try {
             // (0, 0x20, 0x10) is a universal constructed SEQUENCE; holder must come second.
             if (context.matchElemTag ((short)0x0, (short)0x20, 0x10, 
               lenHolder, false)) {
                holder = new Holder ();
                holder.decode (buffer, true, lenHolder.value);
             }
             else throw new Asn1MissingRequiredException (buffer, elementNames[12]);
        }
        catch (Asn1Exception ex) {
           throw ex;
        }
        // If the contents end straight after holder, the remaining required elements are missing
        // and the else branch throws.
        if (!context.expired()) {
            Asn1Tag tmpElemTag = buffer.peekTag();
            try { 
                 // issuer is accepted under either of two tags, a plain SEQUENCE or a
                 // context-specific constructed [0], and only peeked here, so its own decode reads
                 // the tag.
                 if ((tmpElemTag.equals ((short)0x0, (short)0x20, 0x10)) |
                       (tmpElemTag.equals ((short)0x80, (short)0x20, 0x0))) {
                     // CHOICE element: the decoder takes the length from its own tag
                     issuer = new AttCertIssuer ();
                     issuer.decode (buffer, true, lenHolder.value);
                 }
                 else throw new Asn1MissingRequiredException (buffer, elementNames[7]);
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
                 // signature, attrCertValidityPeriod, attributes and extensions all use the
                 // SEQUENCE tag, so position alone tells them apart; reordering these blocks would
                 // change which field receives which element.
                 if (context.matchElemTag ((short)0x0, (short)0x20, 0x10, 
                   lenHolder, false)) {
                    signature = new AlgorithmIdentifier ();
                    signature.decode (buffer, true, lenHolder.value);
                 }
                 else throw new Asn1MissingRequiredException (buffer, elementNames[9]);
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
                 if (context.matchElemTag ((short)0x0, (short)0x0, 0x02, 
                   lenHolder, false)) {
                    serialNumber = new Asn1BigInteger ();
                    serialNumber.decode (buffer, true, lenHolder.value);
                 }
                 else throw new Asn1MissingRequiredException (buffer, elementNames[14]);
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
                 if (context.matchElemTag ((short)0x0, (short)0x20, 0x10, 
                   lenHolder, false)) {
                    attrCertValidityPeriod = new AttCertValidityPeriod ();
                    attrCertValidityPeriod.decode (buffer, true, lenHolder.value);
                 }
                 else throw new Asn1MissingRequiredException (buffer, elementNames[10]);
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
                 if (context.matchElemTag ((short)0x0, (short)0x20, 0x10, 
                   lenHolder, false)) {
                    attributes = new _SeqOfAttribute ();
                    attributes.decode (buffer, true, lenHolder.value);
                 }
                 else throw new Asn1MissingRequiredException (buffer, elementNames[8]);
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            // Optional BIT STRING: when the next tag differs, issuerUniqueID stays null and
            // matching moves on to extensions.
            try {
                 if (context.matchElemTag ((short)0x0, (short)0x0, 0x03, 
                   lenHolder, false)) {
                    issuerUniqueID = new Asn1BitString ();
                    issuerUniqueID.decode (buffer, true, lenHolder.value);
                 }
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
                 // Optional extensions, the last SEQUENCE-tagged element; a missing one leaves the
                 // field null.
                 if (context.matchElemTag ((short)0x0, (short)0x20, 0x10, 
                   lenHolder, false)) {
                    extensions = new Extensions ();
                    extensions.decode (buffer, true, lenHolder.value);
                 }
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
        }
        else throw new Asn1MissingRequiredException (buffer, elementNames[11]);
        // Any contents left after the last known element are checked once more.
        if (!context.expired()) {
            Asn1Tag tmpElemTag = buffer.peekTag();
            try {
                 // An element whose tag is not INTEGER, SEQUENCE or BIT STRING ends decoding
                 // without being read, so such trailing elements pass.
                 if (!(tmpElemTag.equals ((short)0x0, (short)0x0, 0x02)) &&
                     !(tmpElemTag.equals ((short)0x0, (short)0x20, 0x10)) &&
                     !(tmpElemTag.equals ((short)0x0, (short)0x0, 0x03)))
                   return;
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
            try {
               // A trailing INTEGER, SEQUENCE or BIT STRING is an element of this schema out of
               // its place, so it is reported as a sequence order error.
               throw new Asn1SeqOrderException ();
            }
            catch (Asn1Exception ex) {
               throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
     throws Asn1Exception {
        // The encode buffer is filled from its end, so elements are written in reverse schema
        // order, extensions first and version last, to come out in forward order. The sum counts
        // the bytes of every element written.
        int totalEncodedLength = 0;
	try{
            // A null optional element adds no bytes at all.
            if (extensions != null)
               totalEncodedLength += extensions.encode (buffer, true);
            if (issuerUniqueID != null)
               totalEncodedLength += issuerUniqueID.encode (buffer, true);
            if (attributes != null)
               totalEncodedLength += attributes.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[0]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (attrCertValidityPeriod != null)
               totalEncodedLength += attrCertValidityPeriod.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[4]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (serialNumber != null)
               totalEncodedLength += serialNumber.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[6]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (signature != null)
               totalEncodedLength += signature.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[3]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (issuer != null)
               totalEncodedLength += issuer.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[1]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (holder != null)
               totalEncodedLength += holder.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[5]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            if (version != null)
               totalEncodedLength += version.encode (buffer, true);
	    else
		throw new Asn1MissingRequiredException(elementNames[2]);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
	try{
            // When explicit, the SEQUENCE tag and length go in front of the contents. For example,
            // 200 content bytes need the long length form 0x81 0xC8, a 3-byte header, so the
            // method returns 203.
            if (explicit)
              totalEncodedLength += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE,
                totalEncodedLength);
	}
	catch (Asn1Exception ex){
	    throw ex;
	}
        // The returned count includes the outer header only when explicit is true.
        return totalEncodedLength;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Writes the caller's name with its label at _level, then each non-null field one level
        // deeper, in schema order; null fields print nothing.
        try{
            indent(_out, _level);
            _out.println(_varName + elementNames[23]);
            if (version != null)
                version.print(_out, elementNames[18], _level + 1);
        }
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (holder != null)
                holder.print(_out, elementNames[19], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (issuer != null)
                issuer.print(_out, elementNames[16], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (signature != null)
                signature.print(_out, elementNames[24], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (serialNumber != null)
                serialNumber.print(_out, elementNames[22], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (attrCertValidityPeriod != null)
                attrCertValidityPeriod.print(_out, elementNames[17], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (attributes != null)
                attributes.print(_out, elementNames[20], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (issuerUniqueID != null)
                issuerUniqueID.print(_out, elementNames[15], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
	try{
            if (extensions != null)
                extensions.print(_out, elementNames[21], _level + 1);
	}
	catch (Asn1MissingRequiredException ex){
	    throw ex;
	}
        // Ends the dump with an empty line at the starting indent.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Fixed index table: decode and encode use entries as missing-element names, and print uses
     * other entries as labels, so the entry order must not change.
     */
    private static final String[] elementNames;
    static {
       // element names are stored XOR-masked and unmasked when the class is loaded
       String[] masked = {
          "", "", "", "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "", "", ""
       };
       // Each of the 25 masked entries produces one unmasked entry at the same index.
       String[] names = new String[masked.length];
       for (int index = 0; index < masked.length; index++) {
	  char[] chars = masked[index].toCharArray();
	  for (int pos = 0; pos < chars.length; pos++) {
	     int mask;
	     // The mask cycles every five characters; for example, the character at position 7 gives 7
	     // % 5 = 2 and is XORed with 114. XOR with the same mask restores the character.
	     switch (pos % 5) {
		case 0:
		   mask = 5;
		   break;
		case 1:
		   mask = 100;
		   break;
		case 2:
		   mask = 114;
		   break;
		case 3:
		   mask = 88;
		   break;
		default:
		   mask = 58;
		   break;
	     }
	     chars[pos] = (char) (chars[pos] ^ mask);
	  }
	  // intern returns the canonical String instance for each name.
	  names[index] = new String(chars).intern();
       }
       elementNames = names;
       setKey(KeyMaterial.DecodeKey);
    }

}
