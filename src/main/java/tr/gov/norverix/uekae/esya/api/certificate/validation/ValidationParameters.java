package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.HashMap;
import java.util.Map;

/**
 * The key-value settings of one finder or checker, as the validation policy gives them. Values
 * are Strings, or objects such as an InputStream where a finder takes one.
 */
public class ValidationParameters {

    private final Map<String, Object> mParameters;

    public ValidationParameters(Map<String, ?> aParameters) {
        // Copies the entries, so later changes to the caller's map do not show here. The values
        // themselves are shared, not copied. A null map throws.
        mParameters = new HashMap<String, Object>(aParameters);
    }

    /** The value under the key, or null. */
    public Object getParameter(String aKey) {
        return mParameters.get(aKey);
    }

    /** The value under the key when it is a String, otherwise null. */
    public String getParameterAsString(String aKey) {
        Object value = mParameters.get(aKey);
        return value instanceof String ? (String) value : null;
    }

    /** Depends on the content: finders use it as a cache key. */
    @Override
    public String toString() {
        return mParameters.toString();
    }
}
