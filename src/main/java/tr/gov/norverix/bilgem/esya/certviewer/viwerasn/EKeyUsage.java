/*
 * Turns a key usage bit array into lists of usage names, either the fixed identifier strings or
 * localized titles from Bundle, and renders them as an HTML list or as comma- or newline-joined
 * text for the certificate viewer. The bits come from the constructor, while the criticality flag
 * comes from a separate KeyUsageExtension given to setAsnObject, so both must be supplied before
 * every method works. Index i of the bit array maps to the i-th name and title pair.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.util.ArrayList;
import java.util.List;

import sun.security.x509.KeyUsageExtension;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;
import tr.gov.norverix.bilgem.esya.certviewer.EStringUtils;

public class EKeyUsage implements ECertExtension {

	/**
	 * Null until setAsnObject receives a KeyUsageExtension; isCritical dereferences it, so it must
	 * be set first.
	 */
	KeyUsageExtension keyUsageExtension;
	
	/**
	 * The trailing numbers are the bit indexes checked by the list methods, and the order here
	 * must match those checks.
	 */
	final String KEY_USAGE_DIGITAL_SIGNATURE = "digitalSignature";  //0       
	final String KEY_USAGE_NON_REPUDIATION = "nonRepudiation";      //1
	final String KEY_USAGE_KEY_ENCIPHERMENT = "keyEncipherment";    //2
	final String KEY_USAGE_DATA_ENCIPHERMENT = "dataEncipherment";  //3
	final String KEY_USAGE_KEY_AGGREMENT = "keyAgreement";          //4
	final String KEY_USAGE_KEY_CERT_SIGN = "keyCertSign";           //5
	final String KEY_USAGE_CRL_SIGN = "cRLSign";                    //6
	final String KEY_USAGE_ENCIPHER_ONLY = "encipherOnly";          //7
	final String KEY_USAGE_DECIPHER_ONLY = "decipherOnly";          //8
	
	/**
	 * Looked up from Bundle once per instance during construction, so the titles are fixed once
	 * the object is built.
	 */
	final String KEY_USAGE_DIGITAL_SIGNATURE_TITLE = Bundle.getString("EKeyUsage.DigitalSignature");  //0       
	final String KEY_USAGE_NON_REPUDIATION_TITLE = Bundle.getString("EKeyUsage.NonRepudiation");      //1
	final String KEY_USAGE_KEY_ENCIPHERMENT_TITLE = Bundle.getString("EKeyUsage.KeyEncipherment");    //2
	final String KEY_USAGE_DATA_ENCIPHERMENT_TITLE = Bundle.getString("EKeyUsage.DataEncipherment");  //3
	final String KEY_USAGE_KEY_AGGREMENT_TITLE = Bundle.getString("EKeyUsage.KeyAggrement");          //4
	final String KEY_USAGE_KEY_CERT_SIGN_TITLE = Bundle.getString("EKeyUsage.CertSign");           //5
	final String KEY_USAGE_CRL_SIGN_TITLE = Bundle.getString("EKeyUsage.CrlSign");                    //6
	final String KEY_USAGE_ENCIPHER_ONLY_TITLE = Bundle.getString("EKeyUsage.EncipherOnly");          //7
	final String KEY_USAGE_DECIPHER_ONLY_TITLE = Bundle.getString("EKeyUsage.DecipherOnly");          //8
	
	/**
	 * Kept by reference, not copied, so changes the caller makes to the array show up in later
	 * calls; a null array makes the list methods throw.
	 */
	boolean bitValue[];
	
	public EKeyUsage(boolean bitValue[]){
		this.bitValue = bitValue;
	}
	
	/**
	 * Returns names in bit order; an array shorter than 9 gives an empty list, not a partial one,
	 * and bits after 8 are not read.
	 */
	public List<String> getValueList() throws Exception{
		
		List<String> valueList = new ArrayList<String>();
		// At least nine bits are required because bits 0 to 8 are read directly; a shorter array
		// would otherwise throw.
		if (bitValue.length < 9)
			return valueList;
		// Example: {true,false,true,false,false,false,false,false,false} yields [digitalSignature,
		// keyEncipherment].
		if (bitValue[0] == true){
			valueList.add(KEY_USAGE_DIGITAL_SIGNATURE);
		}
		if (bitValue[1] == true){
			valueList.add(KEY_USAGE_NON_REPUDIATION);
		}
		if (bitValue[2] == true){
			valueList.add(KEY_USAGE_KEY_ENCIPHERMENT);
		}
		if (bitValue[3] == true){
			valueList.add(KEY_USAGE_DATA_ENCIPHERMENT);
		}
		if (bitValue[4] == true){
			valueList.add(KEY_USAGE_KEY_AGGREMENT);
		}
		if (bitValue[5] == true){
			valueList.add(KEY_USAGE_KEY_CERT_SIGN);
		}
		if (bitValue[6] == true){
			valueList.add(KEY_USAGE_CRL_SIGN);
		}
		if (bitValue[7] == true){
			valueList.add(KEY_USAGE_ENCIPHER_ONLY);
		}
		if (bitValue[8] == true){
			valueList.add(KEY_USAGE_DECIPHER_ONLY);
		}

		return valueList;
		
	}
	
	/**
	 * Wraps each localized title in an li element; with no bits set, or if building the list
	 * fails, the result is just the empty "<html><ul></ul></html>" shell.
	 */
	public String toItemListTitle(){
		String retStr = "<html><ul>";
		try {
			List<String> valueList = getValueListTitle();
			for (String s : valueList){
				retStr += "<li>" + s + "</li>";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		retStr += "</ul></html>";
		return retStr;
	}
	
	/**
	 * Same bit-to-entry mapping and nine-bit minimum as getValueList, but yielding the localized
	 * titles, so the two methods must be changed together.
	 */
	public List<String> getValueListTitle() throws Exception{
		
		List<String> valueList = new ArrayList<String>();
		if (bitValue.length < 9)
			return valueList;
		if (bitValue[0] == true){
			valueList.add(KEY_USAGE_DIGITAL_SIGNATURE_TITLE);
		}
		if (bitValue[1] == true){
			valueList.add(KEY_USAGE_NON_REPUDIATION_TITLE);
		}
		if (bitValue[2] == true){
			valueList.add(KEY_USAGE_KEY_ENCIPHERMENT_TITLE);
		}
		if (bitValue[3] == true){
			valueList.add(KEY_USAGE_DATA_ENCIPHERMENT_TITLE);
		}
		if (bitValue[4] == true){
			valueList.add(KEY_USAGE_KEY_AGGREMENT_TITLE);
		}
		if (bitValue[5] == true){
			valueList.add(KEY_USAGE_KEY_CERT_SIGN_TITLE);
		}
		if (bitValue[6] == true){
			valueList.add(KEY_USAGE_CRL_SIGN_TITLE);
		}
		if (bitValue[7] == true){
			valueList.add(KEY_USAGE_ENCIPHER_ONLY_TITLE);
		}
		if (bitValue[8] == true){
			valueList.add(KEY_USAGE_DECIPHER_ONLY_TITLE);
		}

		return valueList;
		
	}
	
	@Override
	public String getName() {
		return Bundle.getString("ECertField.KeyUsage");
	}

	@Override
	public String getShortTitle() {
		// Example: bits 0 and 2 set give the two titles joined by a comma with no space; an error
		// is printed and gives an empty string.
		try {
			return EStringUtils.join(getValueListTitle().iterator(),",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String getLongTitle() {
		try {
			return EStringUtils.join(getValueListTitle().iterator(),"\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean isCritical() {
		// Reads the extension object rather than the bit array, and throws if setAsnObject has not
		// stored a KeyUsageExtension.
		return keyUsageExtension.isCritical();
	}

	@Override
	public void encode(byte[] data) {
		
	}

	@Override
	public void setAsnObject(Object asnObject) {
		// Any other object is ignored and leaves the current extension in place.
		if (asnObject instanceof KeyUsageExtension)
			keyUsageExtension = (KeyUsageExtension)asnObject; 
	}

}
