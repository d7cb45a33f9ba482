package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.net.URI;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads data from a directory (LDAP) through JNDI.
 */
public class BaglantiUtil {

    private static final Logger logger = LoggerFactory.getLogger(BaglantiUtil.class);

    /**
     * Milliseconds. It is kept as a String because JNDI environment properties are given as
     * Strings.
     */
    private static final String DEFAULT_TIMEOUT = "15000";

    /**
     * The value of one binary attribute of one entry, addressed as ldap://host:port/dn?attribute
     * (RFC 4516), for example cACertificate;binary; null when it can't be read. aTimeout: the
     * connect and read timeout in milliseconds (a finder parameter); null or not a number gives
     * the default.
     */
    public static byte[] dizindenVeriOku(String aLdapURL, String aTimeout) {
        DirContext context = null;
        try {
            URI url = new URI(aLdapURL);
            // The raw query is attributes?scope?filter. Only the first part is kept, undecoded, as
            // one attribute name. For example, "cACertificate;binary?base" gives
            // "cACertificate;binary".
            String attribute = url.getRawQuery() == null ? "" : url.getRawQuery().split("\\?")[0];
            // Only plain digits pass, so a sign, inner spaces or a fraction give the default.
            String timeout = aTimeout != null && aTimeout.trim().matches("\\d+") ? aTimeout.trim() : DEFAULT_TIMEOUT;
            Hashtable<String, String> environment = new Hashtable<String, String>();
            environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            // Only the server goes into the provider URL; the DN and the query are left out.
            environment.put(Context.PROVIDER_URL, url.getScheme() + "://" + url.getRawAuthority());
            environment.put("com.sun.jndi.ldap.connect.timeout", timeout);
            environment.put("com.sun.jndi.ldap.read.timeout", timeout);
            context = new InitialDirContext(environment);
            // substring(1) drops the leading slash of the DN. A URL with no path throws here and
            // so gives null.
            Attribute value = context.getAttributes(url.getPath().substring(1), new String[] {attribute}).get(attribute);
            // Only the first value is taken. A value that comes back as a String gives null.
            return value != null && value.get() instanceof byte[] ? (byte[]) value.get() : null;
        } catch (Exception e) {
            // Every failure ends as null, and the cause is logged only at debug level.
            logger.debug("Can't read " + aLdapURL, e);
            return null;
        } finally {
            // Runs on success and failure alike. A failed close is only logged, so the value
            // already read is still returned.
            try {
                if (context != null)
                    context.close();
            } catch (Exception e) {
                logger.debug("Can't close the directory context", e);
            }
        }
    }
}
