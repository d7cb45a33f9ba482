/*
 * Adapts a parsed Basic Constraints extension for display. getShortTitle reads the CA flag and the
 * path length through the extension's named getters and writes two localized "name=value" lines,
 * and getLongTitle returns the same text. setAsnObject must have stored the extension before any
 * title or criticality call.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;

import sun.security.x509.BasicConstraintsExtension;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

public class EBasicContraintsExtension implements ECertExtension {

	BasicConstraintsExtension basicConstraintsExtension;
	
	@Override
	public String getName() {
		
		return Bundle.getString("EBasicContraintsExtension.Name");
	}

	@Override
	public String getShortTitle() {
		StringBuilder stringBuilder = new StringBuilder();
		Object is_ca;
		try {
			// The attribute names "is_ca" and "path_len" are the ones the library's get accepts;
			// the casts below rely on it returning a Boolean and an Integer.
			is_ca = basicConstraintsExtension.get("is_ca");
			Object path_len = basicConstraintsExtension.get("path_len"); 
			
			Boolean boolIsCa = (Boolean) is_ca;
			Integer intPathLen = (Integer) path_len;
			
			stringBuilder.append(Bundle.getString("EBasicContraintsExtension.isCA") +"=");
			String caStr = "";
			// A true flag prints the localized Exists text, and a false flag prints the NotExists
			// text.
			if (boolIsCa){
				caStr = Bundle.getString("EBasicContraintsExtension.Exists") ;
			} else {
				caStr = Bundle.getString("EBasicContraintsExtension.NotExists") ;
			}
			stringBuilder.append(caStr+"\n");
			stringBuilder.append(Bundle.getString("EBasicContraintsExtension.PathLenContrains") +"=");
			
			String pathLenStr = "";
			// A negative path length (not a CA) and Integer.MAX_VALUE (a CA without pathLen) are
			// shown with the "not present" text.
			if (intPathLen<0 || intPathLen == Integer.MAX_VALUE){
				pathLenStr = Bundle.getString("EBasicContraintsExtension.NotExists");
			} else {
				// Any other path length prints as a plain decimal number, e.g. 0 prints "0".
				pathLenStr = intPathLen+"";
			}
			stringBuilder.append(pathLenStr+"\n");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	@Override
	public String getLongTitle() {
		return getShortTitle();
	}

	@Override
	public boolean isCritical() {
		return basicConstraintsExtension.isCritical();
	}

	@Override
	public void encode(byte[] data) {
	}

	@Override
	public void setAsnObject(Object asnObject) {
		// Objects of other types are ignored.
		if (asnObject instanceof BasicConstraintsExtension){
			basicConstraintsExtension = (BasicConstraintsExtension) asnObject;
		}
		
	}
	
	

}
