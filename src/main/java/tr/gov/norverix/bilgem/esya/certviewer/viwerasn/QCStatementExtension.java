/*
 * Decodes a QCStatement extension from its DER bytes in the constructor and keeps three recognized
 * statements: two compliance statements matched against ETSI_NES_ID and TK_NES_ID with optional
 * UTF-8 text, and a monetary limit made of currency, amount and exponent. Only the constructor
 * fills these fields, and toString turns whatever was found into localized, tab-indented text. get
 * and getName return the same localized name.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.CertAttrSet;
import sun.security.x509.Extension;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

public class QCStatementExtension extends Extension implements
		CertAttrSet {
	/**
	 * Each ObjId field stays null until its OID is seen, and toString prints a section only for
	 * the non-null ones; the Str fields default to empty text.
	 */
	ObjectIdentifier etsiNesStatementObjId = null;
	String etsiNesStatementStr = "";
	ObjectIdentifier tkNesStatementObjId = null;
	String tkNesStatementStr = "";
	ObjectIdentifier moneyLimitId = null;
	String currency;
	/**
	 * Amount and exponent stay 0, and currency stays null, when no monetary value is parsed.
	 */
	int amount;
	int exponent;
	ObjectIdentifier complianceObjectIdentifier;
	ObjectIdentifier moneyObjectIdentifier;

	ObjectIdentifier nesStatementObjId;
	String nesStatementStr;
	final static String ETSI_NES_ID = "0.4.0.1862.1.1";
	final static String TK_NES_ID = "2.16.792.1.61.0.1.5070.1.1";
	final static String MONEY_LIMIT_ID = "0.4.0.1862.1.2";

	public static String getExtensionIdStr() {
		return "1.3.6.1.5.5.7.1.3";
	}
	
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (etsiNesStatementObjId != null) {
			stringBuilder.append(Bundle.getString("QCStatementExtension.ETSICompliance")+"\n");
			stringBuilder.append("\t"+etsiNesStatementStr+"\n");
		}
		
		if (tkNesStatementObjId != null) {
			stringBuilder.append(Bundle.getString("QCStatementExtension.TKCompliance")+":\n");
			stringBuilder.append("\t"+tkNesStatementStr+"\n");
		}
		
		if (moneyLimitId != null) {
			stringBuilder.append(Bundle.getString("QCStatementExtension.MoneyLimit")+":\n");
			// Example: amount 5 and exponent 3 give 5 * 10^3 = 5000, printed as 5000 followed by
			// the currency.
			int exponentValue = (int) Math.pow(10, exponent);
			int moneyLimitAmount = amount * exponentValue;
			stringBuilder.append("\t" + moneyLimitAmount + " " +currency);
		}
		
		return stringBuilder.toString();
	}

	public QCStatementExtension(Boolean critical, Object value)
			throws IOException {
		// The extension id is fixed here, whatever the input bytes contain.
		this.extensionId = ObjectIdentifier.of("1.3.6.1.5.5.7.1.3");
		this.critical = critical.booleanValue();
		if (!(value instanceof byte[])) {
			throw new IOException("Illegal argument type");
		}
		this.extensionValue = ((byte[]) value);

		DerValue val = new DerValue(this.extensionValue);

		// Tag 48 (0x30) is the DER SEQUENCE tag; the whole value must be a sequence of statements,
		// each itself a sequence.
		if (val.tag != 48) {
			throw new IOException("Sequence tag missing for QCStatement.");
		}
		DerInputStream in = val.data;
		while ((in != null) && (in.available() != 0)) {
			DerValue next = in.getDerValue();
			byte elementTag = next.tag;
			if (elementTag != 48) {
				throw new IOException("Sequence tag missing for QCStatement.");
			}
			DerInputStream elementIn = next.data;
			// Reset for each statement so that values are never attributed to an OID from a
			// previous statement.
			ObjectIdentifier lastObjId = null;
			while ((elementIn != null) && (elementIn.available() != 0)) {
				DerValue nextElementValue = elementIn.getDerValue();
				byte nextElementTag = nextElementValue.tag;
				if (nextElementTag == 6) {
					try {
						// Cleared before matching, so an unrecognized or unreadable OID causes the
						// values that follow it in the statement to be ignored.
						lastObjId = null;
						nextElementValue.getAsString();
						ObjectIdentifier elementOID = nextElementValue.getOID();
						// Fresh ObjectIdentifier values are compared with equals; lastObjId then
						// holds the same object as the field, which the later == checks rely on.
						if (elementOID.equals(ObjectIdentifier.of(ETSI_NES_ID))) {
							etsiNesStatementObjId = elementOID;
							lastObjId = etsiNesStatementObjId;
						}
						else if(elementOID.equals(ObjectIdentifier.of(TK_NES_ID))) {
							tkNesStatementObjId = elementOID;
							lastObjId = tkNesStatementObjId;
						}
						else if (elementOID.equals(ObjectIdentifier.of(MONEY_LIMIT_ID))) {
							moneyLimitId = elementOID;
							lastObjId = moneyLimitId;
						}
					} catch (Exception exc) {
						exc.printStackTrace();
						continue;
					}
				} else if (lastObjId != null && lastObjId == moneyLimitId) {
					// MonetaryValue: currency, amount, exponent
					if(nextElementValue.tag != DerValue.tag_Sequence){
						// Non-sequence values after the money-limit OID, UTF-8 strings included,
						// are skipped, because this branch is tested before the UTF-8 one.
						continue;
					}
					
					// Members are read by position: 0 as a printable-string currency, 1 as the
					// amount, 2 as the exponent; any later members are read and dropped.
					int index = 0;
					DerInputStream moneyElementIn = nextElementValue.data;
					while ((moneyElementIn != null)
							&& (moneyElementIn.available() != 0)) {
						final DerValue moneyElementSubValue = moneyElementIn
								.getDerValue();
						if (index == 0) {
							currency = moneyElementSubValue
									.getPrintableString();
						} else if (index == 1) {
							amount = moneyElementSubValue.getInteger();
						} else if (index == 2) {
							exponent = moneyElementSubValue.getInteger();
						}
						index++;
					}
				}else if(nextElementTag == DerValue.tag_UTF8String){
					// Text following a compliance OID is stored for it, and a later string for the
					// same OID overwrites the earlier one.
					if(lastObjId == etsiNesStatementObjId){
						etsiNesStatementStr = nextElementValue.getUTF8String();
					}else if(lastObjId == tkNesStatementObjId){
						tkNesStatementStr = nextElementValue.getUTF8String();
					}
				}
			}
		}
	}

	public void encode(sun.security.util.DerOutputStream out)
			throws IOException {

	}

	public void set(String name, Object obj) throws CertificateException,
			IOException {

	}

	/**
	 * Returns the localized extension name for any argument.
	 */
	public Object get(String name) throws CertificateException, IOException {
		return Bundle.getString("QCStatementExtension.name");
	}

	public void delete(String name) throws CertificateException, IOException {

	}

	public Enumeration getElements() {
		return null;
	}

	public String getName() {
		return Bundle.getString("QCStatementExtension.name");
	}
	
	/**
	 * Builds the id from getExtensionIdStr on each call and falls back to the inherited id if
	 * parsing that string fails.
	 */
	public ObjectIdentifier getExtensionId(){
		try {
			return ObjectIdentifier.of(getExtensionIdStr());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.getExtensionId();
	}
}
