/*
 * Filters the access descriptions of an authority information access extension down to caIssuers
 * URIs, split by scheme. Both public getters share one scan, which keeps the entries in their
 * original order.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Authority information access: where the issuer's certificate can be fetched.
 */
public class EAuthorityInfoAccessSyntax extends BaseASNWrapper<AuthorityInfoAccessSyntax> {

    /**
     * The caIssuers access method; entries with any other access method are skipped.
     */
    private static final Asn1ObjectIdentifier CA_ISSUERS = new Asn1ObjectIdentifier(new int[] {1, 3, 6, 1, 5, 5, 7, 48, 2});

    public EAuthorityInfoAccessSyntax(AuthorityInfoAccessSyntax aAia) {
        super(aAia);
    }

    /** The HTTP addresses of the caIssuers entries. */
    public List<String> getHttpAddresses() {
        return addresses("http:");
    }

    /** The LDAP addresses of the caIssuers entries. */
    public List<String> getLdapAddresses() {
        return addresses("ldap:");
    }

    private List<String> addresses(String aScheme) {
        List<String> addresses = new ArrayList<String>();
        for (AccessDescription description : mObject.elements) {
            GeneralName location = description.accessLocation;
            // An entry counts only if its method is caIssuers and its location is the URI
            // alternative of GeneralName; other name forms are ignored.
            if (CA_ISSUERS.equals(description.accessMethod)
                    && location.getChoiceID() == GeneralName._UNIFORMRESOURCEIDENTIFIER) {
                String uri = location.getElement().toString();
                // The scheme test lowercases with Locale.ROOT, so "HTTP:" or "LDAP:" also match
                // and the default locale cannot change the result.
                if (uri.toLowerCase(Locale.ROOT).startsWith(aScheme)) {
                    addresses.add(uri);
                }
            }
        }
        return addresses;
    }
}
