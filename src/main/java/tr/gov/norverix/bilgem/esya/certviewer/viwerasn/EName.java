/*
 * Wraps an X500Name for display: getString puts each comma-separated part on its own line, and
 * toTitle picks a short label, trying common name plus surname, then organizational unit, then
 * organization; a null name gives an empty string.
 */
package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;

import sun.security.x509.X500Name;

public class EName {

	X500Name name;
	
	public EName(X500Name name){
		this.name = name;
	}
	
	public String getString(){
		if (name == null)
			return "";
		String retStr = name.toString();
		retStr = retStr.replaceAll(", ", "\n");
		
		return retStr;
	}
	
	public String toTitle(){
		if (name == null)
			return "";
		String retStr = "";
		
		String cn = null;
		try {
			cn = name.getCommonName();
			if (cn != null){
				retStr = cn;
				String sn = name.getSurname();
				if (sn != null)
					retStr += " " + sn;
			}
			else{
				String ou = name.getOrganizationalUnit();
				if (ou != null)
					retStr = ou;
				else {
					String o = name.getOrganization();
					if (o != null)
						retStr = o;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retStr;
	}
}
