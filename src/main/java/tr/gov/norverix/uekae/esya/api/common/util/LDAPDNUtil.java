package tr.gov.norverix.uekae.esya.api.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Canonical text of distinguished names, so that two spellings of one name compare equal.
 */
public class LDAPDNUtil {

    /**
     * Maps an OID and its short name alike to the lower-case short name.
     */
    private static final Map<String, String> SHORT_NAMES = new HashMap<String, String>();

    static {
        String[][] names = {{"2.5.4.3", "cn"}, {"2.5.4.4", "sn"}, {"2.5.4.5", "serialnumber"},
                {"2.5.4.6", "c"}, {"2.5.4.7", "l"}, {"2.5.4.8", "st"}, {"2.5.4.9", "street"},
                {"2.5.4.10", "o"}, {"2.5.4.11", "ou"}, {"2.5.4.12", "title"}, {"2.5.4.42", "givenname"},
                {"1.2.840.113549.1.9.1", "e"}, {"0.9.2342.19200300.100.1.25", "dc"},
                {"0.9.2342.19200300.100.1.1", "uid"}};
        for (String[] name : names) {
            SHORT_NAMES.put(name[0], name[1]);
            SHORT_NAMES.put(name[1], name[1]);
        }
        // An alias of "e".
        SHORT_NAMES.put("emailaddress", "e");
    }

    /**
     * The canonical text of an RFC 2253/4514 name: attribute types in lower-case short form, values
     * trimmed, inner white space collapsed and lower-cased, the values of a multi-valued RDN sorted.
     * Text that is not a valid name is returned trimmed and lower-cased.
     */
    public static String normalize(String aDN) {
        // A null name stays null.
        if (aDN == null) {
            return null;
        }
        try {
            // "" parses to no RDNs and gives "". canonical reverses its list, so it gets a copy,
            // not the name's own list.
            return canonical(new ArrayList<Rdn>(new LdapName(aDN).getRdns()));
        } catch (NamingException e) {
            // Invalid text still gets a comparable form, though without the per-RDN rules.
            return aDN.trim().toLowerCase(Locale.ROOT);
        }
    }

    private static String canonical(List<Rdn> aRdns) throws NamingException {
        // LdapName lists RDNs rightmost first; reversing restores the written order, so "CN=a,O=b"
        // gives "cn=a,o=b".
        Collections.reverse(aRdns);
        StringBuilder sb = new StringBuilder();
        for (Rdn rdn : aRdns) {
            List<String> avas = new ArrayList<String>();
            for (javax.naming.directory.Attribute attribute : Collections.list(rdn.toAttributes().getAll())) {
                String type = attribute.getID().toLowerCase(Locale.ROOT);
                if (type.startsWith("oid.")) {
                    type = type.substring(4);
                }
                String shortName = SHORT_NAMES.get(type);
                // A value written as #hex arrives as bytes, and it is turned back into its #hex
                // text.
                String value = String.valueOf(attribute.get().getClass() == byte[].class
                        ? Rdn.escapeValue(attribute.get()) : attribute.get());
                // Example: "  Test   USER " becomes "test user".
                value = value.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
                avas.add((shortName != null ? shortName : type) + "=" + Rdn.escapeValue(value));
            }
            // Sorting makes "OU=x+CN=y" and "CN=y+OU=x" both "cn=y+ou=x".
            Collections.sort(avas);
            sb.append(sb.length() == 0 ? "" : ",").append(String.join("+", avas));
        }
        return sb.toString();
    }
}
