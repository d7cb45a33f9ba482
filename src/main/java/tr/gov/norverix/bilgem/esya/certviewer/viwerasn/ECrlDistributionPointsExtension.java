package tr.gov.norverix.bilgem.esya.certviewer.viwerasn;

import java.io.IOException;
import java.util.List;

import sun.security.x509.CRLDistributionPointsExtension;
import sun.security.x509.DistributionPoint;

import tr.gov.norverix.bilgem.esya.certviewer.Bundle;

/**
 * Sertikfada bulunablir olan CRL Distributions points uzantisi icin ayristirma
 * sinifidir.
 */
public class ECrlDistributionPointsExtension implements ECertExtension {

	CRLDistributionPointsExtension crlDistributionPointsExtension;

	@Override
	public String getName() {
		return Bundle.getString("ECrlDistributionPointsExtension.Name") ;
	}

	@Override
	public String getShortTitle() {

		StringBuilder sb = new StringBuilder();
		try {

		    List<DistributionPoint> dps = null;
			// The "points" attribute is cast to a list of DistributionPoint, and an IOException is
			// printed.
			dps = (List<DistributionPoint>) crlDistributionPointsExtension.get("points");

			for (int i = 0; i < dps.size(); i++) {
				sb.append((i + 1) + "");
				sb.append(")");
				// Only the first general name in each point's full name is shown; a point without a
				// full name shows its relative name, or else its CRL issuer.
				DistributionPoint dp = dps.get(i);
				Object location = dp.getFullName() != null ? dp.getFullName().get(0).getName()
						: dp.getRelativeName() != null ? dp.getRelativeName() : dp.getCRLIssuer();
				String locationStr = location.toString();
				// The text after the first ':' is kept, and the whole string is kept when there is
				// none. Points are numbered from 1 as "1)".
				sb.append(locationStr.substring(locationStr.indexOf(':') + 1));
				sb.append("\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	@Override
	public String getLongTitle() {
		return getShortTitle();
	}

	@Override
	public boolean isCritical() {
		return crlDistributionPointsExtension.isCritical();
	}

	@Override
	public void encode(byte[] data) {

	}

	@Override
	public void setAsnObject(Object asnObject) {
		// Other types are ignored. The getters dereference the field, so a matching object must be
		// set first.
		if (asnObject instanceof CRLDistributionPointsExtension) {
			crlDistributionPointsExtension = (CRLDistributionPointsExtension) asnObject;
		}

	}

}
